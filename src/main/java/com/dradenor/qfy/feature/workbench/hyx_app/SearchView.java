/*
 * Builds the workbench search screen, with its behaviour chosen by the type string given to the
 * constructor. That string sets the labels in the filter popup and decides which single
 * list-and-adapter pair is created. The search button and the keyboard action both go to an
 * external Callback, which can read getCondition and getKeyword, run the query and pass results
 * back through update. update either replaces the list or, for the paged types, appends to it
 * depending on currentPage, and defaultShowDeal then switches between the list and the empty-state
 * image. Paging requests arrive through loadMore, which forwards to the Callback only while isEnd
 * is false.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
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

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCallRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxContactsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCusRemoveDupAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerSelectForCheckInAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxDownRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerRemoveDuplicationBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends HyxBaseView implements HyxBaseView.Callback {

    private TextView tv_condition, tv_search;//查询条件，搜索
    private EditText et;//搜索框
    private FilterItemPopupWindow filterItemPopupWindow;//筛选弹窗
    private List<Object[]> filterItemList;//筛选项

    /**
     * Compared as an exact string in the constructor, update and both search handlers. A value
     * that matches no case leaves every list, adapter and filter item unset, so update does
     * nothing and the filter popup is empty.
     */
    public String type;

    /**
     * Shown only for the "customerRemoveDuplication" type, and hidden again at the first search,
     * whether from the button or the keyboard.
     */
    private ViewStub first_cus_remove_duplication_layout;

    //客户详情
    public String selectedCustomerName;//客户名称
    public boolean selectedCustomerContactsIsExist;//客户联系人是否存在
    public String selectedCustomerId;//客户id
    public String selectedCustomerAddress;//客户地址
    public boolean selectedAddressIsLocation;
    public double lat, lng;//纬度、经度

    /**
     * 客户列表
     * 资源池
     */
    public List<CustomerBeanResponse> customerList;
    public HyxCustomerAdapter hyxCustomerAdapter;//适配器/1

    /**
     * 联系人列表
     */
    public List<ContactsBeanResponse> contactsList;
    public HyxContactsAdapter hyxContactsAdapter;//适配器/2

    /**
     * 通话记录
     */
    public List<CallRecordBeanResponse> callRecordBeanResponseList;
    public HyxCallRecordAdapter hyxCallRecordAdapter;//适配器/3

    /**
     * 下访记录
     */
    public List<DownRecordBeanResponse> downRecordBeanResponseList;
    public HyxDownRecordAdapter hyxDownRecordAdapter;//适配器/4

    /*
     * 客户查重
     */
    public List<CustomerRemoveDuplicationBeanResponse> customerRemoveDuplicationBeanResponseList;
    public HyxCusRemoveDupAdapter hyxCusRemoveDupAdapter;//适配器/5

    public List<CustomerBeanResponse> customerForCheckInList;
    public HyxCustomerSelectForCheckInAdapter hyxCustomerSelectForCheckInAdapter;//适配器/6

    /**
     * External listener. While it is null, searches and load-more requests are ignored.
     */
    private Callback callback;

    /**
     * For each type only its own list and adapter are created. The fields for every other type
     * stay null, so code outside the matching type must not touch them.
     */
    public SearchView(Context context, String type) {
        contentView = initializeView(context, R.layout.app_hyx_search_1);
        this.context = context;
        this.type = type;

        iv_back = contentView.findViewById(R.id.iv_back);
        tv_search = contentView.findViewById(R.id.tv_search);
        tv_condition = contentView.findViewById(R.id.tv_condition);
        et = contentView.findViewById(R.id.et);
        et.requestFocus();

        divider_top = contentView.findViewById(R.id.divider_top);
        first_cus_remove_duplication_layout = contentView.findViewById(R.id.first_cus_remove_duplication_layout);

        rv = contentView.findViewById(R.id.rv);
        defaultImg = contentView.findViewById(R.id.default_img);

        filterItemPopupWindow = new FilterItemPopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //添加筛选项
        filterItemList = new ArrayList<>();
        // Each branch sets tv_condition to the same label as the first filter item it adds, so the
        // starting condition always matches the popup's first row.
        if (type.equals("customerList") || type.equals("resourceList") || type.equals("downRecordList") || type.equals("customerSelectForCheckIn")) {
            tv_condition.setText("客户名称");
            // A product content type of "2" offers a contact filter in the second position; any
            // other value offers the unit-name filter there instead.
            if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")) {
                filterItemList.add(new Object[]{"客户名称"});
                filterItemList.add(new Object[]{"联系人"});
                filterItemList.add(new Object[]{"联系电话"});
            } else {
                filterItemList.add(new Object[]{"客户名称"});
                filterItemList.add(new Object[]{"单位名称"});
                filterItemList.add(new Object[]{"联系电话"});
            }
        } else if (type.equals("customerRemoveDuplication")) {
            tv_condition.setText("客户名称");
            if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")) {
                filterItemList.add(new Object[]{"客户名称"});
                filterItemList.add(new Object[]{"联系人"});
                filterItemList.add(new Object[]{"联系电话"});
            } else {
                filterItemList.add(new Object[]{"客户名称"});
                filterItemList.add(new Object[]{"单位名称"});
                filterItemList.add(new Object[]{"联系电话"});
            }
            first_cus_remove_duplication_layout.setVisibility(View.VISIBLE);
        } else if (type.equals("contactsList")) {
            tv_condition.setText("联系人");
            filterItemList.add(new Object[]{"联系人"});
            filterItemList.add(new Object[]{"客户名称"});
            filterItemList.add(new Object[]{"联系电话"});
        } else if (type.equals("callRecordList")) {
            tv_condition.setText("客户名称");
            // For call records, "2" gives only two filters, customer name and contact number,
            // while other values add the unit name as a third.
            if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")) {
                filterItemList.add(new Object[]{"客户名称"});
                filterItemList.add(new Object[]{"联系号码"});
            } else {
                filterItemList.add(new Object[]{"客户名称"});
                filterItemList.add(new Object[]{"单位名称"});
                filterItemList.add(new Object[]{"联系号码"});
            }
        }

        //设置筛选图标
        tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        //筛选项弹窗初始化数据
        filterItemPopupWindow.initData(context, filterItemList);
        //设置筛选项弹窗消失监听
        filterItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Puts the down arrow back on every dismissal, including the one caused by the item
            // click below.
            @Override
            public void onDismiss() {
                //设置筛选图标
                tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        //设置筛选项的监听
        filterItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //filterItemPopupWindow消失
                filterItemPopupWindow.dismiss();
                // The chosen label itself becomes the condition that getCondition returns, so
                // callers match on these label strings. Index 0 is the only element in each entry.
                tv_condition.setText(String.valueOf((filterItemList.get(position))[0]));//设置数据
                // Clears the keyword so that a term typed for the previous field is not searched
                // under the new one.
                et.setText("");

            }
        });

        //代码块适配器设置
        switch (type) {
            // The two customer types share one adapter class, and type is passed through to it
            // unchanged.
            case "customerList":
            case "resourceList":
                customerList = new ArrayList<>();
                hyxCustomerAdapter = new HyxCustomerAdapter(context, customerList, type, false);//适配器定义/1
                initAdapter(hyxCustomerAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                break;
            case "contactsList":
                contactsList = new ArrayList<>();
                hyxContactsAdapter = new HyxContactsAdapter(context, contactsList, 1, false);//适配器定义/2
                // Paged types wrap their adapter in a LoadMoreWrapper and assign it before calling
                // the single-argument initAdapter, which takes no adapter. The non-paged types
                // pass their adapter straight in and get no wrapper.
                loadMoreWrapper = new LoadMoreWrapper(hyxContactsAdapter);//设置载入更多适配器
                initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                break;
            case "callRecordList":
                callRecordBeanResponseList = new ArrayList<>();
                hyxCallRecordAdapter = new HyxCallRecordAdapter(context, callRecordBeanResponseList, 1);//适配器定义/3
                loadMoreWrapper = new LoadMoreWrapper(hyxCallRecordAdapter);//设置载入更多适配器
                initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                break;
            case "downRecordList":
                downRecordBeanResponseList = new ArrayList<>();
                hyxDownRecordAdapter = new HyxDownRecordAdapter(context, downRecordBeanResponseList, 1);//适配器定义/4
                loadMoreWrapper = new LoadMoreWrapper(hyxDownRecordAdapter);//设置载入更多适配器
                initAdapter(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                break;
            case "customerRemoveDuplication":
                customerRemoveDuplicationBeanResponseList = new ArrayList<>();
                hyxCusRemoveDupAdapter = new HyxCusRemoveDupAdapter(context, customerRemoveDuplicationBeanResponseList);//适配器定义/5
                initAdapter(hyxCusRemoveDupAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                break;
            case "customerSelectForCheckIn":
                customerForCheckInList = new ArrayList<>();
                hyxCustomerSelectForCheckInAdapter = new HyxCustomerSelectForCheckInAdapter(context, customerForCheckInList);
                initAdapter(hyxCustomerSelectForCheckInAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                break;
        }

        // Does nothing at all, not even hiding the duplicate-check layout, until setCallback has
        // been called.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (SearchView.this.type.equals("customerRemoveDuplication")) {
                        first_cus_remove_duplication_layout.setVisibility(View.GONE);
                    }
                    callback.search();
                }
            }
        });

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (callback != null) {
                    if (SearchView.this.type.equals("customerRemoveDuplication")) {
                        first_cus_remove_duplication_layout.setVisibility(View.GONE);
                    }
                    callback.search();
                }
                // Returns true for every editor action, so the keyboard action is consumed even
                // when no callback is set and no search runs.
                return true;
            }
        });

        // Passes this object to the base view as its HyxBaseView.Callback, which is the interface
        // the loadMore and refresh overrides below implement.
        setCb(this);
    }

    //******************以下为提供给外部调用的方法***********************

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns the label text currently in tv_condition: at first the type's default, and
     * afterwards whichever popup item was chosen last.
     */
    public String getCondition() {
        return tv_condition.getText().toString();
    }

    public String getKeyword() {
        return et.getText().toString();
    }

    /**
     * Back and condition clicks share one listener, so the caller has to tell them apart by the
     * clicked view.
     */
    public void setClickListener (View.OnClickListener clickListener) {
        iv_back.setOnClickListener(clickListener);
        tv_condition.setOnClickListener(clickListener);
    }

    public void showFilterPopupWindow () {
        // Sizes the dismiss area from 51 dp plus the item list's current height. Before that list
        // has been laid out its height is 0, so UiUtils receives just the 51 dp figure. The arrow
        // stays up until the dismiss listener restores it. The cast below requires the context to
        // be a BaseActivity.
        filterItemPopupWindow.ll_dismiss.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.calculatePopupWindowDismissHeight(context, (int) (UiUtils.dpToPx(context, 51) + filterItemPopupWindow.lv_item.getHeight()))));
        filterItemPopupWindow.showAsDropDown(divider_top);
        tv_condition.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        //隐藏键盘
        ((BaseActivity)context).hideSoftInputWindow();
    }

    /**
     * Elements of list must match the bean type of the current type's list, because they are added
     * unchecked. Non-paged types replace their contents and notify their adapter here. Paged types
     * instead pass the new page to judgeIsEnd.
     */
    public void update (List list) {
        switch (type) {
            case "customerList":
            case "resourceList":
                customerList.clear();
                customerList.addAll(list);
                hyxCustomerAdapter.notifyDataSetChanged();//刷新适配器/1
                defaultShowDeal(customerList.size());
                break;
            case "contactsList":
                // Only the first page clears the list and later pages append. For example, page 0
                // with 20 rows followed by page 1 with 15 rows leaves 35 rows.
                if (currentPage == 0) {
                    contactsList.clear();
                }
                contactsList.addAll(list);
                judgeIsEnd(list);
                defaultShowDeal(contactsList.size());
                break;
            case "callRecordList":
                if (currentPage == 0) {
                    callRecordBeanResponseList.clear();
                }
                callRecordBeanResponseList.addAll(list);
                judgeIsEnd(list);
                defaultShowDeal(callRecordBeanResponseList.size());
                break;
            case "downRecordList":
                if (currentPage == 0) {
                    downRecordBeanResponseList.clear();
                }
                downRecordBeanResponseList.addAll(list);
                judgeIsEnd(list);
                defaultShowDeal(downRecordBeanResponseList.size());
                break;
            // Duplicate-check and check-in results are single-page: each call replaces the whole
            // list whatever currentPage holds.
            case "customerRemoveDuplication":
                customerRemoveDuplicationBeanResponseList.clear();
                customerRemoveDuplicationBeanResponseList.addAll(list);
                hyxCusRemoveDupAdapter.notifyDataSetChanged();//刷新适配器/5
                defaultShowDeal(customerRemoveDuplicationBeanResponseList.size());
                break;
            case "customerSelectForCheckIn":
                customerForCheckInList.clear();
                customerForCheckInList.addAll(list);
                hyxCustomerSelectForCheckInAdapter.notifyDataSetChanged();
                defaultShowDeal(customerForCheckInList.size());
                break;
        }
    }

    /**
     * An empty result hides the list and shows the default image. A non-empty result scrolls back
     * to the top only for the first page, so appended pages keep the current position.
     */
    private void defaultShowDeal (int postSize) {
        if (postSize == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (currentPage == 0) {
                rv.scrollToPosition(0);
            }
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMore() {
        // Once isEnd is set, the wrapper shows its end state and the callback is not asked for
        // more.
        if (isEnd) {
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        } else {
            // The loading state is set before the callback is asked for the next page, so it is
            // visible while that request runs.
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
            if (callback != null) {
                callback.loadMore();
            }
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * search is raised by the search button or the keyboard action; loadMore is raised only while
     * isEnd is false.
     */
    public interface Callback {
        void search();
        void loadMore();
    }
}
