/*
 * Shows one payment-collection (回款) record and lets the user act on it. init reads the record id
 * and an optional audit flag from the page arguments and binds the views, and OnResume asks the
 * server for the record; the reply callback then fills the fields and picks which bottom buttons
 * appear. A button press opens either a reason dialog (approve or reject, in audit mode) or a
 * confirm dialog (delete, void or revoke, otherwise). Both send a second request through
 * handler_net, the one method that builds every request and handles every reply. Success on such
 * an action sets the Refresh flags of three other views and closes the page, and BMid, custId and
 * authStatus are shared by the load, the clicks and the requests.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.AuditCenterView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxAuthAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.AuthProcessBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * Page view on BaseView whose context is cast to PublicActivity in init and on an expired login,
 * and to BaseActivity wherever another page is launched.
 */
public class AuditBackMoneyInfo extends BaseView {
    private TitleBar titleBar;//标题栏
    private TextView tv_status;//审批状态
    private TextView tv_custname;//客户名称
    private TextView tv_bkmoney;//应回款金额
    private TextView tv_money;//实际回款金额
    private TextView tv_time;//回款日期
    private TextView tv_order;//销售订单编号
    private TextView tv_owner;//签约人
    private TextView tv_bm_fs;//支付方式
    private TextView tv_toucher;//联系人
    private TextView tv_tel;//联系人电话
    private TextView tv_bz, tv_bm_type, tv_bm_times, tv_bm_lx, tv_bm_qs, tv_bm_jhdate, tv_bm_jhmoney, tv_bm_hkmoney, tv_bm_unmoney;//备注及回款计划相关信息
    private TextView tv_input_user;//录入人
    private TextView tv_input_time;//录入时间
    private TextView tv_accessory, tv_action, tv_another;//附件标题及底部相关操作
    private LinearLayout ll_third;//审批流程
    private RecyclerView rl, rv_accessory;//审批流程列表、附件列表
    private LinearLayout saleplan_card;
    private ImageView iv_edit;//右侧编辑
    private LinearLayout bottom_tab;//底部
    /**
     * Record id from the first page argument; it is sent as data.id in every request and passed to
     * the edit page.
     */
    private String BMid = "";//回款ID
    /**
     * Filled from each record load; the customer-details jump passes it on, and an empty value
     * keeps the customer name from becoming clickable.
     */
    private String custId = "";//客户ID
    /**
     * Stays -1 when the page gets only one argument, the non-audit entry; 0 enables the approve
     * and reject buttons when the record allows it, and any other value leaves the bottom buttons
     * as the layout has them.
     */
    private int authStatus = -1;
    /**
     * Edit box of the most recent reason dialog; each handler_diag call replaces it, and the
     * dialog's confirm handler reads it.
     */
    private EditText txt_info = null;

    @Override
    public void init(Context context, View contentview, Obj_page_view pageview) {
        super.init(context, contentview, pageview);
        // Without a page object or with an empty argument array nothing is bound, so every view
        // field stays null.
        if (pageview != null) {
            if (pageview.getArgs().length < 1) {
                Utils_alert.showToast(context, "数据异常 args=0");
                return;
            }
            // String.valueOf accepts an id of any type, so an Integer 42 becomes "42".
            BMid = String.valueOf(pageview.getArgs()[0]);
            if (pageview.getArgs().length > 1) {
                // The second argument must be a boxed Integer, because the cast unboxes it and any
                // other type throws here.
                authStatus = (int) pageview.getArgs()[1];
            }

            // The activity's own header is hidden and the TitleBar in this layout replaces it,
            // with its top margin set to the status bar height so it sits below the status bar.
            PublicActivity m_activity = (PublicActivity) context;
            m_activity.head_view.setVisibility(View.GONE);
            titleBar = (TitleBar) contentview.findViewById(R.id.titleBar);
            ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
            params4.topMargin = UiUtils.getStatusBarHeight(context);
            titleBar.setLayoutParams(params4);
            // Only the first visibility flag is true; the bar gets no background, white title text
            // and the back_2 icon, and its clicks go to the activity.
            titleBar.setBackgroundNull().setViewVisible(true, false, false, false, false).setTitleTvColor(context.getResources().getColor(R.color.white)).setLeftImage(R.drawable.back_2);
            titleBar.setClickListener(m_activity);
            titleBar.setTitleTvText(pageview.getTitle());

            tv_status = (TextView) contentview.findViewById(R.id.tv_status);
            tv_custname = (TextView) contentview.findViewById(R.id.tv_customer_name);
            tv_bkmoney = (TextView) contentview.findViewById(R.id.tv_bkmoney);
            tv_money = (TextView) contentview.findViewById(R.id.tv_money);
            tv_time = (TextView) contentview.findViewById(R.id.tv_time);
            tv_order = (TextView) contentview.findViewById(R.id.tv_order);
            tv_owner = (TextView) contentview.findViewById(R.id.tv_owner);
            tv_bm_fs = (TextView) contentview.findViewById(R.id.tv_bm_fs);

            tv_toucher = (TextView) contentview.findViewById(R.id.tv_toucher);
            tv_tel = (TextView) contentview.findViewById(R.id.tv_tel);
            tv_bz = (TextView) contentview.findViewById(R.id.tv_bz);

            tv_bm_type = (TextView) contentview.findViewById(R.id.tv_bm_type);
            tv_bm_times = (TextView) contentview.findViewById(R.id.tv_bm_times);
            tv_bm_lx = (TextView) contentview.findViewById(R.id.tv_bm_lx);
            tv_bm_qs = (TextView) contentview.findViewById(R.id.tv_bm_qs);
            tv_bm_jhdate = (TextView) contentview.findViewById(R.id.tv_bm_jhdate);
            tv_bm_jhmoney = (TextView) contentview.findViewById(R.id.tv_bm_jhmoney);
            tv_bm_hkmoney = (TextView) contentview.findViewById(R.id.tv_bm_hkmoney);
            tv_bm_unmoney = (TextView) contentview.findViewById(R.id.tv_bm_unmoney);

            tv_input_user = (TextView) contentview.findViewById(R.id.tv_input_user);
            tv_input_time = (TextView) contentview.findViewById(R.id.tv_input_time);
            saleplan_card = contentview.findViewById(R.id.saleplan_card);
            iv_edit = contentview.findViewById(R.id.iv_edit);
            // Stays hidden until a loaded record with edit rights and showEdit turns it on.
            iv_edit.setVisibility(View.GONE);

            // Bottom button bar; each load sets its visibility from the audit mode and the server
            // flags.
            bottom_tab = contentview.findViewById(R.id.ll_bottom_tab);
            tv_accessory = contentview.findViewById(R.id.tv_accessory);

            // Section holding the approval flow list, shown or hidden by each load.
            ll_third = contentview.findViewById(R.id.third_card);
            rl = (RecyclerView) contentview.findViewById(R.id.rv_audit_process);
            rv_accessory = contentview.findViewById(R.id.rv_accessory);

            tv_action = contentview.findViewById(R.id.tv_action);
            tv_another = contentview.findViewById(R.id.tv_another);

        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // init sends no request, so the record is fetched here, and fetched again on every resume
        // so that changes made on the edit or customer pages show when the user comes back.
        handler_net("getSaleMoneyInfo", -1, "");
    }

    /**
     * Routes clicks by view id: tv_action opens the rejection dialog (type 3) and tv_another the
     * approval dialog (type 2), while the customer name and edit icon open other pages with custId
     * or BMid as their argument.
     */
    public void HandlerClick(int ViewId) {
        super.HandlerClick(ViewId);
        if (ViewId == R.id.tv_action) {
            handler_diag(3);
        } else if (ViewId == R.id.tv_another) {
            handler_diag(2);
        } else if (ViewId == R.id.tv_customer_name) {
            //跳转到客户详情
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{custId}));
        } else if (ViewId == R.id.iv_edit) {
            //跳转到编辑回款
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditSaleMoney(), R.layout.fq_edit_common, "编辑回款", new Object[]{BMid}));
        }
    }

    /**
     * @Method_Name :handler_diag
     * @Others : 2：审批通过、3：审批驳回
     */
    private void handler_diag(int type) {
        // Builds the reason dialog from fq_edittext; type 2 labels it as the approval reason and
        // any other type as the rejection reason.
        ConstraintLayout inflate = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_edittext, null);
        txt_info = inflate.findViewById(R.id.et_info);
        TextView tv_title = inflate.findViewById(R.id.tv_title);
        tv_title.setText(type == 2 ? "通过原因:" : "驳回原因:");
        // The buttons are 取消 and 确定 and the handler compares against that label, so only 确定 sends
        // the typed text with the type as status; an empty text simply leaves remark out of the
        // request.
        Utils_alert.shownoticeview(context, inflate, "取消", "确定", false, new OnAlertClickListener() {
            @Override
            public void OnClick(String chooseid) {
                if (chooseid.equals("确定")) {
                    String str_info = txt_info.getText().toString();
                    handler_net("saveAuthCenterInfo", type, str_info);
                    Utils_alert.hidealert();
                } else {
                    Utils_alert.hidealert();
                }
            }
        });
    }

    /**
     * Every request has the shape {action, data:{compid, userId, id, ...}} and goes to the 2_2
     * business URL with the action name, and the same callback handles the replies of all five
     * actions. For example, rejecting with remark "late" adds status "3", type 2 and remark
     * "late", while a plain load sends only compid, userId and id.
     */
    private void handler_net(String action, int status, String remark) {
        JSONObject obj = new JSONObject();
        obj.put("action", action);
        JSONObject data = new JSONObject();
        data.put("compid", FQUtils.companyId);
        data.put("userId", FQUtils.userId);
        data.put("id", BMid);
        // -1 marks a request without a status change; any other status also adds type 2, and
        // deleting passes -1, so its request carries neither field.
        if (status != -1) {
            data.put("status", String.valueOf(status));
            data.put("type", 2);
        }
        // The remark must not be null since isEmpty is called on it; callers pass "" when there is
        // none.
        if (!remark.isEmpty()) {
            data.put("remark", remark);
        }
        obj.put("data", data);
        // execute receives the URL, the action name and the serialized body.
        new AsyncTaskLibrary(context, 4, new ICallBack() {
            public void complete(Map<String, Object> map) {
                try {
                    // The reply map carries the action back, which is how this single callback
                    // tells the load reply from the action replies.
                    String Action = (String) map.get("action");
                    String str = (String) map.get("responseBody");
                    // A missing body ends the callback without any message to the user.
                    if (str == null) return;
                    JSONObject json = new JSONObject(str);
                    // result 1 is success and 403 an expired login; any other value shows the
                    // server's msg, or a generic error when msg is absent.
                    int result = json.getInt("result");
                    if (result == 1) {
                        if (Action.equals("getSaleMoneyInfo")) {//回款信息获取
                            JSONObject voData = json.getJSONObject("data");
                            // A missing data object leaves the page as it was.
                            if (voData != null) {
                                int bm_status = voData.getInt("status");
                                // FQUtils.Handler_status sets the status text using the
                                // findSaleAuthListPage key; bm_status also decides further down
                                // whether the approval flow is shown.
                                FQUtils.Handler_status(bm_status, tv_status, "findSaleAuthListPage");
                                custId = voData.getString("custId");
                                tv_custname.setText(voData.getString("custName"));
                                boolean showCard = voData.getboolean("showCard");
                                // The name becomes a link with an arrow only outside audit mode,
                                // with a customer id and when the server sets showCard; otherwise
                                // the arrow is removed and the view disabled, so taps on it do not
                                // open the customer page.
                                if (!custId.isEmpty() && authStatus == -1 && showCard) {
                                    tv_custname.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
                                    tv_custname.setCompoundDrawablePadding(10);
                                    tv_custname.setEnabled(true);
                                } else {
                                    tv_custname.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                                    tv_custname.setEnabled(false);
                                }
                                String saleMoney = voData.getString("saleMoney");
                                // Amounts get the 元 suffix only when present, so "1500" shows as
                                // "1500元"; an empty value leaves whatever text the view already
                                // had, including text from an earlier load.
                                if (saleMoney != null && !saleMoney.isEmpty()) {
                                    tv_bkmoney.setText(saleMoney + "元");
                                }
                                String money = voData.getString("money");
                                if (money != null && !money.isEmpty()) {
                                    tv_money.setText(money + "元");
                                }
                                tv_time.setText(voData.getString("saleTime"));
                                tv_order.setText(voData.getString("orderCode"));
                                tv_owner.setText(voData.getString("inputAcc"));
                                tv_bm_fs.setText(voData.getString("payType"));
                                tv_bm_type.setText(voData.getString("returnMoneyTypeShow"));
                                tv_bm_times.setText(voData.getString("planReturnMoneyInstalment"));

                                String linkName = voData.getString("linkName");
                                // An empty contact name hides the whole contact row through its
                                // parent, which must be a RelativeLayout. A later reload with a
                                // name shows the row again.
                                if (linkName == null || linkName.isEmpty())
                                    ((RelativeLayout) tv_toucher.getParent()).setVisibility(View.GONE);
                                else {
                                    ((RelativeLayout) tv_toucher.getParent()).setVisibility(View.VISIBLE);
                                    tv_toucher.setText(linkName);
                                }

                                String linkPhone = voData.getString("linkPhone");
                                if (linkPhone != null && !linkPhone.isEmpty()) {
                                    // The number is masked with UiUtils.desensitizeString when the
                                    // getPhoneHide setting is on; an empty number leaves the
                                    // previous text in place.
                                    tv_tel.setText(FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(linkPhone) : linkPhone);
                                }

                                tv_input_user.setText(voData.getString("inputName"));
                                tv_input_time.setText(voData.getString("inputTime"));
                                tv_bz.setText(voData.getString("remark"));
                                // These server flags drive the buttons: showAuth for audit mode,
                                // showEdit for the edit icon, and showDel, showVoid and showUn for
                                // the single action button.
                                boolean showAuth = voData.getboolean("showAuth");
                                boolean showEdit = voData.getboolean("showEdit");
                                boolean showDel = voData.getboolean("showDel");
                                boolean showVoid = voData.getboolean("showVoid");
                                boolean showUn = voData.getboolean("showUn");
                                // In audit mode the bar is shown only when showAuth is true, with
                                // tv_action as red 驳回 (reject) and tv_another as green 通过
                                // (approve), matching the types HandlerClick passes to
                                // handler_diag.
                                if (authStatus == 0) {
                                    if (showAuth) {
                                        bottom_tab.setVisibility(View.VISIBLE);
                                        tv_action.setBackgroundResource(com.raltenex.library.R.drawable.shape_red_bg);
                                        tv_action.setTextColor(context.getResources().getColor(R.color.white));
                                        tv_action.setText("驳回");
                                        tv_another.setBackgroundResource(R.drawable.shape_green_bg);
                                        tv_another.setTextColor(context.getResources().getColor(R.color.white));
                                        tv_another.setText("通过");
                                    }
                                } else if (authStatus == -1) {//非审批入口进入
                                    // Outside audit mode the bar starts hidden and reappears only
                                    // with edit rights for metaCode 5 and at least one of the
                                    // three action flags.
                                    bottom_tab.setVisibility(View.GONE);
                                    if (FQUtils.has_edit_power("5")) {//回款metaCode=5
                                        if (showEdit) iv_edit.setVisibility(View.VISIBLE);
                                        else iv_edit.setVisibility(View.GONE);
                                        if (showDel || showVoid || showUn) {
                                            bottom_tab.setVisibility(View.VISIBLE);
                                            tv_action.setBackgroundResource(R.drawable.shape_blue_bg);
                                            tv_action.setTextColor(context.getResources().getColor(R.color.white));
                                            tv_another.setVisibility(View.GONE);
                                            // One action is offered, by priority delete, then
                                            // void, then revoke; for example, showDel false with
                                            // showVoid and showUn true gives 作废. The tag stores
                                            // that choice so the listener can read it at click
                                            // time.
                                            if (showDel) {
                                                tv_action.setTag("delete");
                                                tv_action.setText("删除");
                                            } else if (showVoid) {
                                                tv_action.setTag("invalid");
                                                tv_action.setText("作废");
                                            } else {
                                                tv_action.setTag("revoke");
                                                tv_action.setText("撤回");
                                            }
                                            // setOnClickListener replaces any listener tv_action
                                            // had before, and this one opens a confirm dialog
                                            // whose wording comes from the tag.
                                            tv_action.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    String currentTag = (String) v.getTag();
                                                    String confirmRemark = "";
                                                    switch (currentTag) {
                                                        case "invalid":
                                                            confirmRemark = "是否作废该回款";
                                                            break;
                                                        case "delete":
                                                            confirmRemark = "是否删除该回款";
                                                            break;
                                                        case "revoke":
                                                            confirmRemark = "是否撤回该回款";
                                                            break;
                                                    }
                                                    Utils_alert.shownoticeview(context, "", confirmRemark, "取消", "确定", new OnAlertClickListener() {
                                                        @Override
                                                        public void OnClick(String chooseid) {
                                                            if (chooseid.equals("确定")) {
                                                                String confirmTag = (String) v.getTag();
                                                                // The tag is read again when the user confirms: void
                                                                // sends updateSaleMoney with status 5, revoke the
                                                                // same action with status 0, and delete sends
                                                                // delSaleMoney with no status.
                                                                switch (confirmTag) {
                                                                    case "invalid":
                                                                        handler_net("updateSaleMoney", 5, "");
                                                                        break;
                                                                    case "delete":
                                                                        handler_net("delSaleMoney", -1, "");
                                                                        break;
                                                                    case "revoke":
                                                                        handler_net("updateSaleMoney", 0, "");
                                                                        break;
                                                                    default:
                                                                }
                                                            }
                                                        }
                                                    });

                                                }
                                            });
                                        }
                                    }
                                }
                                // Hidden first so that a reload without planDto does not leave an
                                // earlier plan on screen.
                                saleplan_card.setVisibility(View.GONE);
                                if (voData.containsKey("planDto")) {
                                    JSONObject planDto = voData.getJSONObject("planDto");
                                    if (planDto != null) {
                                        saleplan_card.setVisibility(View.VISIBLE);
                                        tv_bm_lx.setText(planDto.getString("returnMoneyTypeShow"));
                                        tv_bm_qs.setText(planDto.getString("planReturnMoneyInstalment"));
                                        tv_bm_jhdate.setText(planDto.getString("planReturnMoneyDate"));
                                        // Each plan amount goes through Utils.roundstr with 2 as
                                        // the places argument and gets the 元 suffix.
                                        double planReturnMoney = planDto.getdouble("planReturnMoney");
                                        tv_bm_jhmoney.setText(Utils.roundstr(planReturnMoney, 2) + "元");
                                        double returnMoney = planDto.getdouble("returnMoney");
                                        tv_bm_hkmoney.setText(Utils.roundstr(returnMoney, 2) + "元");
                                        double noReturnMoney = planDto.getdouble("noReturnMoney");
                                        tv_bm_unmoney.setText(Utils.roundstr(noReturnMoney, 2) + "元");
                                    }
                                }
                                // The attachment title and list are shown only when
                                // contractFileDtoList has entries, and both are hidden otherwise.
                                JSONArray contractFileDtoList = voData.getJSONArray("contractFileDtoList");
                                if (contractFileDtoList != null && contractFileDtoList.length() > 0) {
                                    tv_accessory.setVisibility(View.VISIBLE);
                                    rv_accessory.setVisibility(View.VISIBLE);
                                    List<AccessoryFile> accessoryFiles = FQJsonToObj.JsonToObj(contractFileDtoList, AccessoryFile.class);
                                    // The adapter, layout manager and divider are set up only on
                                    // the first load; later loads from OnResume just update the
                                    // list, because adding the decoration again would draw a
                                    // second divider.
                                    if (rv_accessory.getAdapter() == null) {
                                        AccessoryAdapter accessoryAdapter = new AccessoryAdapter(context, accessoryFiles);
                                        accessoryAdapter.setEnableDelete(false);
                                        accessoryAdapter.setEnableViewDetails(true);
                                        accessoryAdapter.setCallback(new AccessoryAdapter.Callback() {
                                            // Opens the details page with the tapped file, read
                                            // from the adapter's list at tap time, so it follows
                                            // later update calls.
                                            @Override
                                            public void viewDetails(int position) {
                                                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AccessoryDetailsView(), R.layout.module_accessory_details, new Object[]{accessoryAdapter.getList().get(position)}));
                                            }

                                            @Override
                                            public void delete(int position) {

                                            }
                                        });
                                        rv_accessory.setLayoutManager(new LinearLayoutManager(context));
                                        rv_accessory.setAdapter(accessoryAdapter);
                                        CustomDividerItemDecoration d1 = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                                        d1.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                                        rv_accessory.addItemDecoration(d1);
                                    } else {
                                        ((AccessoryAdapter) rv_accessory.getAdapter()).update(accessoryFiles);
                                    }
                                } else {
                                    tv_accessory.setVisibility(View.GONE);
                                    rv_accessory.setVisibility(View.GONE);
                                }
                                // The approval flow is shown only for record status 1 or 2 with a
                                // non-empty authList; any other status hides it.
                                if (bm_status == 1 || bm_status == 2) {
                                    JSONArray authList = voData.getJSONArray("authList");
                                    if (authList != null && authList.length() > 0) {
                                        ll_third.setVisibility(View.VISIBLE);
                                        List<AuthProcessBeanResponse> authlist = FQJsonToObj.JsonToObj(authList, AuthProcessBeanResponse.class);
                                        // An empty converted list returns before any adapter is
                                        // set or updated; this is the last step of the load, so
                                        // nothing else is skipped.
                                        if (authlist == null || authlist.size() == 0) {
                                            return;
                                        }
                                        // Same first-load setup as the attachment list; later
                                        // loads hand the new steps to update.
                                        if (rl.getAdapter() == null) {
                                            HyxAuthAdapter adapter = new HyxAuthAdapter(context, authlist);
                                            rl.setLayoutManager(new LinearLayoutManager(context));
                                            rl.setAdapter(adapter);
                                        } else {
                                            HyxAuthAdapter adapter = (HyxAuthAdapter) rl.getAdapter();
                                            adapter.update(authlist);
                                        }
                                    } else {
                                        ll_third.setVisibility(View.GONE);
                                    }
                                } else ll_third.setVisibility(View.GONE);
                            }
                        } else if (Action.equals("saveAuthCenterInfo")) {
                            // After an approve or reject succeeds, confirming the notice marks the
                            // audit center, payment list and WaitHome views for refresh and closes
                            // this page.
                            Utils_alert.shownoticeview(context, "", "成功！", "确定", null, new OnAlertClickListener() {
                                @Override
                                public void OnClick(String chooseid) {
                                    AuditCenterView.Refresh = true;
                                    SaleMoney.Refresh = true;
                                    WaitHome.Refresh = true;
                                    ActivityManager.finishCurrentActivity();
                                }
                            });

                        } else if (Action.equals("updateSaleMoney") || Action.equals("delSaleMoney")) {
                            // The message reuses the button text, so 删除 gives 删除成功; the refresh
                            // flags and page close match the approval branch.
                            Utils_alert.shownoticeview(context, "", tv_action.getText().toString() + "成功", "确定", null, new OnAlertClickListener() {
                                @Override
                                public void OnClick(String chooseid) {
                                    AuditCenterView.Refresh = true;
                                    SaleMoney.Refresh = true;
                                    WaitHome.Refresh = true;
                                    ActivityManager.finishCurrentActivity();
                                }
                            });

                        }

                    } else if (result == 403) {//登录信息失效
                        // An expired login shows a notice, then the host activity logs out with
                        // the "login" argument.
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else {
                        if (json.has("msg")) {
                            Utils_alert.showToast(context, json.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void error() {

            }
        }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, obj.toString());
    }
}
