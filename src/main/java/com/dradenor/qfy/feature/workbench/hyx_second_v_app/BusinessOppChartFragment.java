/*
 * Hosts the business-opportunity chart as a fragment. onCreateView builds the chart view from the
 * host activity, and onActivityCreated runs later: it links in the activity's drawer and asks the
 * activity's presenter for chart data, relying on the view that onCreateView has already created.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenor.qfy.base.BaseFragment;
import com.dradenor.qfy.util.FQUtils;

public class BusinessOppChartFragment extends BaseFragment {
    HyxSecondVersionActivity parentActivity;
    BusinessOppChartView businessOppChartView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a HyxSecondVersionActivity; any other host makes this cast throw.
        parentActivity = (HyxSecondVersionActivity) getActivity();
        businessOppChartView = new BusinessOppChartView(parentActivity);
        return businessOppChartView.getContentView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        businessOppChartView.drawerLayout = parentActivity.businessOppView.drawerLayout;
        // The request passes the chart view's unitIds and dates as they stand at this point; this
        // class never sets them.
        parentActivity.hyxSecondVPresenter.getBusinessOppChartData(FQUtils.companyId, FQUtils.userId, ((BusinessOppView)parentActivity.businessOppView).type, businessOppChartView.unitIds, businessOppChartView.dates);
    }
}
