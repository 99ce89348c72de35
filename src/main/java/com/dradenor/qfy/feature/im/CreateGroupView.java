/*
 * Form screen for creating an IM group. init reads the group type and an optional peer account
 * from the page arguments and sets up the name field. For a department group (type 2), it fills
 * the name and member grid from the user's own department and locks the member row. For a normal
 * group, tapping the member row flags the current user and the peer in the shared company contact
 * list, then opens the participant picker with request code 68. The picker's result runs
 * updateContacts, which pins those two at the front of FQUtils.selContactsList and redraws the
 * grid. The action button sends the create request through MyPresenter, and HandlerNet closes two
 * screens once the server answers with code 00000.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.custom_view.ActionButton;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.feature.my.MyPresenter;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

/**
 * 创建群组
 */
public class CreateGroupView extends FormCommitView {
    //群类型 1.正常群， 2.部门群
    public int groupType;
    public EditText et_group_name;
    /**
     * IM account from the second page argument. When set, that contact is flagged before picking
     * and kept second in the selection by updateContacts.
     */
    public String peer;
    /**
     * Row that opens the member picker; it is disabled for department groups.
     */
    private ConstraintLayout cl_group_members;
    private TextView tv_group_members_number;
    private ActionButton actionButton;


    @Override
    public void init(final Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);

        ((BaseActivity) context).resetSelectedContacts();
        // Both arguments are optional. With none, groupType stays 0 and peer stays null, so
        // neither create branch nor the peer handling below runs.
        if (obj_page_view.getArgs().length > 0) {
            groupType = (int) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            peer = (String) obj_page_view.getArgs()[1];
        }
        et_group_name = view.findViewById(R.id.et_group_name);
        cl_group_members = view.findViewById(R.id.cl_group_members);
        tv_group_members_number = view.findViewById(R.id.tv_group_members_number);
        // gv_contacts is not declared here, so it is inherited from FormCommitView, as are
        // contactsList and selectedContactsAdapter used below.
        gv_contacts = view.findViewById(R.id.gv_group_members);
        actionButton = view.findViewById(R.id.actionButton);

        UiUtils.setEditTextHintTextSize(context.getResources().getString(R.string.please_input_group_name), 16, et_group_name);
        actionButton.setText(context.getString(R.string.done));
        et_group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs on every edit, handing FQUtils.handler_limit_word the field, the change
                // offsets, a limit of 20 and the message shown when the name is too long.
                FQUtils.handler_limit_word(context, et_group_name, charSequence, 20, i, i2, "群名称太长了哦~");

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Runs before the department branch, which then appends to contactsList and notifies
        // selectedContactsAdapter.
        contactsInit(context, false, -1);

        if (groupType == 2) {
            //部门群
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                final ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                // The current user's own entry is the one whose userId equals the company's
                // QfyEntpAcctId; its department name becomes the default group name.
                if (FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId().equals(contactsBeanResponse.getUserId())) {
                    et_group_name.setText(contactsBeanResponse.getDepartmentName());

                    //群成员
                    String departmentId = contactsBeanResponse.getDepartmentId();
                    for (int j = 0; j < FQUtils.selectedCompanyBeanResponse.getAllDepartmentList().size(); j++) {
                        DepartmentBeanResponse departmentBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllDepartmentList().get(j);
                        // All contacts of the matching department are appended. For example, a
                        // department of 8 contacts added when contactsList held none shows 8人.
                        if (departmentId.equals(departmentBeanResponse.getDepartmentId())) {
                            contactsList.addAll(departmentBeanResponse.getAllContactsList());
                            selectedContactsAdapter.notifyDataSetChanged();
                            tv_group_members_number.setText(contactsList.size() + "人");
                            break;
                        }
                    }
                    // Stops the outer search once the own entry is handled, whether or not its
                    // department was found. If no entry matches, the name and members stay
                    // unfilled.
                    break;
                }
            }
            // For department groups the member row is disabled, and the drawables of its second
            // child TextView are cleared so the row shows no icon.
            cl_group_members.setEnabled(false);
            ((TextView) cl_group_members.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Cancel resets the activity's selected contacts, as init and a successful create also do,
        // then closes this screen.
        if (id == R.id.tv_cancel) {
            ((BaseActivity) context).resetSelectedContacts();
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.cl_group_members) {
            // Before the picker opens, the current user's entry in the shared company contact list
            // gets setDisEnabled(true); only the first match is changed.
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                if (contactsBeanResponse.getUserId().equals(
                        FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId())) {
                    FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).setDisEnabled(true);
                    break;
                }
            }

            // The peer's entry, matched by IM account, is flagged the same way. Then the
            // participant picker is launched with request code 68, whose result reaches
            // onActivityResult.
            if (!TextUtils.isEmpty(peer)) {
                for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                    ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                    if (contactsBeanResponse.getImAccount().equals(
                            peer)) {
                        FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i).setDisEnabled(true);
                        break;
                    }
                }
            }

            ((BaseActivity) context).launchActivityForResult(
                    PublicActivity.class,
                    68,
                    new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));


        } else if (id == R.id.actionButton) {
            //创建普通群
            if (groupType == 1
            ) {
                // Type 1 sends the typed name and the current contactsList, while type 2 sends
                // only the name with no member list. Any other groupType sends nothing.
                MyPresenter.createNormalGroup(context, et_group_name.getText().toString(), contactsList);
            } else if (groupType == 2) {
                //创建部门群
                MyPresenter.createDeptGroup(context, et_group_name.getText().toString());
            }
        }
    }


    /**
     * Rebuilds the member grid after the picker returns. When FQUtils.selContactsList is
     * non-empty, the current user is inserted at index 0 and the peer at index 1, each only if not
     * already present. updateContactsGridView then redraws the grid, and the label shows
     * contactsList.size().
     */
    public void updateContacts() {
        // An empty selection skips the pinning entirely, so the user and the peer are not added on
        // their own.
        if (FQUtils.selContactsList.size() != 0) {
            //自己始终排在已选成员首位
            for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                if (contactsBeanResponse.getUserId().equals(
                        FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId())) {
                    if (!FQUtils.selContactsList.contains(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i))) {
                        FQUtils.selContactsList.add(0, FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i));
                    }
                    break;
                }
            }

            if (!TextUtils.isEmpty(peer)) {
                for (int i = 0; i < FQUtils.selectedCompanyBeanResponse.getAllContactsList().size(); i++) {
                    ContactsBeanResponse contactsBeanResponse = FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i);
                    if (contactsBeanResponse.getImAccount().equals(
                            peer)) {
                        if (!FQUtils.selContactsList.contains(FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i))) {
                            // Index 1 is valid here because the list is non-empty. For example,
                            // picked [A, B] becomes [me, A, B] and then [me, P, A, B]. A user who
                            // was already picked keeps their position, so [A, B, me] becomes [A,
                            // P, B, me].
                            FQUtils.selContactsList.add(1, FQUtils.selectedCompanyBeanResponse.getAllContactsList().get(i));
                        }
                        break;
                    }
                }
            }
        }


        updateContactsGridView(context, -1);
        tv_group_members_number.setText(contactsList.size() + "人");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 68 and 69 both trigger a refresh whatever the result code, so backing out of
        // the picker also re-applies the pinning.
        if (requestCode == 68 || requestCode == 69) {
            updateContacts();
        }
    }


    @Override
    public void HandlerNet(String url, JSONObject jsonObject) {
        super.HandlerNet(url, jsonObject);
        if (url.equals("createNormalGroup") ||
                url.equals("createDeptGroup") ||
                url.equals("addNormalGroupMember")
                ) {
            // Success is the string code 00000; any other code shows the server's desc text as a
            // toast.
            if ("00000".equals(jsonObject.getString("code"))) {
                // A successful addNormalGroupMember has no follow-up here. Only the two create
                // calls clear the selection, set App.sRefreshConversationList and close two
                // screens via ActivityManager.finishTwoActivity.
                if (url.equals("createNormalGroup") || url.equals("createDeptGroup")) {
                    ((BaseActivity) context).resetSelectedContacts();
                    Utils_alert.showToast(context,context.getString(R.string.create_group_success));
                    App.sRefreshConversationList = true;
                    ActivityManager.finishTwoActivity();
                }
            } else {
                Utils_alert.showToast(context,jsonObject.getString("desc"));
            }
        }
    }
}
