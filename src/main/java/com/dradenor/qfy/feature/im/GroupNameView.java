/*
 * Edits a group's display name. init reads the group id and an owner flag from the page args,
 * fills the editor with the name found in the shared company group list, and lets only the owner
 * edit. Tapping save sends the trimmed text to the server. When the "updateGroupName" reply
 * arrives, HandlerNet writes the same text back into the shared list, hands it to the caller under
 * the extra "groupName", and closes the screen.
 */
package com.dradenor.qfy.feature.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.util.FQUtils;

public class GroupNameView extends BaseView {
    private String peer;
    private boolean isGroupOwner;//true为群主
    private EditText et;
    private TextView tv_save;
    private ImageView iv_back;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // Args are positional: index 0 is the group id and index 1 the owner flag. Missing entries
        // leave peer null and isGroupOwner false.
        if (obj_page_view.getArgs().length > 0) {
            peer = (String) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            isGroupOwner = (boolean) obj_page_view.getArgs()[1];
        }
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        et= (EditText) view.findViewById(R.id.et);

        // The loop has no break, so if several entries share the id, the last one's name ends up
        // in the editor.
        for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); i++) {
            if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getId())) {
                Utils.println("GroupName:" + FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getName());
                et.setText(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getName());
            }
        }

        // Only the owner gets an enabled editor and a visible save button; for anyone else both
        // stay as the layout sets them.
        if (isGroupOwner==true) {
            et.setEnabled(true);
            tv_save.setVisibility(View.VISIBLE);
        }
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence ,int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                // The limit counts encoded bytes, not characters, in the platform default charset
                // (UTF-8 on Android). Ten CJK characters take 30 bytes and pass; an eleventh makes
                // 33 and clears the field. Clearing fires this callback again with zero bytes, so
                // it does not loop.
                if (sequence.toString().getBytes().length > 30){
                    Utils_alert.showToast(context, context.getString(R.string.too_long));
                    et.setText("");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if(id == R.id.iv_back){
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_save) {
            // The name is read from the editor when save is tapped, and HandlerNet reads it from
            // the editor again when the reply comes back.
            HandlerNet_imOwn.updateGroupName(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer, getNewGroupName());

        }
    }

    public String getNewGroupName() {
        return et.getText().toString().trim();
    }

    @Override
    public void HandlerNet(String action, JSONObject json) {
        super.HandlerNet(action, json);
        if (action.equals("updateGroupName")) {
            Utils_alert.showToast(context, context.getString(R.string.save_success));
            Intent intent = new Intent();
            intent.putExtra("groupName", getNewGroupName());
            // Updating the cached entry keeps other screens that read the shared group list in
            // step without a reload.
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllGroupList().size(); i++) {
                if (peer.equals(FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).getId())) {
                    FQUtils.selectedCompanyBeanResponse.getAllGroupList().get(i).setName(getNewGroupName());
                    break;
                }
            }
            // When the page was opened from another in-app view, that view gets the result
            // directly; otherwise the hosting activity's result is set before it finishes.
            if (this.obj_page_view.getRequestView() != null) {
                this.obj_page_view.getRequestView().onActivityResult(this.obj_page_view.getRequestCode(), Activity.RESULT_OK, intent);
            } else {
                ((BaseActivity) this.context).setResult(Activity.RESULT_OK, intent);
            }
            ActivityManager.finishCurrentActivity();
        }
    }
}
