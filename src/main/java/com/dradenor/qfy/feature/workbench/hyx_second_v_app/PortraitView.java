/*
 * Builds a customer-tag picker. init turns a JSON array of groups into a title, a wrap of tappable
 * option chips and a divider for each group inside ll_parent. showTag draws each chip from its
 * SelectBean's selected flag and keeps totalSelectedBeanList in step with those flags, redrawing
 * the whole group on every tap. The confirm click joins the ids of the collected beans with commas
 * and hands them, with the company, user and customer ids, to the host activity's presenter to
 * save. The context must be a HyxSecondVersionActivity for that save call.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class PortraitView extends HyxSecondVBaseView implements View.OnClickListener {
  
  /**
   * Holds the selected options across every group. Only showTag adds to or removes from it, and
   * the confirm click reads it to build the saved id list.
   */
  private List<SelectBean>totalSelectedBeanList;
  private LinearLayout ll_parent;
  private TextView btn_reset,btn_sure;
  public String mCustomerId;
  
  /**
   * customId is kept in mCustomerId and sent with the save request. The title bar shows only its
   * title, and its clicks are routed to onClick.
   */
  public PortraitView(Context mContext,String customId){
    this.mContext = mContext;
    mCustomerId = customId;
    contentView = initializeView(mContext, R.layout.app_hyx_portrait);
    titleBar = contentView.findViewById(R.id.titleBar);
    titleBar.setViewVisible(false,false,false,false,false)
      .setTitleTvText("客户标签")
      .setLeftTvTextColor(mContext.getResources().getColor(R.color
        .light_gray_6))
      .setRightTvTextColor(mContext.getResources().getColor(R.color.blue));
    
    ll_parent = contentView.findViewById(R.id.ll_parent);
    titleBar.setClickListener(this);
    totalSelectedBeanList = new ArrayList<SelectBean>();
    btn_sure = contentView.findViewById(R.id.btn_assign);
    btn_reset = contentView.findViewById(R.id.btn_assign);
    btn_reset.setOnClickListener(this);
    btn_sure.setOnClickListener(this);
  }
  
  @Override
  public void onClick(View v) {
    // tv_left is the title bar's left text, and tapping it closes the current activity.
    if (v.getId() == R.id.tv_left) {
      ActivityManager.finishCurrentActivity();
    } else if (v == btn_reset && v != btn_sure) {
      
    } else if (v == btn_sure) {
      // Joins the ids in list order with commas between them and none trailing: ids 3 and 7 give
      // "3,7", and an empty list gives an empty string.
      StringBuilder s = new StringBuilder();
      for (int i = 0; i < totalSelectedBeanList.size(); i++) {
        s.append(totalSelectedBeanList.get(i).getId());
        if (i != totalSelectedBeanList.size() - 1) {
          s.append(",");
        }
      }
      
      ((HyxSecondVersionActivity)mContext).hyxSecondVPresenter.saveCustomerPortrait(FQUtils.companyId,FQUtils.userId,
        mCustomerId
        ,s.toString(
      ));
      
    } 
  }
  
  
  
  public void init(JSONArray array) {
    try {
      // Null or empty input leaves the layout untouched.
      if (array == null || array.length() == 0) {
        return;
      }
  
      // The 12 dp top and bottom padding for each group title is converted to pixels once and
      // reused for all groups.
      int padding = Utils.dp2px(mContext, 12);
      for (int i = 0; i < array.length(); i++) {
        JSONObject o = array.getJSONObject(i);
        TextView t = new TextView(mContext);
        t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
          .MATCH_PARENT
          , LinearLayout
            .LayoutParams.WRAP_CONTENT));
        t.setPadding(0,padding,0,padding);
        
        t.setTextColor(mContext.getResources().getColor(R.color
          .light_black));
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        t.setText(o.getString("groupName"));
        ll_parent.addView(t);
  
        WrapView w = new WrapView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
          .MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = Utils.dp2px(mContext, 15);
        w.setLayoutParams(lp);
  
        // A group with no children still gets its empty wrap view and divider.
        JSONArray a = o.getJSONArray("childList");
        if (a != null && a.length() != 0) {
          List<SelectBean> selectBeans = new ArrayList<SelectBean>();
          for (int j = 0; j < a.length(); j++) {
            JSONObject o1 = a.getJSONObject(j);
            SelectBean selectBean = new SelectBean(o1.getString("id"),o1.getString("optionName")
              );
            // An option starts selected when any entry of FQUtils.sPortraitIdList equals the
            // option's name. This runs before showTag, so the first draw already shows it selected
            // and adds it to totalSelectedBeanList.
            if (FQUtils.sPortraitIdList != null) {
              for (int k = 0; k < FQUtils.sPortraitIdList.size(); k++) {
                if (FQUtils.sPortraitIdList.get(k).equals(selectBean.getName())) {
                  selectBean.setSelected(true);
                }
              }
            }
  
            selectBeans.add(selectBean);
          }
  
          showTag(w, selectBeans);
        }
        ll_parent.addView(w);
  
        ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 1)));
        iv.setBackgroundColor(0xfff5f5f5);
        ll_parent.addView(iv);
      }
    } catch (Exception e) {
      // Any JSON or view error ends the loop at that group, and groups already added stay on
      // screen.
      System.out.println(e.toString());
    }
  }
  
  
  
  private void showTag(WrapView w, List<SelectBean> selectBeans) {
    // Clears the wrap first because every tap calls this again for the whole group; without it the
    // chips would be appended a second time.
    w.removeAllViews();
    for (SelectBean SelectBean : selectBeans) {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
        .WRAP_CONTENT
        , LinearLayout.LayoutParams.WRAP_CONTENT
      );
      final LinearLayout l = new LinearLayout(mContext);
      l.setLayoutParams(lp);
      l.setPadding(0, 0, Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 10));
      w.addView(l);
      
      final TextView t = new TextView(mContext);
      t.setLayoutParams(lp);
      t.setPadding(Utils.dp2px(mContext, 15), Utils.dp2px(mContext, 10), Utils.dp2px(mContext, 15), Utils.dp2px(mContext, 10));
      t.setText(SelectBean.getName());
      
      if (!SelectBean.isSelected()) {
        t.setTextColor(mContext.getResources().getColor(R.color
          .color_black33));
        t.setBackgroundResource(R.drawable
          .shape_light_gray_3_bg);
        // Membership is checked with contains, so a redraw never adds a bean twice and a
        // deselected bean drops out of the list.
        if (totalSelectedBeanList.contains(SelectBean)) {
          totalSelectedBeanList.remove(SelectBean);
        }
      } else {
        t.setTextColor(mContext.getResources().getColor(R.color
          .white));
        t.setBackgroundResource(R.drawable
          .shape_blue_bg);
        if (!totalSelectedBeanList.contains(SelectBean)) {
          totalSelectedBeanList.add(SelectBean);
        }
      }
      l.addView(t);
      
      // The padded container is the tap target. A tap flips the bean's flag and redraws the group,
      // which also updates totalSelectedBeanList.
      l.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SelectBean.setSelected(!SelectBean.isSelected());
          showTag(w, selectBeans);
        }
      });
    }
  }
  
  
}
