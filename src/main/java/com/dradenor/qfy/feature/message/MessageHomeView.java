/*
 * Shows the signed-in user's conversation list. It pages session rows from the backend through
 * HandlerNet_imOwn.search_sessions, matches them against the local Tencent IM conversations for
 * latest-message details, then pages the company's groups before rebuilding the visible list. The
 * action_child string records which request is in flight, because HandlerNet receives every
 * response and merges it according to that tag. conversationList holds all rows, while
 * executeUpdate sorts them and copies those not flagged removed into
 * excludeRemovedConversationList, which the adapter renders and App.sConversationList mirrors.
 * OnResume chooses between fetching IM credentials, a first load, a refresh or a plain redraw.
 */
package com.dradenor.qfy.feature.message;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ConversationAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ConversationBeanResponse;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.common.SearchView;
import com.dradenor.qfy.feature.im.ChooseGroupTypeView;
import com.dradenor.qfy.feature.im.FQChatView;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;
import com.dradenor.qfy.widget.dialog.RecyclerViewItemInteractionDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Home page of conversations. As a BaseView it receives network responses through HandlerNet and
 * taps through HandlerClick, so both must stay overridden for the list to load and for the buttons
 * to work.
 */
public class MessageHomeView extends BaseView {
    private ImageView iv_add;
    public SwipeRefreshLayout srl;
    private RecyclerView rv;
    private ViewStub defaultImg;
    private List<ConversationBeanResponse> conversationList;//获取到的会话列表不做任何处理得到
    private List<ConversationBeanResponse> excludeRemovedConversationList;//获取到的会话列表处理后得到（排除掉有“移除”标签的）
    private TextView tv_title;
    private TextView tv_search;
    private Context context;
    public LoadMoreWrapper loadMoreWrapper;
    private RecyclerViewItemInteractionDialog dialog;
    public boolean isEnd = true;
    public boolean firstLoadConversationHomeHasFinish;//第一次会话列表的数据是否已更新完成
    /**
     * Page index for search_groups, starting at 1. It is reset to 1 before each group sweep and
     * incremented each time a full page of 100 arrives.
     */
    public int groupCurrentPage = 1;
    /**
     * Rebuilt from zero on every executeUpdate and then pushed to FQUtils.mainView as the unread
     * badge.
     */
    public int totalUnreadMsgNum = 0;
    /**
     * Tag of the request whose response HandlerNet is waiting for. Responses to search_sessions
     * and save_session_config are interpreted by this value, so it must be set before each such
     * call. The initial empty value matches none of the branches.
     */
    private String action_child = "";

    /**
     * Builds the view directly from a context and layout; init runs the same setup when the page
     * is created through BaseView.
     */
    public MessageHomeView(Context context, View view) {
        handlerinit(context, view);
    }

    /**
     * Lets BaseView store the page object first, then binds this view's widgets and listeners.
     */
    @Override
    public void init(Context context, View view, Obj_page_view object) {
        super.init(context, view, object);
        handlerinit(context, view);
    }

    /**
     * Binds views and wires the adapter to excludeRemovedConversationList itself, not a copy.
     * Later clear and add calls on that list change what is drawn once notifyDataSetChanged runs.
     * No data is requested here; OnResume starts loading.
     */
    private void handlerinit(Context context, View view) {
        // The selected company's group list is emptied so a later group sweep starts from nothing
        // rather than appending to old groups.
        if (FQUtils.selectedCompanyBeanResponse != null) FQUtils.selectedCompanyBeanResponse.setAllGroupList(new ArrayList<>());
        this.context = context;
        iv_add = (ImageView) view.findViewById(R.id.iv_add);

        // For this one stored account value the add button is hidden. The same account also has
        // group and single chats filtered out in integrateTIMConversation and skips the group
        // fetch in HandlerNet.
        if ("12011112222".equals(App.appInfoSP.getString("account", null))) iv_add.setVisibility(View.GONE);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_title.getLayoutParams();
        // Moves the title down by the status bar height plus 10 dp so it is not drawn under the
        // status bar.
        layoutParams.topMargin = (int) (UiUtils.getStatusBarHeight(this.context) + UiUtils.dpToPx(this.context, 10));
        tv_title.setLayoutParams(layoutParams);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.blue);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        defaultImg = (ViewStub) view.findViewById(R.id.default_img);

        conversationList = new ArrayList<>();
        excludeRemovedConversationList = new ArrayList<>();

        final ConversationAdapter adapter = new ConversationAdapter(context, excludeRemovedConversationList);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        // Starts in the complete state; executeUpdate switches it to LOADING_END once data has
        // been drawn.
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(loadMoreWrapper);
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
        Drawable mDivider = context.getDrawable(R.drawable.inset_recycler_item_divider);
        customDividerItemDecoration.setDrawable(mDivider);
        rv.addItemDecoration(customDividerItemDecoration);

        adapter.setOnItemClickListener(new ConversationAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The tapped row is stored in the shared FQUtils.currentConversation. Position
                // indexes excludeRemovedConversationList, the same list the adapter draws, so the
                // index lines up with the visible row.
                FQUtils.currentConversation = excludeRemovedConversationList.get(position);
                // Only "singlechat" and "groupchat" rows open the chat screen, which receives
                // type, id, name, a false flag, the row id and the other side's company account.
                // Every other session type opens the message item screen instead.
                if ("singlechat".equals(FQUtils.currentConversation.getSessionType()) || "groupchat".equals(FQUtils.currentConversation.getSessionType())) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQChatView(), R.layout.module_chat, new Object[]{FQUtils.currentConversation.getSessionType(), FQUtils.currentConversation.getConversationId(), FQUtils.currentConversation.getConversationName(), false, FQUtils.currentConversation.getId(), FQUtils.currentConversation.getFromQfyCompanyAccount()}));
                } else {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQMessageItemView(), R.layout.module_message_item, new Object[]{FQUtils.currentConversation.getId(), FQUtils.currentConversation.getConversationId(), FQUtils.currentConversation.getConversationName(), false}));
                }
                // Redraws the list after launching the next screen.
                loadMoreWrapper.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(int position) {
                // A new dialog is built on each long press. Its callbacks re-read the row at the
                // same position and store it in FQUtils.currentConversation, because HandlerNet
                // applies the server's answer to that shared reference.
                dialog = new RecyclerViewItemInteractionDialog(context, R.style.DialogNoAnimationStyle, new RecyclerViewItemInteractionDialog.Callback() {
                    @Override
                    public void top() {
                        FQUtils.currentConversation = excludeRemovedConversationList.get(position);
                        action_child = "top";
                        // Sends the inverted top flag. The local flag is flipped only when
                        // HandlerNet gets a successful save_session_config while action_child is
                        // "top".
                        HandlerNet_imOwn.save_session_config(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.currentConversation.getId(), FQUtils.myselfInformation.getImAccount(), "top", !FQUtils.currentConversation.isTop());
                        dialog.dismiss();
                    }

                    @Override
                    public void remove() {
                        FQUtils.currentConversation = excludeRemovedConversationList.get(position);
                        action_child = "removed";
                        // Removal is saved on the server first. The row leaves the list only after
                        // the successful response arrives in HandlerNet.
                        HandlerNet_imOwn.save_session_config(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), FQUtils.currentConversation.getId(), FQUtils.myselfInformation.getImAccount(), "removed", true);
                        dialog.dismiss();
                    }
                });
                String top;
                // The dialog's first option mirrors the current state: a pinned row offers
                // unpinning, and an unpinned row offers pinning.
                if (excludeRemovedConversationList.get(position).isTop()) {
                    top = "取消置顶";//取消置顶
                } else {//置顶
                    top = "置顶";
                }
                dialog.setText(excludeRemovedConversationList.get(position).getConversationName(), top, "移除");
                dialog.show();
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh tags the request "refreshConversation". That tag makes
                // HandlerNet clear conversationList before adding the first page, so the list is
                // replaced rather than doubled.
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                srl.setRefreshing(true);
                action_child = "refreshConversation";
                // The first page is requested with the current time, formatted to milliseconds, as
                // its time bound.
                HandlerNet_imOwn.search_sessions(context, FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
            }
        });
        // The spinner shows from setup until executeUpdate turns it off.
        srl.setRefreshing(true);
    }

    /**
     * Decides what to load each time the page resumes. While App.sRefreshConversationList is set,
     * a first load runs if nothing has been loaded yet; otherwise the flag is cleared and a
     * refresh runs. While the flag is clear, loaded data is only redrawn, or the IM account and
     * signature are obtained before the first session request.
     */
    @Override
    public void OnResume() {
        super.OnResume();
        // Without a selected company or user profile, none of the requests below can be built, so
        // nothing happens.
        if (FQUtils.selectedCompanyBeanResponse == null || FQUtils.myselfInformation == null) return;
        // Loading stops whenever the permission check for phone and storage access returns false.
        if (!Utils.HandlerPermission(context, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2, "请打开电话状态权限（手机设置-应用-企蜂云-权限-电话状态/电话）")) return;
        //加载当前登录员工的会话，如果已经加载过，则只更新列表
        if (App.sRefreshConversationList) {
            // The flag is left set here, so a later resume after the first load still takes the
            // refresh branch once.
            if (!firstLoadConversationHomeHasFinish) {
                action_child = "firstLoadConversation";
                HandlerNet_imOwn.search_sessions(context, FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
            } else {
                App.sRefreshConversationList = false;
                autoRefresh();
            }
        } else {
            if (firstLoadConversationHomeHasFinish) {
                // Data is already in memory, so the list is only re-sorted and redrawn without a
                // network call.
                executeUpdate();
            } else {
                // Credentials are fetched in order. A get_im_user response stores the account and
                // password and then requests the signature. A get_user_sig response stores the
                // signature and initialises the IM SDK.
                if (TextUtils.isEmpty(FQUtils.myselfInformation.getImAccount())) {
                    HandlerNet_imOwn.getImAccount(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), false);
                } else if (TextUtils.isEmpty(FQUtils.myselfInformation.getUserSig())) {
                    HandlerNet_imOwn.getImUserSig(context, FQUtils.myselfInformation.getImAccount(), FQUtils.myselfInformation.getImPassword(), false);
                } else {
                    action_child = "firstLoadConversation";
                    HandlerNet_imOwn.search_sessions(context, FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
                }
            }
        }
    }

    /**
     * The same listener serves both the add button and the search field; HandlerClick tells them
     * apart by view id.
     */
    public void setClickListener(View.OnClickListener listener) {
        iv_add.setOnClickListener(listener);
        tv_search.setOnClickListener(listener);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // The add button opens group-type selection, and the search field opens search in the
        // "conversationHomeSearch" mode.
        if (id == R.id.iv_add) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ChooseGroupTypeView(), R.layout.module_choose_group_type));
        } else if (id == R.id.tv_search) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SearchView(), R.layout.module_conversation_home_search, new Object[]{"conversationHomeSearch"}));
        }
    }

    //初始化会话列表，整合本地所有TIMConversation
    public void integrateTIMConversation() {
        // Runs once all session pages are in conversationList. For each conversation the IM SDK
        // holds locally, it looks for the backend row with the same peer id and asks the SDK for
        // that conversation's newest message.
        List<TIMConversation> timConversationList = TIMManager.getInstance().getConversationList();//获取会话扩展列表
        List<ConversationBeanResponse> conversationREALLYNOTNULLList = new ArrayList<>();
        for (int i = 0; i < timConversationList.size(); i++) {//开始遍历所有IM里面只存在的会话数据
            for (int j = 0; j < conversationList.size(); j++) {//开始遍历本地只存在的会话数据
                String conversationIdLocal;
                // Rows without a conversationId get one derived as in executeUpdate. A group chat
                // uses its group id; a private chat uses whichever account is not the user's own.
                // For example, if accountA is "u1" (the user) and accountB is "u2", the id is
                // "u2".
                if (conversationList.get(j).getConversationId().isEmpty()) {
                    if ("groupchat".equals(conversationList.get(j).getSessionType())) {//群聊
                        conversationIdLocal = conversationList.get(j).getGroupId();
                    } else {
                        if (conversationList.get(j).getAccountA().equals(FQUtils.myselfInformation.getImAccount())) {//说明会话中的A是自己
                            conversationIdLocal = conversationList.get(j).getAccountB();
                        } else {//说明会话中的B是自己
                            conversationIdLocal = conversationList.get(j).getAccountA();
                        }
                    }
                } else {
                    conversationIdLocal = conversationList.get(j).getConversationId();
                }

                // The break stops at the first matching row, so each IM conversation updates at
                // most one row.
                if (timConversationList.get(i).getPeer().equals(conversationIdLocal)) {//找到了对应的IM会话，取其最新一条消息
                    final ConversationBeanResponse conversationBeanResponse = conversationList.get(j);
                    final TIMConversation timConversation = timConversationList.get(i);
                    // Only one message is requested. Its fields are written to the row inside the
                    // callback, whenever the SDK delivers it; errors leave the row unchanged.
                    timConversation.getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> msgs) {
                            if (msgs != null && msgs.size() > 0) {
                                // The IM timestamp is in seconds and the row stores milliseconds,
                                // so 5 becomes 5000. sort() orders rows by this value.
                                conversationBeanResponse.setLatestMsgTime(msgs.get(0).timestamp() * 1000);
                                conversationBeanResponse.setLatestMsgRevoked(msgs.get(0).status().getStatus() == TIMMessageStatus.HasRevoked.getStatus());
                                for (int j = 0; j < msgs.get(0).getElementCount(); j++) {
                                    TIMElem timElem = msgs.get(0).getElement(j);
                                    if (timElem.getType() == TIMElemType.Custom) {
                                        // A custom element's bytes are parsed as JSON. Only C2C
                                        // conversations whose payload has a businessType key take
                                        // msgTitle as the latest message title.
                                        JSONObject extInfo = JSONObject.parseObject(new String(((TIMCustomElem) timElem).getData()));
                                        if (timConversation.getType() == TIMConversationType.C2C && extInfo.containsKey("businessType")) {//会话类型为C2C，且含有businessType
                                            String msgTitle = extInfo.getString("msgTitle");
                                            conversationBeanResponse.setLatestMsgTitle(msgTitle);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
            }
        }
        conversationList.addAll(conversationREALLYNOTNULLList);

        // For the specific account, group and single chats are removed in place. The i-- after
        // remove makes the loop revisit the same index, which now holds the next element, so no
        // row is skipped.
        if ("12011112222".equals(App.appInfoSP.getString("account", null))) {//特定账号：群聊、私聊不展示
            for (int i = 0; i < conversationList.size(); i++) {
                if ("groupchat".equals(conversationList.get(i).getSessionType()) || "singlechat".equals(conversationList.get(i).getSessionType())) {
                    conversationList.remove(i);
                    i--;
                    continue;
                }
            }
        }
    }

    /**
     * Sends the first-page session request. It is tagged as a refresh if a load has already
     * finished, which replaces the list, or as a first load otherwise, which appends.
     */
    public void initRefresh() {
        if (FQUtils.myselfInformation == null) return;
        if (firstLoadConversationHomeHasFinish) {
            action_child = "refreshConversation";
            HandlerNet_imOwn.search_sessions(context, FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        } else {
            action_child = "firstLoadConversation";
            HandlerNet_imOwn.search_sessions(context, FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        }
    }

    /**
     * Unlike initRefresh, this does nothing until the first load has finished.
     */
    public void autoRefresh() {
        if (FQUtils.myselfInformation == null) return;
        if (firstLoadConversationHomeHasFinish) {
            action_child = "refreshConversation";
            HandlerNet_imOwn.search_sessions(context, FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS"));
        }
    }

    /**
     * Rebuilds everything derived from conversationList. It sorts the rows, fixes display names,
     * fills conversation ids and IM handles, totals unread counts, refills the displayed list and
     * the App mirror, toggles the empty state, and finally marks the first load as done.
     */
    public void executeUpdate() {
        Utils.println("execute update会话列表");
        srl.setRefreshing(false);
        // Sorting first means excludeRemovedConversationList comes out pinned-first and
        // newest-first, because it is filled in conversationList order.
        sort();
        // The displayed list, the App mirror and the unread total are all rebuilt from scratch, so
        // repeated calls do not accumulate.
        excludeRemovedConversationList.clear();
        App.sConversationList.clear();
        totalUnreadMsgNum = 0;
        for (int i = 0; i < conversationList.size(); i++) {//处理名字
            // System session types get fixed display names from string resources. Other types keep
            // the name the backend sent.
            switch (conversationList.get(i).getSessionType()) {
                case "worknotice":
                    conversationList.get(i).setConversationName(context.getString(R.string.work_notice));
                    break;
                case "businessnotice":
                    conversationList.get(i).setConversationName(context.getString(R.string.business_notice));
                    break;
                case "yurenrecruit":
                    conversationList.get(i).setConversationName(context.getString(R.string.yuren_recruit));
                    break;
                case "workreport":
                    conversationList.get(i).setConversationName(context.getString(R.string.work_report));
                    break;
                case "huimarketing":
                    conversationList.get(i).setConversationName(context.getString(R.string.hui_marketing));
                    break;
                case "announcement":
                    conversationList.get(i).setConversationName(context.getString(R.string.announcement));
                    break;
                case "qfminisec":
                    conversationList.get(i).setConversationName(context.getString(R.string.qf_mini_sec));
                    break;
                case "appcenter":
                    conversationList.get(i).setConversationName(context.getString(R.string.application_center));
                    break;
                case "huiservice":
                    conversationList.get(i).setConversationName(context.getString(R.string.hui_service));
                    break;
                default:
                    break;
            }
            // Removed rows keep their new name but get no id, no unread count and no place in the
            // displayed list.
            if (conversationList.get(i).isRemoved()) continue;
            // Rows without an id get one, plus the SDK conversation handle used for unread counts.
            // For private chats, fromQfyCompanyAccount is whichever system account differs from
            // the selected company's account.
            if (conversationList.get(i).getConversationId().isEmpty()) {
                if ("groupchat".equals(conversationList.get(i).getSessionType())) {//群聊
                    conversationList.get(i).setConversationId(conversationList.get(i).getGroupId());
                    conversationList.get(i).setTimConversation(TIMManager.getInstance().getConversation(TIMConversationType.Group, conversationList.get(i).getGroupId()));
                } else {//私聊
                    if (conversationList.get(i).getAccountA().equals(FQUtils.myselfInformation.getImAccount())) {//说明会话中的A是自己
                        conversationList.get(i).setConversationId(conversationList.get(i).getAccountB());
                        conversationList.get(i).setTimConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationList.get(i).getAccountB()));
                        conversationList.get(i).setFromQfyCompanyAccount(conversationList.get(i).getSysAccountA().equals(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId()) ? conversationList.get(i).getSysAccountB() : conversationList.get(i).getSysAccountA());
                    } else {//说明会话中的B是自己
                        conversationList.get(i).setConversationId(conversationList.get(i).getAccountA());
                        conversationList.get(i).setTimConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversationList.get(i).getAccountA()));
                        conversationList.get(i).setFromQfyCompanyAccount(conversationList.get(i).getSysAccountA().equals(FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId()) ? conversationList.get(i).getSysAccountB() : conversationList.get(i).getSysAccountA());
                    }
                }
            }
            // Unread messages count toward the badge only for rows that are not on do-not-disturb
            // and are not a conversation with the user's own account.
            if (!conversationList.get(i).isNoDisturbing() && !conversationList.get(i).getConversationId().equals(FQUtils.myselfInformation.getImAccount())) {
                long unReadNum = conversationList.get(i).getTimConversation().getUnreadMessageNum();
                // When the latest message is a group-membership change, one unread message is not
                // counted. For example, 3 unread with "addgroupmember" adds 2 to the total.
                if (unReadNum > 0 && ("deletegroupmember".equals(conversationList.get(i).getLatestAppSubMsgType()) || "addgroupmember".equals(conversationList.get(i).getLatestAppSubMsgType()) || "changegroupowner".equals(conversationList.get(i).getLatestAppSubMsgType()))) {//群组变动
                    unReadNum--;
                }
                totalUnreadMsgNum += unReadNum;
            }
            excludeRemovedConversationList.add(conversationList.get(i));
        }

        // App.sConversationList ends up with the same rows in the same order as the displayed
        // list.
        App.sConversationList.addAll(excludeRemovedConversationList);

        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        loadMoreWrapper.notifyDataSetChanged();
        // An empty result hides the list and shows the placeholder stub; any rows bring the list
        // back and hide the placeholder if it is showing.
        if (excludeRemovedConversationList.size() == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) defaultImg.setVisibility(View.GONE);
        }
        // The badge is updated only when the main view exists; the flag below is set either way.
        if (FQUtils.mainView != null) FQUtils.mainView.setUnreadNum(totalUnreadMsgNum);
        firstLoadConversationHomeHasFinish = true;
    }

    //会话列表（conversationList）排序
    public void sort() {
        List<ConversationBeanResponse> listTOP = new ArrayList<>();
        List<ConversationBeanResponse> listDOWN = new ArrayList<>();
        for (int i = 0; i < conversationList.size(); i++) {//遍历所有获取到的会话列表，将他们区分开
            if (conversationList.get(i).isTop()) {
                listTOP.add(conversationList.get(i));
            } else {
                listDOWN.add(conversationList.get(i));
            }
        }
        Collections.sort(listTOP, new Comparator<ConversationBeanResponse>() {
            @Override
            public int compare(ConversationBeanResponse o1, ConversationBeanResponse o2) {
                // A positive difference means o1 is newer, so it sorts first. With times 300 and
                // 100 the difference is 200, -1 is returned, and 300 comes first.
                long data1 = o1.getLatestMsgTime() - o2.getLatestMsgTime();
                if (data1 == 0) {
                    return 0;
                } else if (data1 > 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        Collections.sort(listDOWN, new Comparator<ConversationBeanResponse>() {
            @Override
            public int compare(ConversationBeanResponse o1, ConversationBeanResponse o2) {
                long data1 = o1.getLatestMsgTime() - o2.getLatestMsgTime();
                if (data1 == 0) {
                    return 0;
                } else if (data1 > 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // The list is rebuilt in place, so the same object is still held and still feeds
        // executeUpdate.
        conversationList.clear();
        conversationList.addAll(listTOP);
        conversationList.addAll(listDOWN);
    }

    @Override
    public void HandlerNet(String method, JSONObject object) {
        super.HandlerNet(method, object);
        // Responses that arrive without a company, a profile or a body are ignored.
        if (FQUtils.selectedCompanyBeanResponse == null || FQUtils.myselfInformation == null || object == null) return;
        if (object.getBooleanValue("returnStatus")) {//成功
            // Group pages are Base64-encoded JSON, and each page is appended to the company's
            // group list. A full page of 100 requests the next one; a shorter page ends the sweep
            // with executeUpdate. For example, 250 groups arrive as pages of 100, 100 and 50.
            // Exactly 200 groups take a third request that returns 0.
            if (method.equals("search_groups")) {
                JSONObject obj = JSONObject.parseObject(new String(Base64.decode(object.getString("data"))));//公司IM后端返回的群组相关数据
                Utils.println("公司IM后端返回的群组数据：\n" + obj.toJSONString());
                List<GroupBeanResponse> groupBeanResponseList = obj.getJSONArray("groups").toJavaList(GroupBeanResponse.class);
                FQUtils.selectedCompanyBeanResponse.getAllGroupList().addAll(groupBeanResponseList);
                if (groupBeanResponseList.size() == 100) {//返回的数量是100,说明后面还有
                    groupCurrentPage++;
                    HandlerNet_imOwn.search_groups(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), null, null, FQUtils.myselfInformation.getImAccount(), groupCurrentPage, 100);
                } else {
                    executeUpdate();
                }
            } else if (method.equals("search_sessions")) {
                Utils.println("action_child==" + action_child);
                JSONObject jsonObject = JSONObject.parseObject(new String(Base64.decode(object.getString("data"))));//公司IM后端返回的会话相关数据
                Utils.println("公司IM后端返回会话数据：\n" + jsonObject.toJSONString());
                List<ConversationBeanResponse> list = jsonObject.getJSONArray("sessions").toJavaList(ConversationBeanResponse.class);
                // Follow-up pages are requested with the current last row's time. Rows carrying
                // that same latestMsgTime are dropped so the boundary row is not added twice.
                if (action_child.equals("loadMoreConversation") && list.size() != 0) {//去除与已有列表末条时间相同的数据
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getLatestMsgTime() == conversationList.get(conversationList.size() - 1).getLatestMsgTime()) {
                            list.remove(i);
                            i--;
                        }
                    }
                }
                // Only the first page of a refresh clears the list. Later pages are tagged
                // "loadMoreConversation" below, so they append.
                if (action_child.equals("refreshConversation")) conversationList.clear();
                conversationList.addAll(list);
                // A full page requests the next one, starting from the last row's time formatted
                // to milliseconds. When the total is an exact multiple of 100, one extra request
                // returns fewer rows and ends the loop.
                if (list.size() == 100) {//返回的数量是100：①说明后面还有或者②说明会话列表数据正好是100的倍数
                    String afterThanTime = TimeUtils.getDateFormat(new Date(conversationList.get(conversationList.size() - 1).getLatestMsgTime()), "yyyy-MM-dd HH:mm:ss.SSS");
                    action_child = "loadMoreConversation";
                    HandlerNet_imOwn.search_sessions(context, FQUtils.myselfInformation.getSelectedCompanyId(), FQUtils.myselfInformation.getImAccount(), afterThanTime);
                } else {//说明消息列表请求完毕
                    // Once sessions are complete, IM details are merged. Then either the list is
                    // drawn directly for the specific account, or a fresh group sweep starts from
                    // page 1, and that sweep ends in executeUpdate.
                    integrateTIMConversation();
                    if ("12011112222".equals(App.appInfoSP.getString("account", null))) {//特定账号：群聊不展示，不必拉取群聊信息，直接更新UI
                        executeUpdate();
                    } else {
                        groupCurrentPage = 1;
                        FQUtils.selectedCompanyBeanResponse.getAllGroupList().clear();
                        HandlerNet_imOwn.search_groups(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), null, null, FQUtils.myselfInformation.getImAccount(), groupCurrentPage, 100);
                    }
                }
            } else if (method.equals("save_session_config")) {
                // The pin change is applied locally only after the server accepts it.
                // executeUpdate then re-sorts so the row moves into or out of the pinned block.
                if (action_child.equals("top")) {
                    FQUtils.currentConversation.setTop(!FQUtils.currentConversation.isTop());
                    executeUpdate();
                } else if (action_child.equals("removed")) {//从list列表中移除
                    // The row is flagged removed so later updates from conversationList leave it
                    // out, and it is dropped from the displayed list at once.
                    FQUtils.currentConversation.setRemoved(true);
                    excludeRemovedConversationList.remove(FQUtils.currentConversation);
                    // The shared reference is released once its removal has been applied.
                    FQUtils.currentConversation = null;
                    loadMoreWrapper.notifyDataSetChanged();
                }
            } else if (method.equals("get_im_user")) {
                // The decoded payload supplies the IM account and password, which are stored and
                // then used at once to request the user signature.
                String data = object.getString("data");//公司IM后端返回主要数据
                String all = new String(Base64.decode(data));
                JSONObject jsonObject = new JSONObject(all);
                FQUtils.myselfInformation.setImAccount(jsonObject.getString("imAccount"));
                FQUtils.myselfInformation.setImPassword(jsonObject.getString("imPassword"));

                HandlerNet_imOwn.getImUserSig(context, FQUtils.myselfInformation.getImAccount(), FQUtils.myselfInformation.getImPassword(), false);
            } else if (method.equals("get_user_sig")) {
                // The signature is stored, and the IM SDK is initialised with the app id parsed
                // from its string form. A non-numeric value would make Integer.parseInt throw.
                String data = object.getString("data");//公司IM后端返回主要数据
                String all = new String(Base64.decode(data));
                JSONObject jsonObject = new JSONObject(all);
                FQUtils.myselfInformation.setUserSig(jsonObject.getString("userSig"));
                ((App)((Activity) context).getApplication()).initTIMSDK(context, Integer.parseInt(jsonObject.getString("sdkAppid")));
            }
        } else {//失败
            // A 403 code shows a toast and logs out to the login screen. Any other failure shows
            // returnDesc if present, or else the method name followed by the unknown-error text,
            // for example "search_groups:未知错误".
            if (object.containsKey("returnCode") && object.getIntValue("returnCode") == 403) {
                Utils_alert.showToast(context, "登录信息失效，请重新登录");
                ((BaseActivity) context).logout("login");
            } else {
                String errMsg = method;
                errMsg += ":未知错误";
                if (object.containsKey("returnDesc")) errMsg = object.getString("returnDesc");
                Utils_alert.showToast(context, errMsg);
            }
        }
    }

    /**
     * Transport errors get no handling of their own here; the base class decides the result.
     */
    @Override
    public boolean HandlerNetErr(String method, JSONObject object, int code) {
        return super.HandlerNetErr(method, object, code);
    }
}
