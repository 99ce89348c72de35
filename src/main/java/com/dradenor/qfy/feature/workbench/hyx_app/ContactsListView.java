package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxContactsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表：all contacts from the workbench, or one customer's contacts when customerId is set.
 * With choose set, a tapped contact is returned to the caller instead of opening its details.
 */
public class ContactsListView extends HyxBaseView implements HyxBaseView.Callback {

    /**
     * 是否是可选择的
     */
    public boolean choose;
    /**
     * Limits the list to this customer's contacts; null lists the contacts of every customer.
     */
    public String customerId;

    private List<ContactsBeanResponse> contactsList;
    private Callback callback;

    public ContactsListView(Context context, boolean choose, String customerId, boolean fromCheckIn) {
        contentView = initializeView(context, R.layout.app_hyx_base_common);
        this.context = context;
        this.choose = choose;
        this.customerId = customerId;

        defaultImg = contentView.findViewById(R.id.default_img);
        tv_title = contentView.findViewById(R.id.tv_title);
        // A pick made for a check-in returns the contact the visit is with.
        tv_title.setText(fromCheckIn ? "选择拜访联系人" : choose ? "选择联系人" : "联系人");
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_add = contentView.findViewById(R.id.iv_add);
        iv_search = contentView.findViewById(R.id.iv_search);
        // 如果是可选择的，隐藏顶栏添加和搜索按钮
        if (choose) {
            iv_add.setVisibility(View.GONE);
            iv_search.setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.ll_sort).setVisibility(View.GONE);
        contentView.findViewById(R.id.ll_filter).setVisibility(View.GONE);
        contentView.findViewById(R.id.divider_2).setVisibility(View.GONE);
        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(context.getResources().getColor(R.color.blue));
        rv = contentView.findViewById(R.id.rv);

        contactsList = new ArrayList<>();
        // Picking hides the call and message icons, so a tap on the row only picks.
        HyxContactsAdapter adapter = new HyxContactsAdapter(context, contactsList, 1, choose);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        adapter.setCallback(new HyxContactsAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                if (callback != null) {
                    callback.contactsItemClick(position);
                }
            }

            @Override
            public void call(String... phoneNum) {
                if (callback != null) {
                    callback.call(phoneNum);
                }
            }

            @Override
            public void sendMessage(String... phoneNum) {
                if (callback != null) {
                    callback.sendMessage(phoneNum);
                }
            }
        });
        setCb(this);

        drawerLayout = contentView.findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        enableSwipeRefresh();
    }

    public List<ContactsBeanResponse> getContactsList() {
        return contactsList;
    }

    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);
        iv_search.setOnClickListener(onClickListener);
        iv_add.setOnClickListener(onClickListener);
    }

    /**
     * Page 0 replaces the rows and later pages are appended; an empty list shows the default image.
     */
    public void update(List<ContactsBeanResponse> contactsBeanResponseList) {
        if (currentPage == 0) {
            contactsList.clear();
        }
        contactsList.addAll(contactsBeanResponseList);
        judgeIsEnd(contactsBeanResponseList);
        if (contactsList.size() == 0) {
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
        if (isEnd) {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        } else {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
            if (callback != null) {
                callback.loadMore();
            }
        }
    }

    @Override
    public void refresh() {
        currentPage = 0;
        isEnd = false;
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        if (callback != null) {
            callback.refresh();
        }
    }

    public interface Callback {
        void refresh();

        void loadMore();

        void contactsItemClick(int position);

        void call(String... phoneNum);

        void sendMessage(String... phoneNum);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
