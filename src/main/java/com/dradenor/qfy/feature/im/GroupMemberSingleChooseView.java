/*
 * Single-choice member list with two modes set by the first argument. Transfer lists every member
 * except the user and asks the server to make the chosen one group owner. forFilter lists everyone
 * and returns the chosen member's IM account and name at once. The second argument is the peer
 * sent with the transfer request. The chosen member is kept in a field because the transfer result
 * arrives later in HandlerNet, which then returns newOwnerAccount to the caller and closes.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.GroupMemberChooseAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.GroupMemberBeanResponse;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSingleChooseView extends BaseView {
    private TextView tv_cancel,tv_save,tv_title;
    private RecyclerView rv;
    private List<GroupMemberBeanResponse> list;
    private GroupMemberChooseAdapter groupMemberChooseAdapter;
    /**
     * Set on save and read again in HandlerNet, so it must still hold the chosen member when the
     * transfer response arrives.
     */
    public GroupMemberBeanResponse groupMemberBeanResponse;

    /**
     * Mode string. Any value other than transfer or forFilter leaves the default title and makes
     * save do nothing beyond reading the selection.
     */
    private String type = "";

    private String peer = "";

    @Override
    public void init(final Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        if (obj_page_view.getArgs().length > 0) {
            type = (String) obj_page_view.getArgs()[0];
        }

        if (obj_page_view.getArgs().length > 1) {
            peer = (String) obj_page_view.getArgs()[1];
        }

        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_save = view.findViewById(R.id.tv_save);
        tv_title = view.findViewById(R.id.tv_title);

        if(type.equals("transfer")){
            tv_title.setText(context.getString(R.string.transfer_group_owner));
        } else if(type.equals("forFilter")){
            tv_title.setText(context.getString(R.string.sender));
        }
        rv = view.findViewById(R.id.rv);

        list = new ArrayList<>();
        groupMemberChooseAdapter = new GroupMemberChooseAdapter(context,list);
        groupMemberChooseAdapter.setCallback(new GroupMemberChooseAdapter.Callback() {
            @Override
            public void onItemClick(int position) {
                tv_save.setVisibility(View.VISIBLE);
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(groupMemberChooseAdapter);

        for (int i = 0;i<FQUtils.groupMemberList.size();i++){
            // Transfer mode drops the user's own entry by IM account; filter mode keeps every
            // member, the user included.
            if(type.equals("transfer")){
                //排除自己
                if(!FQUtils.groupMemberList.get(i).getMemberAccount().equals(FQUtils.myselfInformation.getImAccount())){
                    list.add(FQUtils.groupMemberList.get(i));
                }
            } else {
                list.add(FQUtils.groupMemberList.get(i));
            }
        }
        SortManager.sortAsLetters(list);
        groupMemberChooseAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_cancel) {
            ActivityManager.finishCurrentActivity();
        }else if(id == R.id.tv_save){
            // The adapter's selected position indexes the sorted list built in init.
            groupMemberBeanResponse = list.get(groupMemberChooseAdapter.getSelectedPosition());

            if(type.equals("transfer")){
                Utils_alert.shownoticeview(context, "", "确认转让群给：" + groupMemberBeanResponse.getName()+"？", "取消", "确认", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String string) {
                        if (string.equals("确认")) {
                            // Sends the company id, peer and the chosen member's account; the
                            // screen stays open until HandlerNet handles the response.
                            HandlerNet_imOwn.transferGroupOwner(context,FQUtils.selectedCompanyBeanResponse.getCompanyId(),peer,groupMemberBeanResponse.getMemberAccount());
                        }
                    }
                });
            } else if(type.equals("forFilter")){
                //用于消息筛选
                Intent intent = new Intent();
                intent.putExtra("imAccount",groupMemberBeanResponse.getMemberAccount());
                intent.putExtra("name",groupMemberBeanResponse.getName());
                // Same hand-back as the transfer result: to the requesting view if there is one,
                // otherwise to the activity, with result -1.
                if (obj_page_view.getRequestView() != null) {
                    obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), -1, intent);
                } else {
                    ((BaseActivity) context).setResult(-1, intent);
                }
                ActivityManager.finishCurrentActivity();
            }
        }
    }


    @Override
    public void HandlerNet(String url, JSONObject jsonObject) {
        super.HandlerNet(url, jsonObject);
        // Responses with returnStatus false are ignored here, leaving the screen open with no
        // message from this method.
        if (jsonObject.getBooleanValue("returnStatus")) {
            if (url.equals("transferGroupOwner")) {
                Utils_alert.showToast(context,"转让成功");
                Intent intent = new Intent();
                // newOwnerAccount is the extra that GroupManagerView relays to its own caller.
                intent.putExtra("newOwnerAccount",groupMemberBeanResponse.getMemberAccount());
                if (obj_page_view.getRequestView() != null) {
                    obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), -1, intent);
                } else {
                    ((BaseActivity) context).setResult(-1, intent);
                }
                ActivityManager.finishCurrentActivity();
            }
        }
    }
}
