/*
 * Shows the current conversation's isTop and isNoDisturbing flags as two switches and sends a
 * save_session_config request when one is tapped. init draws the switch icons from
 * FQUtils.currentConversation. A local flag is flipped only after a successful reply, and
 * action_child ties that reply to the switch that was tapped. The back button hands RESULT_OK to
 * the view that opened this page before finishing the activity.
 */
package com.dradenor.qfy.feature.message;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.util.FQUtils;

public class MessageSettingView extends BaseView {

    private ImageView iv_back;
    public TextView tv_message_top;
    public TextView tv_message_mute;
    /**
     * Records which switch has a request in flight, empty when none; taps wait until it is empty.
     * Both switches share the save_session_config reply, and this value decides which local flag
     * the reply toggles.
     */
    public String action_child = "";

    @Override
    public void init(Context context, View view, Obj_page_view o) {
        super.init(context, view, o);
        iv_back = view.findViewById(R.id.iv_back);
        tv_message_top = view.findViewById(R.id.tv_message_top);
        tv_message_mute = view.findViewById(R.id.tv_message_mute);

        // Each switch is drawn as its TextView's end drawable, switch_on or switch_off according
        // to the flag's current value.
        if (FQUtils.currentConversation.isTop()) {
            tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
        } else {
            tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        }
        if (FQUtils.currentConversation.isNoDisturbing()) {
            tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
        } else {
            tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.iv_back) {
            // The requesting view gets onActivityResult with the stored request code before the
            // activity finishes; with no requesting view the page just closes.
            if(obj_page_view.getRequestView()!=null)
            {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(),Activity.RESULT_OK,null);
            }
            ActivityManager.finishCurrentActivity();
        }
        else if (id == R.id.tv_message_top) {
            // A tap is dropped while any save is in flight, including one started from the other
            // switch.
            if (!action_child.isEmpty()) return;
            action_child = "top";
            // The opposite of the current flag is sent, and the local value stays unchanged until
            // the reply comes back.
            HandlerNet_imOwn.save_session_config(context,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.currentConversation.getId(),FQUtils.myselfInformation.getImAccount(),"top",!FQUtils.currentConversation.isTop());
        }
        else if (id == R.id.tv_message_mute) {
            if (!action_child.isEmpty()) return;
            action_child = "mute";
            // Works like the top switch, with the key nodisturbing.
            HandlerNet_imOwn.save_session_config(context,FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.currentConversation.getId(),FQUtils.myselfInformation.getImAccount(),"nodisturbing",!FQUtils.currentConversation.isNoDisturbing());
        }
        // Without a network the request is not sent and no reply will free the switches.
        if (!Utils.isInternetAvailable(context)) action_child = "";
    }

    @Override
    public void HandlerNet(String action, JSONObject jsonObject) {
        super.HandlerNet(action, jsonObject);
        // returnStatus decides whether the flag is flipped; a false value leaves both switches as
        // they were.
        boolean returnStatus = jsonObject.getBooleanValue("returnStatus");
        if (returnStatus) {
            if (action.equals("save_session_config")) {
                if (action_child.equals("top")) {
                    // Toggling again on success matches the value that was sent, since no second
                    // tap is taken while the first request is in flight.
                    FQUtils.currentConversation.setTop(!FQUtils.currentConversation.isTop());
                    if (FQUtils.currentConversation.isTop()) {
                        tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                    } else {
                        tv_message_top.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                    }
                } else if (action_child.equals("mute")) {
                    FQUtils.currentConversation.setNoDisturbing(!FQUtils.currentConversation.isNoDisturbing());
                    if (FQUtils.currentConversation.isNoDisturbing()) {
                        tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_on, 0);
                    } else {
                        tv_message_mute.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.switch_off, 0);
                    }
                }
            }
        }
        // action_child is cleared after any save_session_config reply, success or not, so a failed
        // save frees both switches without changing them.
        if (action.equals("save_session_config")) {
            action_child = "";
        }
    }

    @Override
    public boolean HandlerNetErr(String action, JSONObject json, int state) {
        // Errors also free the switches, before the base class handles the error.
        if (action.equals("save_session_config")) {
            action_child = "";
        }
        return super.HandlerNetErr(action, json, state);
    }
}
