/*
 * Paged, swipe-refreshable customer list. The constructor builds a CustomerAdapter over
 * customerList, wraps it in a LoadMoreWrapper and uses the divider variant of initAdapter, which
 * pages by page counts. It then registers itself with setCb and turns on swipe refresh. Scroll,
 * refresh and item-tap events are passed on to the outer Callback. The caller's data returns
 * through update, which decides whether to replace or append by looking at currentPage and
 * totalPage.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.view.View;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hfw_app.adapter.CustomerAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.CustomerBeanResponse;

import java.util.ArrayList;
import java.util.List;

public class CustomerListView extends HfwBaseView implements HfwBaseView.Callback {
    private List<CustomerBeanResponse> customerList;
    private CustomerListView.Callback callback;

    /**
     * The caller implements this to react to item taps and to fetch a page whenever the base class
     * asks for a refresh or for more data.
     */
    public interface Callback {
        void customerItemClick(int position);

        void refresh();

        void loadMore();
    }

    public CustomerListView(Context context) {
        this.context = context;
        contentView = initializeView(context, R.layout.app_hfw_customer_list_home);

        titleBar = contentView.findViewById(R.id.titleBar);
        titleBar.setViewVisible(true, true, false, false,false)
                .setTitleTvText(this.context.getString(R.string.customer))
                .setLeftImage(R.drawable.back)
                .setRight1Image(R.drawable.search_2)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board)
                .setRightIv1Background(R.drawable.touch_ripple_has_board);

        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(context.getResources().getColor(R.color.blue));
        rv = contentView.findViewById(R.id.rv);

        defaultImg = contentView.findViewById(R.id.default_img);
        customerList = new ArrayList<>();
        // The adapter gets customerList, which update changes in place instead of replacing.
        CustomerAdapter customerAdapter = new CustomerAdapter(this.context, customerList);

        loadMoreWrapper = new LoadMoreWrapper(customerAdapter);
        initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        // Taps are passed on by position in customerList, and dropped when no callback is set.
        customerAdapter.setCallback(new CustomerAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                if (callback!=null) {
                    callback.customerItemClick(position);
                }
            }
        });

        setCb(this);
        enableSwipeRefresh();
    }

    public List<CustomerBeanResponse> getCustomerList() {
        return customerList;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        titleBar.setClickListener(clickListener);
    }

    /**
     * Page 1 clears the list first, so a refresh replaces the old data while later pages append.
     * With currentPage 3 and totalPage 3 the footer shows the end; with currentPage 2 of 3 it
     * shows complete. totalPage starts at 0, so until a value is set, page 1 already counts as the
     * last page.
     */
    public void update(List<CustomerBeanResponse> beanResponseList){
        if (currentPage == 1) {
            customerList.clear();
        }
        customerList.addAll(beanResponseList);
        if (currentPage >= totalPage) {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        }else {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        }
        // The empty-state image takes the list's place only when the combined list, not just this
        // page, has no customers.
        if (customerList.size() == 0) {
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
        if (callback != null) {
            callback.loadMore();
        }
    }

    /**
     * The base refresh listener has already reset currentPage to 1, so the page fetched next
     * clears the list in update.
     */
    @Override
    public void refresh() {
        if (callback!=null) {
            callback.refresh();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
