/*
 * Builds the chat screen for one one-to-one IM conversation. It inflates the layout, records the
 * matching entry from App.sConversationList in FQUtils.currentConversation, asks the IM SDK to
 * mark the conversation read, and shows messages in a RecyclerView through MessageItemAdapter. The
 * adapter holds the same ownImMessageList object that update fills. update merges a
 * caller-supplied batch with custom messages that appear only in timMessageList, which is loaded
 * beforehand by updateTIMMessageList, and drops duplicates by comparing one segment of each
 * message's id or key. Tapping a message's details routes on its subBusinessType to an activity;
 * for the "huimarketing" type it first runs network permission checks through HandlerNet.
 */
package com.dradenor.qfy.feature.message;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.MessageItemAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.feature.calendar.CalendarActivity;
import com.dradenor.qfy.feature.workbench.announcement_app.AnnouncementActivity;
import com.dradenor.qfy.feature.workbench.check_in_app.CheckInActivity;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitAIResAssign;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitResAssign;
import com.dradenor.qfy.feature.workbench.log_app.LogActivity;
import com.dradenor.qfy.feature.workbench.pay_slip_app.PaySlipActivity;
import com.dradenor.qfy.finterface.ICheckBack;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息会话的消息展示布局View
 */
public class MessageItemView extends BaseView {
    private Context context;
    private ViewGroup messageItemView;
    /* 控件 */
    private ImageView iv_back;
    private ImageView iv_more;
    private TextView tv_title;
    public SwipeRefreshLayout srl;
    private RecyclerView rv;

    /* 数据集合 */
    private List<OwnIMMessage> ownImMessageList;
    /**
     * Holds the latest batch from the IM SDK. update compares it against the messages already
     * shown, and updateTIMMessageList refills it in place.
     */
    public List<TIMMessage> timMessageList;

    private MessageItemAdapter adapter;

    // 是否直接返回消息页
    public boolean directBackMessageHome;

    /**
     * The SDK's one-to-one conversation keyed by conversationId, opened in the constructor and
     * exposed publicly.
     */
    public TIMConversation timConversation;

    private String sessionId;
    private String conversationId;
    private String conversationName;

    public MessageItemView(Context context, String sessionId, final String conversationId, String conversationName,
                           boolean directBackMessageHome) {
        messageItemView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.module_message_item, null);
        this.context = context;
        this.sessionId = sessionId;
        this.conversationId = conversationId;
        this.conversationName = conversationName;
        this.directBackMessageHome = directBackMessageHome;

        // 在会话列表中查找当前会话
        FQUtils.currentConversation = null;
        // The shared field was cleared just above, so if no entry has this conversationId it stays
        // null instead of keeping the previous screen's conversation; the first match ends the
        // scan.
        for (int i = 0; i < App.sConversationList.size(); i++) {
            if (conversationId.equals(App.sConversationList.get(i).getConversationId())) {
                FQUtils.currentConversation = App.sConversationList.get(i);
                break;
            }
        }
        // Opened as a C2C conversation, so conversationId is used directly as the peer identifier
        // for the read marker below.
        timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationId);
        // 设置会话消息为已读
        timConversation.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // A failure is only logged; construction carries on and the screen still works.
                Utils.println("将当前会话的所有消息设置为已读失败，错误码：" + i
                        + "，错误描述：" + s);
            }

            @Override
            public void onSuccess() {
                Utils.println("成功将当前会话的所有消息设置为已读");
            }
        });
        iv_back = messageItemView.findViewById(R.id.iv_back);
        iv_more = messageItemView.findViewById(R.id.iv_more);
        tv_title = messageItemView.findViewById(R.id.tv_title);
        srl = messageItemView.findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.blue);
        rv = messageItemView.findViewById(R.id.rv);
        tv_title.setText(conversationName);
        ownImMessageList = new ArrayList<>();
        timMessageList = new ArrayList<>();

        // The adapter receives the same list object that update later appends to or inserts into,
        // so notifyDataSetChanged in update is what makes new messages appear.
        adapter = new MessageItemAdapter(context, ownImMessageList);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        // 条目内部各个控件点击事件
        adapter.setOnItemClickListener(new MessageItemAdapter.OnItemClickListener() {
            @Override
            public void onDetailsClick(int position) {
                // The JSON comes from the clicked message's appParameter, and the fields read
                // below ("id", "date", "yearMonth", "parameter") depend on the case.
                JSONObject jsonObject = JSONObject.parseObject(ownImMessageList.get(position).getAppParameter());
                String subBusinessType = ownImMessageList.get(position).getSubBusinessType();
                // Each case starts its target activity with a "kind" string and ids taken from
                // appParameter; a subBusinessType not listed here falls to default and nothing
                // happens.
                switch (subBusinessType) {
                    // 查看考勤单
                    case "signin":
                        ((BaseActivity) context).launchActivity(CheckInActivity.class,
                                new Pair<>("kind", "checkInDetails"),
                                new Pair<>("id", jsonObject.getString("id")));
                        break;
                    // 查看日程
                    case "schedule":
                        ((BaseActivity) context).launchActivity(CalendarActivity.class,
                                new Pair<>("kind", "scheduleDetails"),
                                new Pair<>("scheduleId", jsonObject.getString("id")),
                                new Pair<>("date", jsonObject.getString("date")));
                        break;
                    // 工作日志
                    case "dailyworkreport":
                        ((BaseActivity) context).launchActivity(LogActivity.class,
                                new Pair<String, Object>("kind", "logDetails"),
                                new Pair<String, Object>("id", jsonObject.getString("id")));
                        break;
                    // 数字员工消息Html页
                    case "intelligentpersonnel":
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Pair<String, Object>("kind", "msgDetailsHtml"),
                                new Pair<>("id", jsonObject.getString("id")));
                        break;
                    // 查看工资条
                    case "salarysheet":
                        ((BaseActivity) context).launchActivity(PaySlipActivity.class,
                                new Pair<String, Object>("kind", "enterPreview"),
                                new Pair<String, Object>("yearMonth", jsonObject.getString("yearMonth")),
                                new Pair<String, Object>("id", jsonObject.getString("id")));
                        break;
                    // 公告详情
                    case "announcement":
                        ((BaseActivity) context).launchActivity(AnnouncementActivity.class,
                                new Pair<String, Object>("kind", "announcementDetails"),
                                new Pair<String, Object>("id", jsonObject.getString("id")));
                        break;
                    // 慧营销
                    case "huimarketing":
                        // The marketing payload nests a "parameter" object whose msgBusinessType
                        // picks one of five branches: 62, 89, 91, 40 or 42. Any other value
                        // reaches the break without any action.
                        JSONObject param = jsonObject.getJSONObject("parameter");
                        int businessType = param.getInt("msgBusinessType");

                        if(businessType == 62) {//资源转接
                            String id = param.getString("id");
                            // The privilege check reports through result1. A result of 2 or 3 only
                            // shows a toast. For other results, the accept flag in arg0[0] decides
                            // between opening the customer page and asking the user to accept.
                            HandlerNet.decideHasPriv(context, id,
                                    param.getString("bussinessId"),
                                    new ICheckBack() {
                                        @Override
                                        public void Check(int result1, String... arg0) {
                                            // arg0[0] is parsed before result1 is examined, so
                                            // every callback from decideHasPriv must supply a
                                            // numeric first value, even on the failure paths.
                                            int isaccept = Integer
                                                    .parseInt(arg0[0]);
                                            if (result1 == 2) {
                                                Utils_alert.showToast(context, "接收失败");

                                            }else if(result1 == 3){
                                                Utils_alert.showToast(context, "已拒绝接收");
                                            } else {
                                                if (isaccept == 1) {//同意

                                                    // When the transfer is already accepted, result 0
                                                    // opens the customer page with the business id, 20
                                                    // and the transfer id, and result 1 opens it with
                                                    // the business id and 2. Any other result does
                                                    // nothing.
                                                    if (result1 == 0) {
                                                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(
                                                                new Cust_Info(),
                                                                R.layout.fq_cust_info, new Object[]{param.getString("bussinessId"),20,id}));

                                                    } else if(result1 == 1){
                                                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(
                                                                new Cust_Info(),
                                                                R.layout.fq_cust_info, new Object[]{param.getString("bussinessId"), 2}));

                                                    }
                                                } else {              //未同意
                                                    if (result1 == 0) {
                                                        // The dialog reports the label of the clicked
                                                        // button, and that label is compared below.
                                                        Utils_alert.shownoticeview(context, "无客户查看权限", "接收后可查看客户信息，是否接收？", "拒绝", "接收", new OnAlertClickListener() {
                                                            @Override
                                                            public void OnClick(String str) {
                                                                // Only the accept label starts acceptTransfer; any
                                                                // other label, including the reject button, falls to
                                                                // rejectTransfer.
                                                                if (str.equals("接收")) {
                                                                    HandlerNet.acceptTransfer(context, id, new ICheckBack() {
                                                                        @Override
                                                                        public void Check(int result,
                                                                                          String... arg0) {
                                                                            // Only result 1 counts as success; any other result
                                                                            // ends silently, with no toast and no navigation.
                                                                            if (result == 1) {
                                                                                Utils_alert.showToast(context, "接收成功");
                                                                                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(
                                                                                        new Cust_Info(),
                                                                                        R.layout.fq_cust_info, new Object[]{param.getString("bussinessId"), 2}));
                                                                            }

                                                                        }
                                                                    });
                                                                } else {
                                                                    // The reject call's outcome is ignored, so the user
                                                                    // gets no feedback whether it succeeds or fails.
                                                                    HandlerNet.rejectTransfer(context, id, new ICheckBack() {
                                                                        @Override
                                                                        public void Check(int result,
                                                                                          String... arg0) {
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                        });
                                                    } else if(result1 == 1){
                                                        // For an unaccepted transfer, result 1 means the
                                                        // customer cannot be viewed at all, so no accept
                                                        // dialog is offered.
                                                        Utils_alert.showToast(context, "无权限查看！");
                                                    }
                                                }
                                            }
                                        }
                                    });
                        }

                        // 消息业务类型：89
                        else if (businessType == 89) {
                            // Type 89 is gated by a role check on 89; on result 1 it opens the
                            // call-details page with the business id followed by -1, 0 and 4.
                            HandlerNet.getDynamicRoleResouce(context, 89, new ICheckBack() {
                                @Override
                                public void Check(int result, String... arg0) {
                                    if (result == 1) {
                                        ((BaseActivity)context).launchActivity(PublicActivity.class,
                                                new Obj_page_view(new WaitAIResAssign(),
                                                        R.layout.fq_aicall_info, "通话详情", new Object[]{param.getString("bussinessId"),-1,0,4}));
                                    } else {
                                        Utils_alert.showToast(context, "无权限查看");
                                    }
                                }
                            });
                        }

                        // 消息业务类型：91，先检查能否查看该客户
                        else if (businessType == 91) {
                            // Type 91 checks instead that the customer exists, then opens the same
                            // call-details page with 3 as the last argument instead of 4.
                            HandlerNet.checkCustExit(context, param.getString("bussinessId"), new ICheckBack() {
                                @Override
                                public void Check(int result, String... resultId) {
                                    if (result == 1) {
                                        ((BaseActivity)context).launchActivity(PublicActivity.class,
                                                new Obj_page_view(new WaitAIResAssign(),
                                                        R.layout.fq_aicall_info, "通话详情", new Object[]{param.getString("bussinessId"), -1,0,3}));
                                    } else {
                                        Utils_alert.showToast(context, "无客户查看权限");
                                    }
                                }
                            });
                        }

                        // 消息类型：40客户分配
                        else if (businessType == 40) {
                            // Type 40 runs two calls in a row: a role check on 40 and then a
                            // group-list request for param's "id". The second call picks the page:
                            // 0 shows a no-data toast, 1 opens the assignment page with data[0],
                            // and any other result opens the pending-home page with 1 and the id.
                            HandlerNet.getDynamicRoleResouce(context, 40, new ICheckBack() {
                                @Override
                                public void Check(int result, String... arg0) {
                                    if (result == 1) {
                                        HandlerNet.sctgDistGroupList(context, param.getString("id"), new ICheckBack() {
                                            @Override
                                            public void Check(int result, String... data) {
                                                if (result == 0) {
                                                    Utils_alert.showToast(context, "暂无数据");
                                                } else if (result == 1) {
                                                    // Guards data[0] so that an empty result array gives
                                                    // a toast instead of an index error.
                                                    if (data.length < 1) {
                                                        Utils_alert.showToast(context, "数据异常");
                                                        return;
                                                    }
                                                    ((BaseActivity)context).launchActivity(PublicActivity.class,
                                                            new Obj_page_view(new WaitResAssign(),
                                                                    R.layout.fq_res_assign, new Object[]{data[0]}));
                                                } else {
                                                    ((BaseActivity) context).launchActivity(PublicActivity.class,
                                                            new Obj_page_view(new WaitHome(),
                                                                    R.layout.fq_wait_home, "市场资源待分配", new Object[]{1,param.getString("id")}));
                                                }
                                            }
                                        });
                                    } else {
                                        Utils_alert.showToast(context, "无客户查看权限");
                                    }
                                }

                            });
                        }

                        // 消息类型：42，打开客户详情
                        else if (businessType == 42) {
                            // Type 42 opens the customer page with the business id and 2, but only
                            // when the existence check returns 1.
                            HandlerNet.checkCustExit(context, param.getString("bussinessId"), new ICheckBack() {
                                @Override
                                public void Check(int result, String... arg0) {

                                    if (result == 1) {
                                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(
                                                new Cust_Info(),
                                                R.layout.fq_cust_info, new Object[]{param.getString("bussinessId"), 2}));

                                    } else {
                                        Utils_alert.showToast(context, "无客户查看权限");
                                    }
                                }
                            });


                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /*
        getter方法.
     */
    public View getMessageItemView() {
        return messageItemView;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<OwnIMMessage> getOwnImMessageList() {
        // Returns the live list the adapter displays, not a copy, so changes a caller makes show
        // up only after the adapter is notified.
        return ownImMessageList;
    }

    /**
     * @description 为特定控件设置点击事件监听器
     */
    public void setClickListener(View.OnClickListener clickListener) {
        // Back and more share one listener, which must branch on the clicked view.
        iv_back.setOnClickListener(clickListener);
        iv_more.setOnClickListener(clickListener);
    }

    /**
     * @description 将传入的消息与仅存在于腾讯云IM中的消息合并后加入 ownImMessageList，
     * 刷新适配器并将列表滚动至对应位置.
     */
    public void update(List<OwnIMMessage> insertedOwnImMessageList, boolean addToTop) {
        /* 第一、二部分：合并传入的消息与腾讯云IM中独有的消息 */
        List<OwnIMMessage> tempIsMList = new ArrayList<>();  // 该集合存放着本次要加入列表的全部消息
        // The incoming batch goes first, and any messages found only in the IM SDK are appended
        // after it.
        tempIsMList.addAll(insertedOwnImMessageList);

        List<OwnIMMessage> insertedTimAppMessageList = new ArrayList<>();

        // Every TIM message is compared with the whole list, existing items plus earlier batches,
        // and with the incoming batch, so the cost is timMessageList.size() × knownList.size().
        List<OwnIMMessage> knownList = new ArrayList<>(ownImMessageList);
        knownList.addAll(insertedOwnImMessageList);
        // A TIM message counts as known when the third "-"-separated part of its msgId equals the
        // second "_"-separated part of a known message's key. For example, an id "a-b-c" matches a
        // key "x_c_y". Every msgId therefore needs at least three parts and every key at least
        // two.
        for (int i = 0; i < timMessageList.size(); i++) {
            TIMMessage timMessage = timMessageList.get(i);
            String[] tempSA1 = timMessage.getMsgId().split("-");
            boolean containing = false;
            for (int j = 0; j < knownList.size(); j++) {
                OwnIMMessage ownIMMessage = knownList.get(j);
                String[] tempSA2 = ownIMMessage.getMsgKey().split("_");
                // The incoming batch is not yet in ownImMessageList, so it is checked as well,
                // and a message present in both the batch and timMessageList is added once.
                if (tempSA1[2].equals(tempSA2[1])) {
                    containing = true;
                    break;
                }
            }
            // Only unmatched messages are converted, and only their custom elements. A message
            // carrying two custom elements yields two entries; text or other element types are
            // skipped.
            if (!containing) {
                for (int j = 0; j < timMessage.getElementCount(); j++) {
                    TIMElem elem = timMessage.getElement(j);
                    if (elem.getType() == TIMElemType.Custom) {
                        TIMCustomElem customElem = (TIMCustomElem) elem;
                        OwnIMMessage tempMessage = new OwnIMMessage();
                        // The element's raw bytes are decoded with the platform default charset
                        // and parsed as JSON; subBusinessType, appSubMsgType, msgText and
                        // appParameter are copied across from it.
                        JSONObject jSONObject =  JSONObject.parseObject(new String(customElem.getData()));
                        Utils.println("腾讯云IM得到的而我们自己IM库中没有的消息的内容：\n" + jSONObject.toJSONString());
                        tempMessage.setSubBusinessType(jSONObject.getString("subBusinessType"));
                        tempMessage.setAppSubMsgType(jSONObject.getString("appSubMsgType"));
                        // The SDK timestamp is in seconds and msgTime is in milliseconds, so 1,000
                        // becomes 1,000,000; the long literal keeps the product in long
                        // arithmetic.
                        tempMessage.setMsgTime(timMessage.timestamp() * 1000L);
                        JSONObject jSONObjectSecond = new JSONObject();
                        jSONObjectSecond.put("text", jSONObject.getString("msgText"));
                        // The plain msgText is wrapped as a JSON object with a single "text" field
                        // before being stored as msgContent.
                        tempMessage.setMsgContent(jSONObjectSecond.toJSONString());
                        tempMessage.setAppParameter(jSONObject.getString("appParameter"));
                        // The rebuilt key puts the matched id part in its second slot, so after
                        // this message joins ownImMessageList, later update calls with the same
                        // TIM batch will find it and not add it again.
                        tempMessage.setMsgKey("00000_" + tempSA1[2] + "_" + tempSA1[1]);
                        insertedTimAppMessageList.add(tempMessage);
                    }
                }
            }
        }
        // The converted messages are reversed, so they are appended in the opposite order to the
        // one in which they were found in timMessageList.
        Collections.reverse(insertedTimAppMessageList);
        tempIsMList.addAll(insertedTimAppMessageList);
        /* 第三部分：更新Adapter集合，刷新Adapter，将RecyclerView滚动至对应位置 */
        if(addToTop) {
            // With addToTop true the batch goes after the existing items; otherwise it is inserted
            // at index 0.
            ownImMessageList.addAll(tempIsMList);
        } else {
            ownImMessageList.addAll(0, tempIsMList);
        }
        // The whole list is redrawn because the inserted range is never reported to the adapter.
        adapter.notifyDataSetChanged();
        if(addToTop) {
            // Appending scrolls to the last item, so the newest content is shown.
            rv.scrollToPosition(ownImMessageList.size() - 1);
        } else {
            // Inserting at the front scrolls to the last inserted item. For example, with 20
            // existing and 5 new items it scrolls to position 4, and the old first item sits at 5,
            // just below.
            rv.scrollToPosition(tempIsMList.size() - 1);
        }
    }

    /**
     * Replaces the contents while keeping the same list object. To dedupe a new SDK batch, call
     * this before update, because each update compares against whatever this list holds at that
     * moment.
     */
    public void updateTIMMessageList(List<TIMMessage> insertedTIMList) {
        timMessageList.clear();
        timMessageList.addAll(insertedTIMList);
    }
}
