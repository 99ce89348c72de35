/*
 * Lists the user's bills for one month, one page at a time. init sets the month label to the
 * current yyyy-MM, wraps BillAdapter in a LoadMoreWrapper and loads page 1. Scrolling to the end
 * requests the next page until currentPage reaches the totalPage from the last response. load
 * posts the page, a page size of 20 and the month label to acMoney/logList. Its callback shows the
 * income and expense totals, merges the items through update and stores totalPage. Picking a month
 * resets to page 1 and reloads, and tapping an item opens BillDetailsView with that bill's log
 * number.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.BillAdapter;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.BillBeanResponse;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BillView extends BaseView {
    /**
     * The adapter holds this same list, so update changes it in place and then notifies the
     * wrapper instead of replacing it.
     */
    private List<BillBeanResponse> billList;
    public TextView tv_date, tv_income, tv_expenditure;
    private RecyclerView rv;
    private ViewStub viewStub;

    /**
     * Pages are 1-based. update reads this to decide between replacing and appending.
     */
    public int currentPage = 1;
    /**
     * This stays 0 until the first response. Until then, onLoadMore sees 1 >= 0 and ends loading
     * without a request.
     */
    public int totalPage;
    private LoadMoreWrapper loadMoreWrapper;
    private SimpleDateFormat simpleDateFormat;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        tv_date = view.findViewById(R.id.tv_date);
        tv_income = view.findViewById(R.id.tv_income);
        tv_expenditure = view.findViewById(R.id.tv_expenditure);
        rv = view.findViewById(R.id.rv);
        viewStub = view.findViewById(R.id.viewStub);
        // One pattern is used to display the month, send it as timeS, and parse it back for the
        // picker, so all three must stay in step.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        tv_date.setText(simpleDateFormat.format(new Date()));
        // 初始化账单列表
        billList = new ArrayList<>();
        BillAdapter adapter = new BillAdapter(context, billList);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        // The footer starts in the completed state before any request is made.
        loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rv.setLayoutManager(manager);
        rv.setAdapter(loadMoreWrapper);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
        rv.addItemDecoration(decoration);
        // 上拉
        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                // For example, with totalPage 3 and currentPage 3, the footer switches to
                // LOADING_END and nothing is fetched.
                if (currentPage >= totalPage) {
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
                } else {
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                    // The page is advanced before the request, and error() rolls it back,
                    // so a failed load is retried on the next scroll.
                    currentPage = currentPage + 1;
                    load();
                }
            }
        });
        adapter.setOnItemClickListener(new BillAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position) {
                ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new BillDetailsView(), R.layout.module_bill_details, "账单详情", new Object[]{billList.get(position).getLogNo()}));
            }
        });
        // Resetting the page first makes the first response replace rather than append.
        currentPage = 1;
        load();
    }

    public List<BillBeanResponse> getBillList() {
        return billList;
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_date) {
            showDateChooseDialog();
            return;
        }
    }

    public void showDateChooseDialog() {
        // The arrow points up while the picker is open, and the dismiss listener sets it back
        // down.
        tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.calendar_2, 0, R.drawable.arrow_up, 0);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // The label is written before load runs because load reads the month from it.
                // Setting the page to 1 makes update clear the old month's items.
                tv_date.setText(simpleDateFormat.format(date));
                currentPage = 1;
                load();
            }
        });
        // Only the year and month columns are shown, matching the yyyy-MM label.
        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        timePickerBuilder.setCancelColor(context.getResources().getColor(R.color.gray));
        timePickerBuilder.setSubmitColor(context.getResources().getColor(R.color.blue));
        timePickerBuilder.setLabel("年", "月", "", "", "", "");
        // 设置默认选中的时间
        Calendar selectedDate = Calendar.getInstance();
        try {
            // The picker opens on the month currently shown. If parsing fails, selectedDate stays
            // at the current time.
            selectedDate.setTime(simpleDateFormat.parse(tv_date.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePickerBuilder.setDate(selectedDate);
        // 设置最小和最大日期
        Calendar minDate = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // Months are 0-based in Calendar, so this is 1 January 1900. maxDate is the current time,
        // so future months cannot be picked.
        minDate.set(1900, 0, 1);
        timePickerBuilder.setRangDate(minDate, maxDate);
        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(Object o) {
                tv_date.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.calendar_2, 0, R.drawable.arrow_down, 0);
            }
        });
        timePickerView.show();
    }

    /**
     * Replaces the whole list for page 1 and appends for later pages, so load-more keeps the
     * items already shown.
     */
    public void update(List<BillBeanResponse> answers) {
        if (currentPage == 1) {
            billList.clear();
        }
        billList.addAll(answers);
        // The wrapper is notified rather than the inner adapter, so its footer row is refreshed
        // too.
        loadMoreWrapper.notifyDataSetChanged();
        // 如果账单列表为空,显示空界面
        if (billList.size() == 0) {
            // When the list is empty, the stub takes the list's place and the RecyclerView is
            // removed from layout.
            rv.setVisibility(View.GONE);
            viewStub.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (viewStub.getVisibility() == View.VISIBLE) {
                viewStub.setVisibility(View.GONE);
            }
        }
    }

    // 加载账单
    private void load() {
        String[] desc = new String[3];
        JSONObject param = new JSONObject();
        // For example, scrolling to the end of page 2 sends page 3 with pageSize 20 and timeS
        // taken from the label text.
        param.put("page", currentPage);
        param.put("pageSize", 20);
        param.put("timeS", tv_date.getText().toString());
        AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 2, new ICallBack() {

            @Override
            public void complete(Map<String, Object> map) {
                String action = (String) map.get("action");
                JSONObject responseBody = JSONObject.parseObject((String) map.get("responseBody"));
                String code = responseBody.getString("code");
                if ("00000".equals(code)) {
                    if (action.equals("billList")) {
                        JSONObject dataObj = responseBody.getJSONObject("data");
                        // The totals come from the month's data object, not from the rows loaded
                        // so far, so they stay the same across pages.
                        tv_income.setText("收入：￥" + dataObj.getDoubleValue("income"));
                        tv_expenditure.setText("支出：￥" + dataObj.getDoubleValue("expend"));
                        List<BillBeanResponse> billObjList = dataObj.getJSONArray("list").toJavaList(BillBeanResponse.class);
                        // update runs while currentPage still holds the page just requested, so
                        // page 1 replaces the list and later pages append.
                        update(billObjList);
                        JSONObject pageObj = dataObj.getJSONObject("page");
                        // totalPage comes from page.pageTotal and drives the stop test in
                        // onLoadMore.
                        totalPage = pageObj.getIntValue("pageTotal");
                    }
                } else {
                    ((PublicActivity) context).handler_json_err(code, responseBody.containsKey("desc") ? responseBody.getString("desc") : action + ":未知错误");
                }
            }

            @Override
            public void error() {
                // For example, if page 3 fails, currentPage goes back to 2, and the next scroll
                // asks for page 3 again. Page 1 is never rolled below 1.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                // Resetting the state lets the footer leave the loading state after a failure.
                loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
            }
        }, true);
        // List endpoint on the business base URL. The action tag billList is what the callback
        // checks before using the data.
        desc[0] = ConfigInformationUtils.BOSS_BUSINESS_URL + "/acMoney/logList";
        desc[1] = "billList";
        desc[2] = param.toString();
        asyncTaskLibrary.execute(desc);
    }
}
