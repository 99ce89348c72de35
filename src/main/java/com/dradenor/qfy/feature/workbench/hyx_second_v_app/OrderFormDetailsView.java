/*
 * Shows one order's details and, depending on an optional audit status, lets the user pass or
 * reject it, or delete, void or revoke it. init reads the order id from the first page argument
 * and the audit status from an optional second one, binds the views and sets up the title bar.
 * Each OnResume requests the order again. HandlerNet routes the "getOrderInfo" reply to setData,
 * which fills the fields, creates or updates the lists and decides which buttons appear. The
 * buttons open confirm dialogs that send further requests, and their replies set the static
 * Refresh flags of list screens, then either reload this screen or close it.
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxOrderProductAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.AuthProcessBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditOrder;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.List;

/**
 * 订单详情
 */
public class OrderFormDetailsView extends BaseView {

    /**
     * Built with String.valueOf from the first page argument, so any argument type becomes text;
     * the same id goes with every request this screen sends: order info, audit save, update and
     * delete.
     */
    public String orderFormId;

    /**
     * Stays -1 when no second argument is passed. In setData, 0 shows the pass and reject buttons.
     * Both 0 and 1 retitle the screen and hide the money rows. Only -1 allows the customer link,
     * the edit icon and the delete/void/revoke button.
     */
    private int authStatus = -1;

    /**
     * Null until the first "getOrderInfo" reply reaches setData; the click handlers read the
     * customer id from it.
     */
    public OrderDetailsBeanResponse orderDetailsBeanResponse;

    public static boolean Refresh = true;

    private TitleBar titleBar;

    private TextView tv_order_status;
    private TextView tv_order_code;
    private TextView tv_received_money;
    private TextView tv_unreceived_money;
    private TextView tv_customer_name;
    private TextView tv_order_money;
    private TextView tv_owner;
    private TextView tv_trade_date;
    private LinearLayout rl_payment_method;
    private LinearLayout rl_order_effective_date;
    private LinearLayout rl_order_invalid_date;
    private LinearLayout rl_business_name;
    private LinearLayout rl_order_desc;
    private RecyclerView rv_product;
    private RecyclerView rv_audit_process;
    /**
     * Like the other rl_ rows, each of these is filled through its child at index 1, which must be
     * a TextView.
     */
    private LinearLayout ll_linknick,ll_linktel,ll_linkadr;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        Refresh = true;
        // The argument array must hold at least one element, or this throws before any view is
        // bound.
        this.orderFormId = String.valueOf(obj_page_view.getArgs()[0]);
        if (obj_page_view.getArgs().length > 1) {
            // The cast needs a boxed Integer; any other argument type throws ClassCastException
            // here.
            authStatus = (int) obj_page_view.getArgs()[1];
        }
        titleBar = view.findViewById(R.id.titleBar);
        // The cast assumes the title bar sits in a ConstraintLayout; its top margin is set to the
        // status bar height.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = UiUtils.getStatusBarHeight(context);
        titleBar.setLayoutParams(params);
        titleBar.setBackgroundNull()
                .setViewVisible(true, false, false, false, false)
                .setTitleTvText("订单详情")
                .setTitleTvColor(context.getResources().getColor(R.color.white))
                .setLeftImage(R.drawable.back_2);
        tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        tv_order_code = (TextView) view.findViewById(R.id.tv_order_code);
        tv_received_money = (TextView) view.findViewById(R.id.tv_received_money);
        tv_unreceived_money = (TextView) view.findViewById(R.id.tv_unreceived_money);
        tv_received_money.setTag("received");
        tv_unreceived_money.setTag("unreceived");
        tv_customer_name = (TextView) view.findViewById(R.id.tv_customer_name);
        tv_order_money = (TextView) view.findViewById(R.id.tv_order_money);
        tv_owner = (TextView) view.findViewById(R.id.tv_owner);
        tv_trade_date = (TextView) view.findViewById(R.id.tv_trade_date);
        rl_payment_method = (LinearLayout) view.findViewById(R.id.rl_payment_method);
        rl_order_effective_date = (LinearLayout) view.findViewById(R.id.rl_order_effective_date);
        rl_order_invalid_date = (LinearLayout) view.findViewById(R.id.rl_order_invalid_date);
        rl_business_name = (LinearLayout) view.findViewById(R.id.rl_business_name);
        rl_order_desc = (LinearLayout) view.findViewById(R.id.rl_order_desc);
        rv_product = (RecyclerView) view.findViewById(R.id.rv_product);
        rv_audit_process = (RecyclerView) view.findViewById(R.id.rv_audit_process);
        // In audit mode the received and unreceived rows are hidden through their parents, which
        // must be LinearLayouts.
        if (authStatus == 0 || authStatus == 1) {
            titleBar.setTitleTvText("订单审核");
            ((LinearLayout) tv_received_money.getParent()).setVisibility(View.GONE);
            ((LinearLayout) tv_unreceived_money.getParent()).setVisibility(View.GONE);
        }
        ll_linknick = (LinearLayout) view.findViewById(R.id.ll_linknick);
        ll_linktel = (LinearLayout) view.findViewById(R.id.ll_linktel);
        ll_linkadr = (LinearLayout) view.findViewById(R.id.ll_linkadr);

        // The title bar's back image reaches the shared listener below through the R.id.iv_left
        // case.
        titleBar.setClickListener(clickListener);
        // The listener is only attached in normal mode. setData then enables or disables the name,
        // and a disabled view does not deliver clicks, so the link works only when setData allows
        // it.
        if (authStatus == -1) {
            tv_customer_name.setOnClickListener(clickListener);
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Runs on every resume, so edits made in the edit screen show up on return. HandlerNet
        // also calls this method directly to reload after a revoke or void.
        HandlerNet_hyx.getOrderInfo(context, orderFormId);//获取订单详情
    }

    /**
     * One listener serves the title bar, edit icon, customer name and both audit buttons, choosing
     * the action by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    ActivityManager.finishCurrentActivity();
                    break;
                case R.id.iv_edit:
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(new EditOrder(), R.layout.fq_edit_common, "编辑订单", new Object[]{orderDetailsBeanResponse.getCustId(), orderFormId}));
                    break;
                case R.id.tv_customer_name:
                    ((BaseActivity) context).launchActivity(
                            PublicActivity.class,
                            new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{orderDetailsBeanResponse.getCustId()}));
                    break;

                // In audit mode setData labels tv_another "通过" (pass), which sends status 2, and
                // tv_action "驳回" (reject), which sends status 3.
                case R.id.tv_another:
                    handler_diag(2);
                    break;

                case R.id.tv_action:
                    handler_diag(3);
                    break;
            }
        }
    };

    /**
     * Kept as a field so the dialog callback can read what was typed. Each call to handler_diag
     * replaces it with the new dialog's field.
     */
    private EditText txt_info = null;

    /**
     * 审核原因弹出框
     */
    private void handler_diag(int status) {
        ConstraintLayout contentView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_edittext, null);
        txt_info = contentView.findViewById(R.id.et_info);
        TextView tv_title = contentView.findViewById(R.id.tv_title);
        // Status 2 titles the box as a pass reason; any other value titles it as a reject reason.
        tv_title.setText(status == 2 ? "通过原因:" : "驳回原因:");
        Utils_alert.shownoticeview(context, contentView, "取消", "确定", false, new OnAlertClickListener() {
            @Override
            public void OnClick(String msg) {
                // The callback compares the pressed button's text. Only "确定" sends the audit
                // request, with the reason text, which may be an empty string. The dialog is
                // hidden on either button.
                if (msg.equals("确定")) {
                    String info = txt_info.getText().toString();
                    HandlerNet_hyx.saveAuthCenterInfo(context, orderFormId, 1, status, info);
                    Utils_alert.hidealert();
                } else {
                    Utils_alert.hidealert();
                }
            }
        });
    }

    /**
     * Runs again after every reload, so each section sets views both visible and gone, and the
     * lists reuse their existing adapters instead of stacking new ones.
     */
    public void setData(OrderDetailsBeanResponse bean) {
        orderDetailsBeanResponse = bean;
        // The status text and its look are set through FQUtils, keyed by the string
        // "findOrderAuthListPage".
        FQUtils.Handler_status(bean.getStatus(), tv_order_status, "findOrderAuthListPage");
        tv_order_code.setText(bean.getCode());
        tv_received_money.setText(FQUtils.make_double_str(bean.getSaleMoney(), "元"));
        tv_unreceived_money.setText(FQUtils.make_double_str(bean.getNoSaleMoney(), "元"));
        tv_customer_name.setText(bean.getCustName());
        // The name becomes a link only when it is non-empty, the screen is in normal mode and the
        // bean allows the card. Otherwise the arrow is removed and the view disabled. getCustName
        // must not return null.
        if (!bean.getCustName().isEmpty() && authStatus == -1 && bean.isShowCard()) {
            tv_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            tv_customer_name.setCompoundDrawablePadding(10);
            tv_customer_name.setEnabled(true);
        } else {
            tv_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tv_customer_name.setEnabled(false);
        }
        tv_order_money.setText(FQUtils.make_double_str(bean.getMoney(), "元"));
        tv_owner.setText(bean.getOwnerAcc());
        tv_trade_date.setText(bean.getShowDate());
        ((TextView) rl_payment_method.getChildAt(1)).setText(bean.getPayType());
        ((TextView) rl_order_effective_date.getChildAt(1)).setText(bean.getEffectiveDate());
        ((TextView) rl_order_invalid_date.getChildAt(1)).setText(bean.getInvalidDate());
        ((TextView) rl_business_name.getChildAt(1)).setText(bean.getBusinessName());
        ((TextView) rl_order_desc.getChildAt(1)).setText(bean.getContext());
        // Empty contact fields hide their rows. A non-empty field shows its row again, so a row
        // hidden by one response reappears after a later reload supplies the value.
        if (!bean.getLinkName().isEmpty()){
            // Each contact row fills its child at index 1, the same way as the rl_ rows above.
            ll_linknick.setVisibility(View.VISIBLE);
            ((TextView) ll_linknick.getChildAt(1)).setText(bean.getLinkName());
        }else{ll_linknick.setVisibility(View.GONE);}
        if (!bean.getLinkPhone().isEmpty()){
            // When the global phone-hide setting is on, the number is masked by
            // UiUtils.desensitizeString before it is shown.
            ll_linktel.setVisibility(View.VISIBLE);
            ((TextView) ll_linktel.getChildAt(1)).setText(FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(bean.getLinkPhone()) : bean.getLinkPhone());
        }else{ll_linktel.setVisibility(View.GONE);}

        if (!bean.getLinkAddress().isEmpty()){
            ll_linkadr.setVisibility(View.VISIBLE);
            ((TextView) ll_linkadr.getChildAt(1)).setText(bean.getLinkAddress());
        }else{ll_linkadr.setVisibility(View.GONE);}





        // A null or empty attachment list hides both the section title and its list.
        List<AccessoryFile> accessoryFileList = bean.getFileList();

        RecyclerView rv_order_accessory = (RecyclerView) view.findViewById(R.id.rv_order_accessory);
        TextView tv_order_accessory = (TextView) view.findViewById(R.id.tv_order_accessory);

        //附件
        if (accessoryFileList!=null && accessoryFileList.size()!=0) {
            // The adapter, layout manager and divider are set up only on the first call; later
            // reloads call update, so the divider is not added again on each resume.
            if (rv_order_accessory.getAdapter() == null) {
                AccessoryAdapter adapter = new AccessoryAdapter(context, accessoryFileList);
                adapter.setEnableDelete(false);
                adapter.setEnableViewDetails(true);
                // The callback reads adapter.getList() at click time, so a tap opens the file from
                // the latest list given to update.
                adapter.setCallback(new AccessoryAdapter.Callback() {
                    @Override
                    public void viewDetails(int position) {
                        ((BaseActivity) context).launchActivity(
                                PublicActivity.class,
                                new Obj_page_view(new AccessoryDetailsView(), R.layout.module_accessory_details, new Object[]{adapter.getList().get(position)})
                        );
                    }

                    @Override
                    public void delete(int position) {

                    }
                });
                rv_order_accessory.setLayoutManager(new LinearLayoutManager(context));
                rv_order_accessory.setAdapter(adapter);
                CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_order_accessory.addItemDecoration(itemDecoration);
            } else {
                ((AccessoryAdapter) rv_order_accessory.getAdapter()).update(accessoryFileList);
            }
            tv_order_accessory.setVisibility(View.VISIBLE);
            rv_order_accessory.setVisibility(View.VISIBLE);
        } else {
            tv_order_accessory.setVisibility(View.GONE);
            rv_order_accessory.setVisibility(View.GONE);
        }

        //产品
        List<OrderDetailsBeanResponse.Product> productList = bean.getProductList();
        // The product list fills third_card; no products hides the whole card. It reuses its
        // adapter like the attachment list.
        if (productList != null && productList.size() != 0) {
            if (rv_product.getAdapter() == null) {
                HyxOrderProductAdapter hyxOrderProductAdapter = new HyxOrderProductAdapter(context, productList);
                rv_product.setLayoutManager(new LinearLayoutManager(context));
                CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_product.addItemDecoration(itemDecoration);
                rv_product.setAdapter(hyxOrderProductAdapter);
            } else {
                ((HyxOrderProductAdapter) rv_product.getAdapter()).update(productList);
            }
            view.findViewById(R.id.third_card).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.third_card).setVisibility(View.GONE);
        }
        //办理进度
        List<AuthProcessBeanResponse> authList = bean.getAuthList();
        // Audit progress fills fourth_card and has no divider. An empty or null list hides the
        // card.
        if (authList!=null &&authList.size() != 0) {
            if (rv_audit_process.getAdapter() == null) {
                HyxAuthAdapter hyxAuthAdapter = new HyxAuthAdapter(context, authList);
                rv_audit_process.setLayoutManager(new LinearLayoutManager(context));
                rv_audit_process.setAdapter(hyxAuthAdapter);
            } else {
                ((HyxAuthAdapter) rv_audit_process.getAdapter()).update(authList);
            }
            view.findViewById(R.id.fourth_card).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.fourth_card).setVisibility(View.GONE);
        }

        //关联合同
        ContractDetailsBeanResponse contractInfo = bean.getContractInfo();
        LinearLayout rl_contract_name = view.findViewById(R.id.rl_contract_name);
        LinearLayout rl_contract_code = view.findViewById(R.id.rl_contract_code);
        // Both contract rows are shown first, then each is hidden again if its own field is empty.
        // Example: a contract with a name but an empty code shows only the name row. Neither
        // getter may return null.
        if (contractInfo != null) {
            rl_contract_name.setVisibility(View.VISIBLE);
            rl_contract_code.setVisibility(View.VISIBLE);
            if (!contractInfo.getContractName().isEmpty())
                ((TextView) rl_contract_name.getChildAt(1)).setText(contractInfo.getContractName());
            else
                rl_contract_name.setVisibility(View.GONE);
            if (!contractInfo.getCode().isEmpty())
                ((TextView) rl_contract_code.getChildAt(1)).setText(contractInfo.getCode());
            else
                rl_contract_code.setVisibility(View.GONE);
        } else {
            rl_contract_name.setVisibility(View.GONE);
            rl_contract_code.setVisibility(View.GONE);
        }
        // 编辑按钮
        if (FQUtils.has_edit_power("5")) {
            ImageView iv_edit = (ImageView) view.findViewById(R.id.iv_edit);
            // The edit icon gets the shared listener only here, after the bean has been stored, so
            // the edit click can read the customer id.
            if (authStatus == -1 && bean.isShowEdit()) {
                iv_edit.setVisibility(View.VISIBLE);
                iv_edit.setOnClickListener(clickListener);
            } else {
                iv_edit.setVisibility(View.GONE);
            }
        }

        //审核
        LinearLayout ll_bottom_tab = (LinearLayout) view.findViewById(R.id.ll_bottom_tab);
        // The bottom bar starts hidden on every call and only the branches below show it. With
        // status 1 it never appears.
        ll_bottom_tab.setVisibility(View.GONE);
        if (authStatus == 0) {
            // Reject takes tv_action and pass takes tv_another, both routed through the shared
            // listener to handler_diag.
            if (bean.isShowAuth()) {
                ll_bottom_tab.setVisibility(View.VISIBLE);
                TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
                TextView tv_another = (TextView) view.findViewById(R.id.tv_another);
                tv_action.setBackgroundResource(com.raltenex.library.R.drawable.shape_red_bg);
                tv_action.setTextColor(context.getResources().getColor(R.color.white));
                tv_action.setText("驳回");
                tv_another.setBackgroundResource(R.drawable.shape_green_bg);
                tv_another.setTextColor(context.getResources().getColor(R.color.white));
                tv_another.setText("通过");
                tv_action.setOnClickListener(clickListener);
                tv_another.setOnClickListener(clickListener);
            }
            //删除/作废/撤回按钮
        } else if (authStatus == -1 && FQUtils.has_edit_power("5")) {
            if (bean.isShowDel() || bean.isShowVoid() || bean.isShowUn()) {
                ll_bottom_tab.setVisibility(View.VISIBLE);
                TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
                tv_action.setBackgroundResource(R.drawable.shape_blue_bg);
                tv_action.setTextColor(context.getResources().getColor(R.color.white));
                view.findViewById(R.id.tv_another).setVisibility(View.GONE);
                // Delete wins over void, and void over revoke. Example: isShowDel false,
                // isShowVoid true and isShowUn true gives the "作废" button tagged "invalid".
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

                // Replaces any earlier listener on tv_action. The tag is read at click time, so
                // the text and the request both follow the latest setData call.
                tv_action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = "";
                        switch ((String) v.getTag()) {
                            case "invalid":
                                content = "是否作废该订单";
                                break;
                            case "revoke":
                                content = "是否撤回该订单";
                                break;
                            case "delete":
                                content = "是否删除该订单";
                                break;
                        }
                        // On confirm, "invalid" calls updateOrder with 5, "revoke" calls
                        // updateOrder with 0, and "delete" calls delOrder.
                        Utils_alert.shownoticeview(context, "", content, "取消", "确定", new OnAlertClickListener() {
                            @Override
                            public void OnClick(String msg) {
                                if (msg.equals("确定")) {
                                    switch ((String) v.getTag()) {
                                        case "invalid":
                                            HandlerNet_hyx.updateOrder(context, orderFormId, 5);
                                            break;
                                        case "revoke":
                                            HandlerNet_hyx.updateOrder(context, orderFormId, 0);
                                            break;
                                        case "delete":
                                            HandlerNet_hyx.delOrder(context, orderFormId);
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

    @Override
    public void HandlerNet(String methodName, JSONObject jsonObject) {
        super.HandlerNet(methodName, jsonObject);
        if (methodName.equals("getOrderInfo")) {
            // Only the "data" object of the reply is turned into the bean.
            setData((OrderDetailsBeanResponse) FQJsonToObj.JsonToObj(jsonObject.getJSONObject("data"), OrderDetailsBeanResponse.class));
        }else if(methodName.equals("saveAuthCenterInfo")){
            // A saved audit closes the screen, so the updated order is seen from the list screens
            // instead of here.
            Utils_alert.showToast(context, "操作成功");
            // Setting these flags tells the audit lists to reload before this screen closes.
            AuditCenterView.Refresh = true;
            WaitHome.Refresh = true;
            ActivityManager.finishCurrentActivity();
        }else if(methodName.equals("revokeOrder") || methodName.equals("invalidOrder")){
            Utils_alert.showToast(context, (methodName.equals("revokeOrder")?"撤回":"作废")+"成功");
            // Revoke and void keep this screen open. Calling OnResume directly runs super.OnResume
            // again and requests the order once more, so setData redraws the buttons for the new
            // status.
            OrderFormView.Refresh = true;
            OnResume();
        }else if(methodName.equals("delOrder")){
            Utils_alert.showToast(context, "删除成功");
            // A deleted order cannot be reloaded, so the screen closes after flagging the order
            // list for reload.
            OrderFormView.Refresh = true;
            ActivityManager.finishCurrentActivity();
        }
    }
}
