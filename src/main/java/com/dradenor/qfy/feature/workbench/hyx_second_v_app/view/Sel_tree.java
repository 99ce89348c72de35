/*
 * Lets the user pick nodes from a tree of items fetched from a server action that the caller
 * names. The page arguments give the selection mode (1 is single, anything else is multiple), the
 * action, and optionally a comma-joined list of ids to preselect. After loading, check_sel marks
 * the preselected nodes and init_view draws the top level plus the children of each expanded node.
 * Expansion and selection live in flags on each Bean_ResResource and survive redraws. In single
 * mode tapping a leaf returns it at once; in multiple mode checkboxes and a confirm button gather
 * every checked node at any depth into comma-joined ids and names.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_ResResource;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//全局选择
public class Sel_tree extends BaseView {
    /**
     * Row container that init_view empties and refills on every redraw.
     */
    private LinearLayout listview;
    /**
     * Holds args[1], which getOption sends as the request's action name rather than using it as an
     * address.
     */
    private String fetchUrl = "";
    private int num_sel = 1;//选择模式 1单选，其他多选
    private String tag_sel = "";//需要选中的值，多个，分割
    /**
     * itemName and itemId are built up as comma-joined lists by handler_chile_sel when the confirm
     * button is tapped.
     */
    private String itemName = "";
    private String itemId = "";

    /**
     * Root nodes of the tree; their open, selected and icon state persists between redraws until a
     * new successful response replaces the list.
     */
    private List<Bean_ResResource> list_resresource = new ArrayList<>();

    @Override
    public void init(Context context, View view, Obj_page_view _obj_page_view) {
        super.init(context, view, _obj_page_view);

        ScrollView pd_listview = new ScrollView(context);
        // Weight 1 lets the scroll view share the height with the confirm button added below it,
        // so the button stays on screen.
        pd_listview.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,1));
        ((LinearLayout)view).addView(pd_listview);

        listview = new LinearLayout(context);
        listview.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
        listview.setOrientation(LinearLayout.VERTICAL);
        pd_listview.addView(listview);

        if(_obj_page_view!=null){
            // Two arguments are required; args[0] is cast to Integer, so a mode passed as any
            // other type throws here.
            if(_obj_page_view.getArgs().length<2){
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            fetchUrl = String.valueOf(_obj_page_view.getArgs()[1]);
            num_sel = (Integer) _obj_page_view.getArgs()[0];
            if(_obj_page_view.getArgs().length>2){
                tag_sel = String.valueOf(_obj_page_view.getArgs()[2]);
            }
            // Every mode other than 1 gets a confirm button under the list.
            if(num_sel!=1){
                TextView tv = new TextView(context);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(-1,Utils.dp2px(context,50));
                p.setMargins(Utils.dp2px(context,20),Utils.dp2px(context,10),Utils.dp2px(context,20),Utils.dp2px(context,10));
                tv.setLayoutParams(p);
                tv.setText("确定");
                tv.setTextColor(Color.WHITE);
                tv.setTextSize(16);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.shape_blue_bg_3);
                ((LinearLayout)view).addView(tv);

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择
                        itemName = "";
                        itemId = "";

                        // Both accumulators were just cleared, so tapping confirm again does not
                        // append to an earlier result; the walk starts from the roots.
                        handler_chile_sel(list_resresource);

                        Intent intent = new Intent();
                        intent.putExtra("itemName", itemName);
                        intent.putExtra("itemId", itemId);

                        ((PublicActivity) context).setResult(Activity.RESULT_OK,intent);
                        ActivityManager.finishCurrentActivity();
                    }
                });

            }
        }else{
            Utils_alert.showToast(context, "数据异常");
            return;
        }
        getOption(fetchUrl);

    }

    /**
     * Depth-first walk in which each parent is visited before its children. For example, roots
     * A(id 1, checked) with child B(id 2, checked) and C(id 3, unchecked) give itemId "1,2" and
     * itemName "A,B"; a checked parent and its checked children are all included.
     */
    private void handler_chile_sel(List<Bean_ResResource> children){
        for (Bean_ResResource bean:children) {
            if(bean.isSel()){
                if(itemId.isEmpty()){
                    itemId = bean.getId();
                    itemName = bean.getText();
                }else{
                    itemId = itemId +","+ bean.getId();
                    itemName = itemName +","+ bean.getText();
                }
            }
            if(bean.getChildren()!=null&&bean.getChildren().size()>0){
                handler_chile_sel(bean.getChildren());
            }
        }
    }
    /**
     * Same request shape as in the plan list, but without an order id; the action is the one the
     * caller supplied.
     */
    private void getOption(String action) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            json.put("data", data);

            ICallBack callBack = new ICallBack() {

                @Override
                public void error() {

                }

                @Override
                public void complete(Map<String, Object> returnData) {
                    try {
                        String action2 = (String) returnData.get("action");

                        String responseBody = (String) returnData.get("responseBody");// 回传json
                        if (responseBody == null) {
                            return;
                        }
                        JSONObject jo = new JSONObject(responseBody);
                        int result = jo.getInt("result");

                        if (result == 1) {

                            JSONArray js = jo.getJSONArray("data");
                            list_resresource = FQJsonToObj.JsonToObj(js,Bean_ResResource.class);
                            // Marking runs before the first draw so preselected checkboxes appear
                            // checked.
                            check_sel(list_resresource);
                            init_view();

                        } else if (result == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else {
                            if (jo.has("msg"))
                                Utils_alert.showToast(context, jo.getString("msg"));
                            else
                                Utils_alert.showToast(context, "未知错误");
                        }
                    } catch (Exception e) {

                    }
                }
            };
            String[] strings = new String[3];
            strings[0] = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
            strings[1] = action;
            strings[2] = json.toString();
            AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 4,
                    callBack, false);
            asyncTaskLibrary.execute(strings);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * Marks nodes whose id appears in tag_sel, at any depth. Each comma-separated entry must
     * match the id exactly, so an id of "2" does not match a tag of "12,3".
     */
    private void check_sel(List<Bean_ResResource> children){
        // With no preselected ids nothing is marked, and the walk is skipped entirely.
        if(tag_sel==null||tag_sel.isEmpty()){
            return;
        }
        for (Bean_ResResource bean:children) {
            if(bean.getId()!=null&&!bean.getId().isEmpty()){
                if((","+tag_sel+",").contains(","+bean.getId()+",")){
                    //选中
                    bean.setSel(true);
                }
            }

            // Recursion reaches every depth, although init_view draws only two levels.
            if(bean.getChildren()!=null&&bean.getChildren().size()>0){
                check_sel(bean.getChildren());
            }
        }
    }

    /**
     * Each root gets a row with size 14 text. An expanded root with children is followed by its
     * direct children as size 12 rows, and continue skips the divider after that group. Every
     * other root is followed by a 1dp divider. Grandchildren are never drawn as rows.
     */
    private void init_view() {
        listview.removeAllViews();
        for (Bean_ResResource bean:list_resresource) {
            LinearLayout child=make_child(bean,14);
            listview.addView(child);

            if(bean.getChildren()!=null&&bean.getChildren().size()>0&&bean.isOpen()){

                for (Bean_ResResource bean_2:bean.getChildren()) {
                    LinearLayout child2=make_child(bean_2,12);
                    listview.addView(child2);
                }
                continue;
            }

            ImageView line = new ImageView(context);
            LinearLayout.LayoutParams linep = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1));
            line.setLayoutParams(linep);
            line.setBackgroundColor(0xffe6e6e6);
            listview.addView(line);
        }
    }

    /**
     * Builds a 50dp-high horizontal row. In multiple mode it has a checkbox first, then the text
     * with weight 1, and an arrow when the node has children.
     */
    private LinearLayout make_child(final Bean_ResResource bean_resresource,int text_size) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) UiUtils.dpToPx(context, 50)));
        int p = (int) UiUtils.dpToPx(context, 15);
        layout.setPadding(p,0,p,0);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // A node with children toggles its open flag. A leaf returns itself at once only in single
        // mode; in multiple mode tapping a leaf only redraws.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bean_resresource.getChildren()!=null&&bean_resresource.getChildren().size()>0){
                    //有子菜单
                    bean_resresource.setOpen(!bean_resresource.isOpen());
                }else{
                    //单选时直接返回选中项
                    if(num_sel==1) {
                        Intent intent = new Intent();
                        intent.putExtra("itemName", bean_resresource.getText());
                        intent.putExtra("itemId", bean_resresource.getId());

                        ((PublicActivity) context).setResult(Activity.RESULT_OK,intent);
                        ActivityManager.finishCurrentActivity();
                    }
                }
                // Redrawing every row is what shows the new open state; it also rebinds each
                // visible node's checkbox through setIcon_sel.
                init_view();
            }
        });

        // The checkbox is stored on the node so that a parent's toggle can repaint its children's
        // boxes without a full redraw.
        if(num_sel!=1) {
            final ImageView sel_icon = new ImageView(context);
            LinearLayout.LayoutParams p_image = new LinearLayout.LayoutParams(-2, -2);
            p_image.setMargins(0, 0, Utils.dp2px(context, 10), 0);
            sel_icon.setLayoutParams(p_image);
            sel_icon.setBackgroundResource(bean_resresource.isSel() ? R.drawable.check_box_sel : R.drawable.check_box_unsel);
            layout.addView(sel_icon);
            bean_resresource.setIcon_sel(sel_icon);
            sel_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //选择或取消
                    bean_resresource.setSel(!bean_resresource.isSel());
                    // The icon is repainted in place instead of through init_view, so the open and
                    // closed state of the list is left untouched.
                    sel_icon.setBackgroundResource(bean_resresource.isSel() ? R.drawable.check_box_sel : R.drawable.check_box_unsel);

                    //判断子菜单
                    if (bean_resresource.getChildren() != null && bean_resresource.getChildren().size() > 0) {
                        for (Bean_ResResource bean_resresource_c : bean_resresource.getChildren()) {
                            bean_resresource_c.setSel(bean_resresource.isSel());
                            // A child that has never been drawn has no icon yet; its flag is still
                            // set, so the next redraw draws it checked.
                            if(bean_resresource_c.getIcon_sel()!=null){
                                bean_resresource_c.getIcon_sel().setBackgroundResource(bean_resresource_c.isSel() ? R.drawable.check_box_sel : R.drawable.check_box_unsel);
                            }
                        }
                    }
                }
            });
        }

        // Nodes with children show an arrow, pointing down when expanded and right when collapsed;
        // leaves show only their text.
        if(bean_resresource.getChildren()!=null&&bean_resresource.getChildren().size()>0){
            //有子菜单
            TextView zu_text = new TextView(context);
            zu_text.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
            zu_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            zu_text.setTextColor(context.getResources().getColor(R.color.light_black));
            zu_text.setText(bean_resresource.getText());
            layout.addView(zu_text);

            ImageView image = new ImageView(context);
            if(bean_resresource.isOpen()){
                //展开
                image.setBackgroundResource(R.drawable.sel_jt_down);
            }else{
                image.setBackgroundResource(R.drawable.sel_jt_right);
            }
            layout.addView(image);

        }else{
            //无子菜单
            TextView zu_text = new TextView(context);
            zu_text.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1));
            zu_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            zu_text.setTextColor(context.getResources().getColor(R.color.light_black));
            zu_text.setText(bean_resresource.getText());
            layout.addView(zu_text);

        }
        return layout;
    }

    @Override
    public void clean() {
        super.clean();

    }

}
