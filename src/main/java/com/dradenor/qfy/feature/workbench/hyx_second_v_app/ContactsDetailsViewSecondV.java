/*
 * Shows one contact's details page. init reads the customer id, contact id and a phone-visibility
 * flag from the page arguments, then binds the title bar and the field rows. Each OnResume asks
 * HandlerNet_hyx to fetch the contact by id. The "getContactsInfo" reply reaches HandlerNet, which
 * converts its "data" object into a bean and passes it to setData to fill the rows. HandlerClick
 * handles back, edit, dialing and copying; the edit, dial and copy actions read the bean that
 * setData stored. Number masking and the visibility of the edit icon and phone rows also depend on
 * the shared FQUtils.commonSet and FQUtils.currentCustInfo state.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsDetailsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

public class ContactsDetailsViewSecondV extends BaseView {

      private TextView tv_name;
      private ImageView iv_edit;
      private ImageView iv_main_contacts;
      private LinearLayout ll_position;
      private LinearLayout ll_last_contact;
      private RelativeLayout rl_related_customer;
      private ImageView iv_wechat;
      private RelativeLayout rl_main_telephone;
      private RelativeLayout rl_secondary_telephone;
      private LinearLayout ll_sex;
      private LinearLayout ll_birthday;
      private LinearLayout ll_qq;
      private LinearLayout ll_email;
      public TitleBar titleBar;

      /**
       * Null until the first getContactsInfo reply arrives, then replaced by each later reply, so
       * it holds the bean from the most recent fetch.
       */
      public ContactsDetailsBeanResponseSecondV contactsDetailsBeanResponse;
      public String custId;
      public String contactsId;
      /**
       * When true, numbers are shown in full and can be copied even while the common setting hides
       * phone numbers; init overwrites the false default with the third page argument.
       */
      public Boolean showphone_thump = false;

      @Override
      public void init(Context context, View view, Obj_page_view obj) {
            super.init(context, view, obj);

            // The page arguments must hold at least three entries in this order: customer id
            // String, contact id String, Boolean flag. A shorter array throws an index error and a
            // wrong type throws a cast error here.
            custId = (String) obj.getArgs()[0];
            contactsId = (String) obj.getArgs()[1];
            showphone_thump = (Boolean) obj.getArgs()[2];


            titleBar = view.findViewById(R.id.titleBar);
            // Pushes the title bar below the status bar by using its height as the top margin,
            // which needs the title bar's parent to be a ConstraintLayout or this cast fails.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.topMargin = UiUtils.getStatusBarHeight(context);
            titleBar.setLayoutParams(layoutParams);
            titleBar.setBackgroundNull()
                    .setViewVisible(true, false, false, false, false)
                    .setTitleTvText("联系人详情")
                    .setTitleTvColor(context.getResources().getColor(R.color.white))
                    .setLeftImage(R.drawable.back_2);


            // Most rows are kept as containers rather than text views; setData writes each value
            // into child index 1, and for the phone rows also toggles children 2 and 3, so the
            // layout's child order is part of this class's contract.
            tv_name = view.findViewById(R.id.tv_name);

            iv_edit  = view.findViewById(R.id.iv_edit);

            iv_main_contacts  = view.findViewById(R.id.iv_main_contacts);

            ll_position  = view.findViewById(R.id.ll_position);

            ll_last_contact  = view.findViewById(R.id.ll_last_contact);

            rl_related_customer  = view.findViewById(R.id.rl_related_customer);

            iv_wechat = view.findViewById(R.id.iv_wechat);

            rl_main_telephone  = view.findViewById(R.id.rl_main_telephone);

            rl_secondary_telephone  = view.findViewById(R.id.rl_secondary_telephone);

            ll_sex  = view.findViewById(R.id.ll_sex);

            ll_birthday  = view.findViewById(R.id.ll_birthday);

            ll_qq  = view.findViewById(R.id.ll_qq);

            ll_email  = view.findViewById(R.id.ll_email);
      }

      @Override
      public void OnResume() {
            super.OnResume();

            // Runs on every resume, not only the first, so coming back from the edit page fetches
            // and redraws the contact; the reply arrives later through HandlerNet.
            HandlerNet_hyx.getContactsInfo(context,contactsId);
      }

      @Override
      public void HandlerClick(int id) {
            super.HandlerClick(id);

            switch (id) {
                  case R.id.iv_left:
                        ActivityManager.finishCurrentActivity();
                        break;

                  // contactsDetailsBeanResponse is only set once the fetch returns, so a tap
                  // before that is ignored.
                  case R.id.iv_edit:
                        // EditCust receives six arguments: 5, custId, contactsId, a default flag,
                        // an empty string and a boolean that is its inverse. For example
                        // getIsDefault() of 1 gives {5, custId, contactsId, 1, "", false}, while 0
                        // or any other value gives 0 and true.
                        if (contactsDetailsBeanResponse != null) {
                        ((BaseActivity)context).launchActivity(PublicActivity.class,new Obj_page_view(new EditCust(),
                                R.layout.fq_edit_common,"编辑联系人",new Object[]{5,custId,contactsId,
                                contactsDetailsBeanResponse.getIsDefault()==1?1:0,"",contactsDetailsBeanResponse.getIsDefault()!=1}));
                        }
                        break;

                  case R.id.iv_main_call:
                  case R.id.iv_secondary_call:
                        // Both call buttons share this branch and differ only in which number they
                        // read; isFastClick drops rapid repeated taps so one tap does not start
                        // two calls.
                        if (contactsDetailsBeanResponse != null && !UiUtils.isFastClick()) {

                              String telphone = "";  // 联系电话

                              if (id == R.id.iv_main_call) {
                                    telphone = contactsDetailsBeanResponse.getTelphone();
                              } else {
                                    telphone = contactsDetailsBeanResponse.getTelphonebak();
                              }

                              // A current customer with status 4 dials through seaResDial; a null
                              // currentCustInfo or any other status uses make_call. An empty or
                              // null number is passed on unchanged, since this branch does not
                              // check it.
                              if (FQUtils.currentCustInfo != null && FQUtils.currentCustInfo.getStatus() == 4) {
                                    FQTel.seaResDial(context, custId, contactsId, telphone);
                              } else {
                                    FQTel.make_call(context, telphone, custId, contactsId);
                              }
                        }
                        break;

                  case R.id.iv_copy_main:
                  case R.id.iv_copy_second:
                          // Copying is refused under the same condition that masks numbers in
                          // setData. This check runs before the null check, so the toast appears
                          // even when no data has loaded yet.
                          if (FQUtils.commonSet.getPhoneHide() && !showphone_thump){
                                Utils_alert.showToast(context, "号码隐藏不能复制");
                                return;
                           }
                        if (contactsDetailsBeanResponse == null) {
                              return;
                        }
                        String telphone = "";  // 联系电话

                        if (id == R.id.iv_copy_main) {
                              telphone = contactsDetailsBeanResponse.getTelphone();
                        } else {
                              telphone = contactsDetailsBeanResponse.getTelphonebak();
                        }

                        // TextUtils.isEmpty treats both null and "" as empty, so a contact without
                        // a secondary number shows this toast rather than copying nothing.
                        if(TextUtils.isEmpty(telphone)){
                              Utils_alert.showToast(context, "复制对象不能为空");
                              return;
                        }
                        // Strips spaces and hyphens before copying, e.g. "12 34-56" becomes
                        // "123456".
                        String coSt = telphone.replaceAll(" ", "").replaceAll("-", "");
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        //创建ClipData对象
                        ClipData clipData = ClipData.newPlainText("label", coSt);
                        //添加ClipData对象到剪切板中
                        cm.setPrimaryClip(clipData);
                        Utils_alert.showToast(context, "复制成功");
                        break;
            }
      }




      /**
       * Rewrites every field on each call, setting "" in the empty branches so values from an
       * earlier bean do not linger. A null bean throws at the first getter.
       */
      public void setData(ContactsDetailsBeanResponseSecondV bean) {
            contactsDetailsBeanResponse=bean;


            String contactsName="";
            String position="";
            // A blank name shows the fixed placeholder text instead of an empty title.
            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getContacts())){
                  contactsName=contactsDetailsBeanResponse.getContacts();
            }else{
                  contactsName="未填写姓名";
            }
            tv_name.setText(contactsName);


            // Unlike the name, a blank position has no placeholder and shows as empty text.
            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getWork())){
                  position = contactsDetailsBeanResponse.getWork();
            }
            ((TextView) ll_position.getChildAt(1)).setText(position);


            // Only an isDefault of exactly 1 marks the main contact; any other value hides the
            // marker.
            if(contactsDetailsBeanResponse.getIsDefault()==1){
                  iv_main_contacts.setVisibility(View.VISIBLE);
            }else{
                  iv_main_contacts.setVisibility(View.GONE);
            }


            if(contactsDetailsBeanResponse.isWxFlag()){
                  iv_wechat.setVisibility(View.VISIBLE);
            }else{
                  iv_wechat.setVisibility(View.GONE);
            }



            // The last contact time is shown as the string received, with no formatting.
            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getLatestContactTime())){
                  ((TextView) ll_last_contact.getChildAt(1)).setText(contactsDetailsBeanResponse.getLatestContactTime());
            }else{
                  ((TextView) ll_last_contact.getChildAt(1)).setText("");
            }


            // A blank customer name shows a placeholder, as the contact name does.
            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getCustName())){
                  ((TextView) rl_related_customer.getChildAt(1)).setText(contactsDetailsBeanResponse.getCustName());
            }else{
                  ((TextView) rl_related_customer.getChildAt(1)).setText("未填写客户名称");
            }


            // The number is masked with desensitizeString only when commonSet hides numbers and
            // showphone_thump is false. With no number, children 2 and 3 are hidden together with
            // the text.
            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getTelphone())) {
                  ((TextView) rl_main_telephone.getChildAt(1)).setText(FQUtils.commonSet.getPhoneHide() && !showphone_thump ?UiUtils.desensitizeString(contactsDetailsBeanResponse.getTelphone()): contactsDetailsBeanResponse.getTelphone());
                  rl_main_telephone.getChildAt(2).setVisibility(View.VISIBLE);
                  rl_main_telephone.getChildAt(3).setVisibility(View.VISIBLE);
            }else{
                  ((TextView) rl_main_telephone.getChildAt(1)).setText("");
                  rl_main_telephone.getChildAt(2).setVisibility(View.GONE);
                  rl_main_telephone.getChildAt(3).setVisibility(View.GONE);
            }


            // Same rules as the main number, applied to the secondary number and its row.
            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getTelphonebak())) {
                  ((TextView) rl_secondary_telephone.getChildAt(1)).setText(FQUtils.commonSet.getPhoneHide() && !showphone_thump ?UiUtils.desensitizeString(contactsDetailsBeanResponse.getTelphonebak()): contactsDetailsBeanResponse.getTelphonebak());
                  rl_secondary_telephone.getChildAt(2).setVisibility(View.VISIBLE);
                  rl_secondary_telephone.getChildAt(3).setVisibility(View.VISIBLE);
            }else{
                  ((TextView) rl_secondary_telephone.getChildAt(1)).setText("");
                  rl_secondary_telephone.getChildAt(2).setVisibility(View.GONE);
                  rl_secondary_telephone.getChildAt(3).setVisibility(View.GONE);
            }


            // Sex, birthday, QQ and email follow one pattern: the value as received, or "" when
            // blank.
            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getSex())){
                  ((TextView) ll_sex.getChildAt(1)).setText(contactsDetailsBeanResponse.getSex());
            }else{
                  ((TextView) ll_sex.getChildAt(1)).setText("");
            }


            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getBirthday())){
                  ((TextView) ll_birthday.getChildAt(1)).setText(contactsDetailsBeanResponse.getBirthday());
            }else{
                  ((TextView) ll_birthday.getChildAt(1)).setText("");
            }


            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getQq())){
                  ((TextView) ll_qq.getChildAt(1)).setText(contactsDetailsBeanResponse.getQq());
            }else{
                  ((TextView) ll_qq.getChildAt(1)).setText("");
            }


            if(!TextUtils.isEmpty(contactsDetailsBeanResponse.getEmail())){
                  ((TextView) ll_email.getChildAt(1)).setText(contactsDetailsBeanResponse.getEmail());
            }else{
                  ((TextView) ll_email.getChildAt(1)).setText("");
            }


            // Runs after the fields are filled, so it can override row visibility. With a null
            // currentCustInfo nothing here changes.
            if (FQUtils.currentCustInfo != null) {
                  // For status 4, allow-common-follow 1 shows both phone rows and 0 hides them;
                  // any other value leaves them as they were.
                  if (FQUtils.currentCustInfo.getStatus() == 4){
                        if (FQUtils.commonSet.getIsAllowCommonFollow()==1){
                              rl_main_telephone.setVisibility(View.VISIBLE);
                              rl_secondary_telephone.setVisibility(View.VISIBLE);
                        }else if (FQUtils.commonSet.getIsAllowCommonFollow()==0){
                              rl_main_telephone.setVisibility(View.GONE);
                              rl_secondary_telephone.setVisibility(View.GONE);
                        }
                  }

                  // The edit icon is hidden for a recycled customer, status 4, or custType 0.
                  // Otherwise, with edit rights it is hidden only for a non-underling common
                  // customer whose commonEditAuthority is 1, and without edit rights it is always
                  // hidden. Nothing here sets it back to visible.
                  if (FQUtils.currentCustInfo.getRecycleFlag() == 1 || FQUtils.currentCustInfo.getStatus() == 4 || FQUtils.currentCustInfo.getCustType() == 0 ) {
                        iv_edit.setVisibility(View.GONE);
                  }else {
                        if (FQUtils.currentCustInfo.isEditCust()){
                              if (!FQUtils.currentCustInfo.isUnderling() && FQUtils.currentCustInfo.getIsCommonCust() == 1&&FQUtils.currentCustInfo.getCommonEditAuthority()==1){
                                    iv_edit.setVisibility(View.GONE);
                              }
                        }else {
                              iv_edit.setVisibility(View.GONE);
                        }
                  }
            }
      }

      @Override
      public void HandlerNet(String method, JSONObject object) {
            super.HandlerNet(method, object);

            // Only the getContactsInfo reply is handled here; every other method goes to the
            // superclass alone.
            if(method.equals("getContactsInfo")){
                  // Converts the reply's "data" object into the bean; setData then stores it and
                  // redraws the page.
                  ContactsDetailsBeanResponseSecondV m = (ContactsDetailsBeanResponseSecondV) FQJsonToObj.JsonToObj(object.getJSONObject("data"),ContactsDetailsBeanResponseSecondV.class);
                  setData(m);
            }
      }
}
