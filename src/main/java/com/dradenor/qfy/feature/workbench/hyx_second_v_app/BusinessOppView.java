/*
 * Shows a paged, pull-to-refresh list of business opportunities, filtered by stage, owner and sort
 * order, on top of the list, paging and title bar that BaseListView provides. init puts the
 * current user into the shared FQUtils.searchItemList as owner filter, wires item taps to a
 * details screen and requests the stage list. HandlerNet turns that reply into rows of a drop-down
 * stage popup opened from the title. Picking a stage sets stageId and reloads from page 0 through
 * OnReflush, while pulling up fetches the next page only while total exceeds the rows loaded.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditBs;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.popup_window.FilterItemPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class BusinessOppView extends BaseListView {

    private View divider_top;

    private FilterItemPopupWindow typeItemPopupWindow;
    private List<Object[]> typeItemList = new ArrayList<>();
    /**
     * Public and static, so it is shared by every instance and can be set from outside this view;
     * init sets it true and OnResume clears it after one reload.
     */
    public static boolean Refresh = true;

    /**
     * Stage filter sent with every list request; the empty string is the id of the all-stages
     * entry.
     */
    public String stageId = "";

    @Override
    public void init(final Context context, View view, Obj_page_view page_view) {
        super.init(context, view, page_view);
        Refresh = true;
        // Owner filter keyed "ownerAcc" with the current user's id; the shared search list is
        // cleared before it is copied in, so filters left by an earlier screen are dropped.
        ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
        FQUtils.searchItemList.clear();
        FQUtils.searchItemList.addAll(ownerlist);
        initView("全部阶段", "暂无数据", new AdapterView.OnItemClickListener() {
            // The tapped position indexes list directly, and the details view gets the
            // opportunity's id as its only argument.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new BusinessOppDetailsView(), R.layout.app_hyx_business_opp_details, "", new Object[]{((BusinessOppBeanResponse) list.get(position)).getId()}));
            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                OnReflush();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: total 45 with 20 rows loaded moves currentPage to 1 and requests it;
                // with all 45 loaded, no request is made, so onRefreshComplete must stop the pull
                // spinner here.
                if (total > list.size()) {
                    currentPage++;
                    HandlerNet_hyx.findBusinessInfoListPage(context, stageId, sortCode, sortType, FQUtils.searchItemList, currentPage);
                } else {
                    Utils_alert.showToast(context, "没有更多数据");
                    listView.onRefreshComplete();
                }

            }
        });

        divider_top = view.findViewById(R.id.divider_top);
        titleBar.getTitleTextView().setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
        titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
        typeItemPopupWindow = new FilterItemPopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_window_filter_item, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Replaces the list built at field declaration; its first row pairs the label with an
        // empty id, so server stages land at index 1 onward in the same order the popup shows
        // them.
        typeItemList = new ArrayList<>();
        typeItemList.add(new Object[]{"全部阶段",""});
        typeItemPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from a stage pick, the title toggle or a tap
                // outside, so the arrow always returns to pointing down.
                titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
            }
        });
        typeItemPopupWindow.lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeItemPopupWindow.dismiss();
                // Element 0 is the label and element 1 the stage id; the position matches because
                // the popup was filled from typeItemList.
                titleBar.getTitleTextView().setText(String.valueOf(typeItemList.get(position)[0]));
                stageId = String.valueOf(typeItemList.get(position)[1]);
                OnReflush();
            }
        });

        stageId = "";

        titleBar.setClickListener((BaseActivity) context);


        // Default sort is chosen after the base init; sortType keeps the base class value.
        sortCode = "LAST_FOLLOW_TIME";

        // Asynchronous; the "findStageList" case in HandlerNet consumes the reply.
        HandlerNet_hyx.findStageList(context);

        FQUtils.handler_filter(context,"findParamsList",2);
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        // Restarts at page 0, the counter that onPullUpToRefresh increments.
        currentPage = 0;
        HandlerNet_hyx.findBusinessInfoListPage(context, stageId, sortCode, sortType, FQUtils.searchItemList, currentPage);
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Reloads at most once per time the flag is raised.
        if (Refresh) {
            OnReflush();
            Refresh = false;
        }
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {

            case R.id.tv_title:
                showFilterPopupWindow();
                break;

            case R.id.ll_filter:

                show_filter();
                break;

            case R.id.ll_sort:
                show_hyxsort(sortCode, "businessOpportunity");
                break;

            case R.id.iv_right_1:
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditBs(), R.layout.fq_edit_common, "新增商机"));
                break;

            case R.id.iv_right_2:
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search, new Object[]{"businessOpp"}));
                break;

            case R.id.iv_left:
                ActivityManager.finishCurrentActivity();
                break;
        }
    }


    public void showFilterPopupWindow() {
        if (!typeItemPopupWindow.isShowing()) {
            // The dismiss area's height is derived from 51dp plus the list's current height,
            // recomputed on each open because the stage rows are added after the reply.
            typeItemPopupWindow.ll_dismiss.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.calculatePopupWindowDismissHeight(context, (int) (UiUtils.dpToPx(context, 51) + typeItemPopupWindow.lv_item.getHeight()))));
            typeItemPopupWindow.showAsDropDown(divider_top);
            titleBar.getTitleTextView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
        } else {
            typeItemPopupWindow.dismiss();
        }
    }

    @Override
    public void HandlerNet(String method, JSONObject object) {
        super.HandlerNet(method, object);
        switch (method) {
            case "findStageList":
                if (object.has("data")) {
                    Object data = object.get("data");
                    if (data instanceof JSONArray) {
                        JSONArray jsonArray = (JSONArray) data;
                        // An empty array leaves only the all-stages row and skips initData.
                        if (jsonArray.length() == 0) {
                            return;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String stage = jsonObject.getString("name");
                            // Each stage is stored as a [name, id] pair, the same shape as the
                            // first row, so the click handler can read both indexes.
                            typeItemList.add(new Object[]{stage, jsonObject.getString("id")});
                        }
                        typeItemPopupWindow.initData(context, typeItemList);
                    }
                }
                break;
        }

    }
}
