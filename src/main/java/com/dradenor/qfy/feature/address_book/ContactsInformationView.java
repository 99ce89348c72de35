/*
 * Contact detail page filled from a nine-slot argument array: name, avatar, company, department,
 * position and phone. Each blank text field shows "无". The phone is masked unless the selected
 * company allows complete numbers. The call button dials the stored number. When opened with slot
 * 0 true, send-message opens a single chat, first asking the backend for the IM account if none
 * was passed; when slot 0 is false, it closes the page.
 */
package com.dradenor.qfy.feature.address_book;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.im.FQChatView;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

/**
 * 联系人信息
 */

public class ContactsInformationView extends BaseView {
    private ImageView iv_avatar;
    private TextView tv_avatar;
    private TextView tv_name, tv_company_name, tv_department_name, tv_position_name;
    private TextView tv_phone_name, tv_call_phone, tv_send_message;
    /**
     * The default of false means that, unless slot 0 says otherwise, send-message closes the page
     * instead of opening a chat.
     */
    private boolean directBackMessageHome = false;//是否直接返回到消息首页
    /**
     * The string fields start empty, so the startsWith and isEmpty checks below have a value even
     * before arguments are read. phoneNumber has no initial value and stays null until slot 8 is
     * read.
     */
    private String userId = "", imAccount = "", username = "", headImg = "", companyName = ""
            , departmentName = "", positionName = "", phoneNumber;

    @Override
    public void init(Context context, View contentView, Obj_page_view obj_page_view) {
        super.init(context, contentView, obj_page_view);

        iv_avatar = (ImageView) contentView.findViewById(R.id.iv_avatar);
        tv_avatar = (TextView) contentView.findViewById(R.id.tv_avatar);
        tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        tv_company_name = (TextView) contentView.findViewById(R.id.tv_company_name);
        tv_department_name = (TextView) contentView.findViewById(R.id.tv_department_name);
        tv_position_name = (TextView) contentView.findViewById(R.id.tv_position_name);
        tv_phone_name = (TextView) contentView.findViewById(R.id.tv_phone_name);
        tv_call_phone = (TextView) contentView.findViewById(R.id.tv_call_phone);
        tv_send_message = (TextView) contentView.findViewById(R.id.tv_send_message);
        // When the stored account equals the same fixed string used on the address-book page,
        // send-message is hidden. The call button is then anchored to both sides of cl_parent with
        // no left margin, so it stands alone across the parent.
        if ("12011112222".equals(App.appInfoSP.getString("account", null))) {
            tv_send_message.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_call_phone.getLayoutParams();
            layoutParams.leftToLeft = R.id.cl_parent;
            layoutParams.rightToRight = R.id.cl_parent;
            layoutParams.leftMargin = 0;
            tv_call_phone.setLayoutParams(layoutParams);
        }

        // The arguments are cast by position and need at least nine slots. With fewer slots or a
        // null page object, only a toast is shown and the fields keep their defaults.
        if (obj_page_view != null && obj_page_view.getArgs().length > 8) {
            directBackMessageHome = (Boolean) obj_page_view.getArgs()[0];
            userId = (String) obj_page_view.getArgs()[1];
            imAccount = (String) obj_page_view.getArgs()[2];
            username = (String) obj_page_view.getArgs()[3];
            headImg = (String) obj_page_view.getArgs()[4];
            companyName = (String) obj_page_view.getArgs()[5];
            departmentName = (String) obj_page_view.getArgs()[6];
            positionName = (String) obj_page_view.getArgs()[7];
            phoneNumber = (String) obj_page_view.getArgs()[8];
            tv_name.setText(username);
            // A headImg starting with "http" is loaded as an image, with avatar_2 shown while
            // loading and on failure. Any other value is shown as text, and the image view is made
            // INVISIBLE so it keeps its layout space.
            if (headImg.startsWith("http")) {
                iv_avatar.setVisibility(View.VISIBLE);
                tv_avatar.setVisibility(View.GONE);
                Glide.with(context).load(headImg).placeholder(R.drawable.avatar_2).error(R.drawable.avatar_2).into(iv_avatar);
            } else {
                iv_avatar.setVisibility(View.INVISIBLE);
                tv_avatar.setVisibility(View.VISIBLE);
                tv_avatar.setText(headImg);
            }
            if (!TextUtils.isEmpty(companyName)) {
                tv_company_name.setText(companyName);
            } else {
                tv_company_name.setText("无");
            }
            if (!TextUtils.isEmpty(departmentName)) {
                tv_department_name.setText(departmentName);
            } else {
                tv_department_name.setText("无");
            }
            if (!TextUtils.isEmpty(positionName)) {
                tv_position_name.setText(positionName);
            } else {
                tv_position_name.setText("无");
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                String showPhone;
                // The selected company's setting picks between the full number and the result of
                // desensitizeString.
                if (FQUtils.selectedCompanyBeanResponse.isShowCompletePhone()) {
                    showPhone = phoneNumber;
                } else {
                    showPhone = UiUtils.desensitizeString(phoneNumber);
                }
                tv_phone_name.setText(showPhone);
            } else {
                tv_phone_name.setText("无");
            }
        } else {
            Utils.println(obj_page_view);
            Utils_alert.showToast(context, "obj_page_view数据错误");
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_call_phone) {
            // The dial uses the stored full number even when the screen shows a masked one.
            FQTel.make_call(context, phoneNumber);
        } else if (id == R.id.tv_send_message) {
            if (directBackMessageHome) {//点击通讯录中的联系人详情时，需要查询联系人IM账号并进入联系人聊天界面
                // When an IM account was passed, the chat opens at once with the args
                // "singlechat", account, name, false, "" and userId.
                if (!TextUtils.isEmpty(imAccount)) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQChatView()
                            , R.layout.module_chat, new Object[]{"singlechat", imAccount, username, false, "", userId}));
                } else {//IM账号为空时向后端查询
                    ICallBack callBack = new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> result) {
                            String responseBody = (String) result.get("responseBody");
                            // A true returnStatus means "data" holds Base64 text. That text is
                            // decoded into a JSON string whose imAccount opens the chat; any other
                            // status shows returnDesc.
                            JSONObject returnData = new JSONObject(responseBody);
                            if (returnData.getBoolean("returnStatus")) {
                                byte[] strByte = Base64.decode(returnData.getString("data"));
                                // new String(byte[]) decodes with the platform default charset.
                                String jsonObjectStr = new String(strByte);
                                JSONObject contactsInformation = new JSONObject(jsonObjectStr);
                                String imAccount = contactsInformation.getString("imAccount");
                                Utils.println("公司IM后端返回的通讯录用户IM账号：" + imAccount);
                                // The other activities named by this call are finished before the
                                // chat is launched with the same argument layout as the direct
                                // path.
                                ActivityManager.finishAllActivityExcludeMainActivity();
                                ((BaseActivity) context).launchActivity(PublicActivity.class
                                        , new Obj_page_view(new FQChatView(), R.layout.module_chat
                                                , new Object[]{"singlechat", imAccount, username, false, "", userId}));
                            } else {
                                Utils_alert.showToast(context, returnData.getString("returnDesc"));
                            }
                        }

                        // A failed lookup shows nothing and leaves the page as it is.
                        @Override
                        public void error() {

                        }
                    };
                    // The lookup sends the selected company's id together with this contact's
                    // userId.
                    HandlerNet_imOwn.getContactsIMAccount(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), userId, new AsyncTaskLibrary(context, 6, callBack, true));
                }
            } else {//直接返回消息首页
                ActivityManager.finishCurrentActivity();
            }
        }
    }
}
