/*
 * Group management screen whose one action here is owner transfer. It opens the single-choose
 * member list in transfer mode for the peer passed as the first argument. It then relays a
 * successful result back to whoever opened it and closes.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

/**
 * 群管理
 *
 */

public class GroupManagerView extends BaseView {
    /**
     * Value of the first argument, empty when none is given; it is forwarded as the chooser's
     * second argument.
     */
    private String peer = "";

    @Override
    public void init(final Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        if (obj_page_view.getArgs().length > 0) {
            peer = (String) obj_page_view.getArgs()[0];
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_transfer_group_owner) {
            ((BaseActivity) context).launchActivityForResult(
                    PublicActivity.class,
                    74,
                    new Obj_page_view(
                            new GroupMemberSingleChooseView(),
                            R.layout.module_group_member_single_choose,
                            new Object[]{
                                    "transfer",
                                    peer
                            }
                    )
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a -1 (RESULT_OK) answer to request 74 is relayed, with the chooser's intent holding
        // newOwnerAccount passed on unchanged. Any other result leaves this screen open.
        if (requestCode == 74 && resultCode == -1) {
            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), -1, data);
            } else {
                ((BaseActivity) context).setResult(-1, data);
            }
            ActivityManager.finishCurrentActivity();
        }
    }
}
