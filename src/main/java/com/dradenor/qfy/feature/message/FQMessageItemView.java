/*
 * Shows one C2C conversation's message list by merging two sources: pages from the Tencent IM SDK
 * conversation and history from the app's own IM server, requested through HandlerNet_imOwn. init
 * reads the page arguments, marks the conversation read, wires pull-to-refresh and item clicks,
 * then fetches the newest 30 SDK messages. Their success callback stores them with
 * updateTIMMessageList and, when a session id exists, requests own-server history, whose
 * "search_chat_records" reply reaches HandlerNet and is passed to update. update adds the server
 * records, converts any SDK custom message missing from them into an OwnIMMessage, and refreshes
 * the adapter. Clicking an item routes on its subBusinessType to a detail page, often after a
 * permission or existence check, and state is shared through static fields on App and FQUtils.
 */
package com.dradenor.qfy.feature.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.MessageItemAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.feature.calendar.ScheduleDetailsView;
import com.dradenor.qfy.feature.common.MsgDetailsHtmlView;
import com.dradenor.qfy.feature.workbench.announcement_app.AnnouncementDetailsView;
import com.dradenor.qfy.feature.workbench.check_in_app.CheckInDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitAIResAssign;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitResAssign;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.BeanCommonSet;
import com.dradenor.qfy.feature.workbench.log_app.LogDetailsView;
import com.dradenor.qfy.feature.workbench.pay_slip_app.EnterPreviewView;
import com.dradenor.qfy.feature.workbench.shuzhi.AICustInfo;
import com.dradenor.qfy.finterface.ICheckBack;
import com.dradenor.qfy.network.HandlerNet_boss;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Page controller driven by BaseView callbacks: init runs once with the page arguments, then
 * HandlerClick and HandlerNet receive clicks and network replies on this same instance.
 */
public class FQMessageItemView extends BaseView {

    /**
     * First page argument; when empty, own-server history is never requested and update is called
     * with an empty list instead.
     */
    private String sessionId;
    /**
     * Second page argument, the C2C peer id; it selects the matching entry in
     * App.sConversationList and opens the SDK conversation, and init calls equals on it, so it
     * must be supplied.
     */
    private String conversationId;
    /**
     * Shown as the page title; the exact value "AI线索" also decides whether init asks for the
     * company's app list.
     */
    private String conversationName;
    /**
     * Its spinner is stopped on the refresh error path, on the no-session path and when
     * "search_chat_records" arrives.
     */
    public SwipeRefreshLayout srl;
    private RecyclerView rv;
    /**
     * Backing list of the adapter, shared by reference, so it is only changed in place and never
     * reassigned after init; index 0 holds the earliest message because each older page is
     * prepended.
     */
    private List<OwnIMMessage> ownImMessageList;//我们自己云IM服务器的消息列表（保存我们自己云IM服务器的消息）
    /**
     * Replaced wholesale on every SDK fetch; the refresh uses its last element as the anchor for
     * the next older page.
     */
    public List<TIMMessage> timMessageList;//腾讯云IM服务器的消息列表（保存腾讯云IM服务器的消息）
    private MessageItemAdapter adapter;
    public TIMConversation timConversation;
    private TextView tv_title;
    /**
     * Set to "firstLoadMessage" or "loadMoreMessage" just before each own-server request; within
     * this class it is written but not read, and both replies go through the same update path.
     */
    public String action_child = "";//消息加载类型标识
    /**
     * Fourth page argument; HandlerClick uses it to decide whether back closes only this activity
     * or every activity except the main one.
     */
    public boolean directBackMessageHome;//是否直接返回消息首页

    /**
     * Order matters here: arguments are read first, then the conversation is opened, listeners and
     * the shared list are set up, and only then is the first fetch started, whose callback needs
     * timMessageList and the adapter to exist.
     */
    @Override
    public void init(Context context, View view, Obj_page_view obj) {
        super.init(context, view, obj);

        // Arguments are positional and each is read only when the array is long enough, so missing
        // trailing ones leave the field null or false; a value of the wrong type fails the cast
        // with ClassCastException.
        if (obj.getArgs().length > 0) {
            sessionId = (String) obj.getArgs()[0];
        }
        if (obj.getArgs().length > 1) {
            conversationId = (String) obj.getArgs()[1];
        }
        if (obj.getArgs().length > 2) {
            conversationName = (String) obj.getArgs()[2];
        }
        if (obj.getArgs().length > 3) {
            directBackMessageHome = (boolean) obj.getArgs()[3];
        }

        // Reset before the search so a value left from another conversation does not survive when
        // nothing matches; the first matching entry wins.
        FQUtils.currentConversation = null;
        for (int i = 0; i < App.sConversationList.size(); i++) {
            if (conversationId.equals(App.sConversationList.get(i).getConversationId())) {
                FQUtils.currentConversation = App.sConversationList.get(i);
                break;
            }
        }

        // The SDK conversation is kept for the read marking, the first load and every
        // pull-to-refresh.
        timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId);

        // 将当前会话的所有消息设置为已读
        timConversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // A failure here is only logged; the page keeps loading either way.
                Utils.println("将当前会话的所有消息设置为已读失败，错误码：" + code + "，错误描述：" + desc);
            }

            @Override
            public void onSuccess() {
                Utils.println("成功将当前会话的所有消息设置为已读");
            }
        });

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.blue);
        rv = (RecyclerView) view.findViewById(R.id.rv);

        // 设置下拉监听
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 从当前最早的腾讯云IM消息之前拉取30条，再以最早一条自己IM消息的时间（减一毫秒）向自己的IM服务器加载更多
                TIMMessage timMessage = null;
                // When no SDK messages are held, the anchor stays null and the SDK returns the
                // newest page again instead of an older one.
                if (timMessageList.size() != 0) {
                    timMessage = timMessageList.get(timMessageList.size() - 1);
                }
                // The success callback replaces timMessageList with just this page, so after a
                // refresh only the older 30 are compared in update, not everything fetched so far.
                timConversation.getMessage(30, timMessage, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                        // On SDK failure the own-server request is skipped as well, so the spinner
                        // has to be stopped here.
                        srl.setRefreshing(false);
                        Utils.println("获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
                        Utils_alert.showToast(context, "获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> list) {//获取本地消息成功
                        updateTIMMessageList(list);
                        if (!TextUtils.isEmpty(sessionId)) {
                            String stime = "";
                            if (getOwnImMessageList() != null && getOwnImMessageList().size() != 0) {
                                // Example: if the earliest shown message has msgTime
                                // 1572751540454, the cutoff is built from 1572751540453, so the
                                // boundary message is not fetched twice; the millisecond pattern
                                // keeps that one-millisecond step.
                                stime = TimeUtils.getDateFormat(new Date(getOwnImMessageList().get(0).getMsgTime() - 1), "yyyy-MM-dd HH:mm:ss.SSS");
                            } else {
                                // With nothing loaded yet the cutoff is the current time, the same
                                // as the first load.
                                stime = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                            }
                            action_child = "loadMoreMessage";
                            // Asks for up to 30 records older than stime; the reply arrives later
                            // in HandlerNet, which stops the spinner and prepends the records.
                            HandlerNet_imOwn.getImMessageList(context, sessionId, null, null, stime, null, null, 30);
                        } else {
                            // Without a session id, update still runs with an empty list so the
                            // fetched SDK custom messages are converted and shown.
                            srl.setRefreshing(false);
                            update(new ArrayList<OwnIMMessage>(), false);
                        }
                    }
                });
            }
        });

        tv_title.setText(conversationName);

        ownImMessageList = new ArrayList<OwnIMMessage>();
        timMessageList = new ArrayList<TIMMessage>();
        // The adapter receives the same list object, so the in-place additions in update become
        // visible after notifyDataSetChanged.
        adapter = new MessageItemAdapter(context, ownImMessageList);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MessageItemAdapter.OnItemClickListener() {
            @Override
            public void onDetailsClick(int position) {
                // appParameter is parsed as JSON for every click, and subBusinessType must be
                // non-null because switching on a null string throws NullPointerException; types
                // not listed below leave the click without effect.
                JSONObject jsonObject = JSONObject.parseObject(ownImMessageList.get(position).getAppParameter());
                String subBusinessType = ownImMessageList.get(position).getSubBusinessType();

                switch (subBusinessType) {
                    case "aivip":
                        // The target id sits inside a nested "parameter" object under the key
                        // "bussinessId", spelled as the server sends it.
                        JSONObject json = jsonObject.getJSONObject("parameter");
                        // Only a check result of 1 opens AICustInfo with that id and 20; any other
                        // result shows a toast that the customer is not in the customer list.
                        HandlerNet.decideHasPriv_qfsz(context, json.getString("bussinessId"), new ICheckBack() {
                            @Override
                            public void Check(int type, String... args) {
                                if (type == 1) {
                                    ((BaseActivity) context).launchActivity(PublicActivity.class,
                                            new Obj_page_view(new AICustInfo(), R.layout.ai_cust_info,
                                                    new Object[]{json.getString("bussinessId"), 20}));
                                } else {
                                    Utils_alert.showToast(context, "该客户不在客户列表中");
                                }
                            }
                        });
                        break;
                    case "intelligentpersonnel":
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new MsgDetailsHtmlView(), R.layout.module_msg_details_html,
                                        new Object[]{jsonObject.getString("id")}));
                        break;
                    // The schedule page needs both the record id and its date from the parameters.
                    case "schedule"://日程
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new ScheduleDetailsView(), R.layout.module_schedule_details,
                                        new Object[]{jsonObject.getString("id"), jsonObject.getString("date")}));
                        break;
                    case "dailyworkreport"://日志
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new LogDetailsView(), R.layout.app_log_details,
                                        new Object[]{jsonObject.getString("id"), false}));
                        break;
                    case "announcement"://公告
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new AnnouncementDetailsView(), R.layout.app_announcement_details,
                                        new Object[]{jsonObject.getString("id")}));
                        break;
                    case "signin"://签到
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new CheckInDetailsView(), R.layout.app_check_in_details,
                                        new Object[]{jsonObject.getString("id")}));
                        break;
                    // The payslip page is keyed by the record id plus its yearMonth value.
                    case "salarysheet"://工资单
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new EnterPreviewView(), R.layout.app_pay_slip_enter_preview,
                                        new Object[]{jsonObject.getString("id"), jsonObject.getString("yearMonth")}));
                        break;
                    case "huiyingfamily":
                    case "huimarketing":
                        // Both sub types dispatch on the numeric msgBusinessType inside the nested
                        // parameter object; codes other than those handled below do nothing.
                        final JSONObject parameter = jsonObject.getJSONObject("parameter");
                        int msgBusinessType = parameter.getInt("msgBusinessType");//消息业务类型
                        if (msgBusinessType == 89) {//智能外呼消息通知
                            // The role check is asked with the same code as the message type; on
                            // success WaitAIResAssign opens with the business id, -1, 0 and 4,
                            // while the 91 branch differs only by ending with 3 and using an
                            // existence check instead.
                            HandlerNet.getDynamicRoleResouce(context, 89, new ICheckBack() {
                                @Override
                                public void Check(int type, String... args) {
                                    if (type == 1) {//有权限
                                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                                new Obj_page_view(new WaitAIResAssign(), R.layout.fq_aicall_info, "通话详情", new Object[]{parameter.getString("bussinessId"), -1, 0, 4}));
                                    } else {//无权限
                                        Utils_alert.showToast(context, "无权限查看");
                                    }
                                }
                            });
                        } else if (msgBusinessType == 91) {//已落入待AI外呼
                            // Existence check on the customer id; only type 1 continues to the
                            // detail page.
                            HandlerNet.checkCustExit(context, parameter.getString("bussinessId"), new ICheckBack() {//检验客户是否存在
                                @Override
                                public void Check(int type, String... args) {
                                    if (type == 1) {//客户存在
                                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                                new Obj_page_view(new WaitAIResAssign(), R.layout.fq_aicall_info, "通话详情", new Object[]{parameter.getString("bussinessId"), -1, 0, 3}));
                                    } else {//客户不存在
                                        Utils_alert.showToast(context, "无客户查看权限");
                                    }
                                }
                            });
                        } else if (msgBusinessType == 40) {//已划入公共池
                            // Two steps: a role check for code 40, then a group lookup keyed by
                            // the message "id" rather than the business id; results other than 0
                            // and 1 from the lookup are silently ignored.
                            HandlerNet.getDynamicRoleResouce(context, 40, new ICheckBack() {
                                @Override
                                public void Check(int type, String... args) {
                                    if (type == 1) {//有权限
                                        HandlerNet.sctgDistGroupList(context, parameter.getString("id"), new ICheckBack() {
                                            @Override
                                            public void Check(int type, String... args) {
                                                if (type == 0) {//无数据
                                                    Utils_alert.showToast(context, "暂无数据");
                                                } else if (type == 1) {//有数据
                                                    // A result of 1 is only trusted when it carries at
                                                    // least one argument, whose first value is passed on
                                                    // to WaitResAssign.
                                                    if (args.length < 1) {
                                                        Utils_alert.showToast(context, "数据异常");
                                                        return;
                                                    }
                                                    ((BaseActivity) context).launchActivity(PublicActivity.class,
                                                            new Obj_page_view(new WaitResAssign(), R.layout.fq_res_assign, new Object[]{args[0]}));
                                                }
                                            }
                                        });
                                    } else {//无权限
                                        Utils_alert.showToast(context, "无客户查看权限");
                                    }
                                }
                            });
                        } else if (msgBusinessType == 42) {//已落入待分配
                            // After the existence check the customer page opens with mode 2, the
                            // same mode used after a successful transfer acceptance.
                            HandlerNet.checkCustExit(context, parameter.getString("bussinessId"), new ICheckBack() {//检验客户是否存在
                                @Override
                                public void Check(int type, String... args) {
                                    if (type == 1) {//客户存在
                                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(),
                                                R.layout.fq_cust_info, new Object[]{parameter.getString("bussinessId"), 2}));
                                    } else {//客户不存在
                                        Utils_alert.showToast(context, "无客户查看权限");
                                    }
                                }
                            });
                        } else if (msgBusinessType == 62) {//客户流转消息
                            // The message's own id is used for the privilege check, for accepting
                            // and for rejecting the transfer, while the business id selects the
                            // customer.
                            final String messageCenterId = parameter.getString("id");
                            HandlerNet.decideHasPriv(context, messageCenterId, parameter.getString("bussinessId"), new ICheckBack() {
                                @Override
                                public void Check(int result, String... args) {
                                    // args[0] is parsed before result is inspected, so the
                                    // callback must always pass a numeric first argument, even for
                                    // results 2 and 3.
                                    int flowStatus = Integer.parseInt(args[0]);//客户流转标识
                                    // Order of checks: results 2 and 3 win regardless of
                                    // flowStatus; with flowStatus 1, result 0 opens the customer
                                    // with 20 and the message id and result 1 with 2; otherwise
                                    // result 0 asks to accept and result 1 only toasts. Example:
                                    // result 0 with flowStatus 0 shows the dialog.
                                    if (result == 2) {//接收失败
                                        Utils_alert.showToast(context, "接收失败");
                                    } else if (result == 3) {//已拒绝接收
                                        Utils_alert.showToast(context, "已拒绝接收");
                                    } else if (flowStatus == 1) {
                                        if (result == 0) {
                                            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(),
                                                    R.layout.fq_cust_info, new Object[]{parameter.getString("bussinessId"), 20, messageCenterId}));
                                        } else if (result == 1) {
                                            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(),
                                                    R.layout.fq_cust_info, new Object[]{parameter.getString("bussinessId"), 2}));
                                        }
                                    } else if (result == 0) {//无权限，询问是否接收
                                        // The dialog's callback accepts only when the tag equals
                                        // the "接收" button text; any other tag, including the
                                        // reject button, sends a rejection.
                                        Utils_alert.shownoticeview(context, "无客户查看权限", "接收后可查看客户信息，是否接收？", "拒绝", "接收", new OnAlertClickListener() {
                                            @Override
                                            public void OnClick(String tag) {
                                                if (tag.equals("接收")) {
                                                    // Only a result of 1 from the accept call opens the
                                                    // customer page; other results end silently.
                                                    HandlerNet.acceptTransfer(context, messageCenterId, new ICheckBack() {
                                                        @Override
                                                        public void Check(int result, String... args) {
                                                            if (result == 1) {
                                                                Utils_alert.showToast(context, "接收成功");
                                                                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(),
                                                                        R.layout.fq_cust_info, new Object[]{parameter.getString("bussinessId"), 2}));
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    // The outcome of the rejection is not used.
                                                    HandlerNet.rejectTransfer(context, messageCenterId, new ICheckBack() {
                                                        @Override
                                                        public void Check(int result, String... args) {
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else if (result == 1) {
                                        Utils_alert.showToast(context, "无权限查看！");
                                    }
                                }
                            });
                        }
                        break;
                }
            }
        });

        // 先拉取最新的30条腾讯云IM消息，再向自己的IM服务器获取消息，合并后显示在消息列表中
        timConversation.getMessage(30, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                Utils.println("获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
                Utils_alert.showToast(context, "获取IM消息失败，错误码：" + code + "，错误描述：" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {//获取本地消息成功
                updateTIMMessageList(list);
                if (!TextUtils.isEmpty(sessionId)) {
                    // First load uses the current time as cutoff, so the newest 30 server records
                    // are requested.
                    action_child = "firstLoadMessage";
                    HandlerNet_imOwn.getImMessageList(context, sessionId, null, null, TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"), null, null, 30);
                } else {
                    // Without a session id only SDK custom messages can appear, so update runs
                    // with an empty list.
                    update(new ArrayList<OwnIMMessage>(), false);
                }
            }
        });

        //如果 -- name为AI线索，且客户方还未开通AI话术 -- 就获取系统服务
        if (conversationName.equals("AI线索")) {
            // A flag of 0 means the app list has not been checked; the getApps reply always sets
            // it to 1 or 2, so later openings of this conversation skip the request.
            if (FQUtils.selectedCompanyBeanResponse.getHasQfsz() == 0) {
                HandlerNet_boss.getApps(context);
            }
        }
    }

    //点击事件回调处理方法
    @Override
    public void HandlerClick(int id) {
        // The base class handles the click first; this switch only adds the back and more buttons.
        super.HandlerClick(id);
        switch (id) {
            case R.id.iv_back:
                // With the flag false only this activity closes; with true every activity but the
                // main one closes, returning to the message home.
                if (!directBackMessageHome) {
                    ActivityManager.finishCurrentActivity();
                } else {
                    ActivityManager.finishAllActivityExcludeMainActivity();
                }
                break;

            case R.id.iv_more:
                ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 67, new Obj_page_view(new MessageSettingView(), R.layout.module_message_setting));
                break;
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getConversationId() {
        return conversationId;
    }

    /**
     * Returns the live list the adapter shows, not a copy, so a caller's changes alter the screen
     * after the next notify.
     */
    public List<OwnIMMessage> getOwnImMessageList() {
        return ownImMessageList;
    }

    /**
     * Called with downPullUpdate false throughout this class. Example: 10 server records and 2
     * converted SDK messages give positionBM 9 and positionEM 10; after both prepends, indices 0
     * and 1 hold the converted block and 2 to 11 the server block, and the list scrolls to 10.
     */
    public void update(List<OwnIMMessage> list, boolean downPullUpdate) {

        /**
         * 思路详情：
         * 1、把自己服务器的消息加入到ownImMessageList中，并记下滚动的基准位置positionBM
         * 2、对腾讯云IM服务器的消息处理：
         * ---（1）、找出自己IM服务器的消息列表中不存在的自定义消息
         * ---（2）、转换后加入到ownImMessageList中，并滚动到位置positionEM
         */

        int positionBM;
        int positionEM;

        if (downPullUpdate) {
            // When appending, the base position is the last index before the new records.
            positionBM = ownImMessageList.size() - 1;
            ownImMessageList.addAll(list);
        } else {
            // When prepending, the base position is the last index of the incoming page, which
            // becomes the boundary with the older content.
            positionBM = list.size() - 1;
            ownImMessageList.addAll(0, list);
        }

        // Converted messages are collected separately and added after the scan, so the matching
        // loop checks only server records and earlier conversions; because conversions carry a key
        // in the same format, a later update call finds them and does not add them twice.
        List<OwnIMMessage> addOwnImMessageList = new ArrayList<OwnIMMessage>();
        for (int i = 0; i < timMessageList.size(); i++) {

            //腾讯云IM服务器的消息
            TIMMessage timMessage = timMessageList.get(i);
            String msgId = timMessage.getMsgId();
            // Matching relies on formats: the SDK message id split on "-" needs at least three
            // parts and the own msgKey split on "_" at least two, otherwise
            // ArrayIndexOutOfBoundsException is thrown; the third id part is compared with the
            // middle key part.
            String[] msgIds = msgId.split("-");
            boolean findExistingOwnImMessage = false;
            for (int j = 0; j < ownImMessageList.size(); j++) {
                OwnIMMessage ownIMMessage = ownImMessageList.get(j);
                String msgKey = ownIMMessage.getMsgKey();//例如：00000_381581568295874560_1572751540454
                String[] msgKeys = msgKey.split("_");
                // The first match ends the scan; the cost is the SDK message count times the own
                // message count per call.
                if (msgIds[2].equals(msgKeys[1])) {
                    findExistingOwnImMessage = true;
                    break;
                }
            }
            if (!findExistingOwnImMessage) {//腾讯云IM服务器的消息在我们自己的IM服务器中未找到 -- 就立即处理

                // An unmatched message can add several entries, one per custom element; elements
                // of any other type are skipped.
                for (int j = 0; j < timMessage.getElementCount(); j++) {
                    TIMElem elem = timMessage.getElement(j);

                    //传来的是自定义类型消息
                    if (elem.getType() == TIMElemType.Custom) {
                        OwnIMMessage ownIMMessageNotExistInOurService = new OwnIMMessage();
                        String tencentData = null;//腾讯IMSDK提供
                        // The custom payload bytes are decoded with the platform default charset
                        // and must hold a JSON object.
                        tencentData = new String(((TIMCustomElem) elem).getData());
                        JSONObject json = JSONObject.parseObject(tencentData);
                        Utils.println("腾讯云IM得到的而我们自己IM库中没有的消息的内容：\n" + json.toJSONString());
                        ownIMMessageNotExistInOurService.setSubBusinessType(json.getString("subBusinessType"));
                        ownIMMessageNotExistInOurService.setAppSubMsgType(json.getString("appSubMsgType"));
                        // The SDK timestamp is in seconds while msgTime is in milliseconds, so
                        // 1572751540 becomes 1572751540000 and converted messages have no
                        // millisecond part.
                        ownIMMessageNotExistInOurService.setMsgTime(timMessage.timestamp() * 1000);
                        JSONObject object = new JSONObject();
                        // msgText is wrapped as an object under "text", the shape stored in
                        // msgContent.
                        object.put("text", json.getString("msgText"));
                        ownIMMessageNotExistInOurService.setMsgContent(object.toJSONString());
                        ownIMMessageNotExistInOurService.setAppParameter(json.getString("appParameter"));
                        // Builds a key in the server's format with the matched id part in the
                        // middle, so the matching loop recognises this entry on later calls.
                        ownIMMessageNotExistInOurService.setMsgKey("00000_" + msgIds[2] + "_" + msgIds[1]);
                        addOwnImMessageList.add(ownIMMessageNotExistInOurService);
                    }
                }
            }
        }
        //反转新增消息的顺序
        Collections.reverse(addOwnImMessageList);

        if (downPullUpdate) {
            // The end position shifts the base by the number of converted messages minus one; with
            // none converted it drops one below the base.
            positionEM = positionBM + (addOwnImMessageList.size() - 1);
        } else {
            positionEM = positionBM + (addOwnImMessageList.size() - 1);
        }

        // The converted block goes wholly after or wholly before the server records, not
        // interleaved by time.
        if (downPullUpdate) {
            ownImMessageList.addAll(addOwnImMessageList);
        } else {
            ownImMessageList.addAll(0, addOwnImMessageList);
        }

        // A full refresh is used because insertions can happen at either end.
        adapter.notifyDataSetChanged();

        // Clamped because positionEM is negative when both lists are empty, e.g. -1 + (0 - 1) = -2
        // becomes 0.
        rv.scrollToPosition(Math.max(positionEM, 0));
    }

    /**
     * Clears before adding, so the list always mirrors only the latest SDK page.
     */
    public void updateTIMMessageList(List<TIMMessage> updateList) {
        timMessageList.clear();
        timMessageList.addAll(updateList);
    }

    /**
     * Routes replies by action name; the base class sees every reply first.
     */
    @Override
    public void HandlerNet(String action, JSONObject result) {
        super.HandlerNet(action, result);
        if (action.equals("getApps")) {
            JSONArray apps = result.getJSONObject("data").getJSONArray("basicApps");
            // The flag starts at 2 for this reply and is raised to 1 when an entry's qfyAppId
            // equals the fixed id checked here, so 0 never survives a reply.
            FQUtils.selectedCompanyBeanResponse.setHasQfsz(2);
            for (int i = 0; i < apps.size(); i++) {
                JSONObject obj = apps.getJSONObject(i);
                String qfyAppId = obj.getString("qfyAppId");
                if (qfyAppId.equals("a232")) {
                    FQUtils.selectedCompanyBeanResponse.setHasQfsz(1);
                    FQUtils.selectedCompanyBeanResponse.setQfszAppId(qfyAppId);
                    // The matched app id is stored both on the shared company response and on
                    // Config.obj_entp.
                    Config.obj_entp.setQfszAppId(qfyAppId);
                    // Requests the common settings; the "commonSet_qfsz" branch below stores such
                    // settings.
                    HandlerNet_shuzhi.commonSet(context);
                }
            }
        } else if (action.equals("commonSet_qfsz")) {
            // The parsed settings and the derived URL and OSS client live in static FQUtils
            // fields, so other screens share them after this reply.
            FQUtils.commonSet_qfsz = JSONObject.parseObject(result.getJSONObject("data"), BeanCommonSet.class);
            FQUtils.oss_url_qfsz = FQUtils.commonSet_qfsz.getRelUrl() + "/";
            // The OSS client is built from the endpoint, key id and key secret returned in these
            // settings.
            FQUtils.oss_source_qfsz = new OSSClient(context, FQUtils.commonSet_qfsz.getRecAddr(), new OSSPlainTextAKSKCredentialProvider(FQUtils.commonSet_qfsz.getRecKeyId(), FQUtils.commonSet_qfsz.getRecKeySecret()));
            Utils.println("commonSet_qfsz.toString()========" + FQUtils.commonSet_qfsz.toString());
            // The number-hiding flag is taken from these settings only while FQUtils.commonSet is
            // null, so an existing commonSet takes precedence.
            if (FQUtils.commonSet == null) {
                Config.sIsHyxPhoneNumDesensitize = FQUtils.commonSet_qfsz.getNumberHidden();
            }
        } else {
            // Every other reply is acted on only when returnStatus is true; otherwise nothing
            // happens here.
            boolean returnStatus = result.getBooleanValue("returnStatus");
            if (returnStatus) {
                if (action.equals("search_chat_records")) {
                    srl.setRefreshing(false);
                    // The record payload arrives Base64-encoded inside "data" and is decoded
                    // before being parsed as JSON.
                    String data = new String(Base64.decode(result.getString("data")));
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    Utils.println("公司IM后端返回的消息数据：\n" + jsonObject.toJSONString());
                    List<OwnIMMessage> imMessageList = jsonObject.getJSONArray("records").toJavaList(OwnIMMessage.class);
                    // Records are reversed and prepended with downPullUpdate false, so each older
                    // page lands before what is shown, and the refresh cutoff keeps reading index
                    // 0 as the earliest message.
                    Collections.reverse(imMessageList);
                    update(imMessageList, false);
                }
            }
        }
    }

    /**
     * Adds nothing beyond the base class's error handling.
     */
    @Override
    public boolean HandlerNetErr(String action, JSONObject result, int code) {
        return super.HandlerNetErr(action, result, code);
    }
}
