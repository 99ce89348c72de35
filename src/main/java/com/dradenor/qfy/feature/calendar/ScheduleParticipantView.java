/*
 * Shows a schedule's participants in a grid under three tabs: not yet responded, accepted and
 * refused. The schedule arrives as the first page argument; each tab label shows its group's size,
 * counted once in init. Tab clicks refill the single list the grid adapter was given and highlight
 * the chosen tab, and the not-yet-responded group is shown first.
 */
package com.dradenor.qfy.feature.calendar;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ReceiverAdapter;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ScheduleBeanResponse;
import com.dradenor.qfy.bean.SimpleUserBeanResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类用来展示日程的参与者
 */
public class ScheduleParticipantView extends BaseView {

    private ImageView iv_back;

    private TextView tv_not_responding;

    private TextView tv_accepted;

    private TextView tv_refused;

    private GridView gv;

    private List<SimpleUserBeanResponse> scheduleParticipantList;

    private ReceiverAdapter receiverAdapter;

    private ScheduleBeanResponse scheduleBeanResponse = null;

    @Override
    public void init(Context context, View content_view, Obj_page_view view) {
        super.init(context, content_view, view);

        // The first argument must be a ScheduleBeanResponse; the cast fails for any other type.
        if (view.getArgs().length > 0) {
            scheduleBeanResponse = (ScheduleBeanResponse) view.getArgs()[0];
        }

        // Without a schedule, a toast is shown and init returns before any view is looked up, so
        // the tabs and the grid are never bound.
        if (scheduleBeanResponse == null) {
            Utils_alert.showToast(context, "参数错误");
            return;
        }

        iv_back = content_view.findViewById(R.id.iv_back);
        tv_not_responding = content_view.findViewById(R.id.tv_not_responding);
        tv_accepted = content_view.findViewById(R.id.tv_accepted);
        tv_refused = content_view.findViewById(R.id.tv_refused);
        gv = content_view.findViewById(R.id.gv);

        // The counts are taken once here and do not change when a different tab is selected.
        tv_not_responding.setText("未响应（" + scheduleBeanResponse.getNeverConfirmUsers().size() + "）");
        tv_accepted.setText("已接受（" + scheduleBeanResponse.getAcceptUsers().size() + "）");
        tv_refused.setText("已拒绝（" + scheduleBeanResponse.getRefuseUsers().size() + "）");

        // The grid starts on the never-confirmed users, matching the not-responding tab.
        scheduleParticipantList = new ArrayList<>();
        scheduleParticipantList.addAll(scheduleBeanResponse.getNeverConfirmUsers());
        receiverAdapter = new ReceiverAdapter(context, scheduleParticipantList);
        gv.setAdapter(receiverAdapter);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

        // Only the three tab ids switch the view; every other id goes only to the superclass.
        if (id == R.id.tv_not_responding || id == R.id.tv_accepted || id == R.id.tv_refused) {
            viewStateChange(id);
        }
    }

    public void viewStateChange(int id) {
        // All three tabs are set back to gray first, so exactly one of them ends up blue after the
        // branch below.
        tv_not_responding.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_accepted.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_refused.setTextColor(context.getResources().getColor(R.color.light_gray_6));

        // The list is emptied before the branch, so any id other than the three tabs would leave
        // the grid empty.
        scheduleParticipantList.clear();
        if (id == R.id.tv_not_responding) {
            tv_not_responding.setTextColor(context.getResources().getColor(R.color.blue));
            scheduleParticipantList.addAll(scheduleBeanResponse.getNeverConfirmUsers());
        } else if (id == R.id.tv_accepted) {
            tv_accepted.setTextColor(context.getResources().getColor(R.color.blue));
            scheduleParticipantList.addAll(scheduleBeanResponse.getAcceptUsers());
        } else if (id == R.id.tv_refused) {
            tv_refused.setTextColor(context.getResources().getColor(R.color.blue));
            scheduleParticipantList.addAll(scheduleBeanResponse.getRefuseUsers());
        }
        // The adapter holds this same list, so notifying it redraws the grid with the newly chosen
        // group.
        receiverAdapter.notifyDataSetChanged();
    }
}
