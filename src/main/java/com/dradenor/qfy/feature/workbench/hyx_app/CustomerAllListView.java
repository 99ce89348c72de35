package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCallRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxChatRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCommentAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxContactsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerLogAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxDownRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxServiceRecordsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ChatRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CommentBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerLogBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ServiceRecordBeanResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * All records of one kind for one customer ("view all" in the customer details). type picks the
 * list: contacts, downRecord, comment, callRecord, serviceRecord, chatRecord or log. The first five
 * page; chat records and the log come in one response.
 */
public class CustomerAllListView extends HyxBaseView implements HyxBaseView.Callback {

    /**
     * Must be one of the seven names in the switch. Any other leaves the title empty and
     * currentList null, so update() then does nothing.
     */
    public String type;
    public String customerId;

    public List<ContactsBeanResponse> contactsList;
    public HyxContactsAdapter hyxContactsAdapter;
    public List<DownRecordBeanResponse> downRecordList;
    public HyxDownRecordAdapter hyxDownRecordAdapter;
    public List<CommentBeanResponse> commentList;
    public HyxCommentAdapter hyxCommentAdapter;
    public List<CallRecordBeanResponse> callRecordList;
    public HyxCallRecordAdapter hyxCallRecordAdapter;
    public List<ServiceRecordBeanResponse> serviceRecordList;
    public HyxServiceRecordsAdapter hyxServiceRecordsAdapter;
    public List<ChatRecordBeanResponse> chatRecordList;
    public HyxChatRecordAdapter hyxChatRecordAdapter;
    private List<CustomerLogBeanResponse> customerLogList;
    private HyxCustomerLogAdapter hyxCustomerLogAdapter;

    /**
     * The list of the current type; update() adds into it.
     */
    private List currentList;
    /**
     * The raw types mean update() adds whatever list it gets. A bean of the wrong type only fails
     * when the adapter binds that row.
     */
    private RecyclerView.Adapter currentAdapter;
    private Callback callback;

    public CustomerAllListView(Context context, String type, String customerId, String customerName) {
        contentView = initializeView(context, R.layout.app_hyx_customer_all_list);
        this.context = context;
        this.type = type;
        this.customerId = customerId;

        tv_title = contentView.findViewById(R.id.tv_title);
        iv_back = contentView.findViewById(R.id.iv_back);
        // Back finishes the current activity directly, without going through the caller.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });
        rv = contentView.findViewById(R.id.rv);
        defaultImg = contentView.findViewById(R.id.default_img);

        String title = "";
        switch (type) {
            case "contacts":
                title = "联系人";
                contactsList = new ArrayList<>();
                hyxContactsAdapter = new HyxContactsAdapter(context, contactsList, 2, false);
                setList(contactsList, hyxContactsAdapter, true);
                break;
            case "downRecord":
                title = "跟进记录";
                downRecordList = new ArrayList<>();
                hyxDownRecordAdapter = new HyxDownRecordAdapter(context, downRecordList, 2);
                setList(downRecordList, hyxDownRecordAdapter, true);
                break;
            case "comment":
                title = "点评";
                commentList = new ArrayList<>();
                hyxCommentAdapter = new HyxCommentAdapter(context, commentList);
                setList(commentList, hyxCommentAdapter, true);
                break;
            case "callRecord":
                title = "通话记录";
                callRecordList = new ArrayList<>();
                hyxCallRecordAdapter = new HyxCallRecordAdapter(context, callRecordList, 2);
                setList(callRecordList, hyxCallRecordAdapter, true);
                break;
            case "serviceRecord":
                title = "服务回访";
                serviceRecordList = new ArrayList<>();
                hyxServiceRecordsAdapter = new HyxServiceRecordsAdapter(context, serviceRecordList);
                setList(serviceRecordList, hyxServiceRecordsAdapter, true);
                break;
            case "chatRecord":
                title = "聊天记录";
                chatRecordList = new ArrayList<>();
                hyxChatRecordAdapter = new HyxChatRecordAdapter(context, chatRecordList);
                // Chat records come in one response, so no load-more wrapper is built.
                // loadMoreWrapper stays null and update() notifies this adapter itself.
                setList(chatRecordList, hyxChatRecordAdapter, false);
                break;
            case "log":
                title = "客户日志";
                customerLogList = new ArrayList<>();
                hyxCustomerLogAdapter = new HyxCustomerLogAdapter(context, customerLogList);
                setList(customerLogList, hyxCustomerLogAdapter, false);
                break;
        }
        tv_title.setText(title);
        setCb(this);
    }

    /**
     * Paged lists go through the load-more wrapper; the others are shown as they come.
     */
    private void setList(List list, RecyclerView.Adapter adapter, boolean paged) {
        currentList = list;
        currentAdapter = adapter;
        if (paged) {
            // The wrapper must exist before the divider-only initAdapter call.
            loadMoreWrapper = new LoadMoreWrapper(adapter);
            initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        } else {
            initAdapter(adapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        }
    }

    /**
     * list must hold the bean type of the current type. Page 0 replaces the rows and later pages
     * are appended; an empty list shows the default image.
     */
    public void update(List list) {
        if (currentList == null) {
            return;
        }
        // For the unpaged lists currentPage is not changed here, so each response replaces the
        // rows.
        if (currentPage == 0) {
            currentList.clear();
        }
        currentList.addAll(list);
        // Only paged lists track isEnd. An unpaged adapter has no wrapper, so it is notified
        // directly.
        if (loadMoreWrapper != null) {
            judgeIsEnd(list);
        } else {
            currentAdapter.notifyDataSetChanged();
        }
        if (currentList.size() == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMore() {
        // Unlike ContactsListView, isEnd is not checked and no load state is set, so every
        // load-more reaches the callback.
        if (callback != null) {
            callback.loadMore();
        }
    }

    @Override
    public void refresh() {
    }

    public interface Callback {
        void loadMore();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
