/*
 * Builds the market resource screen: a title bar with back, add and search buttons plus two tabs,
 * list and board. The host supplies a single click listener for the bar and both tabs through
 * setClickListener, then calls viewStateChange with the clicked view's id to highlight the
 * matching tab.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

public class MarketManageView extends HyxSecondVBaseView {

    private TextView tv_list;
    private TextView tv_board;

    public MarketManageView(Context mContext) {
        this.mContext = mContext;

        contentView = initializeView(mContext, R.layout.app_hyx_market_manage);

        titleBar = contentView.findViewById(R.id.titleBar);

        titleBar.setViewVisible(true, true, true, false, false)
                .setTitleTvText("市场资源")
                .setLeftImage(R.drawable.back)
                .setRight1Image(R.drawable.add_4)
                .setRight2Image(R.drawable.search_2)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board)
                .setRightIv1Background(R.drawable.touch_ripple_has_board)
                .setRightIv2Background(R.drawable.touch_ripple_has_board);

        tv_list = contentView.findViewById(R.id.tv_list);
        tv_board = contentView.findViewById(R.id.tv_board);
    }

    /**
     * One listener serves all of these views, so the host must tell clicks apart by view id.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        titleBar.setClickListener(clickListener);
        tv_list.setOnClickListener(clickListener);
        tv_board.setOnClickListener(clickListener);
    }

    /**
     * type is a view id. Both tabs are first reset to the normal color and icon, then only the
     * matching tab is highlighted. For example, passing R.id.tv_board turns the board tab blue,
     * and any other id leaves both tabs normal.
     */
    public void viewStateChange(int type) {
        tv_list.setTextColor(mContext.getResources().getColor(R.color.light_black));
        tv_list.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.list, 0, 0);
        tv_board.setTextColor(mContext.getResources().getColor(R.color.light_black));
        tv_board.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.board, 0, 0);
        switch (type) {
            case R.id.tv_list:
                tv_list.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv_list.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.list_pressed, 0, 0);
                break;
            case R.id.tv_board:
                tv_board.setTextColor(mContext.getResources().getColor(R.color.blue));
                tv_board.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.board_pressed, 0, 0);
                break;
            default:
                break;
        }
    }
}
