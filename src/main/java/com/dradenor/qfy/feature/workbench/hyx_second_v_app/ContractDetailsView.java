/*
 * Shows one contract's details and, depending on the optional second page argument, lets the user
 * edit, delete, void or revoke it, or approve or reject it. init reads the arguments and binds
 * views, and every OnResume requests the contract from the network. The "getContractInfo" reply
 * reaches HandlerNet, which parses it and passes it to setData to fill the screen. The buttons
 * that setData sets up send further requests, and their replies come back through HandlerNet to
 * show a toast, set the other screens' Refresh flags, and either reload or close. authStatus and
 * contractDetailsBeanResponse are the state shared across these calls.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AccessoryAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.common.AccessoryDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxAuthAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContractOrOrderFormAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.AuthProcessBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditContract;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.DecimalFormat;
import java.util.List;

public class ContractDetailsView extends BaseView {
    /**
     * Stays -1 when no second page argument is passed, which is the plain detail mode that allows
     * editing and the customer link. A value of 0 or 1 switches the title to the review text, and
     * only 0 can show the approve and reject buttons.
     */
    private int authStatus = -1;
    private TitleBar titleBar;
    /**
     * Taken from the first page argument in init and used by every request this screen sends.
     */
    public String contractId;
    private TextView tv_contract_status, tv_customer_name, tv_contract_name, tv_contract_code, tv_contract_money, tv_contract_owner, tv_sign_date, tv_contract_bs,
            tv_contract_singer, tv_effective_date, tv_invalid_date, tv_pay_plan_desc, tv_contract_index, fourth_card_num_bar;
    private RecyclerView rv_audit_process, rv_order;
    /**
     * Holds the last bean given to setData, so click handlers can read the customer id and order
     * ids later. It is null until the first "getContractInfo" reply arrives.
     */
    public ContractDetailsBeanResponse contractDetailsBeanResponse;
    @Override
    public void init(Context context, View contentView, Obj_page_view page) {
        super.init(context, contentView, page);
        // String.valueOf accepts an id passed as either a number or a string.
        contractId = String.valueOf(page.getArgs()[0]);
        if (page.getArgs().length > 1) {
            // The cast unboxes, so a second argument must be an Integer.
            authStatus = (int) page.getArgs()[1];
        }
        titleBar = contentView.findViewById(R.id.titleBar);
        // Moves the title bar below the status bar by setting its top margin to the status bar's
        // height.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        int statusBarHeight = UiUtils.getStatusBarHeight(context);
        layoutParams.topMargin = statusBarHeight;
        titleBar.setLayoutParams(layoutParams);

        titleBar.setBackgroundNull().
                setViewVisible(true, false, false, false, false)
                .setTitleTvText("合同详情")
                .setTitleTvColor(this.context.getResources().getColor(R.color.white))
                .setLeftImage(R.drawable.back_2);

        if (authStatus == 0 || authStatus == 1) {
            titleBar.setTitleTvText("合同审核");
        }
        tv_contract_status = view.findViewById(R.id.tv_contract_status);
        tv_contract_name = view.findViewById(R.id.tv_contract_name);
        tv_contract_code = view.findViewById(R.id.tv_contract_code);
        tv_customer_name = view.findViewById(R.id.tv_customer_name);
        tv_contract_money = view.findViewById(R.id.tv_contract_money);
        tv_contract_owner = view.findViewById(R.id.tv_contract_owner);
        tv_sign_date = view.findViewById(R.id.tv_sign_date);
        tv_contract_bs = view.findViewById(R.id.tv_contract_bs);
        tv_contract_singer = view.findViewById(R.id.tv_contract_singer);
        tv_effective_date = view.findViewById(R.id.tv_effective_date);
        tv_invalid_date = view.findViewById(R.id.tv_invalid_date);
        tv_contract_index = view.findViewById(R.id.tv_contract_index);
        tv_pay_plan_desc = view.findViewById(R.id.tv_pay_plan_desc);
        rv_audit_process = view.findViewById(R.id.rv_audit_process);
        rv_order = view.findViewById(R.id.rv_order);
        fourth_card_num_bar = view.findViewById(R.id.fourth_card_num_bar);
        // Clicks go to the hosting activity, which is expected to pass them back to HandlerClick
        // by view id.
        fourth_card_num_bar.setOnClickListener((BaseActivity) context);
        // The customer link is wired only in detail mode, and setData still disables it unless a
        // customer name is present and the bean allows the card.
        if (authStatus == -1)
            tv_customer_name.setOnClickListener((BaseActivity) context);
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Runs on every resume, so the data is reloaded after returning from the edit or order
        // screens. The result arrives later in HandlerNet and is not returned here.
        HandlerNet_hyx.getContractInfo(context, contractId);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.iv_left:
                ActivityManager.finishCurrentActivity();
                break;
            // Reads the customer id from the loaded bean, so it depends on setData having run
            // first.
            case R.id.tv_customer_name:
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{contractDetailsBeanResponse.getCustId()}));
                break;
            case R.id.fourth_card_num_bar:
                ((BaseActivity) context).launchActivity(
                        PublicActivity.class,
                        new Obj_page_view(new FQAllListView(), R.layout.fq_base_common, new Object[]{"合同详情-全部订单", false, false, contractId, ""})
                );
                break;
            case R.id.tv_another:
                // tv_another is labelled as approve in review mode, so status 2 is sent as the
                // approval.
                handler_diag(2);
                break;
            case R.id.tv_action:
                // tv_action is labelled as reject in review mode, so status 3 is sent as the
                // rejection.
                handler_diag(3);
                break;
        }
    }

    /**
     * Kept as a field so the alert callback can read the reason typed into the dialog that
     * handler_diag built most recently.
     */
    private EditText txt_info = null;

    /**
     * Builds the reason dialog from an inflated layout whose title matches the status (2 approve,
     * 3 reject). Confirming sends saveAuthCenterInfo with the typed text, which may be empty.
     * Either button closes the alert.
     */
    private void handler_diag(int status) {
        ConstraintLayout li_contont = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_edittext, null);
        txt_info = li_contont.findViewById(R.id.et_info);
        TextView tv_title = li_contont.findViewById(R.id.tv_title);
        tv_title.setText(status == 2 ? "通过原因:" : "驳回原因:");
        Utils_alert.shownoticeview(context, li_contont, "取消", "确定", false, new OnAlertClickListener() {
            @Override
            public void OnClick(String str) {
                if (str.equals("确定")) {
                    String info = txt_info.getText().toString();
                    // The reply to this request arrives in HandlerNet as "saveAuthCenterInfo",
                    // which closes the screen.
                    HandlerNet_hyx.saveAuthCenterInfo(context, contractId, 0, status, info);
                    Utils_alert.hidealert();
                } else {
                    Utils_alert.hidealert();
                }
            }
        });
    }


    /**
     * Fills the screen from a fetched bean and may be called again on each resume. The lists
     * create their adapter and decoration the first time and only update the data afterwards, so
     * repeated calls don't stack dividers. It also decides which cards and action buttons show,
     * based on the bean flags, authStatus and the user's permissions.
     */
    public void setData(ContractDetailsBeanResponse bean) {
        contractDetailsBeanResponse = bean;
        FQUtils.Handler_status(bean.getStatus(), tv_contract_status, "findContractAuthListPage");
        tv_contract_name.setText(bean.getContractName());
        tv_contract_code.setText(bean.getCode());
        tv_customer_name.setText(bean.getCustName());
        // Assumes getCustName is not null.
        if (!bean.getCustName().isEmpty() && authStatus == -1 && bean.isShowCard()) {
            tv_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            tv_customer_name.setCompoundDrawablePadding(10);
            tv_customer_name.setEnabled(true);
        } else {
            tv_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tv_customer_name.setEnabled(false);
        }
        if (bean.getMoney() != null)
            tv_contract_money.setText(new DecimalFormat("0.00").format(bean.getMoney().doubleValue()) + "元");
        else
            tv_contract_money.setText("");
        tv_contract_owner.setText(bean.getOwnerAcc());
        tv_sign_date.setText(bean.getShowDate());
        tv_contract_singer.setText(bean.getBody());
        tv_effective_date.setText(bean.getEffectiveDate());
        tv_invalid_date.setText(bean.getInvalidDate());
        tv_contract_index.setText(bean.getStoreIndex());
        tv_pay_plan_desc.setText(bean.getPayContext());
        tv_contract_bs.setText(bean.getBusinessName());
        List<AccessoryFile> fileList = bean.getFileList();
        RecyclerView rv_contract_accessory = view.findViewById(R.id.rv_contract_accessory);
        TextView tv_contract_accessory = view.findViewById(R.id.tv_contract_accessory);
        if (fileList != null && fileList.size() != 0) {
            // No adapter yet means this is the first load. On later loads only the file list is
            // replaced.
            if (rv_contract_accessory.getAdapter() == null) {
                AccessoryAdapter adapter = new AccessoryAdapter(context, fileList);
                adapter.setEnableDelete(false);
                adapter.setEnableViewDetails(true);
                adapter.setCallback(new AccessoryAdapter.Callback() {
                    @Override
                    public void viewDetails(int position) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(new AccessoryDetailsView(), R.layout.module_accessory_details,
                                        new Object[]{adapter.getList().get(position)})
                        );
                    }

                    @Override
                    public void delete(int position) {

                    }
                });
                rv_contract_accessory.setLayoutManager(new LinearLayoutManager(context));
                rv_contract_accessory.setAdapter(adapter);
                CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_contract_accessory.addItemDecoration(decoration);
            } else {
                AccessoryAdapter adapter = (AccessoryAdapter) rv_contract_accessory.getAdapter();
                adapter.update(fileList);
            }
            tv_contract_accessory.setVisibility(View.VISIBLE);
            rv_contract_accessory.setVisibility(View.VISIBLE);
        } else {
            tv_contract_accessory.setVisibility(View.GONE);
            rv_contract_accessory.setVisibility(View.GONE);
        }
        List<AuthProcessBeanResponse> authList = bean.getAuthList();
        boolean showThirdCard = false;
        // The audit-process card is shown only when the bean has at least one audit entry.
        if (authList != null && authList.size() != 0) {
            showThirdCard = true;
            if (rv_audit_process.getAdapter() == null) {
                HyxAuthAdapter adapter = new HyxAuthAdapter(context, authList);
                rv_audit_process.setLayoutManager(new LinearLayoutManager(context));
                rv_audit_process.setAdapter(adapter);
            } else {
                HyxAuthAdapter adapter = (HyxAuthAdapter) rv_audit_process.getAdapter();
                adapter.update(authList);
            }
        }
        if (showThirdCard) {
            view.findViewById(R.id.third_card).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.third_card).setVisibility(View.GONE);
        }
        // Without data permission "5" the order card's visibility is left as the layout sets it.
        if (FQUtils.has_data_power("5")) {
            List<ContractOrOrderFormBeanResponse> orderList = bean.getOrderList();
            boolean showForthCard = false;
            if (orderList != null && orderList.size() != 0) {
                showForthCard = true;
                if (rv_order.getAdapter() == null) {
                    HyxContractOrOrderFormAdapter adapter = new HyxContractOrOrderFormAdapter(context,
                            orderList.size() > 2 ? orderList.subList(0, 2) : orderList, 2, "orderForm");
                    rv_order.setLayoutManager(new LinearLayoutManager(context));
                    DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                    decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                    rv_order.addItemDecoration(decoration);
                    rv_order.setAdapter(adapter);
                    adapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                        @Override
                        public void onItemClick(int position) {
                            ((BaseActivity) context).launchActivity(
                                    PublicActivity.class,
                                    new Obj_page_view(new OrderFormDetailsView(), R.layout.app_hyx_order_form_details,"",
                                            new Object[]{contractDetailsBeanResponse.getOrderList().get(position).getId()})
                            );
                        }
                    });
                } else {
                    HyxContractOrOrderFormAdapter adapter = (HyxContractOrOrderFormAdapter) rv_order.getAdapter();
                    adapter.update(orderList.size() > 2 ? orderList.subList(0, 2) : orderList);
                }
            }
            if (showForthCard) {
                view.findViewById(R.id.fourth_card).setVisibility(View.VISIBLE);
                // Shows the total number of orders, not the number of rows shown.
                fourth_card_num_bar.setText("查看全部订单记录 | " + orderList.size());
            } else {
                view.findViewById(R.id.fourth_card).setVisibility(View.GONE);
            }
        }
        ImageView iv_edit = view.findViewById(R.id.iv_edit);
        // The edit icon needs detail mode and the bean's edit flag. The permission check below can
        // still hide it.
        if (authStatus == -1 && bean.isShowEdit()) {
            iv_edit.setVisibility(View.VISIBLE);
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditContract(), R.layout.fq_edit_common,"编辑合同", new Object[]{bean.getCustId(), contractId}));
                }
            });
        } else {
            iv_edit.setVisibility(View.GONE);
        }
        //权限
        if (!FQUtils.has_edit_power("4")) {
            iv_edit.setVisibility(View.GONE);
        }

        LinearLayout ll_bottom_tab = view.findViewById(R.id.ll_bottom_tab);
        // The bottom bar starts hidden on each call, so it only reappears when one of the branches
        // below applies.
        ll_bottom_tab.setVisibility(View.GONE);
        if (FQUtils.has_edit_power()) {
            // Review mode uses both buttons. Their clicks go through the activity to HandlerClick
            // and then to handler_diag.
            if (authStatus == 0) {
                if (bean.isShowAuth()) {
                    ll_bottom_tab.setVisibility(View.VISIBLE);
                    TextView tv_action = view.findViewById(R.id.tv_action);
                    TextView tv_another = view.findViewById(R.id.tv_another);
                    tv_action.setBackgroundResource(com.raltenex.library.R.drawable.shape_red_bg);
                    tv_action.setTextColor(context.getResources().getColor(R.color.white));
                    tv_action.setText("驳回");
                    tv_another.setBackgroundResource(R.drawable.shape_green_bg);
                    tv_another.setTextColor(context.getResources().getColor(R.color.white));
                    tv_another.setText("通过");
                    tv_action.setOnClickListener((BaseActivity) context);
                    tv_another.setOnClickListener((BaseActivity) context);
                }
            } else if (authStatus == -1) {
                // Detail mode shows one button. It picks a single action in the priority order
                // delete, then void, then revoke, and stores that choice in the view tag.
                if (bean.isShowDel() || bean.isShowVoid() || bean.isShowUn()) {
                    ll_bottom_tab.setVisibility(View.VISIBLE);
                    TextView tv_action = view.findViewById(R.id.tv_action);
                    tv_action.setBackgroundResource(R.drawable.shape_blue_bg);
                    tv_action.setTextColor(context.getResources().getColor(R.color.white));
                    view.findViewById(R.id.tv_another).setVisibility(View.GONE);
                    if (bean.isShowDel()) {
                        tv_action.setTag("delete");
                        tv_action.setText("删除");
                    } else if (bean.isShowVoid()) {
                        tv_action.setTag("invalid");
                        tv_action.setText("作废");
                    } else {
                        tv_action.setTag("revoke");
                        tv_action.setText("撤回");
                    }
                    // This listener replaces any earlier one on tv_action. The tag chooses both
                    // the confirmation text and the request that is sent.
                    tv_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tips = "";
                            String tag = (String) v.getTag();
                            switch (tag) {
                                case "delete":
                                    tips = "是否删除该合同";
                                    break;
                                case "revoke":
                                    tips = "是否撤回该合同";
                                    break;
                                case "invalid":
                                    tips = "是否作废该合同";
                                    break;
                            }
                            Utils_alert.shownoticeview(context, "", tips, "取消", "确定", new OnAlertClickListener() {
                                @Override
                                public void OnClick(String str) {
                                    if (str.equals("确定")) {
                                        String tag = (String) v.getTag();
                                        switch (tag) {
                                            case "delete":
                                                HandlerNet_hyx.delContract(context, contractId);
                                                break;
                                            case "revoke":
                                                // Revoke and void both call updateContract, with 0
                                                // for revoke and 5 for void.
                                                HandlerNet_hyx.updateContract(context, contractId, 0);
                                                break;
                                            case "invalid":
                                                HandlerNet_hyx.updateContract(context, contractId, 5);
                                                break;
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    public void HandlerNet(String fun, JSONObject object) {
        super.HandlerNet(fun, object);
        if (fun.equals("getContractInfo")) {
            JSONObject jsonObject = object.getJSONObject("data");
            // Maps the "data" object of the reply onto the bean that setData displays.
            ContractDetailsBeanResponse bean = (ContractDetailsBeanResponse) FQJsonToObj.JsonToObj(jsonObject, ContractDetailsBeanResponse.class);
            setData(bean);
        } else if (fun.equals("saveAuthCenterInfo")) {
            Utils_alert.showToast(context, "操作成功");
            // Marks the audit lists to reload when they resume, because the approval changed their
            // contents.
            AuditCenterView.Refresh = true;
            WaitHome.Refresh = true;
            ActivityManager.finishCurrentActivity();
        } else if (fun.equals("revokeContract") || fun.equals("invalidContract")) {
            String str = fun.equals("revokeContract") ? "撤回" : "作废";
            Utils_alert.showToast(context, str + "成功");
            ContractView.Refresh = true;
            // After a revoke or void the contract still exists, so the screen reloads it instead
            // of closing.
            this.OnResume();
        } else if (fun.equals("delContract")) {
            Utils_alert.showToast(context, "删除成功");
            ContractView.Refresh = true;
            // A deleted contract cannot be shown again, so the screen closes after flagging the
            // contract list for reload.
            ActivityManager.finishCurrentActivity();
        }
    }
}
