/*
 * Runs a keyword search over either work orders or customers, picked by the type string
 * "workOrderList" or "customerList". The constructor sets up the condition popup, the matching
 * adapter wrapped in a LoadMoreWrapper and the input listeners, then registers itself as the
 * HfwBaseView callback so load-more reaches it. A search starts from the button or the keyboard
 * action, resets the page to 1 and asks the outside SearchView.Callback to fetch. The caller reads
 * getCondition and getKeyword and feeds results back through update, which fills or appends to the
 * list and sets the load state. Emptying the text box hides the results.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hfw_app.adapter.CustomerAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.adapter.WorkOrderAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends HfwBaseView implements HfwBaseView.Callback {
    /**
     * Must not be null, since the constructor calls equals on it; any value other than the two
     * listed builds no adapter, and update then ignores results.
     */
    public String type;
    private ImageView iv_back;
    private TextView tv_search;
    private TextView tv_condition;
    private EditText et;
    private View divider_top;
    private FilterItemPopupWindow filterItemPopupWindow;
    private List<Object[]> filterItemList;
    public CustomerAdapter customerAdapter;
    public List<CustomerBeanResponse> customerList;
    private WorkOrderAdapter workOrderAdapter;
    private List<WorkOrderBeanResponse> workOrderList;

    public SearchView(Context context, String type) {
        this.context = context;
        this.type = type;
        contentView = initializeView(context, R.layout.app_hfw_search);
        iv_back = contentView.findViewById(R.id.iv_back);
        tv_search = contentView.findViewById(R.id.tv_search);
        tv_condition = contentView.findViewById(R.id.tv_condition);
        et = contentView.findViewById(R.id.et);
        et.requestFocus();
        divider_top = contentView.findViewById(R.id.divider_top);
        rv = contentView.findViewById(R.id.rv);
        defaultImg = contentView.findViewById(R.id.default_img);

        filterItemPopupWindow = new FilterItemPopupWindow(
                LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        filterItemList = new ArrayList<>();
        // Each filter entry is a one-element array holding its label; the first label is also the
        // starting condition, and the label text is what getCondition later returns to the caller.
        if (type.equals("workOrderList")) {
            tv_condition.setText("工单标题");
            filterItemList.add(new Object[]{"工单标题"});
            filterItemList.add(new Object[]{"工单编号"});
            filterItemList.add(new Object[]{"客户名称"});
        } else if (type.equals("customerList")) {
            tv_condition.setText("客户名称");
            filterItemList.add(new Object[]{"客户名称"});
            filterItemList.add(new Object[]{"联系人"});
            filterItemList.add(new Object[]{"联系电话"});
        }
        tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        filterItemPopupWindow.initData(context, filterItemList);
        filterItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow flips back down on every dismiss, including the dismiss done by an
                // item pick; showFilterPopupWindow turns it up.
                tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        filterItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterItemPopupWindow.dismiss();
                tv_condition.setText(String.valueOf(filterItemList.get(position)[0]));
                // Clearing the keyword after a condition change fires the text watcher below with
                // empty text, which hides the old results, so results for one condition are not
                // left showing under another.
                et.setText("");
            }
        });

        switch (type) {
            case "workOrderList":
                workOrderList = new ArrayList<>();
                workOrderAdapter = new WorkOrderAdapter(context, workOrderList);
                loadMoreWrapper = new LoadMoreWrapper(workOrderAdapter);
                // Each type gets its own list, adapter and divider drawable, and initAdapter is
                // called only after loadMoreWrapper has been assigned here.
                initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_4));
                break;
            case "customerList":
                customerList = new ArrayList<>();
                customerAdapter = new CustomerAdapter(context, customerList);
                loadMoreWrapper = new LoadMoreWrapper(customerAdapter);
                initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                break;
        }

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs the search, not only the search key, and returning true
                // consumes it.
                search();
                return true;
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box reacts; typing alone never starts a search.
                if (TextUtils.isEmpty(s)) {
                    //clear text
                    update(null, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setCb(this);
    }

    /**
     * Initiate a request to query the keywords
     */
    private void search() {
        // An empty keyword stops here with a toast; otherwise the keyboard is hidden and
        // currentPage goes back to 1 before the callback runs, so the next update treats the
        // results as a fresh first page.
        if (TextUtils.isEmpty(getKeyword())) {
            Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
            return;
        }
        //hidden softInputWindow
        ((BaseActivity) context).hideSoftInputWindow();
        currentPage = 1;
        if (callback != null) {
            callback.search();
        }
    }

    public String getCondition() {
        return tv_condition.getText().toString();
    }

    public String getKeyword() {
        return et.getText().toString();
    }

    public void setClickListener(View.OnClickListener listener) {
        iv_back.setOnClickListener(listener);
        tv_condition.setOnClickListener(listener);
    }

    public void showFilterPopupWindow() {
        // The dismiss strip is sized through UiUtils.calculatePopupWindowDismissHeight from 51dp
        // plus the list's current height, before the popup is shown under divider_top.
        filterItemPopupWindow.ll_dismiss.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UiUtils.calculatePopupWindowDismissHeight(context,
                        (int) (UiUtils.dpToPx(context, 51) + filterItemPopupWindow.lv_item.getHeight()))));
        filterItemPopupWindow.showAsDropDown(divider_top);
        tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        ((BaseActivity) context).hideSoftInputWindow();
    }

    /**
     * With is_clear false, list holds the fetched page and must not be null; on page 1 the old
     * items are replaced, later pages append. The load state ends once currentPage reaches
     * totalPage: page 2 of 2 gives LOADING_END, page 1 of 3 gives LOADING_COMPLETE. With is_clear
     * true, list is ignored and both the results and the placeholder are hidden, while the stored
     * items stay.
     */
    public void update(List list, boolean is_clear) {
        if (!is_clear) {
            switch (type) {
                case "workOrderList":
                    if (currentPage == 1) {
                        workOrderList.clear();
                    }
                    workOrderList.addAll(list);
                    if (currentPage >= totalPage) {
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
                    } else {
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                    }
                    defaultShowDeal(workOrderList.size());
                    break;
                case "customerList":
                    if (currentPage == 1) {
                        customerList.clear();
                    }
                    customerList.addAll(list);
                    if (currentPage >= totalPage) {
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
                    } else {
                        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
                    }
                    defaultShowDeal(customerList.size());
                    break;
            }
        } else {
            rv.setVisibility(View.GONE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty result shows the placeholder image. A non-empty first page scrolls back to the
     * top, while a load-more keeps the current position.
     */
    private void defaultShowDeal(int size) {
        // size is the whole accumulated list, so an empty later page after earlier results still
        // shows the list.
        if (size == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                rv.scrollToPosition(0);
            }
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing happens when the base view asks for a refresh.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void loadMore() {
        // Unlike search(), this leaves currentPage unchanged before the callback runs.
        if (callback != null) {
            callback.search();
        }
    }

    /**
     * Set by the host; while null, search() and loadMore() do only their local steps.
     */
    private SearchView.Callback callback;

    public void setCallback(SearchView.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void search();
    }
}
