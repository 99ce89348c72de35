/*
 * Shows one customer's full record and the actions on it. The constructor inflates the layout,
 * finds the views and attaches one shared click listener. loadBasic asks for the base record; its
 * reply comes back through netCallBack into setCustomerBasicData, which fills the header and
 * decides which add icons, edit icon, star and bottom tabs appear. setCustomerBasicData then
 * requests the card lists, and each list reply is routed by its action string into a
 * setXxxListData method that builds the adapter on first use and updates it afterwards. Bottom-tab
 * taps are dispatched by label text through txtClickListener, and the server actions behind them
 * go through handler_net, whose callback chains follow-up requests or reloads the screen. Most
 * click paths do nothing until custDetailsBeanResponse has been filled, and several statics in
 * FQUtils and HyxSecondVersionActivity are read or set along the way.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Obj_page_view;
import com.raltenex.sdk.publicview.Int_itemselect;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.MapShowView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxBusinessOppAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCallRecordAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContactsAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContractOrOrderFormAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxCustomerLogAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxDownRecordAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxReviewAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustDetailsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerLogBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ReviewBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.ChatList;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_gj;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_qy;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_qys;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_share;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditContract;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditOrder;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.FQMark;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.PubRes_add;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_worker;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * contentView, mContext and titleBar are not declared in this class body, so they are inherited
 * from HyxSecondVBaseView. The constructor fills them before anything else reads them.
 */
public class CustomerDetailsViewSecondV extends HyxSecondVBaseView {

    /**
     * tv_address starts disabled for each customer and is enabled only when the record has both a
     * non-zero latitude and a non-zero longitude. Its click opens the map page.
     */
    private TextView tv_customer_name, tv_address;

    /**
     * The star's view tag holds a Boolean that means "currently starred". updateMajor reads it to
     * choose the operation, and netCallBack flips it once the server accepts the change.
     */
    private ImageView iv_attention;

    /**
     * Owner label. It is relabelled "原所有者" (original owner) when the record is in status 4, the
     * status that also selects the "公海详情" title.
     */
    private TextView tv_ower_lb;

    /**
     * Edit icon. Its final visibility is decided in setCustomerBasicData, and btn_mark_edit copies
     * that visibility.
     */
    private ImageView iv_edit;

    private TextView btn_mark_edit;

    /**
     * Holds one chip per portrait tag name, followed by a trailing "..." chip. It is hidden
     * entirely when the record has no tag names.
     */
    private WrapView wrap_view_tag;

    private TextView tv_customer_level, tv_customer_type, tv_group_name;

    /**
     * In each of these rows the value TextView is child index 1. setCustomerBasicData writes into
     * it by position and casts it, so the row layout must keep that order.
     */
    private LinearLayout ll_latest_contact, ll_owner, ll_next_contact, ll_res_channel;

    /**
     * Cards follow one pattern: an add icon, a RecyclerView showing the first page and a count bar
     * reading "查看全部… | total". Tapping the count bar opens the full list. The second card holds
     * contacts.
     */
    private ImageView second_card_add;
    public RecyclerView rv_contacts;
    private TextView second_card_num_bar;

    private ImageView third_card_add;
    private RecyclerView rv_down_record;
    private TextView third_card_num_bar;


    private ImageView fourth_card_add;
    private RecyclerView rv_business_opp;
    private TextView fourth_card_num_bar;

    private ImageView fifth_card_add;
    private RecyclerView rv_contract;
    private TextView fifth_card_num_bar;

    private ImageView sixth_card_add;
    private RecyclerView rv_order;
    private TextView sixth_card_num_bar;

    /**
     * The call-record card has no add icon, so its count bar passes no showAdd flag when opening
     * the full list.
     */
    private RecyclerView rv_call_record;
    private TextView seventh_card_num_bar;

    private ImageView eighth_card_add;
    private RecyclerView rv_review;
    private TextView eighth_card_num_bar;

    /**
     * Count bar of the chat card. It opens the chat list page rather than an allList screen.
     */
    private TextView chat_card_num_bar;

    private RecyclerView rv_log;
    private TextView ninth_card_num_bar;

    /**
     * ll_bottom_tab holds at most four tab views. more_item_view receives the overflow entries,
     * and more_item_cardview is the overlay wrapping them, which hides itself when tapped.
     */
    private LinearLayout ll_bottom_tab, more_item_view, more_item_cardview;
    /**
     * Each entry is {label String, drawable resource int}. The list is rebuilt on every base-data
     * load, and its order is the display order. The label text is also the key txtClickListener
     * switches on.
     */
    private List<Object[]> list_tab = new ArrayList<>();

    /**
     * Card containers hidden outright for a shared customer whose data authority lacks the
     * matching digit. When a card is hidden this way, its list request is never sent.
     */
    private LinearLayout third_card, fourth_card, fifth_card, sixth_card;

    /**
     * The view is inflated from the mContext parameter before the field is assigned, because the
     * field is still unset at that point.
     */
    public CustomerDetailsViewSecondV(Context mContext, String customerId) {
        contentView = initializeView(mContext, R.layout.app_hyx_customer_details_second_v);
        this.mContext = mContext;
        this.customerId = customerId;

        // 清空下该属性的集合
        FQUtils.sPortraitIdList.clear();

        // The context must be a HyxSecondVersionActivity, or this cast throws. Presenter calls,
        // launches and currentCallPhoneNum all go through this reference.
        activity = ((HyxSecondVersionActivity) mContext);

        titleBar = contentView.findViewById(R.id.titleBar);
        // The cast requires the title bar's parent to be a ConstraintLayout. The bar is pushed
        // down by the status-bar height so it does not sit under the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        params.topMargin = UiUtils.getStatusBarHeight(mContext);
        titleBar.setLayoutParams(params);

        titleBar.setBackgroundNull()
                .setViewVisible(true, false, false, false, false)
                .setTitleTvColor(mContext.getResources().getColor(R.color.white))
                .setLeftImage(R.drawable.back_2);

        tv_customer_name = contentView.findViewById(R.id.tv_customer_name);
        tv_address = contentView.findViewById(R.id.tv_address);

        iv_attention = contentView.findViewById(R.id.iv_attention);
        // The tag starts as false so updateMajor can unbox it even before the base data has set
        // the real starred state. A null tag would throw on the boolean cast.
        iv_attention.setTag(false);
        tv_ower_lb = contentView.findViewById(R.id.tv_ower_lb);

        iv_edit = contentView.findViewById(R.id.iv_edit);
        // Visible by default. setCustomerBasicData recomputes it once the record and its
        // permissions are known.
        iv_edit.setVisibility(View.VISIBLE);

        btn_mark_edit = contentView.findViewById(R.id.btn_edit_mark);

        wrap_view_tag = contentView.findViewById(R.id.wrap_view_tag);

        tv_customer_level = contentView.findViewById(R.id.tv_customer_level);
        tv_customer_type = contentView.findViewById(R.id.tv_customer_type);
        tv_group_name = contentView.findViewById(R.id.tv_group_name);

        ll_latest_contact = contentView.findViewById(R.id.ll_latest_contact);
        ll_owner = contentView.findViewById(R.id.ll_owner);
        ll_next_contact = contentView.findViewById(R.id.ll_next_contact);
        ll_res_channel = contentView.findViewById(R.id.ll_res_channel);

        second_card_add = contentView.findViewById(R.id.second_card_add);
        rv_contacts = contentView.findViewById(R.id.rv_contacts);
        second_card_num_bar = contentView.findViewById(R.id.second_card_num_bar);

        third_card_add = contentView.findViewById(R.id.third_card_add);
        rv_down_record = contentView.findViewById(R.id.rv_down_record);
        third_card_num_bar = contentView.findViewById(R.id.third_card_num_bar);

        fourth_card_add = contentView.findViewById(R.id.fourth_card_add);
        rv_business_opp = contentView.findViewById(R.id.rv_business_opp);
        fourth_card_num_bar = contentView.findViewById(R.id.fourth_card_num_bar);

        fifth_card_add = contentView.findViewById(R.id.fifth_card_add);
        rv_contract = contentView.findViewById(R.id.rv_contract);
        fifth_card_num_bar = contentView.findViewById(R.id.fifth_card_num_bar);

        sixth_card_add = contentView.findViewById(R.id.sixth_card_add);
        rv_order = contentView.findViewById(R.id.rv_order);
        sixth_card_num_bar = contentView.findViewById(R.id.sixth_card_num_bar);

        rv_call_record = contentView.findViewById(R.id.rv_call_record);
        seventh_card_num_bar = contentView.findViewById(R.id.seventh_card_num_bar);


        eighth_card_add = contentView.findViewById(R.id.eighth_card_add);
        rv_review = contentView.findViewById(R.id.rv_review);
        eighth_card_num_bar = contentView.findViewById(R.id.eighth_card_num_bar);

        chat_card_num_bar = contentView.findViewById(R.id.chat_card_num_bar);

        rv_log = contentView.findViewById(R.id.rv_log);
        ninth_card_num_bar = contentView.findViewById(R.id.ninth_card_num_bar);

        ll_bottom_tab = contentView.findViewById(R.id.ll_bottom_tab);
        more_item_view = contentView.findViewById(R.id.zy_bottom_menu);
        more_item_cardview = contentView.findViewById(R.id.more_item_cardview);
        // The overflow overlay stays hidden until the "更多" (more) tab is tapped.
        more_item_cardview.setVisibility(View.GONE);

        // One listener serves every clickable view and switches on the view id. The iv_left case
        // is not registered directly here, so back navigation depends on the title bar forwarding
        // its left-image click to this listener.
        more_item_cardview.setOnClickListener(clickListener);
        titleBar.setClickListener(clickListener);
        iv_attention.setOnClickListener(clickListener);
        iv_edit.setOnClickListener(clickListener);
        tv_address.setOnClickListener(clickListener);

        second_card_add.setOnClickListener(clickListener);
        third_card_add.setOnClickListener(clickListener);
        fourth_card_add.setOnClickListener(clickListener);
        fifth_card_add.setOnClickListener(clickListener);
        sixth_card_add.setOnClickListener(clickListener);
        eighth_card_add.setOnClickListener(clickListener);

        second_card_num_bar.setOnClickListener(clickListener);
        third_card_num_bar.setOnClickListener(clickListener);
        fourth_card_num_bar.setOnClickListener(clickListener);
        fifth_card_num_bar.setOnClickListener(clickListener);
        sixth_card_num_bar.setOnClickListener(clickListener);
        seventh_card_num_bar.setOnClickListener(clickListener);
        eighth_card_num_bar.setOnClickListener(clickListener);
        ninth_card_num_bar.setOnClickListener(clickListener);

        btn_mark_edit.setOnClickListener(clickListener);

        chat_card_num_bar.setOnClickListener(clickListener);

        // The card containers are used only in setCustomerBasicData, which runs after a network
        // reply, so looking them up at the end of the constructor is early enough.
        third_card = contentView.findViewById(R.id.third_card);
        fourth_card = contentView.findViewById(R.id.fourth_card);
        fifth_card = contentView.findViewById(R.id.fifth_card);
        sixth_card = contentView.findViewById(R.id.sixth_card);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Switching on R.id values needs them to be compile-time constants, which holds for
            // resource ids generated in an application module.
            switch (v.getId()) {
                case R.id.tv_address:
                    // Reachable only when tv_address is enabled. That happens only after
                    // setCustomerBasicData saw non-null, non-zero latitude and longitude, so the
                    // bean and both coordinates are present here. MapShowView receives latitude,
                    // longitude, address and name in that order.
                    activity.launchActivity(PublicActivity.class, new Obj_page_view(MapShowView.class, R.layout.module_map_show,
                            "地点",
                            new Object[]{custDetailsBeanResponse.getLat().doubleValue(), custDetailsBeanResponse.getLng().doubleValue(), custDetailsBeanResponse.getAddress(), custDetailsBeanResponse.getName()}));
                    break;
                case R.id.iv_left:
                    ActivityManager.finishCurrentActivity();
                    break;
                case R.id.iv_attention:// updateMajor
                    updateMajor();
                    break;
                case R.id.iv_edit:
                    // A record of type 1 opens the editor titled "编辑资源" (edit resource) with 2 as
                    // the first argument; any other type opens "编辑客户" (edit customer) with 3. The
                    // remaining arguments are the resource id, an empty string and 0.
                    if (custDetailsBeanResponse == null) break;
                    ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                            new Obj_page_view(EditCust.class, R.layout.fq_edit_common, custDetailsBeanResponse.getType() == 1 ? "编辑资源" : "编辑客户",
                                    new Object[]{custDetailsBeanResponse.getType() == 1 ? 2 : 3, custDetailsBeanResponse.getResCustId(), "", 0}));
                    break;
                case R.id.btn_edit_mark:
                    ((HyxSecondVersionActivity) mContext).launchActivityForResult(PublicActivity.class, 69,
                            new Obj_page_view(FQMark.class, R.layout.fq_mark, "客户标签", new Object[]{customerId}));
                    break;
                case R.id.second_card_add:
                    ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                            new Obj_page_view(EditCust.class, R.layout.fq_edit_common, "新建联系人",
                                    new Object[]{5, custDetailsBeanResponse.getResCustId() ,"" , 0}));
                    break;
                case R.id.third_card_add:
                    if (custDetailsBeanResponse != null) {
                        // Opens the follow-record editor in "new" mode with the customer fixed
                        // (enableCustomer false) under request code 63. The "跟进" tab and the
                        // "资源备注" tab reuse the same request code.
                        activity.launchActivityForResult(HyxSecondVersionActivity.class, 63,
                                new Pair<String, Object>("kind", "editDownRecord"),
                                new Pair<String, Object>("type", "new"),
                                new Pair<String, Object>("enableCustomer", false),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()));
                    }
                    break;
                case R.id.fourth_card_add:
                    if (custDetailsBeanResponse != null) {
                        // Same pattern as the follow-record add, using kind "editBusinessOpp" and
                        // request code 57.
                        activity.launchActivityForResult(HyxSecondVersionActivity.class, 57,
                                new Pair<String, Object>("kind", "editBusinessOpp"),
                                new Pair<String, Object>("type", "new"),
                                new Pair<String, Object>("enableCustomer", false),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()));
                    }
                    break;
                case R.id.fifth_card_add:
                    ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                            new Obj_page_view(EditContract.class, R.layout.fq_edit_common, "新增合同",
                                    new Object[]{custDetailsBeanResponse.getResCustId()}));
                    break;
                case R.id.sixth_card_add:
                    if (custDetailsBeanResponse != null) {
                        ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                                new Obj_page_view(EditOrder.class, R.layout.fq_edit_common, "新增订单",
                                        new Object[]{custDetailsBeanResponse.getResCustId()}));
                    }
                    break;
                case R.id.eighth_card_add:
                    if (custDetailsBeanResponse != null) {
                        // Creates a new review through the activity's "newComment" kind, under
                        // request code 65.
                        activity.launchActivityForResult(HyxSecondVersionActivity.class, 65,
                                new Pair<String, Object>("kind", "newComment"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()));
                    }
                    break;
                case R.id.more_item_cardview:
                    // Tapping the overlay clears the overflow rows and hides them. show_more_item
                    // rebuilds the rows from scratch the next time "更多" is tapped.
                    more_item_view.removeAllViews();
                    more_item_cardview.setVisibility(View.GONE);
                    break;
                case R.id.second_card_num_bar:
                    if (custDetailsBeanResponse != null) {
                        // showAdd passes whether the add icon is visible at this moment, so the
                        // full list applies the same permission result that setCustomerBasicData
                        // computed. Contacts also pass the phone-unlock flag and the record
                        // status.
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "contacts"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()),
                                new Pair<String, Object>("showAdd", second_card_add.getVisibility() == View.VISIBLE),
                                new Pair<String, Object>("showphone_thump", showphone_thump),
                                new Pair<String, Object>("status", custDetailsBeanResponse.getStatus()));
                    }
                    break;
                case R.id.third_card_num_bar:
                    if (custDetailsBeanResponse != null) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "downRecord"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()),
                                new Pair<String, Object>("showAdd", third_card_add.getVisibility() == View.VISIBLE));
                    }
                    break;
                case R.id.fourth_card_num_bar:
                    if (custDetailsBeanResponse != null) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "businessOpp"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()),
                                new Pair<String, Object>("showAdd", fourth_card_add.getVisibility() == View.VISIBLE));
                    }
                    break;
                case R.id.fifth_card_num_bar:
                    if (custDetailsBeanResponse != null) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "contract"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()),
                                new Pair<String, Object>("showAdd", fifth_card_add.getVisibility() == View.VISIBLE));
                    }
                    break;
                case R.id.sixth_card_num_bar:
                    if (custDetailsBeanResponse != null) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "orderForm"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()),
                                new Pair<String, Object>("showAdd", sixth_card_add.getVisibility() == View.VISIBLE));
                    }
                    break;
                case R.id.seventh_card_num_bar:
                    // The call-record and customer-log full lists receive no showAdd flag, since
                    // neither card has an add icon.
                    if (custDetailsBeanResponse != null) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "callRecord"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()));
                    }
                    break;
                case R.id.eighth_card_num_bar:
                    if (custDetailsBeanResponse != null) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "review"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()),
                                new Pair<String, Object>("showAdd", eighth_card_add.getVisibility() == View.VISIBLE));
                    }
                    break;
                case R.id.ninth_card_num_bar:
                    if (custDetailsBeanResponse != null) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "allList"),
                                new Pair<String, Object>("type", "customerLog"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()));
                    }
                    break;
                case R.id.chat_card_num_bar:
                    if (custDetailsBeanResponse == null) break;
                    // The chat list page takes the customer's resource id as its only argument.
                    activity.launchActivity(PublicActivity.class,
                            new Obj_page_view(ChatList.class, R.layout.fq_list,
                                    "聊天列表", new Object[]{custDetailsBeanResponse.getResCustId()}));
                    break;
            }
        }
    };

    /**
     * 总的数据加载请求
     */
    public void loadBasic() {
        // Only the base record is requested here. The card requests are issued from
        // setCustomerBasicData after this reply arrives, because which cards are loaded depends on
        // the record's shared-data authority. Unlock, cancel-sign and phone-unlock successes call
        // this again to refresh the whole screen.
        activity.hyxSecondVPresenter.getCustInfoBase(
                FQUtils.companyId,
                FQUtils.userId,
                customerId,
                false,
                netCallBack
        );
    }

    private void setCustomerBasicData(CustDetailsBeanResponseSecondV data) {
        // The record's custType is overwritten with this view's custType field, which defaults to
        // -1, so every later getCustType check in this method reflects the field. For example,
        // custType 0 hides the edit icon and all the add icons; -1 or 3 leaves them to the other
        // rules.
        data.setCustType(custType);
        this.custDetailsBeanResponse = data;
        // 用静态变量保存当前客户信息
        FQUtils.currentCustInfo = data;
        // Status 4 is checked before type, so a record with status 4 and type 1 gets "公海详情" rather
        // than "资源详情".
        if (data.getStatus() == 4) {
            titleBar.setTitleTvText("公海详情");
        } else if (data.getType() == 1) {
            titleBar.setTitleTvText("资源详情");
        } else {
            titleBar.setTitleTvText("客户详情");
        }

        if (!TextUtils.isEmpty(data.getName())) {
            tv_customer_name.setText(data.getName());
        } else {
            tv_customer_name.setText("名称未填写");
        }

        // Disabled by default, so a record with an address but latitude 0 shows no locate icon and
        // cannot open the map. Only the non-zero-coordinates branch re-enables it.
        tv_address.setEnabled(false);
        if (!TextUtils.isEmpty(data.getAddress())) {
            tv_address.setText(data.getAddress());
            if (data.getLat() != null && data.getLat() != 0 && data.getLng() != null && data.getLng() != 0) {
                // 有坐标时显示定位图标，并允许点击打开地图
                tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.locate, 0);
                tv_address.setCompoundDrawablePadding((int) UiUtils.dpToPx(mContext, 10));
                tv_address.setEnabled(true);
            } else {
                tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            tv_address.setText("未填写地址");
            tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // A null or empty list hides the tag area. Otherwise the area is cleared and rebuilt, so
        // reloading does not duplicate chips.
        List<String> portraitNames = data.getPortraitNames();

        if (portraitNames != null && portraitNames.size() != 0) {
            wrap_view_tag.removeAllViews();
            wrap_view_tag.space_ver = 20;
            wrap_view_tag.space_hor = 20;
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 清空这个集合重新添加标签
            FQUtils.sPortraitIdList.clear();
            for (String portraitName : portraitNames) {
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(lParams);
                textView.setPadding((int) UiUtils.dpToPx(mContext, 10.0f), (int) UiUtils.dpToPx(mContext, 7.0f), (int) UiUtils.dpToPx(mContext, 10.0f), (int) UiUtils.dpToPx(mContext, 7.0f));

                textView.setText(portraitName);
                // 设置背景和颜色
                textView.setTextColor(mContext.getResources().getColor(R.color.blue));
                textView.setBackgroundResource(R.drawable.shape_light_blue_3);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                wrap_view_tag.addView(textView);
                FQUtils.sPortraitIdList.add(portraitName);
            }
            // A trailing "..." chip with the same style is added after the tags and handed to
            // setView_rp, together with setLine(1).
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(lParams);
            textView.setPadding((int) UiUtils.dpToPx(mContext, 10.0f), (int) UiUtils.dpToPx(mContext, 7.0f), (int) UiUtils.dpToPx(mContext, 10.0f), (int) UiUtils.dpToPx(mContext, 7.0f));
            textView.setText("...");
            textView.setTextColor(mContext.getResources().getColor(R.color.blue));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            textView.setBackgroundResource(R.drawable.shape_light_blue_3);
            wrap_view_tag.addView(textView);
            wrap_view_tag.setLine(1);
            wrap_view_tag.setView_rp(textView);
            wrap_view_tag.setVisibility(View.VISIBLE);
        } else {
            wrap_view_tag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getLastCustTypeName())) {
            tv_customer_type.setText(data.getLastCustTypeName());
            tv_customer_type.setVisibility(View.VISIBLE);
        } else {
            tv_customer_type.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getLastOptionName())) {
            tv_customer_level.setText(data.getLastOptionName());
            tv_customer_level.setVisibility(View.VISIBLE);
        } else {
            tv_customer_level.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getResGroupName())) {
            tv_group_name.setText(data.getResGroupName());
            tv_group_name.setVisibility(View.VISIBLE);
        } else {
            // The group name uses INVISIBLE, which keeps its space in the layout, while the type
            // and level labels use GONE and collapse.
            tv_group_name.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(data.getActionDate())) {
            ((TextView) ll_latest_contact.getChildAt(1)).setText(data.getActionDate());
        } else {
            ((TextView) ll_latest_contact.getChildAt(1)).setText("");
        }

        if (!TextUtils.isEmpty(data.getNextFollowDate())) {
            ((TextView) ll_next_contact.getChildAt(1)).setText(data.getNextFollowDate());
        } else {
            ((TextView) ll_next_contact.getChildAt(1)).setText("");
        }


        // 这里需要判断当前的状态是否是公海状态
        if (data.getStatus() == 4) {
            tv_ower_lb.setText("原所有者");
        }

        if (!TextUtils.isEmpty(data.getOwnerAccName())) {
            ((TextView) ll_owner.getChildAt(1)).setText(data.getOwnerAccName());
        } else {
            ((TextView) ll_owner.getChildAt(1)).setText("");
        }

        if (!TextUtils.isEmpty(data.getResSourceName())) {
            ((TextView) ll_res_channel.getChildAt(1)).setText(data.getResSourceName());
        } else {
            ((TextView) ll_res_channel.getChildAt(1)).setText("");
        }

        // 设置隐藏显示
        second_card_add.setVisibility(View.GONE);
        third_card_add.setVisibility(View.GONE);
        fourth_card_add.setVisibility(View.GONE);
        fifth_card_add.setVisibility(View.GONE);
        sixth_card_add.setVisibility(View.GONE);
        eighth_card_add.setVisibility(View.GONE);
        if (data.getStatus() != 4 && data.getCustType() != 0) {
            if (data.getRecycleFlag() != 1) {
                if (data.getType() == 2) {
                    if (data.getIsCommonCust() == 0
                            || (data.getIsCommonCust() == 1 && data.getCommonEditAuthority() == 2)) {
                        second_card_add.setVisibility(View.VISIBLE);
                        third_card_add.setVisibility(View.VISIBLE);
                        fourth_card_add.setVisibility(View.VISIBLE);
                        fifth_card_add.setVisibility(View.VISIBLE);
                        sixth_card_add.setVisibility(View.VISIBLE);
                    }
                } else if (data.getType() == 1) {
                    second_card_add.setVisibility(View.VISIBLE);
                }
                eighth_card_add.setVisibility(View.VISIBLE);
            }
        }

        iv_edit.setVisibility(View.VISIBLE);
        // Edit is hidden for recycled records, status 4 or custType 0. Otherwise it needs
        // isEditCust. A shared customer with commonEditAuthority 1 also hides it, unless the
        // viewer is an underling. Example: isEditCust true, shared, authority 1, not an underling
        // gives hidden; the same record with isUnderling true stays visible.
        if (data.getRecycleFlag() == 1 || data.getStatus() == 4 || data.getCustType() == 0) {
            iv_edit.setVisibility(View.GONE);
        } else {
            if (data.isEditCust()) {
                if (!data.isUnderling()) {
                    if (data.getIsCommonCust() == 1 && data.getCommonEditAuthority() == 1) {
                        iv_edit.setVisibility(View.GONE);
                    }
                }
            } else {
                iv_edit.setVisibility(View.GONE);
            }
        }
        // The tag-edit button copies the edit icon's final visibility, so both share one
        // permission rule.
        btn_mark_edit.setVisibility(iv_edit.getVisibility());
        /**
         * 根据角色特权关闭子card的新建功能
         */
        //如果没有跟进新增特权，则关闭跟进新增功能
        if (!FQUtils.has_edit_power("2")) {
            third_card_add.setVisibility(View.GONE);
        }

        //如果没有商机新增特权，则关闭商机新增功能
        if (!FQUtils.has_edit_power("3")) {
            fourth_card_add.setVisibility(View.GONE);
        }
        //如果没有合同新增特权，则关闭合同新增功能
        if (!FQUtils.has_edit_power("4")) {
            fifth_card_add.setVisibility(View.GONE);
        }
        //如果没有订单新增特权，则关闭订单新增功能
        if (!FQUtils.has_edit_power("5")) {
            sixth_card_add.setVisibility(View.GONE);
        }

        // 这里需要按照具体情况展现下面的数据
        ll_bottom_tab.removeAllViews();
        list_tab.clear();
        if (data.isPhoneButton()) {
            list_tab.add(new Object[]{"电话", R.drawable.phone_5});
        }
        if (data.isTaoButton()) {
            list_tab.add(new Object[]{"淘到客户", R.drawable.get_customer});
        }
        // For a shared customer viewed by someone who is not an underling, the follow tab depends
        // only on the follow privilege and ignores isFollowButton. In every other case it depends
        // only on isFollowButton.
        if (data.getIsCommonCust() == 1 && !data.isUnderling()) {
            if (FQUtils.has_edit_power("2")) {
                list_tab.add(new Object[]{"跟进", R.drawable.down});
            }
        } else {
            if (data.isFollowButton()) {
                list_tab.add(new Object[]{"跟进", R.drawable.down});
            }
        }
        if (data.isRemoveCustButton()) {
            list_tab.add(new Object[]{"公海", R.drawable.sailboat});
        }
        if (data.isFastSignButton() && data.getType() == 1) {
            list_tab.add(new Object[]{"快速签约", R.drawable.sign});
        }
        if (data.isHandOverButton()) {
            list_tab.add(new Object[]{"客户转交", R.drawable.cust_zj});
        }
        // FQUtils.commonSet must already be loaded, since its switch is read whenever the record
        // offers the common button.
        if (data.isCommonButton() && FQUtils.commonSet.getCommonSetOnOff() == 1) {
            list_tab.add(new Object[]{"设置共有者", R.drawable.set_or_cancel_common});
        }
        if (data.isResRemarkButton()) {
            list_tab.add(new Object[]{"资源备注", R.drawable.resource_zybz});
        }
        if (data.isGetCustButton()) {
            list_tab.add(new Object[]{"取回", R.drawable.pubsource_qh});
        }
        // Once a phone unlock succeeds, showphone_thump is true, so this tab disappears on the
        // reload that follows.
        if (data.isPhoneHideButton() && !showphone_thump) {
            list_tab.add(new Object[]{"解锁电话", R.drawable.phone_unlock});
        }
        if (data.isFastSignButton() && data.getType() == 2) {
            list_tab.add(new Object[]{"客户签约", R.drawable.sign});
        }

        if (data.isCancelSignButton()) {
            list_tab.add(new Object[]{"取消签约", R.drawable.resource_zybz});
        }
        if (data.isUnlockButton()) {
            list_tab.add(new Object[]{"解锁", R.drawable.pubsource_unlock});
        }

        // With more than four entries, "更多" is inserted at index 3. Example: six entries A–F
        // become A, B, C, 更多, D, E, F; the bar shows A, B, C, 更多, and the overflow later gets D,
        // E, F. With exactly four entries nothing is inserted and all four show as tabs.
        if (list_tab.size() > 4) {
            list_tab.add(3, new Object[]{"更多", R.drawable.cst_more});
        }
        for (int i = 0; i < list_tab.size(); i++) {
            // Caps the bar at four views. Everything from index 4 onward is reached through "更多".
            if (i > 3) {
                break;
            }
            Object[] objs = list_tab.get(i);
            TextView tv = new TextView(mContext);
            // Zero width with weight 1 gives each tab an equal share of the bar, whether one or
            // four tabs are shown.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.weight = 1.0f;
            tv.setLayoutParams(lp1);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTextColor(mContext.getResources().getColor(R.color.light_gray_6));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setCompoundDrawablePadding((int) UiUtils.dpToPx(mContext, 5.0f));
            tv.setPadding(0, (int) UiUtils.dpToPx(mContext, 5.0f), 0, (int) UiUtils.dpToPx(mContext, 5.0f));
            tv.setBackgroundResource(R.drawable.touch_ripple);
            ll_bottom_tab.addView(tv);
            // This label text is what txtClickListener switches on. Renaming a label here without
            // changing the matching case would make its tab do nothing.
            tv.setText(String.valueOf(objs[0]));
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, (int) objs[1], 0, 0);
            tv.setOnClickListener(txtClickListener);
        }

        // A shared customer never shows the star. Otherwise it appears only for type 2 outside
        // status 4, with the tag set to match isMajor so updateMajor sends the right operation.
        if (data.getIsCommonCust() == 1) {
            iv_attention.setVisibility(View.GONE);
        } else if (data.getType() == 2 && data.getStatus() != 4) {
            if (data.getIsMajor() == 1) {
                iv_attention.setImageResource(R.drawable.solid_star);
                iv_attention.setTag(true);
            } else {
                iv_attention.setImageResource(R.drawable.empty_star);
                iv_attention.setTag(false);
            }
        } else {
            iv_attention.setVisibility(View.GONE);
        }

        // For a shared customer, the authority string must contain "2" for the follow card to
        // load; otherwise the card is hidden and no request is sent. This assumes
        // getCommonDataAuthority is non-null whenever isCommonCust is 1.
        if (data.getIsCommonCust() == 1 && !data.getCommonDataAuthority().contains("2")) { // 这里是共有客户且数据权限没有勾选需要的选中的那些东西时隐藏
            third_card.setVisibility(View.GONE);
        } else {
            // These requests all share netCallBack and can reply in any order. Each reply carries
            // its own action name, which decides which card it fills.
            activity.hyxSecondVPresenter.getCustInfoFollow(
                    FQUtils.companyId,
                    FQUtils.userId,
                    customerId,
                    null,
                    0,
                    false,
                    netCallBack
            );
        }
        if (data.getIsCommonCust() == 1 && !data.getCommonDataAuthority().contains("3")) {
            fourth_card.setVisibility(View.GONE);
        } else {
            activity.hyxSecondVPresenter.getCustInfoBusiness(
                    FQUtils.companyId,
                    FQUtils.userId,
                    customerId,
                    0,
                    false,
                    netCallBack
            );
        }
        if (data.getIsCommonCust() == 1 && !data.getCommonDataAuthority().contains("4")) {
            fifth_card.setVisibility(View.GONE);
        } else {
            activity.hyxSecondVPresenter.getCustInfoContract(
                    FQUtils.companyId,
                    FQUtils.userId,
                    customerId,
                    0,
                    false,
                    netCallBack
            );
        }
        if (data.getIsCommonCust() == 1 && !data.getCommonDataAuthority().contains("5")) {
            sixth_card.setVisibility(View.GONE);
        } else {
            activity.hyxSecondVPresenter.getCustInfoOrder(
                    FQUtils.companyId,
                    FQUtils.userId,
                    customerId,
                    null,
                    0,
                    false,
                    netCallBack
            );
        }

        // 加载后面的card数据
        activity.hyxSecondVPresenter.getCustInfoContacts(
                FQUtils.companyId,
                FQUtils.userId,
                customerId,
                0,
                false,
                netCallBack
        );
        activity.hyxSecondVPresenter.getCustInfoCall(
                FQUtils.companyId,
                FQUtils.userId,
                customerId,
                0,
                false,
                netCallBack
        );
        activity.hyxSecondVPresenter.getCustInfoReview(
                FQUtils.companyId,
                FQUtils.userId,
                customerId,
                0,
                false,
                netCallBack
        );
        activity.hyxSecondVPresenter.getCustInfoLog(
                FQUtils.companyId,
                FQUtils.userId,
                customerId,
                0,
                null,
                false,
                netCallBack
        );
    }

    /**
     * The first non-empty reply creates the adapter, the layout manager, the divider and the
     * callbacks. Later replies only update the adapter, which avoids stacking one more divider on
     * each reload.
     */
    private void setContactsListData(List<ContactsBeanResponseSecondV> data, int total) {
        if (data != null && data.size() != 0) {
            if (rv_contacts.getAdapter() == null) {
                HyxContactsAdapterSecondV adapter = new HyxContactsAdapterSecondV(mContext, data);
                adapter.setShowphone_thump(showphone_thump);
                rv_contacts.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
                divider.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_contacts.addItemDecoration(divider);
                rv_contacts.setAdapter(adapter);
                // The contacts request is only sent from setCustomerBasicData, so the record is
                // already set when this reads its status.
                adapter.ispubres = custDetailsBeanResponse.getStatus() == 4;
                adapter.setCallback(new HyxContactsAdapterSecondV.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "contactsDetails"),
                                new Pair<String, Object>("id", data.get(position).getTscidId()),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()),
                                new Pair<String, Object>("showphone_thump", showphone_thump));
                    }

                    @Override
                    public void call(String... nums) {
                        // The adapter is expected to pass exactly two values. The first is the
                        // number to dial, kept in currentCallPhoneNum; the second is forwarded to
                        // the dialler. Any other count shows a "数据缺失" (data missing) notice
                        // instead.
                        if (nums.length == 2) {
                            activity.currentCallPhoneNum = nums[0];
                            // 这里先判断是否是公海，是公海直接播打
                            if (FQUtils.currentCustInfo != null && FQUtils.currentCustInfo.getStatus() == 4) {
                                FQTel.seaResDial(activity, FQUtils.currentCustInfo.getResCustId(), nums[1], activity.currentCallPhoneNum);
                            } else {
                                FQTel.make_call(activity, activity.currentCallPhoneNum, false, customerId, nums[1]);
                            }
                        } else {
                            Utils_alert.shownoticeview(mContext, "提示", "数据缺失", "确定", null, null);
                        }
                    }

                    @Override
                    public void toT5(String msg) {
                        Utils.println("暂不支持T5");
                        Utils_alert.shownoticeview(mContext, "提示", "暂不支持T5", "确定", null, null);
                    }
                });
            } else {
                ((HyxContactsAdapterSecondV) rv_contacts.getAdapter()).setShowphone_thump(showphone_thump);
                ((HyxContactsAdapterSecondV) rv_contacts.getAdapter()).update(data);
            }
            rv_contacts.setVisibility(View.VISIBLE);
        } else {
            // A null or empty list hides the list, but the count text is still written, for
            // example "查看全部联系人 | 0".
            rv_contacts.setVisibility(View.GONE);
        }
        // The total comes from the server and can exceed the number of rows shown, since the card
        // shows only the first page.
        second_card_num_bar.setText("查看全部联系人 | " + total);
    }

    private void setDownRecordListData(List<DownRecordBeanResponseSecondV> data, int total) {
        // Follows the same create-once-then-update pattern as the contacts card, with the adapter
        // in layout style 2 and taps opening the record's details by id.
        if (data != null && data.size() != 0) {
            if (rv_down_record.getAdapter() == null) {
                HyxDownRecordAdapterSecondV adapter = new HyxDownRecordAdapterSecondV(mContext, data);
                adapter.setLayoutStyle(2);
                rv_down_record.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
                divider.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_down_record.addItemDecoration(divider);
                rv_down_record.setAdapter(adapter);
                adapter.setCallback(new HyxDownRecordAdapterSecondV.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "downRecordDetails"),
                                new Pair<String, Object>("id", data.get(position).getId()));
                    }
                });
            } else {
                ((HyxDownRecordAdapterSecondV) rv_down_record.getAdapter()).update(data);
            }
            rv_down_record.setVisibility(View.VISIBLE);
        } else {
            rv_down_record.setVisibility(View.GONE);
        }
        third_card_num_bar.setText("查看全部跟进记录 | " + total);

    }

    private void setBusinessOppListData(List<BusinessOppBeanResponse> data, int total, boolean isAllowFollow) {
        // Same create-once-then-update pattern. A tap opens the business-opportunity details by
        // the row's id.
        if (data != null && data.size() != 0) {
            if (rv_business_opp.getAdapter() == null) {
                HyxBusinessOppAdapter adapter = new HyxBusinessOppAdapter(mContext, data, 2);
                rv_business_opp.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
                divider.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_business_opp.addItemDecoration(divider);
                rv_business_opp.setAdapter(adapter);
                adapter.setCallback(new HyxBusinessOppAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "businessOppDetails"),
                                new Pair<String, Object>("id", data.get(position).getId()));
                    }
                });
            } else {
                ((HyxBusinessOppAdapter) rv_business_opp.getAdapter()).update(data);
            }
            rv_business_opp.setVisibility(View.VISIBLE);
        } else {
            rv_business_opp.setVisibility(View.GONE);
        }
        fourth_card_num_bar.setText("查看全部商机 | " + total);
    }

    private void setContractListData(List<ContractOrOrderFormBeanResponse> data, int total) {
        if (data != null && data.size() != 0) {
            if (rv_contract.getAdapter() == null) {
                // Contracts and orders share one adapter class, told apart by the "contract" and
                // "orderForm" strings passed here and in setOrderListData.
                HyxContractOrOrderFormAdapter adapter = new HyxContractOrOrderFormAdapter(mContext, data, 2, "contract");
                rv_contract.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
                divider.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_contract.addItemDecoration(divider);
                rv_contract.setAdapter(adapter);
                adapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "contractDetails"),
                                new Pair<String, Object>("id", data.get(position).getId()));
                    }
                });
            } else {
                ((HyxContractOrOrderFormAdapter) rv_contract.getAdapter()).update(data);
            }
            rv_contract.setVisibility(View.VISIBLE);
        } else {
            rv_contract.setVisibility(View.GONE);
        }
        fifth_card_num_bar.setText("查看全部合同 | " + total);

    }

    private void setOrderListData(List<ContractOrOrderFormBeanResponse> data, int total) {
        if (data != null && data.size() != 0) {
            if (rv_order.getAdapter() == null) {
                HyxContractOrOrderFormAdapter adapter = new HyxContractOrOrderFormAdapter(mContext, data, 2, "orderForm");
                rv_order.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
                divider.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_order.addItemDecoration(divider);
                rv_order.setAdapter(adapter);
                adapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "orderFormDetails"),
                                new Pair<String, Object>("id", data.get(position).getId()));
                    }
                });
            } else {
                ((HyxContractOrOrderFormAdapter) rv_order.getAdapter()).update(data);
            }
            rv_order.setVisibility(View.VISIBLE);
        } else {
            rv_order.setVisibility(View.GONE);
        }
        sixth_card_num_bar.setText("查看全部订单记录 | " + total);

    }

    private void setCallRecordListData(List<CallRecordBeanResponseSecondV> data, int total) {
        if (data != null && data.size() != 0) {
            if (rv_call_record.getAdapter() == null) {
                HyxCallRecordAdapterSecondV adapter = new HyxCallRecordAdapterSecondV(mContext, data, 2);
                rv_call_record.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
                divider.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_call_record.addItemDecoration(divider);
                rv_call_record.setAdapter(adapter);
                adapter.setCallback(new HyxCallRecordAdapterSecondV.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        activity.launchActivity(HyxSecondVersionActivity.class,
                                new Pair<String, Object>("kind", "callRecordDetails"),
                                new Pair<String, Object>("id", data.get(position).getId()),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()));
                    }

                    @Override
                    public void call(int position) {
                        // Call types 1 and 2 dial the caller number, and types 3 and 4 dial the
                        // called number. Any other type leaves currentCallPhoneNum as it was
                        // before the tap.
                        int type = data.get(position).getType();
                        if (type == 1 || type == 2) {
                            activity.currentCallPhoneNum = data.get(position).getCallerNum();
                        } else if (type == 3 || type == 4) {
                            activity.currentCallPhoneNum = data.get(position).getCalledNum();
                        }
                        FQTel.make_call(activity, activity.currentCallPhoneNum, false);
                    }
                });
            } else {
                ((HyxCallRecordAdapterSecondV) rv_call_record.getAdapter()).update(data);
            }
            rv_call_record.setVisibility(View.VISIBLE);
        } else {
            rv_call_record.setVisibility(View.GONE);
        }
        seventh_card_num_bar.setText("查看全部通话记录 | " + total);

    }

    private void setReviewListData(List<ReviewBeanResponse> data, int total) {
        if (data != null && data.size() != 0) {
            if (rv_review.getAdapter() == null) {
                HyxReviewAdapter adapter = new HyxReviewAdapter(mContext, data);
                rv_review.setLayoutManager(new LinearLayoutManager(mContext));
                DividerItemDecoration divider = new DividerItemDecoration(mContext, RecyclerView.VERTICAL);
                divider.setDrawable(mContext.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_review.addItemDecoration(divider);
                rv_review.setAdapter(adapter);
                adapter.setCallback(new HyxReviewAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(mContext, HyxSecondVersionActivity.class);
                        intent.putExtra("kind", "reviewDetails");

                        // The whole review bean is sent as an extra instead of an id.
                        // ReviewBeanResponse must implement Serializable, or this cast throws.
                        intent.putExtra("data", (Serializable) data.get(position));

                        activity.startActivity(intent);
                    }
                });
            } else {
                ((HyxReviewAdapter) rv_review.getAdapter()).update(data);
            }
            rv_review.setVisibility(View.VISIBLE);
        } else {
            rv_review.setVisibility(View.GONE);
        }
        eighth_card_num_bar.setText("查看全部点评 | " + total);

    }

    private void setCustomerLogListData(List<CustomerLogBeanResponseSecondV> data, int total) {
        if (data != null && data.size() != 0) {
            // The log card gets no divider and no item callback, so its rows are display-only.
            if (rv_log.getAdapter() == null) {
                HyxCustomerLogAdapterSecondV adapter = new HyxCustomerLogAdapterSecondV(mContext, data);
                rv_log.setLayoutManager(new LinearLayoutManager(mContext));
                rv_log.setAdapter(adapter);
            } else {
                ((HyxCustomerLogAdapterSecondV) rv_log.getAdapter()).update(data);
            }
            rv_log.setVisibility(View.VISIBLE);
        } else {
            rv_log.setVisibility(View.GONE);
        }
        ninth_card_num_bar.setText("查看全部客户日志 | " + total);

    }

    public String customerId;
    /**
     * Stays null until the first base-data reply. The click listeners check it before reading it,
     * and the list callbacks rely on the lists only being requested after it is set.
     */
    public CustDetailsBeanResponseSecondV custDetailsBeanResponse;
    private HyxSecondVersionActivity activity;

    /**
     * Sent as a string in the seaResRetrieve request.
     */
    public int module = 2;
    /**
     * Written into the record in setCustomerBasicData and mapped to the request's "source" field
     * in handler_net.
     */
    public int custType = -1;

    /**
     * 取回方式：0 取回到我的资源，1 取回到我的客户
     */
    private int position_cust = 0;

    private View.OnClickListener txtClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Tab taps are ignored until the base record has loaded. Overflow rows reuse this
            // listener, since their text matches the tab labels.
            if (custDetailsBeanResponse != null) {
                TextView tx = (TextView) v;
                switch (tx.getText().toString()) {
                    case "电话":
                        ((HyxSecondVersionActivity) mContext).executeCall(customerId);
                        break;
                    case "跟进":
                        // A status-4 record opens the follow page with customerId and true. Other
                        // records open the follow-record editor under request code 63, as the
                        // follow add icon does.
                        if (custDetailsBeanResponse.getStatus() == 4) {
                            // 跳转到跟进的页面
                            ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                                    new Obj_page_view(Cust_gj.class, R.layout.fq_cust_gj, "客户跟进", new Object[]{customerId,true}));
                        } else {
                            ((HyxSecondVersionActivity) mContext).launchActivityForResult(HyxSecondVersionActivity.class, 63,
                                    new Pair<String, Object>("kind", "editDownRecord"),
                                    new Pair<String, Object>("type", "new"),
                                    new Pair<String, Object>("enableCustomer", false),
                                    new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()),
                                    new Pair<String, Object>("customerName", custDetailsBeanResponse.getName()));
                        }
                        break;
                    case "公海":
                        ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                                new Obj_page_view(PubRes_add.class, R.layout.fq_pubres_add, "放入公海", new Object[]{customerId, custDetailsBeanResponse.getType()}));
                        break;
                    case "解锁":
                        // Only the "确认" (confirm) button sends updateLimit. handler_net fills the
                        // empty data object with company, user and customer ids.
                        Utils_alert.shownoticeview(mContext, null, "是否确认解锁？", "取消", "确认", new OnAlertClickListener() {
                            @Override
                            public void OnClick(String msg) {
                                if (msg.equals("确认")) {
                                    handler_net(new JSONObject(), "updateLimit");
                                }
                            }
                        });
                        break;
                    case "快速签约": {
                        // The same Cust_qy page serves "快速签约" (quick sign), with 1 as its second
                        // argument, and "淘到客户" (customer found), with 0.
                        activity.launchActivity(PublicActivity.class,
                                new Obj_page_view(Cust_qy.class, R.layout.fq_cust_qy,
                                        "快速签约", new Object[]{custDetailsBeanResponse.getResCustId(), 1, custDetailsBeanResponse.getName()}));
                        break;
                    }
                    case "客户转交":
                        ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                                new Obj_page_view(Sel_worker.class, R.layout.fq_sel_worker, "选择同事",
                                        new Object[]{"cust_zj", 1, "getAllGroupUserJson", new String[]{}, customerId}));
                        break;
                    case "设置共有者": {
                        ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                                new Obj_page_view(Cust_share.class, R.layout.fq_list, "设置共有者", new Object[]{customerId}));
                        break;
                    }
                    case "资源备注":
                        ((HyxSecondVersionActivity) mContext).launchActivityForResult(HyxSecondVersionActivity.class, 63,
                                new Pair<String, Object>("kind", "resource_mark"),
                                new Pair<String, Object>("type", "source_mark"),
                                new Pair<String, Object>("customerId", custDetailsBeanResponse.getResCustId()));
                        break;
                    case "取回": {
                        // The chosen index, 0 or 1, is stored in position_cust before seaResDecide
                        // is sent, because the decide reply builds the follow-up retrieve request
                        // from that field.
                        View view_qh = Utils_alert.getDialogListView(mContext, new String[]{"取回到我的资源", "取回到我的客户"}, true, null, 10, new Int_itemselect() {

                            @Override
                            public void itemselect(int position) {
                                Utils_alert.hidealert();
                                position_cust = position;
                                JSONObject data = new JSONObject();
                                handler_net(data, "seaResDecide");
                            }
                        });
                        Utils_alert.showDialogView(mContext, view_qh, Gravity.BOTTOM);
                        break;
                    }
                    case "取消签约": {
                        // Cancelling a signing takes two steps. This request fetches the linked
                        // counts, the reply shows them for confirmation, and only "确定" sends
                        // cancelSign.
                        handler_net(new JSONObject(), "getWinOrderSaleNum");
                        break;
                    }
                    case "客户签约": {
                        if (FQUtils.commonSet.getIsAddOrder() == 1) {
                            ((HyxSecondVersionActivity) mContext).launchActivity(PublicActivity.class,
                                    new Obj_page_view(EditOrder.class, R.layout.fq_edit_common, "新增订单",
                                            new Object[]{custDetailsBeanResponse.getResCustId()}));
                        } else {
                            activity.launchActivity(PublicActivity.class,
                                    new Obj_page_view(Cust_qys.class, R.layout.fq_cust_qys, "签约确认", new Object[]{custDetailsBeanResponse.getResCustId(), "0201", custDetailsBeanResponse.getType(), custDetailsBeanResponse.getName()}));
                        }
                        break;
                    }
                    case "淘到客户":
                        activity.launchActivity(PublicActivity.class,
                                new Obj_page_view(Cust_qy.class, R.layout.fq_cust_qy, "淘到客户", new Object[]{custDetailsBeanResponse.getResCustId(), 0, custDetailsBeanResponse.getName()}));
                        break;
                    case "更多":
                        // Index 4 onward is exactly the set of entries not shown as tabs, because
                        // "更多" was inserted at index 3. For example, seven entries after insertion
                        // give subList(4, 7).
                        show_more_item(list_tab.subList(4, list_tab.size()));
                        break;
                    case "解锁电话":
                        handler_net(new JSONObject(), "unPhoneHideOperat");
                        break;
                }
            }
        }
    };

    /**
     * 更多里面的items
     *
     * @param items
     */
    private void show_more_item(List<Object[]> items) {
        // Rows are rebuilt on each open. Each item adds a 50dp text row followed by a 1dp divider
        // line, with its icon on the start side instead of on top.
        more_item_view.removeAllViews();
        more_item_cardview.setVisibility(View.VISIBLE);
        for (Object[] item : items) {
            TextView tx = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 50.0f));
            tx.setLayoutParams(lp);
            tx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tx.setTextColor(mContext.getResources().getColor(R.color.light_gray_6));
            tx.setGravity(Gravity.CENTER_VERTICAL);
            tx.setCompoundDrawablePadding((int) UiUtils.dpToPx(mContext, 5.0f));
            tx.setPadding(Utils.dp2px(mContext, 10.0f), Utils.dp2px(mContext, 10.0f), Utils.dp2px(mContext, 10.0f), Utils.dp2px(mContext, 10.0f));
            more_item_view.addView(tx);
            ImageView line_cst_mor = new ImageView(mContext);
            LinearLayout.LayoutParams params_line_cst_mor = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(mContext, 1.0f));
            line_cst_mor.setLayoutParams(params_line_cst_mor);
            line_cst_mor.setBackgroundResource(R.color.color_line_black);
            more_item_view.addView(line_cst_mor);
            tx.setText(String.valueOf(item[0]));
            tx.setCompoundDrawablesRelativeWithIntrinsicBounds((int) item[1], 0, 0, 0);
            // The row forwards to txtClickListener, which dispatches on the same label text, and
            // then hides the overlay.
            tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtClickListener.onClick(v);
                    more_item_cardview.setVisibility(View.GONE);
                }
            });
        }
    }

    ICallBack netCallBack = new ICallBack() {
        @Override
        public void complete(Map<String, Object> data) {
            // Replies can arrive after the screen has closed. Returning here avoids touching views
            // of a destroyed activity.
            if (((HyxSecondVersionActivity) mContext).isDestroyed()) {
                return;
            }

            String action = (String) data.get("action");
            String responseBody = (String) data.get("responseBody");
            JSONObject jsonObject = JSONObject.parseObject(responseBody);
            int result = jsonObject.getIntValue("result");
            // Result 1 means success, but nothing is handled unless the body has a "data" key.
            // Object data is routed by action to the matching setter.
            if (result == 1) {
                if (jsonObject.containsKey("data")) {
                    Object dataObj = jsonObject.get("data");
                    if (dataObj instanceof JSONObject) {
                        JSONObject bodyObj = (JSONObject) dataObj;
                        if (action.equals("custInfoBase")) {
                            CustDetailsBeanResponseSecondV resData = bodyObj.toJavaObject(CustDetailsBeanResponseSecondV.class);
                            setCustomerBasicData(resData);
                        } else if (action.equals("custInfoContacts")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int total = bodyObj.getIntValue("total");
                            List<ContactsBeanResponseSecondV> resData = jsonArray.toJavaList(ContactsBeanResponseSecondV.class);
                            setContactsListData(resData, total);
                        } else if (action.equals("custInfoFollow")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int total = bodyObj.getIntValue("total");
                            List<DownRecordBeanResponseSecondV> resData = jsonArray.toJavaList(DownRecordBeanResponseSecondV.class);
                            setDownRecordListData(resData, total);
                        } else if (action.equals("custInfoBusiness")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int total = bodyObj.getIntValue("total");
                            boolean isAllowFollow = bodyObj.getBooleanValue("isAllowFollow");
                            List<BusinessOppBeanResponse> resData = jsonArray.toJavaList(BusinessOppBeanResponse.class);
                            setBusinessOppListData(resData, total, isAllowFollow);
                        } else if (action.equals("custInfoContract")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int total = bodyObj.getIntValue("total");
                            List<ContractOrOrderFormBeanResponse> resData = jsonArray.toJavaList(ContractOrOrderFormBeanResponse.class);
                            setContractListData(resData, total);
                        } else if (action.equals("custInfoOrder")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int total = bodyObj.getIntValue("total");
                            List<ContractOrOrderFormBeanResponse> resData = jsonArray.toJavaList(ContractOrOrderFormBeanResponse.class);
                            setOrderListData(resData, total);
                        } else if (action.equals("custInfoCall")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int total = bodyObj.getIntValue("total");
                            List<CallRecordBeanResponseSecondV> resData = jsonArray.toJavaList(CallRecordBeanResponseSecondV.class);
                            setCallRecordListData(resData, total);
                        } else if (action.equals("custInfoReview")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            int total = bodyObj.getIntValue("total");
                            List<ReviewBeanResponse> resData = jsonArray.toJavaList(ReviewBeanResponse.class);
                            setReviewListData(resData, total);
                        } else if (action.equals("custInfoLog")) {
                            JSONArray jsonArray = bodyObj.getJSONArray("list");
                            // The log reply carries its total in page.totalResult, unlike the
                            // other lists, which use a top-level "total".
                            int total = bodyObj.getJSONObject("page").getIntValue("totalResult");
                            List<CustomerLogBeanResponseSecondV> resData = jsonArray.toJavaList(CustomerLogBeanResponseSecondV.class);
                            setCustomerLogListData(resData, total);
                        }
                    } else if (!(dataObj instanceof JSONArray) && action.equals("updateCustMajor")) {
                        // The tag is flipped only after the server accepts the change. The icon
                        // and the toast then read the new value: true shows a solid star and "已收藏"
                        // (saved).
                        iv_attention.setTag(!((Boolean) iv_attention.getTag()));
                        iv_attention.setImageResource((boolean) iv_attention.getTag() ? R.drawable.solid_star : R.drawable.empty_star);
                        // Flags the customer list to reload, since starring changes how it shows
                        // this customer.
                        HyxSecondVersionActivity.sNeedRefreshCustomerList = true;
                        Utils_alert.showToast(mContext, (boolean) iv_attention.getTag() ? "已收藏" : "已取消");
                    }
                }
            } else if (result == 403) {
                // Result 403 is treated as an expired login and sends the user back to log in.
                Utils_alert.showToast(activity, "登录信息失效，请重新登录");
                activity.logout("login");
            } else {
                Utils_alert.showToast(activity, jsonObject.getString("msg"));
            }
        }

        @Override
        public void error() {

        }
    };

    public void updateMajor() {
        // 这里首先需要判断下收藏还是取消，根据iv上的tag来，收藏是1取消是0
        int operation = (boolean) iv_attention.getTag() ? 0 : 1;
        activity.hyxSecondVPresenter.updateCustomerMajor(
                FQUtils.companyId,
                FQUtils.userId,
                customerId,
                operation,
                true,
                netCallBack
        );
    }

    /**
     * Set to true after a successful phone unlock. It is passed to the contacts adapter and the
     * full contacts list, and it hides the "解锁电话" tab on the next rebuild.
     */
    private Boolean showphone_thump = false;

    private void handler_net(JSONObject data, final String action) {
        try {
            // The request has the shape {action, data}. The caller's data object gets compid,
            // userId and custId added, plus "source" when custType is known.
            JSONObject jObj = new JSONObject();
            jObj.put("action", action);
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            data.put("custId", customerId);
            // custType 3 maps to source 0, 0 to 1 and 7 to 2. Any other value, including the
            // default -1, sends no source key.
            if (custType == 3) {
                data.put("source", 0);
            } else if (custType == 0) {
                data.put("source", 1);
            } else if (custType == 7) {
                data.put("source", 2);
            }
            jObj.put("data", data);
            new AsyncTaskLibrary(mContext, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> result) {
                    // Any exception while handling a reply is caught and ignored, so a malformed
                    // reply ends with no message shown.
                    try {
                        String action = (String) result.get("action");
                        String body = (String) result.get("responseBody");
                        if (body == null)
                            return;
                        JSONObject jobj = new JSONObject(body);
                        int res = jobj.getInt("result");
                        if (res == 1) {
                            // Success for unlock or cancel-sign shows a notice. Confirming it
                            // flags four other lists for refresh and reloads this screen.
                            if (action.equals("cancelSign") || action.equals("updateLimit")) {
                                String msg = "操作成功";
                                if (action.equals("cancelSign")) {
                                    msg = "取消签约成功";
                                } else if (action.equals("updateLimit")) {
                                    msg = "解锁成功";
                                }
                                Utils_alert.shownoticeview(mContext, "提示", msg, null, "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String msg) {
                                        Utils_alert.hidealert();
                                        HyxSecondVersionActivity.sNeedRefreshCustomerList = true;
                                        HyxSecondVersionActivity.sNeedRefreshResourceList = true;
                                        HyxSecondVersionActivity.sNeedRefreshPubSource = true;
                                        HyxSecondVersionActivity.sNeedRefreshSearch = true;
                                        loadBasic();
                                    }
                                });
                            } else if (action.equals("seaResRetrieve")) {
                                Utils_alert.shownoticeview(mContext, "提示", "取回成功", null, "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String msg) {
                                        Utils_alert.hidealert();
                                        HyxSecondVersionActivity.sNeedRefreshCustomerList = true;
                                        HyxSecondVersionActivity.sNeedRefreshResourceList = true;
                                        HyxSecondVersionActivity.sNeedRefreshPubSource = true;
                                        HyxSecondVersionActivity.sNeedRefreshSearch = true;
                                        ActivityManager.finishCurrentActivity();
                                    }
                                });
                            } else if (action.equals("seaResDecide")) {

                                JSONObject dataJObj = jobj.getJSONObject("data");
                                // Code 0 chains a seaResRetrieve with the current owner, the
                                // chosen retrieve type and the module. For example, picking
                                // "取回到我的客户" sends retrieveType 1. Any other code shows the
                                // server's message, or "已被取回" (already retrieved), and leaving
                                // closes the screen.
                                if (dataJObj.getInt("code") == 0) {
                                    JSONObject retrieveData = new JSONObject();
                                    retrieveData.put("ownerAcc", custDetailsBeanResponse.getOwnerAcc());
                                    retrieveData.put("retrieveType", position_cust);
                                    retrieveData.put("module", String.valueOf(module));
                                    handler_net(retrieveData, "seaResRetrieve");
                                } else {

                                    String msg = "已被取回";
                                    if (dataJObj.containsKey("msg")) {
                                        msg = dataJObj.getString("msg");
                                    }
                                    HyxSecondVersionActivity.sNeedRefreshPubSource = true;
                                    HyxSecondVersionActivity.sNeedRefreshSearch = true;
                                    Utils_alert.shownoticeview(mContext, "", msg, "返回列表", null, new OnAlertClickListener() {
                                        @Override
                                        public void OnClick(String msg) {
                                            ActivityManager.finishCurrentActivity();
                                        }
                                    });
                                }
                                /**
                                 * 公海解锁电话
                                 */
                            } else if (action.equals("unPhoneHideOperat")) {
                                // The server's msg replaces the default text when present. The
                                // flag is then set and the screen reloaded, so the contacts show
                                // unlocked numbers and the unlock tab is dropped.
                                String msg = "解锁电话成功";
                                if (jobj.containsKey("msg")) {
                                    msg = jobj.getString("msg");
                                }
                                Utils_alert.showToast(mContext, msg);
                                showphone_thump = true;
                                loadBasic();

                                //取消签约
                            } else if (action.equals("getWinOrderSaleNum")) {

                                // Counts default to 0 when data is missing. For example, winNum 2,
                                // orderNum 1 and saleNum 0 produce "赢单商机（2）、订单（1）、回款（0）" in the
                                // warning text.
                                JSONObject data_jobj = jobj.getJSONObject("data");
                                // 赢单商机
                                int winNum = 0;
                                // 订单
                                int orderNum = 0;
                                // 回款
                                int saleNum = 0;
                                if (data_jobj != null) {
                                    winNum = data_jobj.getInt("winNum");
                                    orderNum = data_jobj.getInt("orderNum");
                                    saleNum = data_jobj.getInt("saleNum");
                                }
                                View view_qy_cancel = LayoutInflater.from(mContext).inflate(R.layout.fq_qy_cancel, null);
                                TextView lb_cancel_qy_ = (TextView) view_qy_cancel.findViewById(R.id.lb_cust_link);
                                String text_lb = "客户当前关联：\n赢单商机（" + winNum + "）、订单（" + orderNum + "）、回款（" + saleNum + "），取消签约后以上关联到的数据会发生变更。";
                                lb_cancel_qy_.setText(text_lb);
                                Utils_alert.shownoticeview(mContext, view_qy_cancel, "取消", "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String msg) {
                                        // Only "确定" proceeds to cancelSign, whose success shows a
                                        // notice and reloads this screen.
                                        if (msg.equals("确定")) {
                                            handler_net(new JSONObject(), "cancelSign");
                                        }
                                    }
                                });
                            }
                        } else if (res == 403) {
                            Utils_alert.showToast(mContext, "登录信息失效，请重新登录");
                            ((PublicActivity) mContext).logout("login");
                        } else {
                            // Other result codes show the server's msg, or "未知错误" (unknown error)
                            // when there is none.
                            if (jobj.has("msg")) {
                                Utils_alert.showToast(mContext, jobj.getString("msg"));
                            } else {
                                Utils_alert.showToast(mContext, "未知错误");
                            }
                        }
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void error() {
                }
            }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, jObj.toString());
        } catch (Exception e) {
            // An exception while building the request is logged, and no request is sent.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
