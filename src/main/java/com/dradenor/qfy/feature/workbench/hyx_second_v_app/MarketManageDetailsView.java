/*
 * Sets up the market resource details screen. It inflates the details layout, stores the given id,
 * and configures a transparent title bar with only the back button and a white title.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

public class MarketManageDetailsView extends HyxSecondVBaseView {

    private String marketManageId;

    public MarketManageDetailsView(Context mContext,String marketManageId) {
        contentView = initializeView(mContext, R.layout.app_hyx_market_manage_details);
        this.mContext = mContext;
        this.marketManageId=marketManageId;

        titleBar = contentView.findViewById(R.id.titleBar);

        // The bar's top margin is set to the status bar height so the bar sits below it. The cast
        // requires the title bar's parent to be a ConstraintLayout, or it throws
        // ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin=UiUtils.getStatusBarHeight(mContext);
        titleBar.setLayoutParams(params);

        titleBar.setBackgroundNull().setViewVisible(true, false, false, false, false)
                .setTitleTvText("市场资源详情")
                .setTitleTvColor(this.mContext.getResources().getColor(R.color.white))
                .setLeftImage(R.drawable.back_2);

    }
}
