/*
 * Shows the business-opportunity list of one customer in the shared list layout. The title bar has
 * a back image, pull-to-refresh is disabled, and the sort and filter controls are hidden. Data
 * reaches the list through setJsonData or update. The view registers itself through setCb as the
 * HyxBaseView.Callback, and its refresh and loadMore both forward to Callback.load. currentPage
 * decides whether the next update replaces the list or appends to it, and item clicks are passed
 * on to Callback.businessOppItemClick.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxBusinessOppAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class CustNormalBusinessOppView extends HyxSecondVBaseView implements HyxBaseView.Callback {

    public String mCustomerId;
    private List<BusinessOppBeanResponse> beanResponseList;
    private LinearLayout view_null;
    private HyxBusinessOppAdapter hyxBusinessOppAdapter;
    private CustNormalBusinessOppView.Callback callback;

    public CustNormalBusinessOppView(Context mContext, String mCustomerId) {
        contentView = initializeView(mContext, R.layout.app_hyx_second_v_base_common);
        this.mContext = mContext;
        this.mCustomerId = mCustomerId;
        titleBar = (TitleBar) contentView.findViewById(R.id.titleBar);
        titleBar.setViewVisible(true, false, false, false, false)
                .setTitleTvText(mContext.getString(R.string.customer_business_opp)).setLeftImage(R.drawable.back)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board);
        srl = (SwipeRefreshLayout) contentView.findViewById(R.id.srl);
        srl.setColorSchemeColors(mContext.getResources().getColor(R.color.blue));
        srl.setEnabled(false);
        rv = (RecyclerView) contentView.findViewById(R.id.rv);
        view_null = contentView.findViewById(R.id.default_img);

        contentView.findViewById(R.id.ll_sort).setVisibility(View.GONE);
        contentView.findViewById(R.id.ll_filter).setVisibility(View.GONE);
        contentView.findViewById(R.id.divider_2).setVisibility(View.GONE);

        // The adapter holds this same list instance, which is why update changes it in place
        // instead of replacing it.
        beanResponseList = new ArrayList<>();
        hyxBusinessOppAdapter = new HyxBusinessOppAdapter(mContext, beanResponseList, 3);
        initAdapter(hyxBusinessOppAdapter, mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
        hyxBusinessOppAdapter.setCallback(new HyxBusinessOppAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                // Clicks that arrive before setCallback, or while the callback is null, are
                // dropped.
                if(callback != null) {
                    callback.businessOppItemClick(position);
                }
            }
        });
        setCb(this);
    }

    public void setClickListener(View.OnClickListener clickListener) { titleBar.setClickListener(clickListener); }

    /**
     * Returns the live list the adapter shows, so a position from businessOppItemClick indexes
     * into it. Changing it directly leaves the adapter unaware until the next notify.
     */
    public List<BusinessOppBeanResponse> getBeanResponseList() {
        return beanResponseList;
    }

    public void setJsonData(JSONArray jsonArray) {
        try {
            // The whole batch is built before update is called. If reading any element throws, the
            // exception is swallowed and the list on screen stays as it was. Each object's "value"
            // becomes the id and its "name" becomes the name.
            List<BusinessOppBeanResponse> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                BusinessOppBeanResponse beanResponse = new BusinessOppBeanResponse();
                beanResponse.setId(jsonObj.getString("value"));
                beanResponse.setName(jsonObj.getString("name"));
                list.add(beanResponse);
            }
            update(list);
        } catch (Exception e) {
        }
    }

    /**
     * 更新当前页面列表数据
     */
    public void update(List<BusinessOppBeanResponse> list) {
        // Only page 0 replaces the list; other pages append. For example, with 10 items shown and
        // currentPage 1, an update of 5 leaves 15.
        if (currentPage == 0) {
            beanResponseList.clear();
        }
        beanResponseList.addAll(list);
        hyxBusinessOppAdapter.notifyDataSetChanged();
        if (beanResponseList.size() == 0) {
            rv.setVisibility(View.GONE);
            view_null.setVisibility(View.VISIBLE);
            // The placeholder is removed before it is added again, so repeated empty updates show
            // only one.
            view_null.removeAllViews();
            view_null.addView(Utils.getNullView(mContext, R.drawable.qfy_null, "暂无数据"));
        } else {
            rv.setVisibility(View.VISIBLE);
            if (view_null.getVisibility() == View.VISIBLE) {
                view_null.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMore() {
        if(callback != null) {
            callback.load();
        }
    }

    @Override
    public void refresh() {
        // Resetting the page before load makes the next update replace the list instead of
        // appending to it.
        currentPage = 0;
        if(callback != null) {
            callback.load();
        }
    }

    public void setCallback(CustNormalBusinessOppView.Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void load();
        void businessOppItemClick(int position);
    }
}
