/*
 * Shows a searchable, filterable, paged history of one IM conversation. init reads the
 * conversation type and peer from the page arguments, finds the session id in
 * App.sConversationList and sends the first search request. The response reaches HandlerNet, which
 * Base64-decodes it, reverses the records, converts them with convertModel and passes them to
 * update. Scrolling to the end, the keyboard action with a keyword, and OnReflush after filter
 * changes each resend the request. These requests share the fields keyword, msgTimeBegin,
 * msgTimeEnd, fromAccount and currentPage, while selected contacts and filter items live in static
 * FQUtils lists.
 */
package com.dradenor.qfy.feature.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.im.chat_ui.IMMessage;
import com.dradenor.qfy.feature.im.chat_ui.IMMessageHistoryAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.util.emoji.EmotionData;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;
import com.tencent.imsdk.TIMElemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 聊天记录
 */
public class ChatHistoryView extends BaseListView {
    private EditText et;
    private RecyclerView rv;

    /**
     * Server-side id of the conversation, taken in init from the App.sConversationList entry whose
     * conversation id equals peer, and sent with every search request.
     */
    public String sessionId;
    /**
     * First page argument; only the value "groupchat" makes requests include peer as the group
     * parameter, otherwise null is sent there.
     */
    public String type;
    public String peer;
    /**
     * Zero means the next response replaces the shown list, above zero it is appended; scrolling
     * increments it, and a new keyword search or filter pass resets it to 0.
     */
    public int currentPage;
    public int pageSize = 30;
    /**
     * Updated on every text change in the search box, so paging and filter requests also carry
     * whatever is typed, not only the keyboard search.
     */
    public String keyword;

    //时间范围
    public String msgTimeBegin;
    public String msgTimeEnd;

    public String fromAccount;

    /**
     * Shared with the adapter and never reassigned after init; update clears and fills it in place
     * so the adapter sees the changes.
     */
    private List<IMMessage> imMessageList;
    public LoadMoreWrapper loadMoreWrapper;
    /**
     * Set when a later page comes back empty; blocks further load-more requests until a keyword
     * search or filter pass clears it.
     */
    public boolean isEnd;

    private ConstraintLayout cl_data_empty;

    @Override
    public void init(final Context context, View lay, Obj_page_view obj) {
        super.init(context, lay, obj);

        // Clears the static contact selection left from an earlier screen so the sender filter
        // starts empty.
        FQUtils.selContactsList.clear();

        this.context = context;

        // Arguments are positional: index 0 is the type, index 1 is the peer.
        if (obj.getArgs().length > 0) {
            type = (String) obj.getArgs()[0];
        }
        if (obj.getArgs().length > 1) {
            peer = (String) obj.getArgs()[1];
        }

        et = lay.findViewById(R.id.et);
        UiUtils.setEditTextHintTextSize(context.getResources().getString(R.string.search), 15, et);

        rv = lay.findViewById(R.id.rv);

        cl_data_empty = lay.findViewById(R.id.cl_data_empty);

        imMessageList = new ArrayList<>();
        IMMessageHistoryAdapter adapter = new IMMessageHistoryAdapter(context, imMessageList);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        adapter.setCallback(new IMMessageHistoryAdapter.Callback() {
            // Opening a message launches TheHistoryListView for FQUtils.currentConversation,
            // passing its session type, ids, name and the clicked message's time in seconds.
            @Override
            public void onItemClick(int position) {
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new TheHistoryListView(), R.layout.module_the_history_list, new Object[]{FQUtils.currentConversation.getSessionType(), FQUtils.currentConversation.getConversationId(), FQUtils.currentConversation.getConversationName(), FQUtils.currentConversation.getId(), imMessageList.get(position).getMessageTime()}));
            }
        });
        adapter.setNoteList(EmotionData.getNotes());

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(loadMoreWrapper);

        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = context.getDrawable(R.drawable.inset_recycler_item_divider);
        dividerItemDecoration.setDrawable(drawable);
        rv.addItemDecoration(dividerItemDecoration);

        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (!isEnd) {
                    //更新为正在加载
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);

                    // The counter only decides append versus replace in update; the request itself
                    // pages by time, not by page number.
                    currentPage++;

                    // With no messages shown there is no time to page from, so no request is sent.
                    if (getImMessageList() != null && getImMessageList().size() != 0) {
                        // Local cursor: the last shown message's time minus 1 ms, so the next page
                        // stops just before it; e.g. 1700000000 s becomes 1699999999999 ms. The
                        // msgTimeEnd field stays unchanged.
                        String msgTimeEnd = TimeUtils.getDateFormat(new Date(getImMessageList().get(getImMessageList().size() - 1).getMessageTime() * 1000L - 1L), "yyyy-MM-dd HH:mm:ss.SSS");
                        HandlerNet_imOwn.getImMessageList(context, sessionId, type.equals("groupchat") ? peer : null, msgTimeBegin, msgTimeEnd, fromAccount, keyword, pageSize);
                    }
                }

            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                keyword = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //键盘监听
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty keyword shows a toast and sends nothing.
                if (!TextUtils.isEmpty(keyword)) {
                    currentPage = 0;
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                    isEnd = false;
                    // With no end bound yet, the current time is used and kept, so later keyword
                    // searches reuse it until OnReflush sets it back to null.
                    if (msgTimeEnd == null) {
                        msgTimeEnd = TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
                    }
                    HandlerNet_imOwn.getImMessageList(context, sessionId, type.equals("groupchat") ? peer : null, msgTimeBegin, msgTimeEnd, fromAccount, keyword, pageSize);
                } else {
                    Utils_alert.showToast(ChatHistoryView.this.context, ChatHistoryView.this.context.getString(R.string.missing_search_key));
                }
                // Returning true consumes every editor action, including when only the toast was
                // shown.
                return true;
            }
        });

        // The first matching conversation wins; with no match sessionId stays null.
        for (int i = 0; i < App.sConversationList.size(); i++) {
            if (peer.equals(App.sConversationList.get(i).getConversationId())) {
                sessionId = App.sConversationList.get(i).getId();
                break;
            }
        }

        // Keyword, time bounds and sender are still unset here, so the first page is unfiltered.
        HandlerNet_imOwn.getImMessageList(context, sessionId, type.equals("groupchat") ? peer : null, msgTimeBegin,
                msgTimeEnd, fromAccount, keyword, pageSize);

        FQUtils.handler_chathistory();
    }

    @Override
    public void OnReflush() {
        super.OnReflush();

        // Nothing is sent while FQUtils.searchItemList is null.
        if (FQUtils.searchItemList != null) {
            // Begin time, end time and sender are reset before each filter pass, so removing a
            // filter item drops it. Paging restarts from the first page.
            msgTimeBegin = "";
            // Null rather than empty, so a later keyboard search fills in the current time.
            msgTimeEnd = null;
            fromAccount = "";
            currentPage = 0;
            isEnd = false;
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
            for (HyxSearchItem searchItem : FQUtils.searchItemList) {
                if (searchItem.getItemValue() != null) {
                    if (searchItem.getItemCode().equals("time")) {
                        // The value must hold exactly one comma; "A,B" becomes "A 00:00:00.000" to
                        // "B 23:59:59.999", covering both whole days. Any other value leaves both
                        // bounds cleared.
                        String[] arr = String.valueOf(searchItem.getItemValue()).split(",");
                        if (arr.length == 2) {
                            msgTimeBegin = arr[0] + " 00:00:00.000";
                            msgTimeEnd = arr[1] + " 23:59:59.999";
                        }
                    } else if (searchItem.getItemCode().equals("user")) {
                        // The item's own value is not used; the sender is the first contact in
                        // FQUtils.selContactsList, which onActivityResult keeps to at most one
                        // entry.
                        if (FQUtils.selContactsList.size() > 0) {
                            fromAccount = FQUtils.selContactsList.get(0).getImAccount();
                        }
                    }
                }
            }

            HandlerNet_imOwn.getImMessageList(context, sessionId, type.equals("groupchat") ? peer : null, msgTimeBegin,
                    msgTimeEnd, fromAccount, keyword, pageSize);
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.iv_filter) {
            ((BaseActivity) context).hideSoftInputWindow();
            show_filter();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On an OK result for request code 74, the returned name and imAccount replace the
        // selected contact, the avatar comes from the name via UiUtils.getIconName2, and the
        // filter panel's grid is refreshed if it exists.
        if (requestCode == 74 && resultCode == Activity.RESULT_OK) {

            FQUtils.selContactsList.clear();

            ContactsBeanResponse contactsBeanResponse = new ContactsBeanResponse();
            contactsBeanResponse.setName(data.getStringExtra("name"));
            contactsBeanResponse.setHeadImg(UiUtils.getIconName2(contactsBeanResponse.getName()));
            contactsBeanResponse.setImAccount(data.getStringExtra("imAccount"));
            FQUtils.selContactsList.add(contactsBeanResponse);

            if (workFilter != null) {
                workFilter.updateContactsFilterItemGridView();
            }
        }
    }

    public void update(List<IMMessage> imMessageList) {
        // An empty result on a later page marks the end, while an empty first page just shows the
        // empty view.
        if (currentPage > 0 && imMessageList.size() == 0) {
            isEnd = true;
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        }
        if (currentPage == 0) {
            getImMessageList().clear();
        }
        getImMessageList().addAll(imMessageList);
        loadMoreWrapper.notifyDataSetChanged();

        // The empty view's child at index 1 must be a TextView; its text names the keyword when
        // one is set.
        if (getImMessageList().size() == 0) {
            rv.setVisibility(View.GONE);
            cl_data_empty.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(keyword)) {
                ((TextView) cl_data_empty.getChildAt(1)).setText("找不到关于“" + keyword + "”的聊天记录");
            } else {
                ((TextView) cl_data_empty.getChildAt(1)).setText("找不到相关聊天记录");
            }
        } else {
            rv.setVisibility(View.VISIBLE);
            cl_data_empty.setVisibility(View.GONE);
        }
    }

    public List<IMMessage> convertModel(List<OwnIMMessage> models) {
        List<IMMessage> imMessageList = new ArrayList<>();

        for (int i = 0; i < models.size(); i++) {
            OwnIMMessage model = models.get(i);
            IMMessage imMessage = new IMMessage();
            // Server time is in milliseconds and is stored in seconds, e.g. 1700000000123 becomes
            // 1700000000.
            imMessage.setMessageTime(model.getMsgTime() / 1000L);
            imMessage.setImAccount(model.getFromAccount());
            imMessage.setRevoked(model.getRetractStatus() == 1);

            // Only text messages read their content, from the "text" key of the msgContent JSON;
            // other known types set only the type, and unknown types keep IMMessage's default
            // type.
            switch (model.getImMsgType()) {
                case "TIMTextElem": {
                    imMessage.setMessageType(TIMElemType.Text.value());
                    JSONObject jsonObject = JSONObject.parseObject(model.getMsgContent());
                    imMessage.setText(jsonObject.getString("text"));
                    break;
                }
                case "TIMFileElem": {
                    imMessage.setMessageType(TIMElemType.File.value());
                    break;
                }
                case "TIMImageElem": {
                    imMessage.setMessageType(TIMElemType.Image.value());
                    break;
                }
                case "TIMVideoFileElem": {
                    imMessage.setMessageType(TIMElemType.Video.value());
                    break;
                }
                case "TIMSoundElem": {
                    imMessage.setMessageType(TIMElemType.Sound.value());
                    break;
                }
                case "TIMCustomElem": {
                    imMessage.setMessageType(TIMElemType.Custom.value());
                    break;
                }
            }
            // Revoked messages (retractStatus 1) and custom messages are dropped.
            if (!imMessage.isRevoked() && imMessage.getMessageType() != TIMElemType.Custom.value()) {
                imMessageList.add(imMessage);
            }

        }

        return imMessageList;
    }

    public List<IMMessage> getImMessageList() {
        return imMessageList;
    }

    @Override
    public void HandlerNet(String url, JSONObject jo) {
        super.HandlerNet(url, jo);

        // Responses without returnStatus true, or for other URLs, are ignored.
        boolean returnStatus = jo.getBooleanValue("returnStatus");
        if (returnStatus) {
            if (url.equals("search_chat_records")) {
                String data = jo.getString("data");
                // The data field is Base64 of a JSON object whose "records" array holds the
                // messages.
                data = new String(Base64.decode(data));
                JSONObject obj = JSONObject.parseObject(data);
                Utils.println("公司IM后端返回的消息数据：\n" + obj.toJSONString());
                List<OwnIMMessage> models = obj.getJSONArray("records").toJavaList(OwnIMMessage.class);
                // Reversed before conversion, so the shown order is the opposite of the server's
                // order.
                Collections.reverse(models);
                List<IMMessage> imMessages = convertModel(models);
                update(imMessages);
            }
        }
    }
}
