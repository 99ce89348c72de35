/*
 * Builds a settings screen where the user chooses how outgoing calls are placed: through the
 * device's own SIM cards, through platform numbers (SIP, callback and privacy numbers), or through
 * the company's own SIP numbers. show_list rebuilds the whole view from shared static state
 * (FQTel.sipInfoList, FQTel.selectedSipInfo) and from preferences in App.appInfoSP. Each click
 * handler writes the new choice into that state and then calls show_list again, so the screen
 * always reflects what is stored. handlerRefresh loads SIP numbers, then mobile numbers, then call
 * durations, and redraws after each stage. Results from the folder picker, the default-dialer
 * request and permission prompts come back through onActivityResult and HandlerPermission.
 */
package com.dradenor.qfy.feature.workbench.smart_phone_app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.library_tel.phone.FQ_PCManager;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.BossAuthInterfacePresenter;
import com.dradenor.qfy.feature.common.SendShortMessageCodePresenter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.Bean_sip;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.SystemUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.AddPhoneDialog;
import com.dradenor.qfy.widget.dialog.SettingCKDialog;
import com.dradenor.qfy.widget.popup_window.FQListPopupWin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//通信优先级设置
public class CallPhonePrioritySettingView extends BaseView {

    /**
     * Created in init, so init must run before any add, edit or delete action. It sends the
     * requests that add or delete callback numbers and add, edit or delete own SIP numbers.
     */
    private BossAuthInterfacePresenter bossAuthInterfacePresenter;

    /**
     * Holds the three top-level groups (local, platform, own). show_list clears and refills it on
     * every redraw, and only show_list reads it.
     */
    private List<Bean_sip> list = new ArrayList<>();

    /**
     * The container that show_list empties and repopulates. It is assigned in init, which must
     * happen before the first show_list call.
     */
    public LinearLayout ll_list ;

    /**
     * Rows for the header add-button popup, in the order callback number, privacy number, own
     * number. The handler in event branches on res values 0, 1 and 2 in this same order.
     */
    private Object[][] list_arr1 = new Object[][]{ {"绑定回拨号码", 0},{"绑定隐私小号", 1}, {"绑定自有通信", 2}};

    /**
     * Rebuilt on every tap of the SIM-mode chip in handler_local_phone, so the auto-switch label
     * carries the current call count.
     */
    private Object[][] list_cm = new Object[0][];

    /**
     * Created lazily on the first add-button press and then reused for every later press.
     */
    private FQListPopupWin pbwin_tel;
    /**
     * Unlike pbwin_tel, this popup is dismissed and recreated on each tap, so its labels are never
     * stale.
     */
    private FQListPopupWin pbwin_cModel;
    /**
     * One listener serves both popups. It tells them apart by comparing pw by reference with the
     * two popup fields.
     */
    private FQListPopupWin.OnPopupEvent event = new FQListPopupWin.OnPopupEvent() {
        @Override
        public void onSelectItem(PopupWindow pw, int res) {
            if(pw==pbwin_tel) {
                if (res == 0) {
                    add_mobile_phone(0);
                } else if (res == 1) {
                    add_mobile_phone(0);
                } else if (res == 2) {
                    add_edit_sip_phone(null);
                }
            }else if(pw==pbwin_cModel){
                // Both SIM flags are cleared first, so afterwards at most one is set. For example,
                // picking row 1 leaves targetSim true and targetSimAuto false, and row 0 leaves
                // both false, which handler_local_phone shows as the phone's default setting.
                App.appInfoSPEditor.putBoolean("targetSim",false).commit();
                App.appInfoSPEditor.putBoolean("targetSimAuto",false).commit();
                if (res == 0) {
                    show_list();
                }else if (res == 1) {
                    App.appInfoSPEditor.putBoolean("targetSim",true).commit();
                    show_list();
                }else if (res == 2) {
                    App.appInfoSPEditor.putBoolean("targetSimAuto",true).commit();
                    // For auto-switch mode the list is redrawn only when the dialog is dismissed,
                    // not right after it is shown.
                    SettingCKDialog d = new SettingCKDialog(context,R.style.FirstDialogAnimationStyle);
                    d.show();
                    d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            show_list();
                        }
                    });
                }
            }
        }

        @Override
        public void onDismiss(PopupWindow window) {
        }

    };

    @Override
    public void init(Context context, View view, Obj_page_view opv) {
        super.init(context, view, opv);
        bossAuthInterfacePresenter = new BossAuthInterfacePresenter((PublicActivity) context,context);
        ((PublicActivity) this.context).head_btn_rt_1 = (ImageView) view.findViewById(R.id.btn_right_1);
        ((PublicActivity) this.context).head_btn_rt_1.setVisibility(View.VISIBLE);
        ((PublicActivity) this.context).head_btn_rt_1.setImageResource(R.drawable.add);

        ((PublicActivity) this.context).head_btn_rt_2 = (ImageView) view.findViewById(R.id.btn_right_2);
        ((PublicActivity) this.context).head_btn_rt_2.setVisibility(View.VISIBLE);
        ((PublicActivity) this.context).head_btn_rt_2.setImageResource(R.drawable.refresh);

        ll_list = (LinearLayout) view.findViewById(R.id.ll_view);

        show_list();
        handlerRefresh();
    }

    //重新加载SIP号码和回拨号码信息
    private void handlerRefresh(){
        // getMobile starts only after getSip has finished, whether it succeeded or failed. Both
        // paths end in getPhone_back, so mobile numbers always load after SIP numbers.
        FQTel.getSip(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), new ICallBack() {
            @Override
            public void complete(Map<String, Object> response) {
                FQTel.getMobile(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(),getPhone_back,true);
            }
            @Override
            public void error() {
                FQTel.getMobile(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(),getPhone_back,true);
            }
        },true);
    }
    /**
     * On success it redraws with the fresh numbers and then asks for call durations to fill each
     * entry's description. On error it still redraws, so the list shows whatever FQTel already
     * holds.
     */
    public ICallBack getPhone_back = new ICallBack() {
        @Override
        public void complete(Map<String, Object> response) {
            show_list();
            FQTel.phoneLenQuery(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), new ICallBack() {
                @Override
                public void complete(Map<String, Object> response) {
                    // The response map carries the request's action name and its raw JSON body as
                    // a string. The body is parsed before the action is checked.
                    String action = (String) response.get("action");
                    JSONObject ret = JSONObject.parseObject((String) response.get("responseBody"));
                    if (action.equals("phoneLenQuery")){
                        String code = ret.getString("code");
                        if ("_SUCCESS".equals(code)) {
                            //通话时长查询回调处理逻辑
                            JSONArray mobileInfos = ret.getJSONArray("mobileInfos");
                            JSONArray sipInfos = ret.getJSONArray("sipInfos");
                            //遍历回填通话时长到对应项实体中
                            for (Obj_sip selectedSipInfo:FQTel.sipInfoList) {
                                if (selectedSipInfo.getPhoneType().equals("sip")) {
                                    if(sipInfos != null) {
                                        for (int i = 0; i < sipInfos.size(); i++) {
                                            JSONObject sipInfo = sipInfos.getJSONObject(i);
                                            String sipSvrCode = sipInfo.getString("sipSvrCode");
                                            String sipAccount = sipInfo.getString("sipAccount");
                                            String sipDesc = sipInfo.getString("sipDesc");
                                            if (sipSvrCode.equals(selectedSipInfo.getSipSvrCode()) && sipAccount.equals(selectedSipInfo.getSipAccount())) {
                                                selectedSipInfo.setSipDesc(sipDesc);
                                                break;
                                            }
                                        }
                                    }
                                } else if (selectedSipInfo.getPhoneType().equals("mobile") || selectedSipInfo.getPhoneType().equals("symobile") || (selectedSipInfo.getPhoneType().equals("local") && selectedSipInfo.isTC())) {
                                    //回拨号码、隐私小号及本机号码
                                    if(mobileInfos!=null) {
                                        for (int i = 0; i < mobileInfos.size(); i++) {
                                            JSONObject mobileInfo = mobileInfos.getJSONObject(i);
                                            String mobilePhone = mobileInfo.getString("mobilePhone");
                                            String mobileDesc = mobileInfo.getString("mobileDesc");
                                            if (mobilePhone.equals(selectedSipInfo.getSipPhone())) {
                                                selectedSipInfo.setSipDesc(mobileDesc);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Redraws so the new durations appear as the description lines under
                            // each number.
                            show_list();
                        } else {
                            String desc;
                            // Falls back to a generic error text when the failure response has no
                            // desc field.
                            if (ret.has("desc")) {
                                desc = ret.getString("desc");
                            } else {
                                desc = "未知错误";
                            }
                            Utils_alert.showToast(context, desc);
                        }
                    }
                }

                @Override
                public void error() {
                    Utils_alert.showToast(context, "查询时长错误");
                }
            });
        }

        @Override
        public void error() {
            show_list();
        }
    };

    @Override
    public void HandlerClick(int res) {
        super.HandlerClick(res);
        switch (res){
            case R.id.btn_right_1:
                // The first press builds a 150dp-wide popup and anchors it at the end of the
                // header view. Later presses only show the same instance again.
                if(pbwin_tel==null) {
                    pbwin_tel = new FQListPopupWin(context, Utils.dp2px(context, 150), 0);
                    pbwin_tel.initData(context, list_arr1);
                    pbwin_tel.setPopupEvent(event);
                    pbwin_tel.showAsDropDown(((PublicActivity) this.context).head_view, 0, 0, Gravity.END);
                }else{
                    pbwin_tel.showAsDropDown(((PublicActivity) this.context).head_view, 0, 0, Gravity.END);
                }
                break;
            case R.id.btn_right_2:
                handlerRefresh();
                break;
            // Passing null opens the add-phone dialog for a new local number rather than editing
            // an existing one.
            case R.id.local_phone_st_add:
                add_local_phone(null);
                break;
        }
    }

    //跳转授权页面
    private void handler_document_power() {
        // Tries three steps in order: the all-files-access settings page for this package, then
        // the general all-files-access list, then a notice with manual steps when neither screen
        // can be started.
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse(String.format("package:%s", context.getPackageName())));
            ((Activity) context).startActivityForResult(intent, 2296);
        } catch (Exception e) {
            Utils.println(e.toString());
            try {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                ((Activity) context).startActivityForResult(intent, 2296);
            } catch (Exception e1) {
                Utils_alert.shownoticeview(context, "提示", "您的手机不支持自动跳转到设置页面，请手动设置，通常在\"手机-设置-应用-特殊应用权限-所有文件访问权限-星桥通-授权打开\"", "确定", null, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7 is the folder picker started from the storage row in handler_local_phone. Missing
        // data or a missing URI leaves record_path unchanged.
        if (requestCode == 7) {
            if (null == data) {
                Utils.println("data==null");
                return;
            }
            Uri uri = data.getData();
            if (null == uri) {
                Utils.println("uri==null");
                return;
            }

            String str = uri.getPath();
            Utils.println("uri.getPath()==" + uri.getPath());
            // Strips the primary-volume tree prefix. For example, a picked path
            // "/tree/primary:Recordings/Call" is stored as "Recordings/Call".
            if (str.startsWith("/tree/primary:")) {
                str = str.replaceFirst("/tree/primary:", "");
            }
            App.appInfoSPEditor.putString("record_path", str).commit();
            File f = new File(str);
            // The read and write check only logs. The path is saved and shown whatever the result.
            if (!f.canRead() || !f.canWrite()) {
                Utils.println("可能没有录音文件读取权限");
            }
            show_list();
        }else if(requestCode==9997){
            if(resultCode==Activity.RESULT_OK){
                show_list();
                // If another app is still the default dialer after an OK result, its package is
                // remembered so switchDefaultPhoneApplication can offer it back later on devices
                // older than Android 10.
                String defaultDialerPackage = SystemUtils.getDefaultPhoneAppPackage(context);
                if(!defaultDialerPackage.equals(context.getPackageName())){
                    App.appInfoSPEditor.putString("defaultDialerPackage",defaultDialerPackage).commit();
                }
            }else if(resultCode==Activity.RESULT_CANCELED){
                // A cancelled request leaves the dialer role unchanged and shows the manual
                // settings path instead.
                Utils_alert.shownoticeview(context, "提示","开启/关闭自动接听失败，您可以打开手机设置-应用-应用管理-默认应用-拨号-选择应用来实现开启/关闭自动接听",null,"确定",null);
            }
        }
    }

    @Override
    public void HandlerPermission(int REQ_CODE, String[] permissions, boolean granted) {
        super.HandlerPermission(REQ_CODE, permissions, granted);
        if (REQ_CODE == 9997) {
            // Once the permissions are granted, the default-dialer switch is retried, so the user
            // does not have to tap the row again.
            if(granted) {
                switchDefaultPhoneApplication();
            }
        }
    }


    /**
     * The whole screen is rebuilt from scratch on every call. sel_type_tel 1, 2 or 3 opens the
     * local, platform or own group, and any other value opens none.
     */
    private void show_list(){
        ll_list.removeAllViews();
        list.clear();
        int sel_type_tel = App.appInfoSP.getInt("sel_type_tel", 0);

        Bean_sip sp1 = new Bean_sip("本机号码");
        Bean_sip sp2 = new Bean_sip("平台通信");
        Bean_sip sp3 = new Bean_sip("自有通信");
        if (sel_type_tel == 1) {
            sp1.setOpen(true);
        } else if (sel_type_tel == 2) {
            sp2.setOpen(true);
        } else if (sel_type_tel == 3) {
            sp3.setOpen(true);
        }

        Bean_sip sp4 = new Bean_sip("SIP号码");
        Bean_sip sp5 = new Bean_sip("回拨号码");
        Bean_sip sp6 = new Bean_sip("隐私小号");
        Bean_sip sp7 = new Bean_sip("自有号码");

        for (int i = 0; i < FQTel.sipInfoList.size(); i++) {
            Obj_sip con = FQTel.sipInfoList.get(i);
            // The selection flag is recomputed on every redraw by reference comparison with
            // FQTel.selectedSipInfo, so at most one entry is drawn as checked.
            if(con==FQTel.selectedSipInfo) {
                con.setIssel(true);
            }else{
                con.setIssel(false);
            }
            // Sorts entries by phone type: local goes to the local group, sip with an empty
            // ownPhoneId goes to SIP numbers, sip with an ownPhoneId goes to own numbers, mobile
            // goes to callback, and symobile goes to privacy. Entries of any other type are not
            // shown.
            if(con.getPhoneType().equals("local")){
                sp1.getList_sip().add(con);
            }else if(con.getPhoneType().equals("sip")){
                if(con.getOwnPhoneId().isEmpty()) {
                    sp4.getList_sip().add(con);
                }else{
                    sp7.getList_sip().add(con);
                }
            }else if(con.getPhoneType().equals("mobile")) {
                sp5.getList_sip().add(con);
            }else if(con.getPhoneType().equals("symobile")) {
                sp6.getList_sip().add(con);
            }
        }
        // Subgroups with no numbers are left out, so an open platform group with only callback
        // numbers shows just that one heading.
        if(!sp4.getList_sip().isEmpty()){
            sp2.getList_child().add(sp4);
        }
        if(!sp5.getList_sip().isEmpty()){
            sp2.getList_child().add(sp5);
        }
        if(!sp6.getList_sip().isEmpty()){
            sp2.getList_child().add(sp6);
        }
        if(!sp7.getList_sip().isEmpty()){
            sp3.getList_child().add(sp7);
        }
        list.add(sp1);
        list.add(sp2);
        list.add(sp3);

        // Each group gets a header row with a switch icon. The switch element carries tag 1000,
        // which the click listener checks.
        for (Bean_sip bean_sip : list) {
            // Puts a 10dp spacer above every open group except the local one, which instead gets a
            // spacer after its own rows.
            if(bean_sip.isOpen()&&!bean_sip.getLb().equals("本机号码")) {
                ll_list.addView(Utils.make_item(context, "{space:true,bgcor:0xfff1f2f6,width:-1,height:" + Utils.dp10 + "}"));
            }
            String desc = "";
            if(bean_sip.getLb().equals("本机号码")){
                desc = ",{str:\"使用本机通信拨打，产生的费用由本机机主负担\",font:12,cor:0xff888888}";
            }else{
                desc = ",{str:\"\",height:0}";
            }
            LinearLayout lb_line = (LinearLayout) Utils.make_item(context, "[{str:\"" + bean_sip.getLb() + "\"" +
                    ",iconr:"+(bean_sip.isOpen()?R.drawable.switch_on:R.drawable.switch_off)+",iconp:"+Utils.dp5+",tag:1000,width:-1,pt:"+Utils.dp10+",pb:"+Utils.dp10+"}"+desc+"]", 1, 3, Utils.dp10, Utils.dp10, Utils.dp10, Utils.dp10, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only taps on the element tagged 1000 change the selection. Taps elsewhere on
                    // the header row are ignored.
                    if ((int) view.getTag() == 1000) {
                        Utils.println("选择了" + bean_sip.getLb());
                        // Turning off an open group clears the selection and both keys, so
                        // sel_type_tel falls back to 0 and no group is open. Opening the local
                        // group stores a new placeholder Obj_sip of type local as the selection,
                        // not an entry from sipInfoList.
                        if(bean_sip.isOpen()){
                            FQTel.selectedSipInfo = null;
                            Config.selectedSipInfo = FQTel.selectedSipInfo;
                            App.appInfoSPEditor.remove("sel_type_tel").commit();
                            App.appInfoSPEditor.remove("sel_phoneNumber").commit();
                        }else if(bean_sip.getLb().equals("本机号码")){
                            //本机号码
                            App.appInfoSPEditor.putInt("sel_type_tel",1).commit();
                            App.appInfoSPEditor.putString("sel_phoneNumber","local").commit();
                            Obj_sip obj_sip = new Obj_sip();
                            obj_sip.setPhoneType("local");
                            FQTel.selectedSipInfo = obj_sip;
                            Config.selectedSipInfo = FQTel.selectedSipInfo;
                        }else{
                            // Opening the platform or own group clears any number choice, so the
                            // user must then tap a specific number inside it.
                            FQTel.selectedSipInfo = null;
                            Config.selectedSipInfo = FQTel.selectedSipInfo;
                            if(bean_sip.getLb().equals("平台通信")) {
                                App.appInfoSPEditor.putInt("sel_type_tel", 2).commit();
                            }else if(bean_sip.getLb().equals("自有通信")) {
                                App.appInfoSPEditor.putInt("sel_type_tel", 3).commit();
                            }
                            App.appInfoSPEditor.remove("sel_phoneNumber").commit();
                        }
                        show_list();
                    }
                }
            });
            ll_list.addView(lb_line);
            //如果是开启状态
            if(bean_sip.isOpen()) {
                //本机号码
                if (bean_sip.getLb().equals("本机号码")) {
                    handler_local_phone(bean_sip);

                    ll_list.addView(Utils.make_item(context, "{space:true,bgcor:0xfff1f2f6,width:-1,height:" + Utils.dp10 + "}"));
                } else {
                    // Subgroup headings and numbers are added inside the group's header layout
                    // lb_line, not directly to ll_list.
                    for (int j = 0; j < bean_sip.getList_child().size(); j++) {
                        Bean_sip child = (Bean_sip) bean_sip.getList_child().get(j);
                        View lb_2 = Utils.make_item_pvh10(context, "{str:\"• " + child.getLb() + "\",font:14}");
                        lb_line.addView(lb_2);
                        for (Obj_sip con : child.getList_sip()) {
                            String desc2 = "";
                            // A warning message takes priority over the duration text. With
                            // neither, the second line is empty.
                            if(!TextUtils.isEmpty(con.getWarnMsg())){
                                desc2 = con.getWarnMsg();
                            }else if(!con.getSipDesc().isEmpty()){
                                desc2 = "时长："+con.getSipDesc();
                            }
                            LinearLayout sip_line = (LinearLayout) Utils.make_item_pvh10(context, "[{str:\"号码：" + con.getSipPhone() +
                                    "\",font:14,width:-1,iconr:" + (con.isIssel() ? R.drawable.checked_2 : R.drawable.uncheck_2) + "},{str:\"" + desc2 + "\",font:12,cor:0xff888888}]");
                            sip_line.setOrientation(LinearLayout.VERTICAL);
                            lb_line.addView(sip_line);
                            sip_line.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clears every flag first so exactly one entry stays selected
                                    // before the redraw.
                                    for (Obj_sip obj_sip : FQTel.sipInfoList) {
                                        obj_sip.setIssel(false);
                                    }
                                    con.setIssel(true);
                                    FQTel.selectedSipInfo = con;
                                    Config.selectedSipInfo = FQTel.selectedSipInfo;
                                    // Stores the phone and SIP account joined by an underscore.
                                    // For example, phone 100 with account abc is saved as
                                    // "100_abc", while a local SIM selection stores only the
                                    // phone.
                                    App.appInfoSPEditor.putString("sel_phoneNumber",FQTel.selectedSipInfo.getSipPhone()+"_"+FQTel.selectedSipInfo.getSipAccount()).commit();
                                    show_list();
                                }
                            });
                            // A long-press menu is attached only to callback numbers, privacy
                            // numbers and own SIP numbers. Platform SIP numbers have no long-press
                            // action.
                            if (con.getPhoneType().equals("mobile") || con.getPhoneType().equals("symobile") || !con.getOwnPhoneId().isEmpty()) {
                                sip_line.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        // Callback and privacy numbers only offer deletion. Own
                                        // SIP numbers get a bottom menu with edit at index 0 and
                                        // delete at index 1.
                                        if (con.getPhoneType().equals("mobile") || con.getPhoneType().equals("symobile")) {
                                            Utils_alert.shownoticeview(context, "", "要删除该号码吗?", "取消", "删除", new OnAlertClickListener() {
                                                @Override
                                                public void OnClick(String res) {
                                                    if (res.equals("删除")) {
                                                        bossAuthInterfacePresenter.mobilePhoneDel(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), con.getSipPhone());
                                                    }
                                                }
                                            });
                                        } else if(con.getPhoneType().equals("sip")){
                                            if(!con.getOwnPhoneId().isEmpty()) {
                                                View dialogListView = Utils_alert.getDialogListView(context, new String[]{"修改", "删除"}, true, null, 10, new Int_itemselect() {
                                                    @Override
                                                    public void itemselect(int resource) {
                                                        Utils_alert.hidealert();
                                                        if (resource == 0) {
                                                            add_edit_sip_phone(con);
                                                        } else if (resource == 1) {
                                                            Utils_alert.shownoticeview(context, "", "要删除该号码吗?", "取消", "删除", new OnAlertClickListener() {
                                                                @Override
                                                                public void OnClick(String res) {
                                                                    if (res.equals("删除")) {
                                                                        // The request body is wrapped as {"ownPhoneDel":
                                                                        // {timestamp, qfyEntpAcctId, ownPhoneId}} and sent
                                                                        // with the matching method name.
                                                                        JSONObject ownPhoneDel = new JSONObject();
                                                                        JSONObject data = new JSONObject();
                                                                        data.put("timestamp", Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
                                                                        data.put("qfyEntpAcctId", FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
                                                                        data.put("ownPhoneId", con.getOwnPhoneId());
                                                                        ownPhoneDel.put("ownPhoneDel", data);
                                                                        bossAuthInterfacePresenter.handler_sip(ownPhoneDel,"ownPhoneDel");
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                                Utils_alert.showDialogView(context, dialogListView, Gravity.BOTTOM);
                                            }
                                        }
                                        // The long press is reported as consumed.
                                        return true;
                                    }
                                });
                            }
                        }
                    }
                    //如果是平台通信，还需要添加 自动接听设置
                    if (bean_sip.getLb().equals("平台通信")) {
                        ll_list.addView(Utils.make_item(context, "{space:true,bgcor:0xfff1f2f6,width:-1,height:" + Utils.dp1 + "}"));
                        // The auto-answer switch is drawn on when this app's package is the
                        // current default dialer, and it is read fresh on every redraw.
                        String defaultDialerPackage=SystemUtils.getDefaultPhoneAppPackage(context);
                        LinearLayout auto_call_time = (LinearLayout) Utils.make_item(context, "[{str:\"• 自动接听设置\",iconr:"+((defaultDialerPackage.equals(context.getPackageName()))?R.drawable.switch_on:R.drawable.switch_off)+",iconp:"+Utils.dp5+",tag:1003,width:-1,pt:"+Utils.dp10+",pb:"+Utils.dp10+"},{str:\"开启时，星桥通将成为本机的默认电话应用\",font:12,cor:0xff888888}]", 1, 3, Utils.dp20, Utils.dp10, Utils.dp10, Utils.dp10, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row does not store a flag itself. It starts the
                                // default-dialer switch, and the drawn state follows the system
                                // default.
                                switchDefaultPhoneApplication();
                            }
                        });
                        ll_list.addView(auto_call_time);
                    }
                    ll_list.addView(Utils.make_item(context, "{space:true,bgcor:0xfff1f2f6,width:-1,height:" + Utils.dp10 + "}"));
                }
            }
            ll_list.addView(Utils.make_item(context, "{space:true,bgcor:0xfff1f2f6,width:-1,height:" + Utils.dp1 + "}"));
        }

        //显示自动外呼设置
        Boolean autocall = App.appInfoSP.getBoolean("autocall",false);
        ll_list.addView(Utils.make_item(context, "[{str:\"自动外呼设置\",width:-1,height:"+Utils.dp50+",iconr:"+(autocall?R.drawable.switch_on:R.drawable.switch_off)+",tag:1007},{str:\"开启自动外呼时，用户在客户详情、资源详情页面点击【上一条】、【下一条】操作时，" +
                "系统会自动对客户、资源的主要联系人发起电话外呼\",lines:0,font:12,cor:0xff888888}]", 1, 3, Utils.dp20, 0, Utils.dp10, Utils.dp10, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.appInfoSPEditor.putBoolean("autocall",!autocall).commit();
                show_list();
            }
        }));
    }

    private void handler_local_phone(Bean_sip b){
        // targetSim takes precedence over targetSimAuto, and with both off the chip shows the
        // phone's default. The call count defaults to 100, giving a label such as "双卡自动切换(100通)".
        boolean ck = App.appInfoSP.getBoolean("targetSim",false);
        boolean ck_auto = App.appInfoSP.getBoolean("targetSimAuto",false);
        int count = App.appInfoSP.getInt("targetSimNum",100);
        String s = ck?"指定SIM卡呼叫":(ck_auto?"双卡自动切换("+count+"通)":"手机默认设置");
        ll_list.addView(Utils.make_item_pvh10(context,"[{str:\"• 号码维护\",font:14,pt:"+Utils.dp10+",pb:"+Utils.dp10+",weight:1}," +
                "{str:\""+s+"\",iconl:2131165340,iconp:10,stroke:1,strokecor:0xff888888,radius:"+Utils.dp5+",pl:"+Utils.dp15+",pt:"+Utils.dp5+",pr:"+Utils.dp15+",pb:"+Utils.dp5+",tag:1009}]", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((int)view.getTag()==1009){
                    // The old popup is dismissed before a new one is built, so two mode popups
                    // never stay open together.
                    if(pbwin_cModel!=null){
                        pbwin_cModel.dismiss();
                        pbwin_cModel = null;
                    }
                    list_cm = new Object[][]{{"手机默认设置", 0}, {"指定SIM卡呼叫", 1}, {"双卡自动切换("+count+"通)", 2}};
                    pbwin_cModel = new FQListPopupWin(context, Utils.dp2px(context, 180), 0);
                    pbwin_cModel.initData(context, list_cm);
                    pbwin_cModel.setPopupEvent(event);
                    pbwin_cModel.showAsDropDown(view, Utils.dp10, 0, Gravity.END);
                }
            }
        }));
        if(!b.getList_sip().isEmpty()){
            for (Obj_sip objSip : b.getList_sip()) {
                // One row per local SIM entry. Tapping the row selects that card, while the card
                // text inside it has its own listener that opens the edit dialog.
                LinearLayout ll = (LinearLayout) Utils.make_item(context, "{space:true,width:-1}", 0, 16, Utils.dp20, Utils.dp10, Utils.dp10, Utils.dp10, new View.OnClickListener[0]);
                ll_list.addView(ll);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A card with a warning or with no known number cannot be selected. The
                        // toast explains why and the current selection stays as it is.
                        if(!TextUtils.isEmpty(objSip.getWarnMsg())){
                            Utils_alert.showToast(context,objSip.getWarnMsg());
                            return;
                        }
                        if(TextUtils.isEmpty(objSip.getSipPhone())){
                            Utils_alert.showToast(context,"请先维护该卡号码");
                            return;
                        }
                        for (Obj_sip obj_sip : FQTel.sipInfoList) {
                            obj_sip.setIssel(false);
                        }
                        objSip.setIssel(true);
                        FQTel.selectedSipInfo = objSip;
                        Config.selectedSipInfo = FQTel.selectedSipInfo;
                        Utils.println("选择本机号码："+FQTel.selectedSipInfo);
                        App.appInfoSPEditor.putString("sel_phoneNumber",FQTel.selectedSipInfo.getSipPhone()).commit();
                        show_list();
                    }
                });
                // The extra icon with tag 1001 is added only when getSim_auto() returns 0.
                String auto_tag = objSip.getSim_auto()==0?",iconr:2131165822,iconp:"+Utils.dp10+",tag:1001":"";
                String desc2 = "";
                if(!TextUtils.isEmpty(objSip.getWarnMsg())){
                    desc2 = objSip.getWarnMsg();
                }else if(!objSip.getSipDesc().isEmpty()){
                    desc2 = "时长："+objSip.getSipDesc();
                }
                if(!TextUtils.isEmpty(desc2)){
                    desc2 =  ",{str:\""+desc2+"\",cor:0xffa5a9af,font:12,lines:1,pt:" + Utils.dp5 + "}";
                }
                // Only the selected card gets this orange hint. Its wording depends on whether a
                // SIM mode has been chosen.
                String desc3 = (!ck&&!ck_auto)?"当前卡的号码作为通话记录的主叫号码使用":"当前卡作为默认拨号卡使用";
                if(FQTel.selectedSipInfo!=null&& FQTel.selectedSipInfo == objSip)
                    desc2+=",{str:\""+desc3+"\",font:12,cor:0xfff9561f}";
                View item = Utils.make_item_pb10(context,"[{str:\"卡"+objSip.getSim_index()+"： "+(TextUtils.isEmpty(objSip.getSipPhone())?"无法读取卡"+objSip.getSim_index()+"号码，请手动维护":objSip.getSipPhone())+"\",lines:1"+auto_tag+"}"+desc2+"]", 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        add_local_phone(objSip);
                    }
                });
                // Wraps the text item to its content so the weighted spacer added next pushes the
                // check mark to the far end of the row.
                item.setLayoutParams(Utils.lp_ww);
                ll.addView(item);
                ll.addView(Utils.make_item(context,"{space:true,weight:1}"));

                ImageView st = new ImageView(context);
                if(FQTel.selectedSipInfo!=null&& FQTel.selectedSipInfo == objSip) {
                    st.setBackgroundResource(R.drawable.checked_2);
                }else {
                    st.setBackgroundResource(R.drawable.uncheck_2);
                }
                ll.addView(st);
            }
        }

        String sh_desc = "去设置";
        // A saved record_path takes priority. Without one, a fixed list of folders under external
        // storage is probed, and the first existing folder is shown but not saved. If none exists,
        // the row keeps the "去设置" prompt.
        String path = App.appInfoSP.getString("record_path","");
        if(path.isEmpty()){
            //自动获取录音文件地址
            String pd = Environment.getExternalStorageDirectory().getPath();
            String[]paths = new String[]{
                    "/MIUI/sound_recorder/call_rec/",
                    "/Music/Recordings/Call Recordings",
                    "/Record/Call",
                    "/录音/通话录音",
                    "/Sounds/CallRecord",
                    "/Recordings/Record",
                    "/Call",
                    "/Recordings/Record/Call",
                    "/Music/Call Recordings",
                    "/Music/voicecall",
                    "/Recordings/Call Recordings"
            };
            for (int i = 0; i < paths.length; i++) {
                String s1 = paths[i];
                File file = new File(pd+s1);
                if(file.exists()){
                    path = file.getPath();
                    break;
                }
            }

        }
        if(!path.isEmpty()){
            sh_desc = path;
        }

        ll_list.addView(Utils.make_item(context, "{space:true,bgcor:0xfff1f2f6,width:-1,height:"+Utils.dp1+"}"));
        ll_list.addView(Utils.make_item(context,"{str:\"• 存储录音设置\",font:14,pl:" + Utils.dp20 +",pt:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pb:" + Utils.dp10 + "}"));
        ll_list.addView(Utils.make_item(context,"{str:\"存储位置："+sh_desc+"\",width:-1,height:"+Utils.dp50+",iconr:2131165823,tag:1004}", 1, 3, Utils.dp20, 0, Utils.dp10, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入 SAF
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                ((PublicActivity) context).startActivityForResult(intent, 7);
            }
        }));
        // The all-files permission row only appears on Android 10 (Q) and later.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            ll_list.addView(Utils.make_item(context, "[{space:true,bgcor:0xfff1f2f6,width:-1,height:" + Utils.dp1 + "},{str:\"所有文件权限：去授权\",width:-1,height:" + Utils.dp50 + ",iconr:2131165823,tag:1005}]", 1, 3, Utils.dp20, 0, Utils.dp10, 0, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler_document_power();
                }
            }));
        }

    }

    //添加本机号码
    private void add_local_phone(Obj_sip accountInfo){
        // With null the dialog adds a new local number, otherwise it edits the given card.
        // Confirming reloads all numbers through handlerRefresh, not just the local list.
        AddPhoneDialog addPhoneDialog = new AddPhoneDialog(context,R.style.FirstDialogAnimationStyle,accountInfo);
        addPhoneDialog.setCallback(new AddPhoneDialog.Callback() {
            @Override
            public void confirm(String phone, String phoneCode, boolean isForbid) {
                handlerRefresh();
            }

            @Override
            public void confirm_json(JSONObject paramsJsonObject, String method) {

            }

            @Override
            public void sendSmsCode(String phone, TextView timeTextView) {

            }
        });
        addPhoneDialog.show();
    }

    //添加回拨号码
    public void add_mobile_phone( int ownPhoneId) {
        // The int is passed straight to AddPhoneDialog. Sending the SMS code and saving the number
        // both go through presenters and use the selected company's account id.
        AddPhoneDialog addPhoneDialog = new AddPhoneDialog(context, R.style.FirstDialogAnimationStyle,ownPhoneId, null);
        addPhoneDialog.setCallback(new AddPhoneDialog.Callback() {
            @Override
            public void sendSmsCode(String phone, TextView timeTextView) {
                //触发发送短信api
                SendShortMessageCodePresenter.requestSendSms(context, 1, ConfigInformationUtils.BOSS_ACCOUNT_URL, phone, timeTextView, 3, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId());
            }

            @Override
            public void confirm(String phone, String phoneCode, boolean isForbid) {
                //触发保存回拨号码api
                bossAuthInterfacePresenter.mobilePhoneAdd(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(),phone, phoneCode);
            }

            @Override
            public void confirm_json(JSONObject paramsJsonObject, String method) {

            }
        });
        addPhoneDialog.show();
    }

    //添加/编辑自有号码
    public void add_edit_sip_phone( Obj_sip editeddSip) {
        // Passes 2 to the dialog, with null meaning a new own number and a non-null entry meaning
        // an edit. The dialog builds the request JSON and method name, which are forwarded
        // unchanged to handler_sip.
        AddPhoneDialog addPhoneDialog = new AddPhoneDialog(context, R.style.FirstDialogAnimationStyle,2, editeddSip);
        addPhoneDialog.setCallback(new AddPhoneDialog.Callback() {

            @Override
            public void confirm(String phone, String phoneCode, boolean isForbid) {
            }

            @Override
            public void confirm_json(JSONObject paramsJsonObject, String method) {
                bossAuthInterfacePresenter.handler_sip(paramsJsonObject, method);
            }

            @Override
            public void sendSmsCode(String phone, TextView timeTextView) {
            }
        });
        addPhoneDialog.show();
    }

    public void switchDefaultPhoneApplication() {
        // Nothing happens unless HandlerPermissionTop reports that the phone, state and microphone
        // permissions are held. When the user grants them later, HandlerPermission calls this
        // method again.
        if (Utils.HandlerPermissionTop(context, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO}, 1, "电话权限：app将成为手机默认电话应用；\r\n手机状态权限：app将管理手机的通话；\r\n麦克风权限：app通话需要麦克风录制声音")) {
            String defaultDialerPackage = SystemUtils.getDefaultPhoneAppPackage(context);
            // If this app already holds the dialer role, turning it off on devices older than
            // Android 10 offers the remembered previous dialer. Otherwise, or when none is
            // remembered, the default-apps settings screen opens so the user can switch by hand.
            if (defaultDialerPackage.equals(context.getPackageName())) {
                String s = App.appInfoSP.getString("defaultDialerPackage", "");
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.Q&&!TextUtils.isEmpty(s)) {
                    FQ_PCManager.setDefaultDialerSetWindow(context, s);
                }else{
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS));
                }
            } else {
                // On two device brands a notice first explains the background-popup and auto-start
                // permissions the switch may need. The request to make this app the default dialer
                // is made either way.
                if ("xiaomi".equalsIgnoreCase(Build.BRAND) || "redmi".equalsIgnoreCase(Build.BRAND)) {
                    Utils_alert.shownoticeview(context, "提示", "部分手机，需要开启后台弹出权限，以及开启自启动。\n路径：\n设置-应用设置-授权管理-应用权限管理-星桥通-后台弹出界面；\n设置-应用设置-授权管理-自启动管理-星桥通自启动打开。", "确定", null, null);
                }
                FQ_PCManager.setDefaultDialerSetWindow(context, context.getPackageName());
            }
        }
    }
}
