/*
 * Shows a group's notice and lets the owner edit it in place. Page args give the group id, the
 * owner flag and the current notice text. The read panel (cl_first) and the edit panel (cl_second)
 * are swapped by showPage, which also records the current page. Saving sends the trimmed editor
 * text. On the "updateGroupNotice" reply, the new text is left in static fields on FQChatView for
 * that screen to pick up, and two activities are closed.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.util.FQUtils;

public class GroupNotificationView extends BaseView {
    private String peer = "";
    private int page;
    private String notice = "";
    private boolean isGroupOwner = false;
    private ImageView iv_back;
    private TextView tv_edit;
    private TextView tv_notification;
    private EditText et;
    private ConstraintLayout cl_first, cl_second;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // Args are read by index: 0 is the group id, 1 the owner flag and 2 the notice. Absent
        // entries keep the field defaults.
        if (obj_page_view.getArgs().length > 0) {
            peer = (String) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            isGroupOwner = (boolean) obj_page_view.getArgs()[1];
        }
        if (obj_page_view.getArgs().length > 2) {
            notice = (String) obj_page_view.getArgs()[2];
        }
        this.cl_first= (ConstraintLayout) view.findViewById(R.id.cl_first);
        this.iv_back = (ImageView) view.findViewById(R.id.iv_back);
        this.tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        this.tv_notification = (TextView) view.findViewById(R.id.tv_notification);
        this.cl_second= (ConstraintLayout) view.findViewById(R.id.cl_second);
        this.et= (EditText) view.findViewById(R.id.et);

        // The edit button is made visible only here, and only for the owner.
        if (isGroupOwner) {
            tv_edit.setVisibility(View.VISIBLE);
        }
        tv_notification.setText(notice);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_edit) {
            showPage(2);
        } else if (id == R.id.tv_cancel) {
            showPage(1);
        } else if (id == R.id.tv_save) {
            HandlerNet_imOwn.updateGroupNotice(context, FQUtils.selectedCompanyBeanResponse.getCompanyId(), peer, et.getText().toString().trim());
        }
    }

    /**
     * Page 1 shows the notice and page 2 the editor; any other value only changes the stored page.
     * The page stays 0 until the first call.
     */
    public void showPage(int page) {
        this.page = page;
        if (page == 1) {
            cl_first.setVisibility(View.VISIBLE);
            cl_second.setVisibility(View.GONE);
        } else if (page == 2) {
            cl_second.setVisibility(View.VISIBLE);
            cl_first.setVisibility(View.GONE);
            et.requestFocus();

            // Copies the shown notice into the editor and puts the cursor after its last
            // character. With an empty notice, the editor keeps whatever it already held.
            if (!TextUtils.isEmpty(tv_notification.getText())) {
                et.setText(tv_notification.getText());
                et.setSelection(tv_notification.getText().length());
            }
        }
    }

    public int getPage() {
        return page;
    }

    @Override
    public void HandlerNet(String action, JSONObject json) {
        super.HandlerNet(action, json);
        if (action.equals("updateGroupNotice")) {
            Utils_alert.showToast(context, "保存成功");
            // The flag and text are static, so they outlive this view once it closes, and
            // FQChatView can read them later.
            FQChatView.needUpdateGroupNotice = true;
            FQChatView.newGroupNotice = et.getText().toString();
            ActivityManager.finishTwoActivity();
        }
    }
}
