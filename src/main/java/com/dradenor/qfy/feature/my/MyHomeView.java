/*
 * Drives the home page of the user's own section, which shows the name, the selected company, an
 * avatar and the fengdou balance. The constructor binds the views, moves the info card below the
 * status bar and at once requests the account home data. When the reply succeeds, the balance is
 * written into FQUtils.myselfInformation and init fills the header from that shared static state.
 * HandlerClick opens sub-screens in PublicActivity, offers a dial prompt, or shows the company
 * switcher. Choosing a different company saves its id and logs out with "autoLogin".
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.SwitchCompanyDialog;

import java.util.Map;

public class MyHomeView extends BaseView {
    /**
     * Kept from the constructor and cast to PublicActivity for toasts, navigation and logout, so
     * it must be that activity.
     */
    private Context context;

    private CardView cv_my_information;
    private ImageView iv_avatar;
    private TextView tv_avatar;
    private TextView tv_name;
    private TextView tv_company_name;
    private TextView tv_feng_dou_content;

    /**
     * Request code matched in onActivityResult to redraw the header after returning from the
     * information screen.
     */
    private static final int REQUEST_TO_MY_INFORMATION = 1;

    public MyHomeView(Context context, View rootView) {

        this.context = context;

        cv_my_information = (CardView) rootView.findViewById(R.id.cv_my_information);
        // Cast assumes a FrameLayout parent; the top margin is status-bar height plus 10dp in
        // pixels, e.g. a 24px bar and 10dp at density 3 give 24 + 30 = 54px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cv_my_information.getLayoutParams();
        layoutParams.topMargin = (int) (UiUtils.getStatusBarHeight(context) + UiUtils.dpToPx(context, 10));
        cv_my_information.setLayoutParams(layoutParams);

        iv_avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        tv_avatar = (TextView) rootView.findViewById(R.id.tv_avatar);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_company_name = (TextView) rootView.findViewById(R.id.tv_company_name);
        tv_feng_dou_content = (TextView) rootView.findViewById(R.id.tv_feng_dou_content);

        //重新获取账户信息
        AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 2, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {

                // Drops the reply when no account information is loaded, since the success branch
                // writes into FQUtils.myselfInformation.
                if (FQUtils.myselfInformation == null) {
                    return;
                }

                String action = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                JSONObject responseBodyJSON = JSONObject.parseObject(responseBody);
                String code = responseBodyJSON.getString("code");
                // "00000" is success; "403" means the login expired and forces a logout to the
                // login screen; any other code shows "desc", or without it "<action>:未知错误", e.g.
                // "accountHome:未知错误".
                if ("00000".equals(code)) {

                    // Only the "accountHome" action is handled; its "data" field is read as a
                    // double balance and stored before init redraws the header.
                    if (action.equals("accountHome")) {//账号首页信息

                        FQUtils.myselfInformation.setFengdou(responseBodyJSON.getDouble("data"));

                        init(FQUtils.myselfInformation.getHeadImg(), FQUtils.myselfInformation.isAuth() ? "已实名" : "未实名", FQUtils.myselfInformation.getFengdou());
                    }

                } else if ("403".equals(code)) {

                    Utils_alert.showToast((PublicActivity) context, "登录信息失效，请重新登录");
                    ((PublicActivity) context).logout("login");
                } else {
                    String message = action + ":" + "未知错误";
                    if (responseBodyJSON.containsKey("desc")) {
                        message = responseBodyJSON.getString("desc");
                    }
                    Utils_alert.showToast(context, message);
                }
            }

            @Override
            public void error() {

                // A failed request only shows a toast; nothing else on the page changes.
                Utils_alert.showToast(context, "获取帐号信息错误");
            }
        }, false);

        String url;
        String api;
        JSONObject object;
        // Posts an empty JSON body to the business URL plus "/acct/home"; complete compares its
        // action with the "accountHome" name set here.
        url = ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/home";
        api = "accountHome";
        object = new JSONObject();
        asyncTaskLibrary.execute(url, api, object.toString());
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        switch (viewId) {
            // Each entry opens a new PublicActivity hosting the given view and layout, with the
            // title shown as the third argument.
            case R.id.cv_my_information: //我的信息

                Utils.println("点击了我的信息");

                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new MyInformationView(), R.layout.module_my_information, "我的信息"));

                break;
            // The fengdou row only logs the tap.
            case R.id.rl_feng_dou: //蜂豆余额
                Utils.println("点击了蜂豆余额");

                break;
            case R.id.tv_my_wallet: //我的钱包
                Utils.println("点击了我的钱包");

                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new MyWalletView(), R.layout.module_my_wallet, "我的钱包"));

                break;
            case R.id.tv_feedback: //我要反馈
                Utils.println("点击了我要反馈");

                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FeedbackView(), R.layout.module_feedback, "意见反馈"));

                break;
            case R.id.tv_contact: //联系我们
                Utils.println("点击了联系我们");


                // The listener receives the label of the tapped button; only "呼叫" builds an
                // ACTION_DIAL intent, which fills in the number in the dialer without placing the
                // call.
                Utils_alert.shownoticeview(context, "", "400-555-0100", "取消", "呼叫", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String popupCallBackData) {

                        if (popupCallBackData.equals("呼叫")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + "4005550100"));
                            ((PublicActivity) context).startActivity(intent);
                        }
                    }
                });

                break;
            case R.id.tv_setting: //设置
                Utils.println("点击了设置");

                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SettingView(), R.layout.module_setting));

                break;
            case R.id.tv_switch_company://切换企业

                Utils.println("点击了切换企业");

                SwitchCompanyDialog switchCompanyDialog = new SwitchCompanyDialog((PublicActivity) context, R.style.FirstDialogAnimationStyle);

                // The dialog gets the selected company id and the same list whose index the
                // callback later returns as position.
                switchCompanyDialog.init(FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getCompanyBeanResponseList());

                switchCompanyDialog.show();

                switchCompanyDialog.setCallback(new SwitchCompanyDialog.Callback() {
                    @Override
                    public void onClick(int position) {

                        // Picking the company already in use does nothing; any other choice is
                        // saved as "companyId" and committed before logging out with "autoLogin".
                        if (!FQUtils.selectedCompanyBeanResponse.getCompanyId().equals(FQUtils.myselfInformation.getCompanyBeanResponseList().get(position).getCompanyId())) {
                            App.appInfoSPEditor.putString("companyId", FQUtils.myselfInformation.getCompanyBeanResponseList().get(position).getCompanyId()).commit();
                            ((PublicActivity) context).logout("autoLogin");
                        }
                    }
                });

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case REQUEST_TO_MY_INFORMATION://我的信息

                // Redraws the header from the stored account information.
                init(FQUtils.myselfInformation.getHeadImg(), FQUtils.myselfInformation.isAuth() ? "已实名" : "未实名", FQUtils.myselfInformation.getFengdou());

                break;
        }
    }

    /**
     * Fills the header from FQUtils: username, the selected company's name, avatar and balance;
     * both FQUtils objects must be set before this runs.
     */
    public void init(String headImg, String authStatus, double fengdou) {
        tv_name.setText(FQUtils.myselfInformation.getUsername());
        tv_company_name.setText(FQUtils.selectedCompanyBeanResponse.getCompanyName());

        // A headImg starting with "http" is loaded by Glide, using the default avatar drawable as
        // placeholder and on error. Otherwise the image is hidden and headImg is shown as text;
        // null shows empty text.
        if (headImg != null && headImg.startsWith("http")) {//已上传头像
            iv_avatar.setVisibility(View.VISIBLE);
            tv_avatar.setVisibility(View.GONE);
            Glide.with(context).load(headImg).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(iv_avatar);
        } else {
            iv_avatar.setVisibility(View.GONE);
            tv_avatar.setVisibility(View.VISIBLE);
            tv_avatar.setText(headImg);
        }

        // The balance is concatenated as a double, so 12 shows as "12.0蜂豆".
        tv_feng_dou_content.setText(fengdou + "蜂豆");
    }
}
