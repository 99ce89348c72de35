/*
 * Shows a page of recent call records as a pull-to-refresh list, lets the user redial a record or
 * open a dial pad, and routes to call-priority settings when no SIP line is selected. Records come
 * from one of two back ends, chosen by the selected company's isHyxIwNew flag: the presenter path
 * delivers results through updateForFirstV, and the HandlerNet_hyx path delivers them through
 * HandlerNet. Both paths append into the shared list and clear it first when currentPage is 0, so
 * pull-down resets paging and pull-up advances it. The inherited total decides whether another
 * page may be requested. init must run before OnResume, since OnResume reads the views and search
 * items that init sets up.
 */
package com.dradenor.qfy.feature.workbench.smart_phone_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library.loading.ILoadingLayout;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.library_tel.phone.FQ_CallLog;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.library_tel.widget.DialPadDialog;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxPresenter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Page controller hosted by PublicActivity; it relies on the global
 * FQUtils.selectedCompanyBeanResponse and FQTel state instead of holding its own copy of the
 * account.
 */
public class SmartPhoneHomeView extends BaseView {
    private PullToRefreshListView listView;
    private Adapter_hyx adapter;
    private ViewStub defaultImg;
    private ImageView iv_dial_pad;
    private DialPadDialog dialPadDialog;
    private LinearLayout ll_priority_set;
    /**
     * Raw list holding either CallRecordBeanResponse or CallRecordBeanResponseSecondV items,
     * depending on isHyxIwNew; the item-click handler and returnPhoneNumberForSecondV cast to the
     * matching type, so the two kinds must not be mixed.
     */
    private List list = new ArrayList<>();
    public HyxPresenter hyxPresenter;
    public List<HyxSearchItem> searchItemList;
    /**
     * Zero-based page index sent with every request; compared against 0 in both result handlers to
     * decide whether to replace or append.
     */
    public int currentPage;

    @Override
    public void init(final Context context, View parent, Obj_page_view obj_page_view) {
        super.init(context, parent, obj_page_view);
        // The presenter and all listeners are created before the null-company check below, so the
        // views are wired even when init returns early.
        hyxPresenter = new HyxPresenter((PublicActivity) context, context);
        ((PublicActivity) context).head_btn_rt_1 = (ImageView) parent.findViewById(R.id.btn_right_1);
        ((PublicActivity) context).head_btn_rt_1.setVisibility(View.VISIBLE);
        ((PublicActivity) context).head_btn_rt_1.setImageResource(R.drawable.more);
        iv_dial_pad = (ImageView) parent.findViewById(R.id.iv_dial_pad);
        listView = (PullToRefreshListView) parent.findViewById(R.id.rv);
        defaultImg = (ViewStub) parent.findViewById(R.id.default_img);
        ll_priority_set = (LinearLayout) parent.findViewById(R.id.ll_priority_set);
        // The adapter is built over the same list instance that the result handlers mutate, so
        // notifyDataSetChanged is enough to refresh it.
        adapter = new Adapter_hyx(context, list, 3);
        listView.setAdapter(adapter);
        // BOTH enables pull-down (reload from page 0) and pull-up (next page); only the pull-up
        // labels are customised.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDivider(null);
        final ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("松开加载");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    // The fast-click guard keeps a double tap from placing two calls.
                    if (!UiUtils.isFastClick()) {
                        // Any open dial pad is dismissed first, so it does not stay over the call
                        // screen.
                        if (dialPadDialog != null) {
                            dialPadDialog.dismiss();
                        }
                        FQTel.make_call(context, returnPhoneNumberForSecondV(position));
                    }
                } else {
                    if (!UiUtils.isFastClick()) {
                        if (dialPadDialog != null) {
                            dialPadDialog.dismiss();
                        }
                        FQTel.make_call(context, ((CallRecordBeanResponse) list.get(position)).getPhoneNum());
                    }
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 before the request makes the response handler clear the list
                // instead of appending.
                currentPage = 0;
                // Without an account no request is sent; note this branch never calls
                // onRefreshComplete, so the header completes only when a response arrives.
                if (!TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct())) {
                    if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                        HandlerNet_hyx.getCallRecordList(context, currentPage);
                    } else {
                        hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), currentPage, null, null, searchItemList);
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // total is either the server count (HandlerNet) or a guess from updateForFirstV.
                // For example, with 20 items shown and the last page returning 20, total is 21, so
                // a next page is requested; if that page returns 0, total becomes 20 and the user
                // gets the no-more-data toast.
                if (total <= list.size()) {
                    listView.onRefreshComplete();
                    Utils_alert.showToast(context, "没有更多数据");
                } else {
                    currentPage++;
                    if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                        HandlerNet_hyx.getCallRecordList(context, currentPage);
                    } else {
                        hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), currentPage, null, null, searchItemList);
                    }
                }
            }
        });
        // A null company means the process state was lost. The notice offers only a restart, which
        // exits the process, and init stops here without building search items.
        if (FQUtils.selectedCompanyBeanResponse == null) {
            Utils_alert.shownoticeview(context, "异常提示", "应用被手机系统重置已无法正常运行，请退出重新打开", "重启", null, new OnAlertClickListener() {
                @Override
                public void OnClick(String tv_left) {
                    System.exit(0);
                }
            });
            return;
        }
        // When only the other account type is configured, its account and app id are copied onto
        // the Hyx fields, so the rest of the page treats it as a Hyx account.
        if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().isEmpty() && !FQUtils.selectedCompanyBeanResponse.getHfwAcct().isEmpty()) {
            FQUtils.selectedCompanyBeanResponse.setHyxAcct(FQUtils.selectedCompanyBeanResponse.getHfwAcct());
            FQUtils.selectedCompanyBeanResponse.setHyxQfyAppId(FQUtils.selectedCompanyBeanResponse.getHfwQfyAppId());
        }
        if (!TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct())) {
            searchItemList = new ArrayList<>();
            HyxSearchItem beginDate = new HyxSearchItem();
            // The two back ends name the date filter differently, so the item code follows the
            // same flag that picks the request path.
            if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                beginDate.setItemCode("queryTime");
            } else {
                beginDate.setItemCode("callDate");
            }
            // The date filter value is "start,end" in yyyy-MM-dd, where end is today and start is
            // seven days earlier; Calendar.add handles month and year roll-over. Despite its name,
            // now holds the start date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            final String end = sdf.format(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, -7);
            final String now = sdf.format(calendar.getTime());
            beginDate.setItemValue(now + "," + end);
            searchItemList.add(beginDate);
            // The new CRM's request (HandlerNet_hyx.getCallRecordList) reads the shared list.
            if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                // Clearing before addAll replaces any filter left by an earlier page instead of
                // accumulating items.
                FQUtils.searchItemList.clear();
                FQUtils.searchItemList.addAll(searchItemList);
            }
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // The list is shown only when both a SIP line and a company are present; otherwise the
        // priority-setting panel takes its place.
        if (FQTel.selectedSipInfo != null && FQUtils.selectedCompanyBeanResponse != null) {
            // An error is shown only when there is neither a Hyx account nor a QfszAppId; a
            // company with only the latter shows the list area without fetching anything.
            if (TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct()) && TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getQfszAppId())) {
                Utils.println("smartPhone selectedCompanyBeanResponse.getHyxAcct()==null");
                Utils_alert.showToast(context, "没有订购慧营销、慧服务或企蜂数智");
            } else {
                // Records are fetched only while the list is empty, so returning to the page keeps
                // the loaded pages; the request uses the current currentPage instead of resetting
                // it.
                if (list == null || list.isEmpty()) {
                    if (!TextUtils.isEmpty(FQUtils.selectedCompanyBeanResponse.getHyxAcct())) {
                        if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                            HandlerNet_hyx.getCallRecordList(context, currentPage);
                        } else {
                            hyxPresenter.getCallRecordList(FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.selectedCompanyBeanResponse.getHyxAcct(), currentPage, null, null, searchItemList);
                        }
                    }
                }
                // Dial-pad visibility follows the global FQTel.isAllowDial each time the page
                // resumes.
                iv_dial_pad.setVisibility(FQTel.isAllowDial ? View.VISIBLE : View.GONE);
                ll_priority_set.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            Utils.println("smartPhone selectedSipInfo==null");
            listView.setVisibility(View.GONE);
            defaultImg.setVisibility(View.GONE);
            ll_priority_set.setVisibility(View.VISIBLE);
            // The same restart notice as in init covers a company lost while the page was in the
            // background.
            if (FQUtils.selectedCompanyBeanResponse == null) {
                Utils_alert.shownoticeview(context, "异常提示", "应用被手机系统重置已无法正常运行，请退出重新打开", "重启", null, new OnAlertClickListener() {
                    @Override
                    public void OnClick(String tv_left) {
                        System.exit(0);
                    }
                });
            }
        }
    }

    @Override
    public void HandlerClick(int item) {
        super.HandlerClick(item);
        switch (item) {
            // The header button and the tv_set view both open the same settings page.
            case R.id.btn_right_1:
            case R.id.tv_set:
                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CallPhonePrioritySettingView(), R.layout.fq_info_common, "通信设置"));
                break;
            case R.id.iv_dial_pad:
                // The dialog and its callback are built only once and then reused, so the text and
                // state typed earlier persist across openings.
                if (dialPadDialog == null) {
                    dialPadDialog = new DialPadDialog(context, R.style.NotDarkenAndFirstDialogAnimationStyle);
                    dialPadDialog.setCallback(new DialPadDialog.Callback() {
                        @Override
                        public void pushKey(char keyCode) {
                        }

                        @Override
                        public void call(final String phoneNum) {
                            // Input is checked against fixed service codes before it is treated as
                            // a number; a matched code runs its action instead of placing a call.
                            if (!UiUtils.isFastClick()) {
                                // Service codes typed on the dial pad trigger maintenance actions instead of a call
                                if (phoneNum.equals("#*000001*#")) {
                                    // Clearing the field keeps the code from being dialled or run
                                    // again by accident; each action runs only after the user
                                    // confirms the notice.
                                    dialPadDialog.phonetxt.setText("");
                                    Utils_alert.shownoticeview(context, "", "点击\"确定\"将重置缓存数据，未找到录音文件的通话记录将重新寻找并上传", "确定", null, new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String tv_left) {
                                            FQ_CallLog.repairRecord(context);
                                        }
                                    });
                                } else if (phoneNum.equals("#*000002*#")) {
                                    dialPadDialog.phonetxt.setText("");
                                    Utils_alert.shownoticeview(context, "", "点击\"确定\"将重置录音上传失败超过5次的通话记录", "确定", null, new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String tv_left) {
                                            FQ_CallLog.repairRecord2(context);
                                        }
                                    });
                                } else if (phoneNum.equals("#*000003*#")) {
                                    // Toggles the stored LPAutoCall flag, default true. The toast
                                    // reflects the old value: if it was true, it is now false and
                                    // the cancel message is shown.
                                    boolean autoCall = App.appInfoSP.getBoolean("LPAutoCall", true);
                                    App.appInfoSPEditor.putBoolean("LPAutoCall", !autoCall).commit();
                                    Utils_alert.showToast(context, autoCall ? "取消自动呼出" : "设置自动呼出");
                                } else if (phoneNum.equals("#*000005*#")) {
                                    dialPadDialog.phonetxt.setText("");
                                    Utils_alert.shownoticeview(context, "", "点击\"确定\"将重置上传失败超过5次的通话记录", "确定", null, new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String tv_left) {
                                            FQ_CallLog.repairRecord3(context);
                                        }
                                    });
                                } else if (phoneNum.equals("#*000006*#")) {
                                    dialPadDialog.phonetxt.setText("");
                                    // Both the stored preference and the static
                                    // Handler_upload_timer.autoDelFile are updated, so the upload
                                    // timer sees the choice at once and it survives restarts; the
                                    // handler compares against the labels passed here to tell
                                    // which button was pressed.
                                    Utils_alert.shownoticeview(context, "", "本机电话通话录音同步到系统后，本地录音文件是否删除？", "删除", "保留", new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String tv_left) {
                                            if (tv_left.equals("删除")) {
                                                App.appInfoSPEditor.putBoolean("autoDelFile", true).commit();
                                                Utils_alert.showToast(context, "已设置录音文件自动删除");
                                                Handler_upload_timer.autoDelFile = true;
                                            } else if (tv_left.equals("保留")) {
                                                App.appInfoSPEditor.putBoolean("autoDelFile", false).commit();
                                                Utils_alert.showToast(context, "已设置录音文件自动保留");
                                                Handler_upload_timer.autoDelFile = false;
                                            }
                                        }
                                    });
                                } else {
                                    if (dialPadDialog != null) {
                                        dialPadDialog.dismiss();
                                    }
                                    // Any input that is not a service code is dialled as a phone
                                    // number after the pad is dismissed.
                                    FQTel.make_call((PublicActivity) context, phoneNum);
                                }
                            }
                        }
                    });
                }
                dialPadDialog.show();
                break;
        }
    }

    /**
     * Result handler for the presenter path, fed CallRecordBeanResponse pages. Because that path
     * gives no server total, total is estimated from the page size.
     */
    public void updateForFirstV(List<CallRecordBeanResponse> list) {
        if (currentPage == 0) {
            this.list.clear();
        }
        Utils.println(list);
        this.list.addAll(list);
        // An empty page pins total to the current size, which stops further pull-ups. A non-empty
        // page sets it one higher, which allows one more request.
        if (list.size() == 0) {
            total = this.list.size();
        } else {
            total = this.list.size() + 1;
        }
        // When no records exist, the list is swapped for the default image; it is hidden again
        // only if it was shown.
        if (this.list.size() == 0) {
            listView.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
        if (null != listView) {
            listView.onRefreshComplete();
        }
    }

    /**
     * Valid only when the list holds second-version records. Types 1 and 2 yield the caller number
     * and types 3 and 4 the called number, so for type 3 the result is getCalledNum(); any other
     * type gives an empty string.
     */
    public String returnPhoneNumberForSecondV(int position) {
        String phoneNumber;
        CallRecordBeanResponseSecondV cb = (CallRecordBeanResponseSecondV) list.get(position);
        switch (cb.getType()) {
            case 1:
            case 2:
                phoneNumber = cb.getCallerNum();
                break;
            case 3:
            case 4:
                phoneNumber = cb.getCalledNum();
                break;
            default:
                phoneNumber = "";
                break;
        }
        return phoneNumber;
    }

    /**
     * Network callback for the HandlerNet_hyx path. The refresh header is completed before
     * reflex_id is checked, so every response stops the spinner.
     */
    @Override
    public void HandlerNet(String reflex_id, JSONObject response) {
        super.HandlerNet(reflex_id, response);
        if (null != listView) {
            listView.onRefreshComplete();
        }
        final JSONObject data = response.getJSONObject("data");
        // Here total comes straight from the server's data.total whenever it is present, unlike
        // the estimate in updateForFirstV.
        if (data != null && data.containsKey("total") ) {
            total = data.getInt("total");
        }
        if (reflex_id.equals("findCallListPage")) {
            JSONArray json_arr_data = data.getJSONArray("list");
            // A local list collects the parsed page first, so records that fail to convert (null
            // from JsonToObj) are skipped and never reach the adapter.
            List list = new ArrayList();
            for (int k = 0; k < json_arr_data.length(); k++) {
                CallRecordBeanResponseSecondV callRecordBeanResponse = (CallRecordBeanResponseSecondV) FQJsonToObj.JsonToObj(json_arr_data.getJSONObject(k), CallRecordBeanResponseSecondV.class);
                if (null != callRecordBeanResponse) {
                    // A numeric startTime that does not begin with "20" is treated as a raw
                    // timestamp and rewritten as yyyy-MM-dd HH:mm:ss. Values that already look
                    // like a year-prefixed date, or that are not numeric, are left as they are.
                    if (!TextUtils.isEmpty(callRecordBeanResponse.getStartTime()) && !callRecordBeanResponse.getStartTime().startsWith("20") && Utils.isnum(callRecordBeanResponse.getStartTime())) {
                        callRecordBeanResponse.setStartTime(Utils.getDateToString(Long.parseLong(callRecordBeanResponse.getStartTime()), "yyyy-MM-dd HH:mm:ss"));
                    }
                    list.add(callRecordBeanResponse);
                }
            }
            // The same clear-on-page-0 rule as updateForFirstV applies, so a pull-down replaces
            // the list and later pages append.
            if (currentPage == 0) {
                this.list.clear();
            }
            Utils.println(list);
            this.list.addAll(list);
            adapter.notifyDataSetChanged();
            if (this.list.size() == 0) {
                listView.setVisibility(View.GONE);
                defaultImg.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                if (defaultImg.getVisibility() == View.VISIBLE) {
                    defaultImg.setVisibility(View.GONE);
                }
            }
        }
    }
}
