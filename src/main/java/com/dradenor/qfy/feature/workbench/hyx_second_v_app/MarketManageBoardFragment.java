/*
 * Fragment that only inflates the market-manage board layout and keeps its root view in the view
 * field.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseFragment;

public class MarketManageBoardFragment extends BaseFragment {

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hyx_market_manage_board, container, false);

        return view;
    }
}
