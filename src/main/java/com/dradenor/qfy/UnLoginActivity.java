/*
 * Hosts the screens shown before sign-in inside one activity and forwards lifecycle, result,
 * permission and click events to whichever view the page descriptor supplies. Network replies
 * reach networkInteractionSuccess, which dispatches on the reply's "action" value. A successful
 * login fills static configuration and preferences, picks the working company and then requests
 * company info. That reply sets up storage clients and upload settings, then either opens the main
 * screen directly or goes through handler_tel, which looks up line information first. Every
 * instance joins the static activityarr list on creation and leaves it on destroy, so a returning
 * screen can refresh the one beneath it.
 */
package com.dradenor.qfy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.common.Handler_sql;
import com.raltenex.library_tel.obj.Obj_entp;
import com.raltenex.library_tel.obj.Obj_oss;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.library_tel.sim.FQ_SIM;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Obj_login;
import com.raltenex.sdk.obj.Obj_system;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.CompanyBeanResponse;
import com.dradenor.qfy.bean.LoginResponse;
import com.dradenor.qfy.bean.MyselfInformation;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.feature.login.LoginPresenter;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.feature.login.RegisterView;
import com.dradenor.qfy.feature.login.ResetPasswordView;
import com.dradenor.qfy.feature.login.SmsLoginView;
import com.dradenor.qfy.network.Handler_Socket;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Map;

public class UnLoginActivity extends BaseActivity implements IBaseView, View.OnClickListener {
    /**
     * Live instances in creation order. handlerback treats the second-to-last entry as the screen
     * beneath the current one, so each instance must be removed in onDestroy or a finished
     * activity would stay referenced and be refreshed.
     */
    public static ArrayList<UnLoginActivity> activityarr = new ArrayList<UnLoginActivity>();
    public LinearLayout head_view;
    private LinearLayout root;
    private View contentView;
    public LoginPresenter loginPresenter;
    /**
     * The page is built only when obj_page_view is set; without it the activity is registered but
     * shows no content and currentview stays unset here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration happens before the descriptor check, so every created instance is in the
        // list and onDestroy's removal keeps it balanced.
        activityarr.add(this);
        if (obj_page_view!=null) {
            setContentView(R.layout.activity_public);
            root=(LinearLayout)findViewById(R.id.root) ;
            head_view = (LinearLayout)findViewById(R.id.public_head);
            // The header starts hidden and is shown only for a non-empty title, so a descriptor
            // without a title gives a page with no header bar.
            head_view.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(obj_page_view.getTitle())) {
                head_view.setVisibility(View.VISIBLE);
                ((TextView) head_view.findViewById(R.id.head_title)).setText(obj_page_view.getTitle());
            }

            // A positive layout id is inflated and added to root at root's own layout width and
            // height. A zero or negative id adds nothing, and the base view then builds directly
            // into root.
            if(obj_page_view.getId_view()>0) {
                contentView=View.inflate(this,obj_page_view.getId_view(),null);

                root.addView(contentView,root.getLayoutParams().width,root.getLayoutParams().height);
            }else {
                obj_page_view.getId_view();
            }

            // The base view gets root and the descriptor, then becomes currentview, the target of
            // every event this activity forwards later.
            if(obj_page_view.getBaseView()!=null) {
                obj_page_view.getBaseView().init(this,root,obj_page_view);
                currentview=obj_page_view.getBaseView();

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty or null BOSS_ACCOUNT_URL is taken to mean the static configuration is gone. The
        // notice's only button ends the process. Otherwise the current view is told to resume.
        if(ConfigInformationUtils.BOSS_ACCOUNT_URL==null||ConfigInformationUtils.BOSS_ACCOUNT_URL.isEmpty()){
            Utils_alert.shownoticeview(this, "", "应用可能被手机系统重启已无法继续运行，请退出重新打开!", "退出", null, new OnAlertClickListener() {
                @Override
                public void OnClick(String backcodi) {
                    System.exit(0);
                }
            });
        }else{
            if(currentview!=null) {
                currentview.OnResume();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Utils.println("-----------onActivityResult------------"+requestCode+"     "+resultCode);
        // For request code 6 with RESULT_OK, fine-location permission is checked again. If it is
        // still denied, a hint dialog is shown under the same code. Either way the view receives
        // the outcome through HandlerPermission, the same path a normal permission reply takes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 6) {
                boolean istrue=true;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    istrue=false;
                    showPermissionsHintDialog("在设置-应用-企蜂云-权限中开启位置权限，以正常使用功能",6);
                }
                currentview.HandlerPermission(requestCode,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},istrue);

            }
        }
        // Every result, including code 6 and non-OK results, is then passed to the view unchanged.
        if(currentview!=null) {
            currentview.onActivityResult(requestCode,resultCode,data);

        }
    }


    @Override
    public void handlerback(boolean isreturn) {
        super.handlerback(isreturn);
        // With isreturn true, the activity just below this one in activityarr refreshes its view.
        // This one is still last in the list at this point. With a single entry nothing is
        // refreshed.
        if(isreturn){
            if(activityarr.size()>1){
                activityarr.get(activityarr.size()-2).currentview.OnReflush();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The grant state is read again through Utils.CheckPermission over the requested
        // permissions instead of from grantResults, and the view is told before the base class
        // handles the reply.
        boolean istrue=Utils.CheckPermission(this,permissions);
        if(currentview!=null) {
            currentview.HandlerPermission(requestCode,permissions,istrue);

        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void networkInteractionSuccess(Map<String, Object> responseData) {
        // The action name and the parsed response body are taken once here and shared by every
        // branch below.
        String action = (String) responseData.get("action");
        JSONObject response = JSONObject.parseObject((String) responseData.get("responseBody"));
        // Replies to password and SMS login go through the same steps. Only the input fields read
        // and the preferences written differ.
        if (action.equals("passwordLogin") || action.equals("smsLogin")) {
            FQUtils.loginResponse = (LoginResponse) FQJsonToObj.JsonToObj(response, LoginResponse.class);
            // A reply that cannot be mapped to LoginResponse is treated as fatal; the notice's
            // button ends the process.
            if (FQUtils.loginResponse == null) {
                Utils_alert.shownoticeview(this, "", "登录错误请重启APP!", "退出", null, new OnAlertClickListener() {
                    @Override
                    public void OnClick(String backcodi) {
                        System.exit(0);
                    }
                });
                return;

            }
            // The login branch casts currentview to the matching login view, so that view must
            // still be current when the reply arrives. Password login stores account, password and
            // autoLogin true. SMS login stores the account with an empty password and leaves
            // autoLogin as it was. Both stamp loginTimestamp.
            if (FQUtils.loginResponse.getCode().equals("_SUCCESS")) {
                FQUtils.myselfInformation = new MyselfInformation();
                String mobilePhoneNumber;
                if (action.equals("passwordLogin")) {
                    App.appInfoSPEditor.putString("account", ((PasswordLoginView) currentview).et_account.getText().toString());
                    App.appInfoSPEditor.putString("password", ((PasswordLoginView) currentview).et_password.getText().toString());
                    App.appInfoSPEditor.putBoolean("autoLogin", true);
                    App.appInfoSPEditor.commit();
                    App.loginTimestamp = System.currentTimeMillis();
                    mobilePhoneNumber = ((PasswordLoginView) currentview).et_account.getText().toString();
                    FQUtils.myselfInformation.setMobilePhoneNumber(((PasswordLoginView) currentview).et_account.getText().toString());
                } else {
                    App.appInfoSPEditor.putString("account", ((SmsLoginView) currentview).et_mobile_phone_number.getText().toString());
                    App.appInfoSPEditor.putString("password", "");
                    App.appInfoSPEditor.commit();
                    App.loginTimestamp = System.currentTimeMillis();
                    mobilePhoneNumber = ((SmsLoginView) currentview).et_mobile_phone_number.getText().toString();
                    FQUtils.myselfInformation.setMobilePhoneNumber(((SmsLoginView) currentview).et_mobile_phone_number.getText().toString());
                }
                ////数据库存储账号
                SQLiteDatabase db = DbManager.getInstance(this).getWritableDatabase();
                DbManager.insertHistoryAccount(db, mobilePhoneNumber);
                DbManager.closeDb(db);
                ////用户标识
                CrashReport.setUserId(this, mobilePhoneNumber);
                // afterLoginSuccess must run first, because it sets
                // FQUtils.selectedCompanyBeanResponse, whose ids are the arguments of the company
                // info request.
                afterLoginSuccess();
                loginPresenter.getCompanyInfo(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), FQUtils.loginResponse.getTokenTime(), FQUtils.loginResponse.getTokenKey());
            } else if (FQUtils.loginResponse.getCode().equals("TIMESTAMP_EXP")) {
                String timestamp = FQUtils.loginResponse.getTime();
                if (action.equals("passwordLogin")) {
                    loginPresenter.passwordLogin(((PasswordLoginView) currentview).et_account.getText().toString(), ((PasswordLoginView) currentview).et_password.getText().toString(), timestamp, loginPresenter.aMapLocation, false);
                } else {
                    loginPresenter.smsLogin(((SmsLoginView) currentview).et_mobile_phone_number.getText().toString(), ((SmsLoginView) currentview).et_verification_code.getText().toString(), timestamp, loginPresenter.aMapLocation, false);
                }
            } else {
                // Any other code ends the attempt: the progress indicator is hidden and the
                // server's description is shown.
                hidepro();
                Utils_alert.showToast(this, FQUtils.loginResponse.getDesc());
            }

        } else if (action.equals("regApply")) {
            // The register view shows its success state only on _SUCCESS; other codes show the
            // description tagged with the action name.
            if ("_SUCCESS".equals(response.getString("code"))) {
                //提示注册成功
                ((RegisterView) currentview).showSuccessResult();
            } else {
                Utils_alert.showToast(this, "【regApply】" + response.getString("desc"));
            }
        } else if (action.equals("forgetPasswordCheck")) {
            // A passing check leads straight into the commit request with the same three input
            // values from the reset view, so currentview must still be that view.
            if ("_SUCCESS".equals(response.getString("code")))
                loginPresenter.forgetPasswordCommit(((ResetPasswordView)currentview).et_mobile_phone_number.getText().toString(),((ResetPasswordView) currentview).et_sms_code.getText().toString(),((ResetPasswordView)currentview).et_new_password.getText().toString(), true);
            else {
                Utils_alert.showToast(this, response.getString("desc"));
            }
        } else if (action.equals("forgetPasswordCommit")) {
            // After a successful commit a new password login page is launched and this activity is
            // then finished.
            if ("_SUCCESS".equals(response.getString("code"))) {
                Utils_alert.showToast(this, getString(R.string.password_modify_success));
                launchActivity(UnLoginActivity.class, new Obj_page_view(new PasswordLoginView(), R.layout.module_password_login));
                ActivityManager.finishCurrentActivity();
            } else {
                Utils_alert.showToast(this, "【forgetPasswordCommit】" + response.getString("desc"));
            }
        } else if(action.equals("getCompanyInfo")){
            // Recording storage settings and the client built from them are replaced only when the
            // reply carries oss4CallRec. Otherwise Config.obj_oss and Config.oss_tel_record keep
            // whatever they held and are passed on as they are to the upload timer.
            if(response.getString("code").equals("_SUCCESS")) {
                if(response.containsKey("oss4CallRec")&&FQUtils.loginResponse!=null){
                    FQUtils.loginResponse.setRecordInfo((LoginResponse.RecordInfo) FQJsonToObj.JsonToObj(response.getJSONObject("oss4CallRec"), LoginResponse.RecordInfo.class));
                    Config.obj_oss=new Obj_oss();
                    Config.obj_oss.setRecAddr(FQUtils.loginResponse.getRecordInfo().getRecAddr());
                    Config.obj_oss.setRecBucket(FQUtils.loginResponse.getRecordInfo().getRecBucket());
                    Config.obj_oss.setRecKeyId(FQUtils.loginResponse.getRecordInfo().getRecKeyId());
                    Config.obj_oss.setRecKeySecret(FQUtils.loginResponse.getRecordInfo().getRecKeySecret());
                    Config.obj_oss.setRecServCode(FQUtils.loginResponse.getRecordInfo().getRecServCode());

                    Config.oss_tel_record= new OSSClient(getApplicationContext(),FQUtils.loginResponse.getRecordInfo().getRecAddr(), new OSSPlainTextAKSKCredentialProvider(FQUtils.loginResponse.getRecordInfo().getRecKeyId(), FQUtils.loginResponse.getRecordInfo().getRecKeySecret()));
                }
                if(response.containsKey("oss4Img")&&FQUtils.loginResponse!=null){
                    FQUtils.loginResponse.setImgOss((LoginResponse.RecordInfo) FQJsonToObj.JsonToObj(response.getJSONObject("oss4Img"), LoginResponse.RecordInfo.class));


                    FQUtils.oss_url_log=FQUtils.loginResponse.getImgOss().getRecAddr().replaceAll("http://","http://"+FQUtils.loginResponse.getImgOss().getRecBucket()+".")+"/";
                    FQUtils.oss_log= new OSSClient(getApplicationContext(),FQUtils.loginResponse.getImgOss().getRecAddr(), new OSSPlainTextAKSKCredentialProvider(FQUtils.loginResponse.getImgOss().getRecKeyId(), FQUtils.loginResponse.getImgOss().getRecKeySecret()));

                }
                // Company details are applied before either way forward is taken.
                afterGetCompanyInfoSuccess(response.getJSONObject("entp"));

                // One fixed stored account skips the line lookup: calling is enabled, progress is
                // hidden and the main screen opens at once. Every other account goes through
                // handler_tel, which opens the main screen through callBack.
                if("12011112222".equals(App.appInfoSP.getString("account",null))) {
                    FQTel.canCall=true;
                    hidepro();
                    ActivityManager.finishAllActivity();
                    launchActivity(PublicActivity.class, new Obj_page_view(new MainView(), R.layout.activity_main));
                }else
                handler_tel();
            }else{
                // On failure the user confirms a notice, and the button signs out through
                // handler_loginout.
                hidepro();
                Utils_alert.shownoticeview(this, "",
                        "【获取企业信息失败】" + response.getString("desc"),"确定", null,
                        new OnAlertClickListener() {
                            @Override
                            public void OnClick(String backcodi) {
                                handler_loginout("");
                            }
                        });
            }
        }
    }


    /**
     * Both outcomes close all activities and open the main screen, so a failed mobile lookup does
     * not keep the user out.
     */
    ICallBack callBack=new ICallBack() {
        @Override
        public void complete(Map<String, Object> map) {
            ActivityManager.finishAllActivity();
            launchActivity(PublicActivity.class,new Obj_page_view(new MainView(), R.layout.activity_main));
        }

        @Override
        public void error() {
            ActivityManager.finishAllActivity();
            launchActivity(PublicActivity.class,new Obj_page_view(new MainView(), R.layout.activity_main));
        }
    };

    /**
     * The lookups run on a new thread given its own Looper, so handlers created on it during these
     * calls have a message loop. The SIP lookup runs first, and the mobile lookup follows whether
     * it succeeds or fails. The mobile lookup's callBack then opens the main screen.
     */
    private void handler_tel(){
        new Thread(){
            public void run() {
                Looper.prepare();
                FQTel.getSip(UnLoginActivity.this, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), new ICallBack() {
                    @Override
                    public void complete(Map<String, Object> map) {
                       FQTel.getMobile(UnLoginActivity.this,FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(),callBack,false);
                    }

                    @Override
                    public void error() {
                        FQTel.getMobile(UnLoginActivity.this,FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(),callBack,false);
                    }
                },false);
                Looper.loop();
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        // Both back controls finish only this activity. Every other click id is passed to the
        // current view, and is dropped if there is none.
        if(view.getId()==R.id.iv_back|| view.getId() == R.id.btn_back) {
            ActivityManager.finishCurrentActivity();
        }else if (currentview!=null) {
            currentview.HandlerClick(view.getId());
        }

    }

    private void afterLoginSuccess() {
        // The token key and service URLs from the login parameters are copied into static fields
        // of ConfigInformationUtils. Later requests read them from there.
        ConfigInformationUtils.AES_KEY_2 = FQUtils.loginResponse.getTokenKey();
        ConfigInformationUtils.BOSS_BUSINESS_URL = FQUtils.loginResponse.getParams().getBossMobileUrl();
        ConfigInformationUtils.BUSINESS_APPLICATION_URL_1 = FQUtils.loginResponse.getParams().getSignInUrl();
        ConfigInformationUtils.BUSINESS_APPLICATION_URL_2 = FQUtils.loginResponse.getParams().getHyxUrl();
        ConfigInformationUtils.BUSINESS_APPLICATION_URL_3 = FQUtils.loginResponse.getParams().getWageUrl();
        ConfigInformationUtils.SIP_APPLICATION_URL_1 = FQUtils.loginResponse.getParams().getTfMixUrl();
        ConfigInformationUtils.SIP_APPLICATION_URL_2 = FQUtils.loginResponse.getParams().getHyxQuUrl();
        ConfigInformationUtils.NEW_SIP_APPLICATION_URL_2 = FQUtils.loginResponse.getParams().getHyxQuNewUrl();
        ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2 = FQUtils.loginResponse.getParams().getHyxNewUrl();
        ConfigInformationUtils.IM_URL_NORMAL_PIPELINE = FQUtils.loginResponse.getParams().getImPriUrl();
        ConfigInformationUtils.IM_URL_GROUP_PIPELINE = FQUtils.loginResponse.getParams().getImGroupUrl();
        ConfigInformationUtils.BUSINESS_APPLICATION_URL_4 = FQUtils.loginResponse.getParams().getHfwUrl();
        ConfigInformationUtils.qfsz_url = FQUtils.loginResponse.getParams().getQfszUrl();
        FQUtils.myselfInformation.setCompanyBeanResponseList(FQUtils.loginResponse.getCompanyBeanResponseList());

        // The main company id is the default. A stored companyId wins only if it is still in the
        // account's company list. For example, stored "B" with companies A and B selects B. Stored
        // "C" is not found and is removed from preferences, so the main company is used.
        String companyId=FQUtils.loginResponse.getMainCompanyId();
        String sp_companyId=App.appInfoSP.getString("companyId", null);
        if(!TextUtils.isEmpty(sp_companyId)){
            boolean found=false;
            for(int i=0;i<FQUtils.myselfInformation.getCompanyBeanResponseList().size();i++){
                if(sp_companyId.equals(FQUtils.myselfInformation.getCompanyBeanResponseList().get(i).getCompanyId())){
                    companyId=sp_companyId;
                    found=true;
                    break;
                }
            }
            // the stored company is dropped only when it no longer belongs to the account
            if(!found){
                App.appInfoSPEditor.remove("companyId").commit();
            }
        }
        // The first company whose id matches becomes the selection, and its ids, account and
        // local-list upload flag are copied into the shared static fields.
        for(int i=0;i<FQUtils.myselfInformation.getCompanyBeanResponseList().size();i++){
            if(companyId.equals(FQUtils.myselfInformation.getCompanyBeanResponseList().get(i).getCompanyId())){
                FQUtils.myselfInformation.setSelectedCompanyId(FQUtils.myselfInformation.getCompanyBeanResponseList().get(i).getCompanyId());
                FQUtils.myselfInformation.setSelectedCompanyQfyId(FQUtils.myselfInformation.getCompanyBeanResponseList().get(i).getQfyEntpAcctId());
                FQUtils.selectedCompanyBeanResponse = FQUtils.myselfInformation.getCompanyBeanResponseList().get(i);
                FQUtils.companyId = FQUtils.selectedCompanyBeanResponse.getCompanyId();
                FQUtils.userId = FQUtils.selectedCompanyBeanResponse.getHyxAcct();
                Config.sUpLocalList=FQUtils.selectedCompanyBeanResponse.isUpLocalList();
                break;
            }
        }
        FQUtils.qfyEntpAcctId=FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId();

        // The account and password are read back from preferences, so this relies on the commits
        // made in the login branch before this call. The stored password is empty after SMS login.
        Config.obj_login=new Obj_login();
        Config.obj_login.setAccount( App.appInfoSP.getString("account",null));
        Config.obj_login.setPasswordStr( App.appInfoSP.getString("password",null));
        Config.obj_login.setTfMixUrl(FQUtils.loginResponse.getParams().getTfMixUrl());
        // One fixed host string in the PC URL is replaced by a fixed address before it is stored.
        Config.obj_login.setTfPcUrl(FQUtils.selectedCompanyBeanResponse.getTfPcUrl().replaceAll("hwtest.example","192.168.1.15"));
        Config.obj_login.setAccountType(FQUtils.selectedCompanyBeanResponse.getHyxProdContType());
        Config.obj_login.setComId( FQUtils.selectedCompanyBeanResponse.getCompanyId());

        Config.obj_login.setPwdUpd(FQUtils.loginResponse.isPwdNeedUpd());
        Config.obj_login.setTime(FQUtils.loginResponse.getTokenTime());
        Config.obj_login.setQfyEntpAcctId( FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());

        Config.obj_entp=new Obj_entp();
        Config.obj_entp.setEntpId(FQUtils.selectedCompanyBeanResponse.getCompanyId());
        Config.obj_entp.setEntpName( FQUtils.selectedCompanyBeanResponse.getCompanyName());
        Config.obj_entp.setQfyEntpAcctId( FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
        if(!FQUtils.selectedCompanyBeanResponse.getTfUrl().isEmpty()){
            String[] tfurl=FQUtils.selectedCompanyBeanResponse.getTfUrl().split(":");
            if(tfurl.length==2){
                Handler_Socket.isReConn=false;
                Handler_Socket.init_socket(getApplication(),tfurl[0],Integer.parseInt(tfurl[1]),ConfigInformationUtils.AES_KEY);
            }
        }
    }
    private void afterGetCompanyInfoSuccess(JSONObject jsonObject) {
        // The product code is set on the selected company unconditionally. The rest is applied
        // only to the first listed company whose qfyEntpAcctId matches the reply's.
        String qfyEntpAcctId=jsonObject.getString("qfyEntpAcctId");
        String hyxProdCode=jsonObject.getString("hyxProdCode");
        FQUtils.selectedCompanyBeanResponse.setHyxProdCode(hyxProdCode);
        for(CompanyBeanResponse companyBeanResponse:FQUtils.myselfInformation.getCompanyBeanResponseList()){
            if(qfyEntpAcctId.equals(companyBeanResponse.getQfyEntpAcctId())){
                companyBeanResponse.setHyxProdCode(hyxProdCode);
                companyBeanResponse.setTfPcUrl(jsonObject.getString("tfPcUrl"));
                companyBeanResponse.setUpdTime4Dept(jsonObject.getString("updTime4Dept"));
                companyBeanResponse.setUpdTime4Acct(jsonObject.getString("updTime4Acct"));
                companyBeanResponse.setDisLocalCall(jsonObject.getBoolean("disLocalCall"));
                companyBeanResponse.setUpLocalList(jsonObject.getBoolean("upLocalList"));
                Config.sUpLocalList=companyBeanResponse.isUpLocalList();
                Config.obj_entp.setTfPcUrl(companyBeanResponse.getTfPcUrl().replaceAll("hwtest.example","192.168.1.15"));
                Config.tfPcUrl=Config.obj_entp.getTfPcUrl();
                // The hfw app id fills the enterprise object only while its app id is still empty.
                // The hyx block below writes its values unconditionally, so when both ids are
                // present the hyx values end up stored.
                if(jsonObject.has("hfwQfyAppId")){
                    String hfwQfyAppId=jsonObject.getString("hfwQfyAppId");
                    if(!TextUtils.isEmpty(hfwQfyAppId)) {
                        companyBeanResponse.setHfwQfyAppId(hfwQfyAppId);
                        companyBeanResponse.setHfwAcct(jsonObject.getString("hfwAcct"));
                        if (Config.obj_entp.getQfyAppId().isEmpty()) {
                            Config.obj_entp.setQfyAppId(hfwQfyAppId);
                            Config.obj_entp.setAppAcct(companyBeanResponse.getHfwAcct());
                            Config.obj_entp.setHyxAcct(companyBeanResponse.getHfwAcct());
                            Config.obj_entp.setProdContType(companyBeanResponse.getHyxProdContType());
                        }
                    }
                }
                if(jsonObject.has("hyxQfyAppId")){
                    String hyxQfyAppId=jsonObject.getString("hyxQfyAppId");
                    if(!TextUtils.isEmpty(hyxQfyAppId)) {
                        companyBeanResponse.setHyxProdCode(hyxProdCode);
                        companyBeanResponse.setHyxQfyAppId(hyxQfyAppId);
                        companyBeanResponse.setHyxAcct(jsonObject.getString("hyxAcct"));
                        companyBeanResponse.setHyxProdContType(jsonObject.getString("hyxProdContType"));
                        companyBeanResponse.setHyxIwNew(jsonObject.getBoolean("hyxIwNew"));
                        Config.obj_entp.setQfyAppId(hyxQfyAppId);
                        Config.obj_entp.setHyxProdCode(hyxProdCode);
                        Config.obj_entp.setAppAcct(companyBeanResponse.getHyxAcct());
                        Config.obj_entp.setHyxAcct(companyBeanResponse.getHyxAcct());
                        Config.obj_entp.setHyxProdCode(companyBeanResponse.getHyxProdCode());
                        Config.obj_entp.setProdContType(companyBeanResponse.getHyxProdContType());
                    }
                }
                break;
            }
        }
        // The system settings are rebuilt on every company info reply. The check URL is the new or
        // the old SIP URL, depending on the selected company's isHyxIwNew flag.
        Config.obj_system=new Obj_system();
        Config.obj_system.setQfy_server_key(ConfigInformationUtils.UPLOAD_CALL_RECORD_KEY);
        Config.obj_system.setCheck_p_url(FQUtils.selectedCompanyBeanResponse.isHyxIwNew()?ConfigInformationUtils.NEW_SIP_APPLICATION_URL_2:ConfigInformationUtils.SIP_APPLICATION_URL_2);
        Config.obj_system.setCheck_p_ur_1(FQUtils.loginResponse.getParams().getQfszQuUrl());
        Config.time_login=System.currentTimeMillis();
        // The local database helper is initialised before the upload timer, which gets the login,
        // system and recording storage objects built above.
        Handler_sql.init(this);
        Handler_upload_timer.init(Config.obj_login,Config.obj_system,Config.obj_oss,Config.oss_tel_record,this);
        Utils.println("auto_calllog======" +App.appInfoSP.getBoolean("auto_calllog",false));
        // Local call list upload is switched on only when the company allows it and the user's
        // auto_calllog preference is true; it is never switched off here.
        if(FQUtils.selectedCompanyBeanResponse.isUpLocalList()&&App.appInfoSP.getBoolean("auto_calllog",false))Handler_upload_timer.upLocalList=true;
        // The SIP list is cleared before the local phone and SIM details are read again, so stale
        // line entries are not kept.
        FQTel.sipInfoList.clear();


        FQTel.get_local_phone(this);
        FQ_SIM.reset_sim(this);
        Utils.println(FQTel.selectedSipInfo);
        String imei="";
        // Any exception from getDeviceId is caught and leaves the id empty. From API level 29, an
        // empty or null id falls back to the ANDROID_ID setting.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if((imei==null||imei.isEmpty())&&Build.VERSION.SDK_INT>=29){
            imei= android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        }
        // File auto-delete defaults to true and background running to false when the preferences
        // have never been set.
        Handler_upload_timer.autoDelFile=App.appInfoSP.getBoolean("autoDelFile",true);
        Utils.println("是否自动删除录音文件"+Handler_upload_timer.autoDelFile);
        Handler_upload_timer.IMEI=imei;
        Handler_upload_timer.isBgRun=App.appInfoSP.getBoolean("isbgrun",false);

        // With reminders on (the default), the count is the stored value plus one, times twenty.
        // For example, a stored 2 gives 60. With reminders off, num_times keeps whatever value it
        // had.
        int oldnum_times=App.appInfoSP.getInt("num_times",0);
        if(App.appInfoSP.getBoolean("isnotice",true)){
            Handler_upload_timer.num_times=oldnum_times+1;
            Handler_upload_timer.num_times=Handler_upload_timer.num_times*20;


            Utils.println("提醒上传通话记录："+Handler_upload_timer.num_times);
        }
        Utils.println("imei==="+imei);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance leaves activityarr and the current view releases its resources.
        if(activityarr.contains(this)){
            activityarr.remove(this);
        }
        if(currentview!=null) {
            currentview.clean();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

}
