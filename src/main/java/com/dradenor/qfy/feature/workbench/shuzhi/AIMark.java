/*
 * Shows a grouped tag picker loaded from the network and hands back the tags the user picks. init
 * reads an optional customer id from the page args and requests the group list; HandlerNet stores
 * the groups, and show_mark builds a title, a wrapping row of toggleable tags and a divider for
 * each group. Selection lives in the selected flag of each Bean_mark child, while the shared
 * FQUtils.sPortraitIdList holds selected option names, is used to preselect tags when the page is
 * built, and is rewritten on confirm. With no customer id, confirm returns ids and names as result
 * extras; otherwise it sends a save request and closes on the reply.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_mark;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 选择画像完成界面
 */
public class AIMark extends BaseView {
    /**
     * Groups from the last getCustPortraitList reply; each group's child list holds the tags, and
     * clicks change their selected flags in place.
     */
    private List<Bean_mark> list_mark = new ArrayList<>();
    private LinearLayout ll_parent;
    public String custId;
    /**
     * While true, show_mark selects children whose option name is in FQUtils.sPortraitIdList;
     * reset turns it off for the rest of this page's life.
     */
    private boolean restoreSaved = true;


    @Override
    public void init(Context context, View view, Obj_page_view pageInfo) {
        super.init(context,view,pageInfo);
        // Only the first argument is used; with none, custId stays null and confirm returns the
        // selection to the caller instead of saving.
        if (pageInfo.getArgs().length > 0) {
            custId = String.valueOf(pageInfo.getArgs()[0]);
        }
        ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        // Nothing is drawn until the reply arrives, because show_mark returns early while
        // list_mark is empty.
        HandlerNet_shuzhi.getCustPortraitList(context);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.btn_reset){
            // 重置
            Utils_alert.shownoticeview(context, "", "是否需要重置选中的标签？", "取消", "确定", new OnAlertClickListener() {
                @Override
                public void OnClick(String text) {
                    // The listener gets the pressed button's text, so only the confirm label
                    // resets; cancel does nothing.
                    if (text.equals("确定")){
                        for (Bean_mark bean_mark : list_mark) {
                            if (bean_mark.getChildList() != null && !bean_mark.getChildList().isEmpty()) {
                                for (Bean_mark child : bean_mark.getChildList()) {
                                    // 取消选中状态
                                    child.setSelected(false);
                                }
                            }
                        }
                        // Without this, the rebuild would reselect tags whose names are still in
                        // the shared list and undo the reset.
                        restoreSaved = false;
                        show_mark();
                    }
                }
            });
        }
        if (id == R.id.btn_sure){
            // The shared list is refilled with the names selected now, so a later open of this
            // page preselects them on either path.
            FQUtils.sPortraitIdList.clear();
            String strId = "";
            String str = "";
            for (Bean_mark bean_mark : list_mark) {
                if (bean_mark.getChildList() != null && !bean_mark.getChildList().isEmpty()) {
                    for (Bean_mark child : bean_mark.getChildList()) {
                        // 获取选中状态
                        if (child.isSelected()) {
                            FQUtils.sPortraitIdList.add(child.getOptionName());

                            // The first selected tag starts the strings and later ones are
                            // appended with commas in list order, e.g. tags with ids 3 and 7 named
                            // A and B give strId "3,7" and str "A,B".
                            if (str.isEmpty()) {
                                strId = child.getId();
                                str = child.getOptionName();
                            } else {
                                strId = strId + "," + child.getId();
                                str = str + "," + child.getOptionName();
                            }
                        }
                    }
                }
            }
            // custId 为空时把选中项回传给上一个界面，否则直接调用保存接口
            if (TextUtils.isEmpty(custId)) {
                Intent intent = new Intent();
                intent.putExtra("itemName", str);
                intent.putExtra("itemId", strId);
                ((PublicActivity) context).setResult(Activity.RESULT_OK,intent);
                ActivityManager.finishCurrentActivity();
            } else {
                // 调用保存接口
                HandlerNet_shuzhi.saveCustPortrait(context, custId, strId);
            }
        }
    }

    /**
     * 展示标签
     */
    private void showTag(final WrapView wrapView, List<Bean_mark> beanList){
        // 先移除再新增
        wrapView.removeAllViews();
        // Each tag's colours show its current flag; a click flips the flag on the bean and
        // rebuilds only this row, leaving other groups untouched.
        for (final Bean_mark bean_mark : beanList) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(context);
            textView.setLayoutParams(params);
            textView.setPadding(Utils.dp2px(context,15),Utils.dp2px(context,10),Utils.dp2px(context,15),Utils.dp2px(context,10));
            textView.setText(bean_mark.getOptionName());
            if (!bean_mark.isSelected()) {
                textView.setTextColor(0xff333333);
                textView.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.shape_blue_bg);
            }
            wrapView.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取了点击的是哪一个Tag再切换点击状态
                    bean_mark.setSelected(!bean_mark.isSelected());
                    // The rebuild removes the old views and attaches fresh listeners bound to the
                    // same beans.
                    showTag(wrapView,beanList);// 更新页面、刷新视图
                }
            });
        }
    }

    private void show_mark(){
        // An empty list also skips removeAllViews, so views from a previous build stay on screen.
        if (list_mark.isEmpty()){
            return;
        }
        // Clearing first lets reset call this again without duplicating groups.
        ll_parent.removeAllViews();
        int dp12 = Utils.dp2px(context,12);

        for(Bean_mark bean_mark : list_mark){
            // 循环创建数据
            TextView tv = new TextView(context);//分组标题
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setPadding(0,dp12,0,dp12);
            tv.setTextColor(context.getResources().getColor(R.color.light_black));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            tv.setText(bean_mark.getGroupName());//标题
            ll_parent.addView(tv);// 添加到父布局
            // Groups with a null or empty child list get only a title and a divider.
            if (bean_mark.getChildList() != null && !bean_mark.getChildList().isEmpty()) {//子项内容 不为空时
                ListIterator<Bean_mark> iterator = bean_mark.getChildList().listIterator();

                // 根据已保存的标签恢复选中状态
                if (restoreSaved && FQUtils.sPortraitIdList != null && !FQUtils.sPortraitIdList.isEmpty()) {
                    while (iterator.hasNext()) {
                        Bean_mark data = iterator.next();
                        for (int i = 0; i < FQUtils.sPortraitIdList.size(); i++) {
                            if (FQUtils.sPortraitIdList.get(i).equals(data.getOptionName())) {
                                data.setSelected(true);
                            }
                        }
                    }
                }
                // 在Tag父容器内新增标签布局
                WrapView wrapView = new WrapView(context);//子标签 来自自定义控件
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = Utils.dp2px(context,15);
                wrapView.setLayoutParams(params);
                // These spacings are assigned as raw numbers, unlike the other sizes here, which
                // go through dp2px.
                wrapView.space_hor = 20;
                wrapView.space_ver = 20;
                ll_parent.addView(wrapView);
                // 新增标签展示
                showTag(wrapView, bean_mark.getChildList());
            }

            ImageView iv_line = new ImageView(context);
            iv_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Utils.dp2px(context,1)));
            iv_line.setBackgroundColor(0xfff5f5f5);
            ll_parent.addView(iv_line);
        }
    }
    @Override
    public void HandlerNet(String method, JSONObject jsonObject) {
        super.HandlerNet(method, jsonObject);
        if (method.equals("getCustPortraitList")) {
            // The list is replaced on every reply, so earlier click state is lost and only the
            // shared-list restore brings selections back.
            list_mark = FQJsonToObj.JsonToObj(jsonObject.getJSONArray("data"),Bean_mark.class);
            Utils.println(list_mark);
            show_mark();
        }
        if (method.equals("saveCustPortrait")) {
            Utils_alert.showToast(context,"保存成功");
            // 跟前一个界面交互
            ((PublicActivity) context).setResult(Activity.RESULT_OK);
            // Flags AICustInfo to refresh after this page closes.
            AICustInfo.Refresh = true;
            ActivityManager.finishCurrentActivity();
        }
    }
}
