/*
 * Lets the user pick one other group member to remove and hands that choice back to the caller
 * instead of deleting it here. init copies FQUtils.groupMemberList, minus the user's own IM
 * account, into a letter-sorted list. Tapping a row remembers that member and reveals the confirm
 * button, and confirming returns the member's account with result -1 (RESULT_OK) before closing.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.GroupMemberChooseAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群成员
 *
 */

public class DeleteGroupMemberView extends BaseView {
    private ImageView iv_back;
    private TextView tv_confirm;
    private RecyclerView rv;
    /**
     * This view's own copy of the members shown by the adapter; positions from the adapter
     * callback index into it after sorting.
     */
    private List<GroupMemberBeanResponse> list;
    private GroupMemberChooseAdapter groupMemberChooseAdapter;
    /**
     * Member from the last tapped row, read when the delete is confirmed.
     */
    public GroupMemberBeanResponse groupMemberBeanResponse;

    @Override
    public void init(final Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        iv_back = view.findViewById(R.id.iv_back);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        rv = view.findViewById(R.id.rv);

        list = new ArrayList<>();
        groupMemberChooseAdapter = new GroupMemberChooseAdapter(context,list);
        groupMemberChooseAdapter.setCallback(new GroupMemberChooseAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                groupMemberBeanResponse = list.get(position);
                tv_confirm.setVisibility(View.VISIBLE);
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(groupMemberChooseAdapter);

        for (int i = 0;i<FQUtils.groupMemberList.size();i++){
            // Matching on IM account keeps the user's own entry out of the list.
            if(!FQUtils.groupMemberList.get(i).getMemberAccount().equals(FQUtils.myselfInformation.getImAccount())){
                list.add(FQUtils.groupMemberList.get(i));
            }
        }
        // Sorting happens before notifyDataSetChanged, so tapped positions follow the sorted
        // order.
        SortManager.sortAsLetters(list);
        groupMemberChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_confirm) {
            Utils_alert.shownoticeview(context, "", "确定删除吗？", "取消", "确定", new OnAlertClickListener() {
                @Override
                public void OnClick(String string) {
                    // Only the 确定 button acts; choosing 取消 changes nothing here.
                    if (string.equals("确定")) {
                        Intent intent = new Intent();
                        intent.putExtra("memberAccount",groupMemberBeanResponse.getMemberAccount());
                        // The result goes to the requesting view when this page was opened from
                        // one, otherwise to the activity via setResult; either way memberAccount
                        // carries the chosen member.
                        if (obj_page_view.getRequestView() != null) {
                            obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), -1, intent);
                        } else {
                            ((BaseActivity) context).setResult(-1, intent);
                        }
                        ActivityManager.finishCurrentActivity();
                    }
                }
            });

        }
    }
}
