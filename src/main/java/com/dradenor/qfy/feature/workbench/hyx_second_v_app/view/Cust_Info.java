/*
 * Shows one customer's detail screen. init reads the page arguments and binds the views, and
 * OnResume calls loadBasic. Every server call goes through handler_net, whose reply callback
 * branches on the action name. The custInfoBase reply feeds setCustomerBasicData, which fills the
 * header, works out the permission flags and bottom buttons, then sends one query per related
 * list; update_listview renders each list reply as a section in cust_otherinfo. Paging between
 * customers moves the shared FQUtils.index_cust and num_cust counters, and the loaded detail bean
 * is also published in FQUtils.currentCustInfo until clean clears it.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.ListView_noscroll;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.MapShowView;
import com.dradenor.qfy.feature.message.HandlerNet;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.BusinessOppDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.CallRecordDetailsViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ContactsDetailsViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ContractDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.DownRecordDetailsViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.FQAllListView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.NewCommentViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.OrderFormDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ReviewDetailsView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContactsAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.Bean_CustLog;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustDetailsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ReviewBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.finterface.ICheckBack;
import com.dradenor.qfy.network.FQHttpThread;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.HyxContactsListDialogSecondV;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen state is rebuilt on each custInfoBase reply rather than patched, so each field below must
 * be valid for whichever customer was loaded last.
 */
public class Cust_Info extends BaseView {

    private NestedScrollView nsv;
    private TitleBar titleBar;
    private TextView tv_customer_name;
    private TextView tv_address;
    private ImageView iv_attention;
    private TextView btn_assign;
    private TextView tv_ower_lb;
    private TextView btn_mark_edit;
    private WrapView wrap_view_tag;
    private TextView tv_customer_level;
    private TextView tv_customer_type;
    private TextView tv_group_name;
    private LinearLayout ll_latest_contact;
    private LinearLayout ll_owner;
    private LinearLayout ll_next_contact;
    private LinearLayout ll_res_channel;
    private LinearLayout cust_otherinfo;
    private LinearLayout ll_bottom_tab;
    private LinearLayout ll_bottom_tab2;
    private LinearLayout more_item_view;
    private LinearLayout more_item_cardview;
    private LinearLayout view_null;
    /**
     * Decide whether each related-list section gets an add button. setCustomerBasicData resets and
     * recomputes all seven before sending the list queries, because update_listview reads them
     * when each reply arrives.
     */
    private boolean add_linker = false;
    private boolean add_gj = false;
    private boolean add_bs = false;
    private boolean add_contract = false;
    private boolean add_order = false;
    private boolean add_bm = false;
    private boolean add_review = false;
    private ImageView iv_edit;
    /**
     * Bottom-bar entries as {label, drawable resource id}. txtClickListener switches on the label,
     * so each label must match its case string exactly.
     */
    private List<Object[]> list_tab = new ArrayList<>();
    /**
     * Sent only by the custPageMove request when waitRes_portType is -1; module 17 takes them from
     * args 2 to 4.
     */
    protected int sortType = 1;
    /**
     * When portType is 1, OnResume and the blacklist success path step to the next customer
     * instead of reloading or closing the screen. Module 19 forces it to 10.
     */
    private int portType = 0;
    protected String sortCode = "";
    /**
     * After each detail load this is replaced by the server's resCustId, and after a page move by
     * the paged id. handler_net sends it with most requests.
     */
    private String custId = "";//客户id
    /**
     * Picks how init reads args and whether the previous/next buttons show. A value of 20 swaps in
     * the second bottom bar; accepting a transfer resets it to 2.
     */
    public int module = 2;
    /**
     * Copied into the detail bean and mapped to the source field in handler_net: 3 sends 0, 0
     * sends 1, 7 sends 2, and any other value sends no source.
     */
    public int custType = -1;
    /**
     * Set by custPageMove and cleared by the next detail load, which uses it to decide whether to
     * attempt an automatic call.
     */
    private boolean isNextLast = false;//下一户、上一户
    /**
     * Static, so it outlives this instance. The blacklist success path sets it so OnResume steps
     * forward instead of reloading; init and each detail load clear it.
     */
    public static boolean isHandlerNext;
    private ImageView iv_btn_next;
    private ImageView iv_btn_last;
    /**
     * -1 means unset. Module 18 sets waitRes_portType to 3 and module 19 sets it to 10, which
     * picks the paging action in custPageMove. The status and resource filters are sent only when
     * they are not -1.
     */
    private int waitRes_portType = -1;
    private int waitRes_status = -1;
    private int waitRes_res_resource = -1;
    /**
     * Read from args[2] for module 20 and passed to the accept and reject transfer calls.
     */
    private String messageCenterId = "";
    /**
     * The bottom-bar More tab, kept so its icon and colour can be toggled when the overflow menu
     * opens or closes. It is assigned only when a bar with more than four entries is built.
     */
    private TextView tab_more = null;
    private EditText txt_info = null;
    /**
     * -1 when no retrieve is pending, otherwise the position chosen in the retrieve dialog. The
     * seaResDecide reply uses it to tell a page-move permission check from a retrieve request.
     */
    private int retrieveType = -1;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        // Args layout: [0] customer id, [1] module, then extras that depend on the module. Each
        // extra is read only when the array is long enough, so a shorter array keeps the field
        // defaults. The (int) casts unbox Integer values and throw on any other type.
        super.init(context, view, obj_page_view);
        isHandlerNext = false;
        if (obj_page_view != null) {

            // Without a customer id the method returns early, so no view is bound and the toast is
            // the only feedback.
            if (obj_page_view.getArgs().length < 1) {
                Utils_alert.showToast(context, "数据异常 args");
                return;
            }
            custId = String.valueOf(obj_page_view.getArgs()[0]);
            if (obj_page_view.getArgs().length > 1) {
                module = (int) obj_page_view.getArgs()[1];
            }

            // Example: args {id, 17, 2, code, 1} give sortType 2, sortCode "code" and portType 1.
            // With only four elements the length > 4 test fails and all three keep their defaults.
            if (module == 17) {
                if (obj_page_view.getArgs().length > 4) {
                    sortType = (int) obj_page_view.getArgs()[2];
                    sortCode = String.valueOf(obj_page_view.getArgs()[3]);
                    portType = (int) obj_page_view.getArgs()[4];
                }
            } else if (module == 18) {
                waitRes_portType = 3;
                if (obj_page_view.getArgs().length > 3) {
                    waitRes_status = (int) obj_page_view.getArgs()[2];
                    waitRes_res_resource = (int) obj_page_view.getArgs()[3];
                }
            } else if (module == 19) {
                waitRes_portType = 10;
                portType = 10;
                if (obj_page_view.getArgs().length > 2) {
                    waitRes_status = (int) obj_page_view.getArgs()[2];
                }
            } else if (module == 20) {
                if (obj_page_view.getArgs().length > 2) {
                    messageCenterId = String.valueOf(obj_page_view.getArgs()[2]);
                }
            } else {
                if (obj_page_view.getArgs().length > 2) {
                    custType = (int) obj_page_view.getArgs()[2];
                }
            }

            nsv = view.findViewById(R.id.nsv);
            view_null = view.findViewById(R.id.default_img);

            titleBar = view.findViewById(R.id.titleBar);
            // The title bar has no background and sits at the top of the layout, so its top margin
            // is set to the status bar height to clear it.
            ConstraintLayout.LayoutParams lp_titleBar = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
            lp_titleBar.topMargin = (int) UiUtils.getStatusBarHeight(context);
            titleBar.setLayoutParams(lp_titleBar);
            titleBar.setBackgroundNull().setViewVisible(true, false, false, false, false);
            titleBar.setTitleTvColor(context.getResources().getColor(R.color.white));
            titleBar.setLeftImage(R.drawable.back_2);
            tv_customer_name = view.findViewById(R.id.tv_customer_name);
            tv_address = view.findViewById(R.id.tv_address);
            iv_attention = view.findViewById(R.id.iv_attention);
            // The star's tag holds the current major flag as a Boolean. updateMajor reads it with
            // a cast and the updateCustMajor reply flips it, so the tag is seeded here before any
            // click can arrive.
            iv_attention.setTag(false);
            btn_assign = view.findViewById(R.id.btn_assign);
            tv_ower_lb = view.findViewById(R.id.tv_ower_lb);
            iv_edit = view.findViewById(R.id.iv_edit);
            iv_edit.setVisibility(View.VISIBLE);
            btn_mark_edit = view.findViewById(R.id.btn_edit_mark);
            wrap_view_tag = view.findViewById(R.id.wrap_view_tag);
            tv_customer_level = view.findViewById(R.id.tv_customer_level);
            tv_customer_type = view.findViewById(R.id.tv_customer_type);
            tv_group_name = view.findViewById(R.id.tv_group_name);

            ll_latest_contact = view.findViewById(R.id.ll_latest_contact);
            ll_owner = view.findViewById(R.id.ll_owner);
            ll_next_contact = view.findViewById(R.id.ll_next_contact);
            ll_res_channel = view.findViewById(R.id.ll_res_channel);
            cust_otherinfo = view.findViewById(R.id.cust_otherinfo);

            ll_bottom_tab = view.findViewById(R.id.ll_bottom_tab);
            ll_bottom_tab2 = view.findViewById(R.id.ll_bottom_tab2);
            more_item_view = view.findViewById(R.id.zy_bottom_menu);
            more_item_cardview = view.findViewById(R.id.more_item_cardview);
            // The overflow menu starts hidden. show_more_item opens it; tapping the card or one of
            // its rows closes it.
            more_item_cardview.setVisibility(View.GONE);

            iv_btn_next = view.findViewById(R.id.btn_next);
            iv_btn_last = view.findViewById(R.id.btn_last);
            // Previous/next buttons stay visible only for modules 17, 18 and 19, the three cases
            // that set up paging arguments in the branches above.
            if (module != 17 && module != 18 && module != 19) {
                iv_btn_last.setVisibility(View.GONE);
                iv_btn_next.setVisibility(View.GONE);
            }
        } else {
            // With a null page object, every view field stays unbound.
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Runs on every resume, so coming back from an edit, follow-up or signing screen refreshes
        // the details. After a blacklist with portType 1 the counters have already been moved back
        // one step, so handlerNext moves forward onto the customer that took the removed one's
        // place.
        if (isHandlerNext && portType == 1) {
            handlerNext();
        } else {
            loadBasic();
        }
    }

    @Override
    public void HandlerClick(int Id) {
        super.HandlerClick(Id);
        // These ids come from the bound layout; the bottom-bar buttons built in code use
        // txtClickListener instead.
        switch (Id) {
            case R.id.btn_edit_mark:
                // The tag editor reads the current tags from the shared FQUtils.sPortraitIdList,
                // so the list is set just before launching it with request code 91.
                FQUtils.sPortraitIdList = custDetailsBeanResponse.getPortraitNames();
                ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 91, new Obj_page_view(new FQMark(), R.layout.fq_mark, "客户标签", new Object[]{custId}));
                break;
            case R.id.tv_address:
                // Opens the map with the stored coordinates. setCustomerBasicData enables
                // tv_address only when both lat and lng are non-null and non-zero.
                Double lat = custDetailsBeanResponse.getLat();
                Double lng = custDetailsBeanResponse.getLng();
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new MapShowView(), R.layout.module_map_show, "地点", new Object[]{lat, lng, custDetailsBeanResponse.getAddress(), custDetailsBeanResponse.getName()}));
                break;
            case R.id.iv_edit: // 编辑客户
                // Type 1 opens the editor titled for resources with mode 2; any other type opens
                // the customer editor with mode 3.
                if (custDetailsBeanResponse == null) return;
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditCust(), R.layout.fq_edit_common,
                        custDetailsBeanResponse.getType() == 1 ? "编辑资源" : "编辑客户", new Object[]{custDetailsBeanResponse.getType() == 1 ? 2 : 3, custDetailsBeanResponse.getResCustId(), "", 0}));
                break;
            case R.id.iv_attention://关注
                updateMajor();
                break;
            case R.id.btn_last:
                // index_cust is zero-based. Moving back stops at 0 and moving forward stops at
                // num_cust - 1, so a click at either end does nothing.
                if (FQUtils.index_cust > 0) {
                    FQUtils.index_cust--;
                    custPageMove();
                }
                break;
            case R.id.btn_next:
                if (FQUtils.index_cust < FQUtils.num_cust - 1) {
                    FQUtils.index_cust++;
                    custPageMove();
                }
                break;
            case R.id.more_item_cardview:
                // Tapping the card outside a row closes the overflow menu and restores the More
                // tab's normal icon and grey text.
                more_item_view.removeAllViews();
                more_item_cardview.setVisibility(View.GONE);
                if (tab_more != null) {
                    tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more, 0, 0);
                    tab_more.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                }
                break;
            case R.id.tv_action://拒绝
                // Reject asks for confirmation first. The screen closes only when the server
                // reports status 1.
                Utils_alert.shownoticeview(context, "", "确认拒绝接收该客户", "取消", "确定", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String dialog) {
                        if (dialog.equals("确定")) {
                            HandlerNet.rejectTransfer(context, messageCenterId, new ICheckBack() {
                                @Override
                                public void Check(int StatusCode, String... args) {
                                    if (StatusCode == 1) {
                                        Utils_alert.showToast(context, "拒绝成功");
                                        ActivityManager.finishCurrentActivity();
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.tv_another://接收
                // Accept has no confirmation. On success module becomes 2, so the reload builds
                // the normal bottom bar instead of the second one.
                HandlerNet.acceptTransfer(context, messageCenterId, new ICheckBack() {
                    @Override
                    public void Check(int StatusCode, String... args) {
                        if (StatusCode == 1) {
                            Utils_alert.showToast(context, "接收成功");
                            module = 2;
                            loadBasic();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 点击下一个客户
     */
    private void handlerNext() {
        // Uses the same bound as the next button. At the end of the list it only shows a toast and
        // leaves the current data on screen.
        if (FQUtils.index_cust < FQUtils.num_cust - 1) {
            FQUtils.index_cust++;
            custPageMove();
        } else {
            Utils_alert.showToast(context, "没有更多数据");
        }
    }

    /**
     * 加载客户详情
     */
    public void loadBasic() {
        // isSensitive is 1 until masking is unlocked (showphone_thump true), then 0. The reply
        // goes to setCustomerBasicData.
        JSONObject args = new JSONObject();
        args.put("isSensitive", showphone_thump ? 0 : 1);
        handler_net(args, "custInfoBase");
    }

    /**
     * 设置客户详情
     *
     * @param custDetailsBeanResponse
     */
    private void setCustomerBasicData(CustDetailsBeanResponseSecondV custDetailsBeanResponse) {
        // Clearing isHandlerNext here means a later resume reloads normally rather than stepping
        // again.
        isHandlerNext = false;
        custDetailsBeanResponse.setCustType(custType);
        this.custDetailsBeanResponse = custDetailsBeanResponse;
        // Publishing the bean lets handler_query and executeCall read isSensitive from
        // FQUtils.currentCustInfo; clean sets it back to null.
        FQUtils.currentCustInfo = custDetailsBeanResponse;
        FQUtils.currentCustInfo.setIsSensitive(showphone_thump ? 0 : 1);
        // From here on, custId follows the server's resCustId, which handler_net then sends with
        // the section queries.
        custId = FQUtils.currentCustInfo.getResCustId();
        // Example: index_cust 4 with num_cust 5 shows the disabled next icon, and index 0 shows
        // the disabled previous icon. Only the drawables change; HandlerClick enforces the bounds.
        if (FQUtils.index_cust == FQUtils.num_cust - 1) {
            iv_btn_next.setBackgroundResource(R.drawable.cust_unnext);
        } else {
            iv_btn_next.setBackgroundResource(R.drawable.cust_next);
        }
        if (FQUtils.index_cust == 0) {
            iv_btn_last.setBackgroundResource(R.drawable.cust_unlast);
        } else {
            iv_btn_last.setBackgroundResource(R.drawable.cust_last);
        }
        // A successful load shows the scroll content and hides the empty view that a refused
        // permission check may have filled.
        nsv.setVisibility(View.VISIBLE);
        view_null.setVisibility(View.GONE);
        //判断客户状态
        if (custDetailsBeanResponse.getStatus() == 4) {
            // Status 4 takes the public-pool title whatever the type. Otherwise type 1 is titled
            // as a resource and any other type as a customer.
            titleBar.setTitleTvText("公海详情");
        } else {
            if (custDetailsBeanResponse.getType() == 1) {
                titleBar.setTitleTvText("资源详情");
            } else {
                titleBar.setTitleTvText("客户详情");
            }
        }
        //设置名称
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getName())) {
            tv_customer_name.setText(custDetailsBeanResponse.getName());
        } else {
            tv_customer_name.setText("名称未填写");
        }
        //设置公司地址-加定位图标
        tv_address.setEnabled(false);
        // The address becomes tappable only with a non-zero position: the locate icon and
        // setEnabled(true) are applied in the same branch. Every other case clears the icon and
        // leaves the view disabled from the line above.
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getAddress())) {
            tv_address.setText(custDetailsBeanResponse.getAddress());
            if (
                    custDetailsBeanResponse.getLat() == null || custDetailsBeanResponse.getLat() == 0.0 ||
                            custDetailsBeanResponse.getLng() == null || custDetailsBeanResponse.getLng() == 0.0) {
                tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.locate, 0);
                tv_address.setCompoundDrawablePadding((int) (UiUtils.dpToPx(context, 10)));
                tv_address.setEnabled(true);
            }
        } else {
            tv_address.setText("地址未填写");
            tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        //客户标签
        List<String> portraitNames = custDetailsBeanResponse.getPortraitNames();
        // Tags are joined with commas for show_marks. With no tags, wrap_view_tag is not redrawn
        // here.
        if (portraitNames != null && portraitNames.size() > 0) {
            FQUtils.show_marks(wrap_view_tag, context, String.join(",", portraitNames), 1);
        }
        //设置客户clb
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getLastCustTypeName())) {
            tv_customer_type.setText(custDetailsBeanResponse.getLastCustTypeName());
            tv_customer_type.setVisibility(View.VISIBLE);
        } else {
            tv_customer_type.setVisibility(View.GONE);
        }
        //设置客户等级
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getLastOptionName())) {
            tv_customer_level.setText(custDetailsBeanResponse.getLastOptionName());
            tv_customer_level.setVisibility(View.VISIBLE);
        } else {
            tv_customer_level.setVisibility(View.GONE);
        }
//        设置负责部门
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getResGroupName())) {
            tv_group_name.setText(custDetailsBeanResponse.getResGroupName());
            tv_group_name.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the group name's space in the header row.
            tv_group_name.setVisibility(View.INVISIBLE);
        }
        //设置最近的跟进时间 下次跟进时间
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getActionDate())) {
            ((TextView) ll_latest_contact.getChildAt(1)).setText(custDetailsBeanResponse.getActionDate());
        } else {
            ((TextView) ll_latest_contact.getChildAt(1)).setText("");
        }

        // The follow-up, owner and channel rows are label/value layouts whose second child holds
        // the value. An empty value sets "", so a previous customer's text does not remain after
        // paging.
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getNextFollowDate())) {
            ((TextView) ll_next_contact.getChildAt(1)).setText(custDetailsBeanResponse.getNextFollowDate());
        } else {
            ((TextView) ll_next_contact.getChildAt(1)).setText("");
        }

        // Only status 4 relabels the owner row; this method does not set the label back for other
        // statuses.
        if (custDetailsBeanResponse.getStatus() == 4) {
            tv_ower_lb.setText("原所有者");
        }
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getOwnerAccName())) {
            ((TextView) ll_owner.getChildAt(1)).setText(custDetailsBeanResponse.getOwnerAccName());
        } else {
            ((TextView) ll_owner.getChildAt(1)).setText("");
        }
        if (!TextUtils.isEmpty(custDetailsBeanResponse.getResSourceName())) {
            ((TextView) ll_res_channel.getChildAt(1)).setText(custDetailsBeanResponse.getResSourceName());
        } else {
            ((TextView) ll_res_channel.getChildAt(1)).setText("");
        }

        // Flags are reset first because this method runs again after every reload and page move,
        // and the add buttons must reflect only the customer now shown.
        add_linker = false;
        add_gj = false;
        add_bs = false;
        add_contract = false;
        add_order = false;
        add_bm = false;
        add_review = false;
        // Add buttons require a status other than 4, a custType other than 0 and a recycleFlag
        // other than 1. Within that, type 2 gets six of them when the customer is not shared, or
        // is shared with commonEditAuthority 2; type 1 gets only the contact button; review is
        // allowed for every type.
        if (custDetailsBeanResponse.getStatus() != 4 && custDetailsBeanResponse.getCustType() != 0 && custDetailsBeanResponse.getRecycleFlag() != 1) {
            if (custDetailsBeanResponse.getType() == 2) {
                if (custDetailsBeanResponse.getIsCommonCust() == 0 || (custDetailsBeanResponse.getIsCommonCust() == 1 && custDetailsBeanResponse.getCommonEditAuthority() == 2)) {
                    add_linker = true;
                    add_gj = true;
                    add_bs = true;
                    add_contract = true;
                    add_order = true;
                    add_bm = true;
                }
            } else if (custDetailsBeanResponse.getType() == 1) {
                add_linker = true;
            }
            add_review = true;
        }
        iv_edit.setVisibility(View.VISIBLE);
        // The edit icon stays visible only when isEditCust is true, and not for a shared customer
        // seen by a non-underling with commonEditAuthority 1.
        if (custDetailsBeanResponse.getRecycleFlag() == 1 || custDetailsBeanResponse.getStatus() == 4 || custDetailsBeanResponse.getCustType() == 0) {
            iv_edit.setVisibility(View.GONE);
        } else {
            if (custDetailsBeanResponse.isEditCust()) {
                if (!custDetailsBeanResponse.isUnderling() && custDetailsBeanResponse.getIsCommonCust() == 1 && custDetailsBeanResponse.getCommonEditAuthority() == 1) {
                    iv_edit.setVisibility(View.GONE);
                }
            } else {
                iv_edit.setVisibility(View.GONE);
            }
        }
        // The tag editor button copies the edit icon's rule, so this line must run after the
        // iv_edit decisions above.
        btn_mark_edit.setVisibility(iv_edit.getVisibility());
        // Global edit powers then override four of the per-customer flags. The contact, payment
        // and review flags are not checked here.
        if (!FQUtils.has_edit_power("2")) {
            add_gj = false;
        }
        if (!FQUtils.has_edit_power("3")) {
            add_bs = false;
        }
        if (!FQUtils.has_edit_power("4")) {
            add_contract = false;
        }
        if (!FQUtils.has_edit_power("5")) {
            add_order = false;
        }
        // Module 20 shows ll_bottom_tab2 and skips building the dynamic buttons.
        if (module == 20) {
            ll_bottom_tab.setVisibility(View.GONE);
            ll_bottom_tab2.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_tab.setVisibility(View.VISIBLE);
            ll_bottom_tab2.setVisibility(View.GONE);
            // The bar and list are cleared because this method runs on every load; without this,
            // buttons would pile up.
            ll_bottom_tab.removeAllViews();
            list_tab.clear();
            if (custDetailsBeanResponse.isPhoneButton()) {
                list_tab.add(new Object[]{"电话", R.drawable.phone_5});
            }
            if (custDetailsBeanResponse.isTaoButton()) {
                list_tab.add(new Object[]{"淘到客户", R.drawable.get_customer});
            }
            // For a shared customer seen by a non-underling, the follow button depends on edit
            // power "2". Otherwise it depends on the server's isFollowButton.
            if (custDetailsBeanResponse.getIsCommonCust() == 1 && !custDetailsBeanResponse.isUnderling()) {
                if (FQUtils.has_edit_power("2")) {
                    list_tab.add(new Object[]{"跟进", R.drawable.down});
                }
            } else {
                if (custDetailsBeanResponse.isFollowButton()) {
                    list_tab.add(new Object[]{"跟进", R.drawable.down});
                }
            }
            if (custDetailsBeanResponse.isRemoveCustButton()) {
                list_tab.add(new Object[]{"公海", R.drawable.sailboat});
            }
            // isFastSignButton adds "快速签约" for type 1 and "客户签约" for type 2 (further down the
            // list), so at most one of the two appears.
            if (custDetailsBeanResponse.isFastSignButton() && custDetailsBeanResponse.getType() == 1) {
                list_tab.add(new Object[]{"快速签约", R.drawable.sign_fast});
            }
            if (custDetailsBeanResponse.isHandOverButton()) {
                list_tab.add(new Object[]{"客户转交", R.drawable.cust_zj});
            }
            if (custDetailsBeanResponse.isCommonButton() && FQUtils.commonSet.getCommonSetOnOff() == 1) {
                list_tab.add(new Object[]{"设置共有者", R.drawable.set_or_cancel_common});
            }
            if (custDetailsBeanResponse.isResRemarkButton()) {
                list_tab.add(new Object[]{"资源小记", R.drawable.resource_zybz});
            }
            if (custDetailsBeanResponse.isGetCustButton()) {
                list_tab.add(new Object[]{"取回", R.drawable.pubsource_qh});
            }
            // The unmask button is left out once masking has been unlocked in this view.
            if (custDetailsBeanResponse.isPhoneHideButton() && !showphone_thump) {
                list_tab.add(new Object[]{"解锁脱敏", R.drawable.custinfo_unlock});
            }
            if (custDetailsBeanResponse.isFastSignButton() && custDetailsBeanResponse.getType() == 2) {
                list_tab.add(new Object[]{"客户签约", R.drawable.sign});
            }
            if (custDetailsBeanResponse.isCancelSignButton()) {
                list_tab.add(new Object[]{"取消签约", R.drawable.sign_un});
            }
            if (custDetailsBeanResponse.isUnlockButton()) {
                list_tab.add(new Object[]{"解锁", R.drawable.pubsource_unlock});
            }
            if (custDetailsBeanResponse.isBlackButton()) {
                list_tab.add(new Object[]{"拉黑", R.drawable.cst_blacklist});
            }
            // More than four entries puts "更多" at index 3. Example: six entries A to F become A,
            // B, C, 更多, D, E, F. The loop draws only indices 0 to 3, and the More menu later shows
            // subList(4, 7), which is D, E, F. With exactly four entries, all are drawn and no
            // More tab is made.
            if (list_tab.size() > 4) {
                list_tab.add(3, new Object[]{"更多", R.drawable.cst_more});
            }
            for (int i = 0; i < list_tab.size(); i++) {
                if (i <= 3) {
                    final Object[] objects = list_tab.get(i);
                    TextView textView = new TextView(context);
                    // Width 0 with weight 1 splits the bar evenly among the up to four tabs.
                    LinearLayout.LayoutParams lp_txt = new LinearLayout.LayoutParams(0, -2);
                    lp_txt.weight = 1;
                    textView.setLayoutParams(lp_txt);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
                    int p = (int) UiUtils.dpToPx(context, 5);
                    textView.setPadding(0, p, 0, p);
                    textView.setBackgroundResource(R.drawable.touch_ripple);
                    ll_bottom_tab.addView(textView);
                    textView.setText(String.valueOf(objects[0]));
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, (int) objects[1], 0, 0);
                    textView.setOnClickListener(txtClickListener);
                    // Remembered for show_more_item and the handlers that close the menu.
                    if (objects[0].equals("更多")) {
                        tab_more = textView;
                    }
                }
            }
        }
        // Shared customers never get the star. Otherwise the star shows only for type 2 outside
        // status 4, and its tag is seeded from isMajor for updateMajor.
        if (custDetailsBeanResponse.getIsCommonCust() == 1) {//共有客户不能重点标注
            iv_attention.setVisibility(View.GONE);
        } else {
            if (custDetailsBeanResponse.getType() == 2 && custDetailsBeanResponse.getStatus() != 4) {
                if (custDetailsBeanResponse.getIsMajor() == 1) {
                    iv_attention.setImageResource(R.drawable.solid_star);
                    iv_attention.setTag(true);
                } else {
                    iv_attention.setImageResource(R.drawable.empty_star);
                    iv_attention.setTag(false);
                }
            } else {
                iv_attention.setVisibility(View.GONE);
            }
        }
        // Sections are rebuilt from empty. Each one is appended when its reply is handled, so
        // their order on screen follows the order in which replies are handled.
        cust_otherinfo.removeAllViews();
        // Contacts, calls, reviews and logs are queried for every customer. For shared customers
        // the other lists are queried only when commonDataAuthority contains the matching digit;
        // orders and payments share one check.
        handler_query("custInfoContacts");//查看客户联系人
        if (custDetailsBeanResponse.getIsCommonCust() != 1 || custDetailsBeanResponse.getCommonDataAuthority().contains("2")) {//查看客户跟进
            handler_query("custBusinessFollow");
        }
        if (custDetailsBeanResponse.getIsCommonCust() != 1 || custDetailsBeanResponse.getCommonDataAuthority().contains("3")) {//查看客户商机
            handler_query("custInfoBusiness");
        }
        if (custDetailsBeanResponse.getIsCommonCust() != 1 || custDetailsBeanResponse.getCommonDataAuthority().contains("4")) {//查看客户合同
            handler_query("custInfoContract");
        }
        if (custDetailsBeanResponse.getIsCommonCust() != 1 || custDetailsBeanResponse.getCommonDataAuthority().contains("5")) {//查看客户订单
            handler_query("custInfoOrder");
            handler_query("custInfoSaleMoney");//查看客户回款
        }
        handler_query("custInfoCall");//查看客户通话记录
        handler_query("custInfoReview");//查看客户点评
        handler_query("custInfoLogList");//查看客户日志


        // Only a page move leads to the auto-call check, and the flag is cleared first so an
        // ordinary reload never dials.
        if (isNextLast) {//下一户、上一户
            isNextLast = false;
            //判断是否返回刷新自动拨打电话
            if (!TextUtils.isEmpty(custDetailsBeanResponse.getActionDate()) && custDetailsBeanResponse.getActionDate().startsWith(Utils.getCurrentTime("yyyy-MM-dd"))) {
                // A last-contact date that starts with today's yyyy-MM-dd counts as already
                // contacted today, so nothing is dialed.
                Utils.println("今日已联系!");
            } else {
                // Auto dialing also needs the stored autocall preference. The
                // custInfoContacts_autocall reply then picks the number.
                if (App.appInfoSP.getBoolean("autocall", false)) {
                    executeCall("custInfoContacts_autocall", custId);
                }
            }
        }
    }

    /**
     * Shared request for the list sections. isSensitive falls back to 1 when no detail is loaded,
     * and handler_net adds custId, compid and userId.
     */
    private void handler_query(String action) {
        JSONObject object = new JSONObject();
        object.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        object.put("businessId", null);
        object.put("type", 0);
        handler_net(object, action);
    }

    private void custPageMove() {
        // Resetting retrieveType keeps a later seaResDecide reply from treating this page move as
        // a retrieve.
        retrieveType = -1;
        isNextLast = true;
        JSONObject object = new JSONObject();
        // The server takes a one-based position: index_cust 2 sends locationIndex 3.
        object.put("locationIndex", FQUtils.index_cust + 1);
        // -1 pages the ordinary list with its sort settings and every current search item as a
        // key/value pair. 3 and 10 page the to-do lists with their optional filters, and any other
        // value sends no request.
        if (waitRes_portType == -1) {
            object.put("sortCode", sortCode);
            object.put("sortType", sortType);
            object.put("portType", portType);
            if (FQUtils.searchItemList != null && FQUtils.searchItemList.size() > 0) {//检索条件
                for (HyxSearchItem item : FQUtils.searchItemList) {
                    object.put(item.getItemCode(), item.getItemValue());
                }
            }
            handler_net(object, "custPageMove");
        } else if (waitRes_portType == 3) {
            if (waitRes_status != -1) {
                object.put("status", waitRes_status);
            }
            if (waitRes_res_resource != -1) {
                object.put("resource", waitRes_res_resource);
            }
            handler_net(object, "todoResPageMove");
        } else if (waitRes_portType == 10) {
            object.put("portType", portType);
            if (waitRes_status != -1) {
                object.put("status", waitRes_status);
            }
            handler_net(object, "todoCustPageMove");
        }
    }

    /**
     * 显示更多菜单项
     */
    private void show_more_item(List<Object[]> list) {
        // Clears and refills the menu each time it opens, and highlights the More tab. Each row is
        // 50dp tall and is followed by a 1dp divider view.
        more_item_view.removeAllViews();
        more_item_cardview.setVisibility(View.VISIBLE);
        tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more_sel, 0, 0);
        tab_more.setTextColor(0xFF3E7BF8);
        for (Object[] objects : list) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 50)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(0xFF333333);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
            textView.setPadding(Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10), Utils.dp2px(context, 10));
            more_item_view.addView(textView);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 1)));
            imageView.setBackgroundColor(0xFFE6E6E6);
            more_item_view.addView(imageView);

            textView.setText(String.valueOf(objects[0]));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds((int) objects[1], 0, 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows reuse txtClickListener, which switches on the row's text, then close
                    // the menu and restore the More tab.
                    txtClickListener.onClick(view);
                    more_item_cardview.setVisibility(View.GONE);
                    if (tab_more != null) {
                        tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more, 0, 0);
                        tab_more.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                    }
                }
            });
        }
    }

    private View.OnClickListener txtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before the first detail load are ignored, since the branches read the bean.
            if (custDetailsBeanResponse == null) return;
            String title = ((TextView) v).getText().toString();
            switch (title) {
                case "更多":
                    // The More tab toggles: a second tap closes the menu.
                    if (more_item_cardview.getVisibility() == View.VISIBLE) {
                        more_item_cardview.setVisibility(View.GONE);
                        if (tab_more != null) {
                            tab_more.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.cst_more, 0, 0);
                            tab_more.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                        }
                    } else {
                        // Entries from index 4 on are those not drawn in the bar; see the More
                        // insertion in setCustomerBasicData.
                        show_more_item(list_tab.subList(4, list_tab.size()));
                    }
                    break;
                case "跟进":
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditFollow(), R.layout.fq_cust_gj, "客户跟进",
                            new Object[]{custDetailsBeanResponse.getStatus() == 4, custDetailsBeanResponse.getResCustId(), custDetailsBeanResponse.getName()}));
                    break;
                // Calling starts with a contact query. The custInfoContacts_call reply opens the
                // contact picker or reports that no contact exists.
                case "电话":
                    //先显示联系人
                    executeCall("custInfoContacts_call", custId);
                    break;
                case "公海":
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new PubRes_add(), R.layout.fq_pubres_add, "放入公海", new Object[]{custId, custDetailsBeanResponse.getType()}));
                    break;
                case "快速签约":
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_qy(), R.layout.fq_cust_qy, "快速签约", new Object[]{custDetailsBeanResponse.getResCustId(), 1, custDetailsBeanResponse.getName()}));
                    break;
                case "淘到客户":
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_qy(), R.layout.fq_cust_qy, "淘到客户", new Object[]{custDetailsBeanResponse.getResCustId(), 0, custDetailsBeanResponse.getName()}));
                    break;
                case "客户转交":
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Sel_worker(), R.layout.fq_sel_worker,
                            "选择同事", new Object[]{"cust_zj", 1, "getAllGroupUserJson", new String[]{}, custId}));
                    break;
                case "设置共有者":
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_share(), R.layout.fq_list, "设置共有者", new Object[]{custId}));
                    break;
                case "资源小记":
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ResourceAddMark(), R.layout.resource_mark, "资源小记", new Object[]{custDetailsBeanResponse.getResCustId()}));
                    break;
                case "取回":
                    // Position -1 from the list dialog is treated as cancel. Otherwise the
                    // position is kept in retrieveType and a permission check runs first; its
                    // reply sends seaResRetrieve only when the check passes.
                    final View alert_view = Utils_alert.getDialogListView(context, new String[]{"取回到我的资源", "取回到我的客户"}, true, null, 10, new Int_itemselect() {
                        @Override
                        public void itemselect(int position) {
                            Utils_alert.hidealert();
                            if (position == -1) return;
                            retrieveType = position;
                            handler_net(new JSONObject(), "seaResDecide");//先鉴权 根据不同 retrieveType 处理
                        }
                    });
                    Utils_alert.showDialogView(context, alert_view, Gravity.BOTTOM);
                    break;
                case "解锁脱敏":
                    handler_net(new JSONObject(), "unPhoneHideOperat");
                    break;
                case "解锁":
                    // Unlocking needs confirmation. The updateLimit reply then shows a notice and
                    // reloads.
                    Utils_alert.shownoticeview(context, null, "是否确认解锁？", "取消", "确认", new OnAlertClickListener() {
                        @Override
                        public void OnClick(String dialog) {
                            if (dialog.equals("确认")) {
                                handler_net(new JSONObject(), "updateLimit");
                            }
                        }
                    });
                    break;
                case "客户签约":
                    // When the company setting getIsAddOrder is 1, signing goes straight to a new
                    // order; otherwise it opens the signing confirmation page with "0201".
                    if (FQUtils.commonSet.getIsAddOrder() == 1) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditOrder(), R.layout.fq_edit_common, "新增订单", new Object[]{custDetailsBeanResponse.getResCustId(), "", "", false, 2}));
                    } else {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_qys(), R.layout.fq_cust_qys, "签约确认", new Object[]{custDetailsBeanResponse.getResCustId(), "0201", custDetailsBeanResponse.getType(), custDetailsBeanResponse.getName()}));
                    }
                    break;
                case "取消签约":
                    // Cancelling first fetches the linked won opportunities, orders and payments,
                    // so the confirmation can show their counts.
                    handler_net(new JSONObject(), "getWinOrderSaleNum");
                    break;
                case "拉黑":
                    ConstraintLayout view1 = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_blacklist, null);
                    TextView txt_info_num = view1.findViewById(R.id.et_info_num);
                    txt_info_num.setVisibility(View.VISIBLE);
                    // Kept in a field so the dialog callback below reads the same EditText.
                    txt_info = view1.findViewById(R.id.et_info);
                    txt_info.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {//监听器
                            // handler_limit_word keeps the text within 20 characters, and the
                            // counter shows the current length as n/20.
                            FQUtils.handler_limit_word(context, txt_info, s, 20, start, count, "");
                            txt_info_num.setText(txt_info.getText().toString().length() + "/20");
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                    Utils_alert.shownoticeview(context, view1, "取消", "确定", false, new OnAlertClickListener() {
                        @Override
                        public void OnClick(String dialog) {
                            if (dialog.equals("确定")) {
                                // An empty reason shows a toast and returns without hiding the
                                // dialog. Otherwise the reason goes into the field that the
                                // removeCust request sends.
                                reason = txt_info.getText().toString();
                                if (reason.isEmpty()) {
                                    Utils_alert.showToast(context, "请填写拉黑原因!");
                                    return;
                                }
                                Utils_alert.hidealert();
                                handler_net(new JSONObject(), "removeCust");
                            } else {
                                Utils_alert.hidealert();
                            }
                        }
                    });
                    break;
            }

        }
    };

    /**
     * 去拨打电话
     */
    public void executeCall(String action, String custId) {
        // Builds the contact request for a call with type 1, where the section query sends 0. The
        // action suffix decides whether the reply opens the picker or dials directly.
        JSONObject args = new JSONObject();
        args.put("compid", FQUtils.companyId);
        args.put("userId", FQUtils.userId);
        args.put("custId", custId);
        args.put("isSensitive", FQUtils.currentCustInfo != null ? FQUtils.currentCustInfo.getIsSensitive() : 1);
        args.put("type", 1);
        handler_net(args, action);
    }

    /**
     * 联系人或者其他listview
     */
    private void update_listview(String type, final List<Object> objectList, String allTheOther, final boolean add) {
        // A 10dp grey gap separates sections, so none is added before the first.
        if (cust_otherinfo.getChildCount() > 0) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 10)));
            imageView.setBackgroundColor(0xFFF1F2F6);
            cust_otherinfo.addView(imageView);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(Utils.dp2px(context, 15), 0, Utils.dp2px(context, 15), 0);
        cust_otherinfo.addView(layout);

        // Header row: the section title takes the remaining width and the optional add button sits
        // at its right end.
        LinearLayout ll_type = new LinearLayout(context);
        ll_type.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 50)));
        ll_type.setOrientation(LinearLayout.HORIZONTAL);
        ll_type.setGravity(Gravity.CENTER_VERTICAL);
        ll_type.setPadding(Utils.dp2px(context, 5), 0, Utils.dp2px(context, 10), 0);
        layout.addView(ll_type);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 50), 1F));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(type);
        textView.setTextColor(0xFF333333);
        ll_type.addView(textView);
        // add comes from the add_* flag that handler_net passes for this section.
        if (add) {
            ImageView btn_add = new ImageView(context);
            btn_add.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            btn_add.setBackgroundResource(R.drawable.add);
            ll_type.addView(btn_add);
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add button routes on words in the section title, so changing a title in
                    // handler_net changes which editor opens. For contacts, an empty list passes 1
                    // in the fourth slot, and the last slot says whether any contact exists.
                    if (type.contains("联系人")) {
                        int size = objectList.size();
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditCust(), R.layout.fq_edit_common, "新建联系人", new Object[]{5, custDetailsBeanResponse.getResCustId(), "", size == 0 ? 1 : 0, "", size > 0}));
                    } else if (type.contains("跟进记录")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditFollow(), R.layout.fq_cust_gj, "新增跟进记录", new Object[]{false, custDetailsBeanResponse.getResCustId(), !custDetailsBeanResponse.getName().isEmpty() ? custDetailsBeanResponse.getName() : "名称未填写"}));
                    } else if (type.contains("商机")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditBs(), R.layout.fq_edit_common, "新增商机", new Object[]{"", custDetailsBeanResponse.getResCustId(), !custDetailsBeanResponse.getName().isEmpty() ? custDetailsBeanResponse.getName() : "名称未填写"}));
                    } else if (type.contains("合同")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditContract(), R.layout.fq_edit_common, "新增合同", new Object[]{custDetailsBeanResponse.getResCustId()}));
                    } else if (type.contains("订单")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditOrder(), R.layout.fq_edit_common, "新增订单", new Object[]{custDetailsBeanResponse.getResCustId(), "", "", false, 2}));
                    } else if (type.contains("回款记录")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditSaleMoney(), R.layout.fq_edit_common, "新增回款", new Object[]{"", custDetailsBeanResponse.getResCustId()}));
                    } else if (type.contains("点评")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new NewCommentViewSecondV(), R.layout.app_hyx_new_comment_second_v, "", new Object[]{custDetailsBeanResponse.getResCustId()}));
                    }
                }
            });
        }
        // The list is added straight to cust_otherinfo, below the header layout rather than inside
        // it.
        ListView_noscroll listView_noscroll = new ListView_noscroll(context);
        LinearLayout.LayoutParams lp_listView = new LinearLayout.LayoutParams(-1, -2);
        lp_listView.leftMargin = Utils.dp2px(context, 10);
        listView_noscroll.setLayoutParams(lp_listView);
        listView_noscroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView_noscroll.setDivider(null);
        cust_otherinfo.addView(listView_noscroll);
        if (type.equals("客户动态")) {
            listView_noscroll.setDivider(null);
        }
        // The view-all row opens FQAllListView with the section title, add flag and unmask state,
        // so the full list follows the same rules.
        if (!TextUtils.isEmpty(allTheOther)) {
            TextView textView_all = new TextView(context);
            textView_all.setLayoutParams(new LinearLayout.LayoutParams(-1, Utils.dp2px(context, 50)));
            textView_all.setPadding(Utils.dp2px(context, 20), 0, Utils.dp2px(context, 10), 0);
            textView_all.setGravity(Gravity.CENTER_VERTICAL);
            textView_all.setText(allTheOther);
            textView_all.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            textView_all.setCompoundDrawablePadding(10);
            cust_otherinfo.addView(textView_all);
            textView_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQAllListView(), R.layout.fq_base_common, new Object[]{type, add, showphone_thump, custDetailsBeanResponse.getResCustId(), custDetailsBeanResponse.getName()}));
                }
            });
        }
        // The order section marks its adapter with action "orderForm"; contracts use the same bean
        // class without it.
        final Adapter_hyx adapter_hyj = new Adapter_hyx(Cust_Info.this, objectList, 2);
        listView_noscroll.setAdapter(adapter_hyj);
        if (type.equals("订单")) {
            adapter_hyj.action = "orderForm";
        }
        listView_noscroll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Item clicks route on the bean class. Contracts and orders share
                // ContractOrOrderFormBeanResponse, so the section title picks the detail screen;
                // log entries open nothing.
                Object object = adapter_hyj.getItem(i);
                if (object instanceof ContactsBeanResponseSecondV) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContactsDetailsViewSecondV(), R.layout.app_hyx_contacts_details_second_v, "", new Object[]{custId, ((ContactsBeanResponseSecondV) object).getTscidId(), showphone_thump}));
                } else if (object instanceof DownRecordBeanResponseSecondV) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new DownRecordDetailsViewSecondV(), R.layout.app_hyx_down_record_details_second_v, "跟进记录详情", new Object[]{((DownRecordBeanResponseSecondV) object).getId()}));
                } else if (object instanceof BusinessOppBeanResponse) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new BusinessOppDetailsView(), R.layout.app_hyx_business_opp_details, "", new Object[]{((BusinessOppBeanResponse) object).getId()}));
                } else if (object instanceof ContractOrOrderFormBeanResponse) {
                    if (type.equals("合同")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContractDetailsView(), R.layout.app_hyx_contract_details, "", new Object[]{((ContractOrOrderFormBeanResponse) object).getId()}));
                    } else {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new OrderFormDetailsView(), R.layout.app_hyx_order_form_details, "", new Object[]{((ContractOrOrderFormBeanResponse) object).getId()}));
                    }
                } else if (object instanceof ReviewBeanResponse) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ReviewDetailsView(), R.layout.app_hyx_review_details, "点评详情", new Object[]{object}));
                } else if (object instanceof Bean_CustLog) {

                } else if (object instanceof CallRecordBeanResponseSecondV) {
                    CallRecordBeanResponseSecondV callRecordBeanResponse = (CallRecordBeanResponseSecondV) object;
                    // Call records whose dataresource is "9" open WaitAIResAssign; all others open
                    // the call record detail.
                    if (callRecordBeanResponse.getDataresource().equals("9")) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new WaitAIResAssign(), R.layout.fq_aicall_info, "通话详情", new Object[]{callRecordBeanResponse.getId(), -1, 0, 5}));
                    } else {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CallRecordDetailsViewSecondV(), R.layout.app_hyx_call_record_details_second_v, "通话记录详情", new Object[]{callRecordBeanResponse.getId(), custDetailsBeanResponse.getResCustId()}));
                    }
                } else if (object instanceof Bean_saleMoney) {
                    //to审核详情
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new AuditBackMoneyInfo(), R.layout.fq_audit_bkmoney_details, "回款详情", new Object[]{((Bean_saleMoney) object).getId()}));
                }
            }
        });
    }

    /**
     * 重点标注
     */
    public void updateMajor() {
        // Sends the opposite of the star's current tag: tag false sends isMajor 1. The icon and
        // tag change only after a successful updateCustMajor reply.
        boolean updateMajorFlag = (boolean) iv_attention.getTag();
        JSONObject args = new JSONObject();
        args.put("isMajor", updateMajorFlag ? 0 : 1);
        handler_net(args, "updateCustMajor");
    }

    /**
     * Turns true after a successful unmask and stays true for this view, so later requests send
     * isSensitive 0.
     */
    private Boolean showphone_thump = false;
    /**
     * Customer id returned by a page move, held while a permission check runs for it.
     */
    private String ser_custId = "";
    /**
     * Blacklist reason from the dialog, sent with removeCust.
     */
    private String reason = "";

    /**
     * Wraps the data as {action, data}. The contact requests put plain custInfoContacts in the
     * body but keep their suffixed name as the request tag, so their replies reach their own
     * branches. seaResDecide_srd is renamed below and is answered by the plain seaResDecide
     * branch.
     */
    private void handler_net(JSONObject object, String action) {
        try {
            JSONObject parent_obj = new JSONObject();
            if (action.equals("custInfoContacts_call") || action.equals("custInfoContacts_autocall")) {
                parent_obj.put("action", "custInfoContacts");
            } else if (action.equals("seaResDecide_srd")) {
                parent_obj.put("action", "seaResDecide");
            } else {
                parent_obj.put("action", action);
            }
            // Every request carries compid and userId.
            object.put("compid", FQUtils.companyId);
            object.put("userId", FQUtils.userId);
            // removeCust sends custIds, a type of 1 for type-1 records and 0 otherwise, the
            // reason, and giveUpType "42".
            if (action.equals("removeCust")) {
                object.put("custIds", custId);
                if (custDetailsBeanResponse.getType() == 1) {
                    object.put("type", 1);
                } else {
                    object.put("type", 0);
                }
                object.put("reason", reason);
                object.put("giveUpType", "42");
            } else if (action.equals("custPageMove")) {
                //非common参数
            } else if (action.equals("seaResDecide_srd")) {
                // Checks the paged id rather than the current one. The name then switches back to
                // seaResDecide, and since custPageMove left retrieveType at -1, the reply loads
                // that id when allowed.
                object.put("custId", ser_custId);
                action = "seaResDecide";
            } else {
                // All other actions name the current customer and add a source derived from
                // custType.
                object.put("custId", custId);
                if (custType == 3) {
                    object.put("source", 0);
                } else if (custType == 0) {
                    object.put("source", 1);
                } else if (custType == 7) {
                    object.put("source", 2);
                }
            }
            parent_obj.put("data", object);
            // The callback parses the body and treats code_err 403 or result 403 as an expired
            // login, which logs out. Other errors show msg or a generic text, and result 1
            // branches on the action header. Any exception while handling the reply is swallowed.
            new FQHttpThread(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> header) {
                    try {
                        String path = (String) header.get("action");
                        String value = (String) header.get("responseBody");
                        // An absent body ends handling without feedback.
                        if (value == null) return;
                        JSONObject obj = new JSONObject(value);
                        if (obj.containsKey("code_err")) {
                            if (obj.getIntValue("code_err") == 403) {
                                Utils_alert.showToast(context, "登录信息失效，请重新登录");
                                ((BaseActivity) context).logout("login");
                            } else {
                                if (obj.has("msg")) {
                                    Utils_alert.showToast(context, obj.getString("msg"));
                                } else {
                                    Utils_alert.showToast(context, path + "：未知错误");
                                }
                            }
                            return;
                        }
                        int result = obj.getInt("result");
                        if (result == 1) {
                            final JSONObject data = obj.getJSONObject("data");
                            // Unlock and cancel-sign both confirm with a notice, raise the Refresh
                            // flags on Cust, SearchViewSecondV and WaitHome, and reload this
                            // customer.
                            if (path.equals("cancelSign") || (path.equals("updateLimit"))) {//解锁成功
                                String msg = "操作成功";
                                if (path.equals("cancelSign")) {
                                    msg = "取消签约成功";
                                } else if (path.equals("updateLimit")) {
                                    msg = "解锁成功";
                                }
                                Utils_alert.shownoticeview(context, "提示", msg, null, "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String dialog) {
                                        Utils_alert.hidealert();
                                        Cust.Refresh = true;
                                        SearchViewSecondV.Refresh = true;
                                        WaitHome.Refresh = true;
                                        loadBasic();
                                    }
                                });
                            } else if (path.equals("seaResRetrieve")) {//取回
                                // After a retrieve the screen closes instead of reloading, once
                                // the list screens' Refresh flags are raised.
                                Utils_alert.shownoticeview(context, "提示", "取回成功", null, "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String dialog) {
                                        Cust.Refresh = true;
                                        SearchViewSecondV.Refresh = true;
                                        WaitHome.Refresh = true;
                                        ActivityManager.finishCurrentActivity();
                                    }
                                });
                            } else if (path.equals("custInfoContacts_call")) {//拨打电话
                                // An empty contact list gives a toast instead of the picker.
                                List<ContactsBeanResponseSecondV> list = data.getJSONArray("list").toJavaList(ContactsBeanResponseSecondV.class);
                                if (list.size() != 0) {
                                    showContactsListDialog(list, "call");
                                } else {
                                    Utils_alert.showToast(context, "该客户尚未添加联系方式");
                                }
                            } else if (path.equals("custInfoContacts_autocall")) {//无今日联系自动拨打电话
                                List<ContactsBeanResponseSecondV> list = FQJsonToObj.JsonToObj(obj.getJSONObject("data").getJSONArray("list"), ContactsBeanResponseSecondV.class);
                                if (list.size() != 0) {
                                    // Picks the number. The first default contact with a phone, or
                                    // failing that a secondary phone, ends the loop with it; a
                                    // default contact with neither is skipped. Non-default
                                    // contacts overwrite the choice in turn, so without a usable
                                    // default the last non-default contact with a number wins.
                                    // tscidId comes from the contact where the loop stopped.
                                    String phoneNum = "";
                                    String tscidId = "";
                                    for (ContactsBeanResponseSecondV callPhoneBean : list) {
                                        String phone = callPhoneBean.getPhoneNum();
                                        String mPhone = callPhoneBean.getSecondaryPhoneNum();
                                        tscidId = callPhoneBean.getTscidId();
                                        if (callPhoneBean.getIsDefault() == 1) {
                                            if (!phone.isEmpty()) {
                                                phoneNum = phone;
                                                break;
                                            }
                                            if (!mPhone.isEmpty()) {
                                                phoneNum = mPhone;
                                                break;
                                            }
                                            continue;
                                        }
                                        if (!phone.isEmpty()) {
                                            phoneNum = phone;
                                        } else if (!mPhone.isEmpty()) {
                                            phoneNum = mPhone;
                                        }
                                    }
                                    // With no usable number a toast is shown; otherwise WaitHome
                                    // is flagged for refresh and the call is placed.
                                    if (phoneNum.isEmpty()) {
                                        Utils_alert.showToast(context, "该客户尚未添加联系方式");
                                    } else {
                                        WaitHome.Refresh = true;
                                        FQTel.make_call(context, phoneNum, custId, tscidId);
                                    }
                                } else {
                                    Utils_alert.showToast(context, "该客户尚未添加联系方式");
                                }
                            } else if (path.equals("custPageMove") || path.equals("todoResPageMove") || path.equals("todoCustPageMove")) {
                                // Page-move replies carry only the new customer id, as a string.
                                ser_custId = obj.getString("data");
                                if (ser_custId == null || ser_custId.isEmpty()) {
                                    Utils_alert.showToast(context, "客户ID为空");
                                } else {
                                    // The status tested is that of the customer currently shown.
                                    // When it is 4, the new id is loaded only after seaResDecide
                                    // allows it.
                                    if (custDetailsBeanResponse != null && custDetailsBeanResponse.getStatus() == 4) {//鉴别,不是自己的客户
                                        handler_net(new JSONObject(), "seaResDecide_srd");
                                    } else {
                                        custId = ser_custId;
                                        loadBasic();
                                    }
                                }
                            } else if (path.equals("custInfoBase")) {//客户详情
                                setCustomerBasicData(data.toJavaObject(CustDetailsBeanResponseSecondV.class));
                            } else if (path.equals("custInfoContacts")) {//联系人列表
                                // Each list reply becomes one section: its title, the rows, a
                                // view-all row with the total, and the add flag computed at load.
                                update_listview("联系人", data.getJSONArray("list").toJavaList(ContactsBeanResponseSecondV.class), "查看全部联系人 | " + data.getIntValue("total"), add_linker);
                            } else if (path.equals("custBusinessFollow")) {//跟进记录
                                update_listview("跟进记录", data.getJSONArray("list").toJavaList(DownRecordBeanResponseSecondV.class), "查看全部跟进记录 | " + data.getIntValue("total"), add_gj);
                            } else if (path.equals("custInfoBusiness")) {//商机
                                update_listview("商机", data.getJSONArray("list").toJavaList(BusinessOppBeanResponse.class), "查看全部商机 | " + data.getIntValue("total"), add_bs);
                            } else if (path.equals("custInfoContract")) {//合同
                                update_listview("合同", data.getJSONArray("list").toJavaList(ContractOrOrderFormBeanResponse.class), "查看全部合同 | " + data.getIntValue("total"), add_contract);
                            } else if (path.equals("custInfoOrder")) {//订单
                                update_listview("订单", data.getJSONArray("list").toJavaList(ContractOrOrderFormBeanResponse.class), "查看全部订单记录 | " + data.getIntValue("total"), add_order);
                            } else if (path.equals("custInfoCall")) {//电话
                                // Call records are converted one by one, so failed conversions are
                                // dropped and numeric start times can be rewritten.
                                List<Object> call_list = new ArrayList<>();
                                JSONArray array = data.getJSONArray("list");
                                for (int i = 0; i < array.length(); i++) {
                                    CallRecordBeanResponseSecondV call = FQJsonToObj.JsonToObj(array.getJSONObject(i), CallRecordBeanResponseSecondV.class);
                                    if (call != null) {
                                        // A start time that is non-empty, all digits and not
                                        // starting with "20" is parsed as a long timestamp and
                                        // formatted as yyyy-MM-dd HH:mm:ss. A value that already
                                        // starts with a 20xx year is left as it is.
                                        if (!TextUtils.isEmpty(call.getStartTime()) && !call.getStartTime().startsWith("20") && Utils.isnum(call.getStartTime())) {//时间戳
                                            call.setStartTime(Utils.getDateToString(Long.parseLong(call.getStartTime()), "yyyy-MM-dd HH:mm:ss"));//转格式化时间
                                        }
                                        call_list.add(call);
                                    }
                                }
                                update_listview("通话记录", call_list, "查看全部通话记录 | " + data.getIntValue("total"), false);
                            } else if (path.equals("custInfoReview")) {//点评
                                update_listview("点评", data.getJSONArray("list").toJavaList(ReviewBeanResponse.class), "查看全部点评 | " + data.getIntValue("total"), add_review);
                            } else if (path.equals("custInfoLogList")) {//日志
                                // The log total comes from page.totalResult rather than total.
                                update_listview("客户日志", data.getJSONArray("list").toJavaList(Bean_CustLog.class), "查看全部客户日志 | " + data.getJSONObject("page").getIntValue("totalResult"), false);
                            } else if (path.equals("custInfoSaleMoney")) {//回款
                                update_listview("回款记录", data.getJSONArray("list").toJavaList(Bean_saleMoney.class), "查看全部回款记录 | " + data.getIntValue("total"), add_bm);
                            } else if (path.equals("updateCustMajor")) {//重点标注
                                // Flips the stored major flag and redraws the star from it; the
                                // toast reads the new value.
                                iv_attention.setTag(!(boolean) iv_attention.getTag());
                                iv_attention.setImageResource((boolean) iv_attention.getTag() ? R.drawable.solid_star : R.drawable.empty_star);
                                Cust.Refresh = true;
                                Utils_alert.showToast(context, (boolean) iv_attention.getTag() ? "已收藏" : "已取消");
                            } else if (path.equals("removeCust")) {//拉黑
                                Utils_alert.shownoticeview(context, "提示", "拉黑成功", null, "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String dialog) {
                                        Cust.Refresh = true;
                                        SearchViewSecondV.Refresh = true;
                                        WaitHome.Refresh = true;
                                        // With portType 1 the screen advances instead of closing.
                                        // Example: index 2 of 5 becomes 1 of 4, then OnResume sees
                                        // isHandlerNext and handlerNext moves to index 2, which in
                                        // the shortened list is the customer after the removed
                                        // one. Removing the last customer, index 4 of 5 becomes 3
                                        // of 4, and handlerNext only shows the no-more toast.
                                        if (portType == 1) {
                                            isHandlerNext = true;
                                            FQUtils.index_cust--;
                                            FQUtils.num_cust--;
                                            OnResume();
                                        } else {
                                            ActivityManager.finishCurrentActivity();
                                        }
                                    }
                                });
                            } else if (path.equals("seaResDecide")) {//鉴权
                                // Code 0 means allowed. With retrieveType -1 the paged id is
                                // loaded; otherwise the retrieve is sent with the owner account
                                // and the chosen retrieveType.
                                JSONObject seaResDecideJson = obj.getJSONObject("data");
                                if (seaResDecideJson.getInt("code") == 0) {
                                    if (retrieveType == -1) {//获取客户详情
                                        custId = ser_custId;
                                        loadBasic();
                                    } else {//取回资源或者客户
                                        JSONObject args = new JSONObject();
                                        args.put("ownerAcc", custDetailsBeanResponse.getOwnerAcc());
                                        args.put("retrieveType", retrieveType);
                                        // module is sent as the string "7" only when this view's
                                        // module is 7, and as "2" otherwise.
                                        args.put("module", String.valueOf(module != 7 ? 2 : 7));
                                        handler_net(args, "seaResRetrieve");
                                    }
                                } else {
                                    // A refusal on a page move hides the details and fills the
                                    // empty view with a no-permission notice. A refusal on a
                                    // retrieve shows the server's msg, or "已被取回" by default,
                                    // raises the Refresh flags and leaves the screen.
                                    if (retrieveType == -1) {//获取客户详情
                                        nsv.setVisibility(View.GONE);
                                        view_null.setVisibility(View.VISIBLE);
                                        view_null.removeAllViews();
                                        view_null.addView(Utils.getNullView(context, R.drawable.qfy_null, "当前客户您暂无权限查看"));
                                    } else {//取回资源或者客户
                                        String msg = "已被取回";
                                        if (seaResDecideJson.containsKey("msg")) {
                                            msg = seaResDecideJson.getString("msg");
                                        }
                                        Cust.Refresh = true;
                                        SearchViewSecondV.Refresh = true;
                                        WaitHome.Refresh = true;
                                        Utils_alert.shownoticeview(context, "", msg, "返回列表", null, new OnAlertClickListener() {
                                            @Override
                                            public void OnClick(String dialog) {
                                                ActivityManager.finishCurrentActivity();
                                            }
                                        });
                                    }
                                }
                            } else if (path.equals("unPhoneHideOperat")) {//解锁脱敏
                                String msg = "解锁成功";
                                if (obj.containsKey("msg")) {
                                    msg = obj.getString("msg");
                                }
                                Utils_alert.showToast(context, msg);
                                // After unmasking, the reload and every later request ask for
                                // unmasked data, and the rebuilt bar leaves out the unmask button.
                                showphone_thump = true;
                                loadBasic();
                            } else if (path.equals("getWinOrderSaleNum")) {//客户当前关联
                                // Counts default to 0 when data is absent. The dialog's confirm
                                // button sends cancelSign.
                                int winnum = 0, ordernum = 0, saleNum = 0;
                                JSONObject obj2 = null;
                                if ((obj2 = obj.getJSONObject("data")) != null) {
                                    winnum = obj2.getInt("winNum");
                                    ordernum = obj2.getInt("orderNum");
                                    saleNum = obj2.getInt("saleNum");
                                }
                                final int n = winnum, k = ordernum, j = saleNum;
                                View view1 = LayoutInflater.from(context).inflate(R.layout.fq_qy_cancel, null);
                                TextView lb_cust_link = view1.findViewById(R.id.lb_cust_link);
                                lb_cust_link.setText(String.format("客户当前关联：\n赢单商机（%d）、订单（%d）、回款（%d），取消签约后以上关联到的数据会发生变更。", n, k, j));

                                Utils_alert.shownoticeview(context, view1, "取消", "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String dialog) {
                                        if (dialog.equals("确定")) {
                                            handler_net(new JSONObject(), "cancelSign");
                                        }
                                    }
                                });
                            }
                        } else if (result == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((BaseActivity) context).logout("login");
                        } else {
                            if (obj.has("msg")) {
                                Utils_alert.showToast(context, obj.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void error() {
                }
            }, false).handlerSend(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, parent_obj.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            Utils.println(exception.toString());
        }
    }

    /**
     * 拨打电话
     */
    private void showContactsListDialog(List<ContactsBeanResponseSecondV> contactsBeanResponses, String type) {
        // Opens the contact picker, and only its call callback acts. That callback expects exactly
        // two values, the number and the contact id, and shows a data-missing notice otherwise.
        HyxContactsListDialogSecondV dialog = new HyxContactsListDialogSecondV(context, R.style.FirstDialogAnimationStyle);
        dialog.setType(type);
        dialog.init(contactsBeanResponses);
        dialog.show();
        dialog.hyxContactsAdapter.setCallback(new HyxContactsAdapterSecondV.Callback() {
            @Override
            public void toT5(String type2) {
            }

            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void call(String... phone) {
                if (phone.length == 2) {
                    FQTel.make_call(context, phone[0], custId, phone[1]);
                } else {
                    Utils_alert.shownoticeview(context, "提示", "数据缺失", "确定", null, null);
                }
            }
        });
    }

    /**
     * Set by setCustomerBasicData and null until the first detail reply; txtClickListener and the
     * edit click return early while it is null.
     */
    public CustDetailsBeanResponseSecondV custDetailsBeanResponse;//客户详情

    @Override
    public void clean() {
        super.clean();
        // Drops the shared reference, so FQUtils.currentCustInfo no longer holds this customer
        // after the view is cleaned up.
        FQUtils.currentCustInfo = null;
    }
}
