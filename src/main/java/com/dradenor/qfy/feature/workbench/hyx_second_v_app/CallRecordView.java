/*
 * Lists the current user's call records page by page and opens the detail screen for a tapped row.
 * init sets the shared search filter to the user's owner id and sets up the list with pull-down
 * refresh and pull-up paging. It then requests both the business-stage list and the first page.
 * The "findStageList" response is turned into a filter field and inserted into the shared filter
 * list that the filter button works with.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.loading.PullToRefreshBase;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseListView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class CallRecordView extends BaseListView {

    @Override
    public void init(Context context, View view, Obj_page_view page_View) {
        super.init(context, view, page_View);
        // The entry pairs "ownerAcc" with FQUtils.userId. The shared FQUtils.searchItemList is
        // then cleared and refilled from ownerlist so that searches start from it.
        ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
        FQUtils.searchItemList.clear();
        FQUtils.searchItemList.addAll(ownerlist);
        // The list layout's sort and filter bars and their divider are hidden; filtering goes
        // through the title bar button instead.
        view.findViewById(R.id.ll_sort).setVisibility(View.GONE);
        view.findViewById(R.id.ll_filter).setVisibility(View.GONE);
        view.findViewById(R.id.divider_2).setVisibility(View.GONE);
        initView("通话记录", "暂无数据", new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the id and customer id as arguments 0 and 1, the order in which
                // CallRecordDetailsViewSecondV.init reads them.
                CallRecordBeanResponseSecondV b = (CallRecordBeanResponseSecondV) list.get(position);
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CallRecordDetailsViewSecondV(), R.layout.app_hyx_call_record_details_second_v, "通话记录详情", new Object[]{b.getId(), b.getCustomerId()}));

            }
        }, new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                OnReflush();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the loaded rows already reach total, no request is sent. The spinner is
                // closed here because no response will arrive to close it.
                if (total <= list.size()) {
                    Utils_alert.showToast(context, "没有更多数据");
                    listView.onRefreshComplete();
                    return;
                }
                // Pages are zero-based: OnReflush asks for page 0 and each pull-up asks for the
                // next one.
                currentPage++;
                HandlerNet_hyx.getCallRecordList(context, currentPage);
            }

        });
        // Shows the left, right 1 and right 2 icons; HandlerClick maps right 1 to the filter and
        // right 2 to the search.
        titleBar.setViewVisible(true, true, true, false, false).setTitleTvText("通话记录").setLeftImage(R.drawable.back).setRight1Image(R.drawable.filter).setRight2Image(R.drawable.search_2).setLeftIvBackground(R.drawable.touch_ripple_has_board).setRightIv1Background(R.drawable.touch_ripple_has_board).setRightIv2Background(R.drawable.touch_ripple_has_board);

        //获取商机阶段列表
        FQUtils.handler_calllog();
        HandlerNet_hyx.findStageList(context);
        OnReflush();


    }


    @Override
    public void OnReflush() {
        super.OnReflush();
        // Resetting to page 0 restarts paging from the first page.
        currentPage = 0;
        HandlerNet_hyx.getCallRecordList(context, currentPage);
    }

    @Override
    public void HandlerClick(int viewId) {
        super.HandlerClick(viewId);
        if (viewId == R.id.iv_right_1) {
            show_filter();
        } else if (viewId == R.id.iv_right_2) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SearchViewSecondV(), R.layout.app_hyx_search, new Object[]{"callRecord"}));
        }
    }


    @Override
    public void HandlerNet(String classname, JSONObject result) {
        super.HandlerNet(classname, result);
        if (classname.equals("findStageList")) {
            // Only a JSON array under "data" is used; any other shape adds no stage field.
            if (result.has("data")) {
                Object o = result.get("data");
                if (o instanceof JSONArray) {
                    //商机阶段
                    JSONArray stageList = (JSONArray) o;
                    List<EditItemSecondV.Option> stage_options = new ArrayList<>();
                    for (int i = 0; i < stageList.length(); i++) {
                        JSONObject stage = stageList.getJSONObject(i);
                        // Each stage becomes an option that shows its name and carries its id as
                        // the value.
                        stage_options.add(new EditItemSecondV.Option(stage.getString("name"), stage.getString("id")));
                    }
                    EditItemSecondV stage = new EditItemSecondV();
                    stage.setFieldCode("saleProcessId");
                    stage.setFieldName("商机阶段");
                    stage.setDataType(4);
                    stage.setOptions(stage_options);
                    // Inserted at position 3, so the shared filter list must already hold at least
                    // three items or add throws IndexOutOfBoundsException; fieldList is then
                    // rebuilt from the updated list.
                    FQUtils.filterItemList_SecondV.add(3, stage);
                    FQUtils.fieldList = JSONArray.parseObject(FQUtils.filterItemList_SecondV);
                }
            }
        }
    }

}
