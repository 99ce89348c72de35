/*
 * Renders one customer's detail screen from a CustomerDetailsBeanResponse: header fields, count
 * tabs, record lists and a bottom row of action buttons. The constructor inflates the layout,
 * binds every widget, gives each RecyclerView an adapter over an empty list, and hides the
 * down-record widgets until data arrives. init fills or refills all of this and may run again on
 * the same instance, so it resets visibility and clears the bottom row each time. Static widget
 * clicks go to the single listener from setClickListener, while bottom-row taps and the "more"
 * menu go to the Callback from setCallback. Which actions and menu items appear depends on the
 * customer status, the current account, the co-ownership settings and manager permissions held in
 * FQUtils.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCallRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxChatRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCommentAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxContactsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxCustomerLogAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxDownRecordAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxServiceRecordsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ChatRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CommentBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerLogBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.DownRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ServiceRecordBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.ItemChooseDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds references to every widget it drives and to the list and adapter pair behind each record
 * section, so the host can reach the public lists and adapters after init.
 */
public class CustomerDetailsView extends HyxBaseView {

    /**
     * Receiver for bottom-row actions; stays null until setCallback is called, and while null the
     * tab taps do nothing.
     */
    private Callback callback;

    /**
     * Actions fired from the bottom-row tabs and from the "more" dialog; sign and common carry
     * true to set and false to cancel.
     */
    public interface Callback {
        void call();

        void down();

        void getCustomer();

        void toLapsed();

        void pushHighSeas();

        void wakeUp();

        void sign(boolean isChecked);

        void toQuiet();

        void common(boolean isChecked);
    }

    /**
     * Starts true and is set to false only by init for a "资源" customer; nothing here sets it back
     * to true.
     */
    public boolean isCustomer =  true;
    /**
     * Stored from the constructor argument and not read again within this class.
     */
    public String customerId;

    /**
     * Public so the host can update the star; the constructor tags it with true and init picks its
     * image from getIsMajor.
     */
    public ImageView iv_attention;
    private ImageView iv_edit;
    private TextView tv_customer_name;
    private TextView tv_company_name;
    private TextView tv_address;
    private TextView tv_customer_state;
    private TextView tv_last_contact;
    private TextView tv_sale_state;
    private TextView tv_owner;

    private ConstraintLayout cl_basic_information;
    private TextView tv_contacts;
    private TextView tv_down_record;
    private TextView tv_call_record;
    private TextView tv_service_record;
    private TextView tv_comment;
    private TextView tv_chat_record;
    private TextView tv_log;

    /**
     * Container that dynamicLayoutCustomerActionOperate fills with equal-width action tabs; init
     * empties it before each rebuild.
     */
    private LinearLayout ll_bottom_tab;

    private ImageView iv_new_contacts;
    private ImageView iv_new_down_record;
    private ImageView iv_new_comment;

    private RelativeLayout rl_view_all_contacts;
    private RelativeLayout rl_view_all_down_record;
    private RelativeLayout rl_view_all_call_record;
    private RelativeLayout rl_view_all_comment;
    private RelativeLayout rl_view_all_service_record;
    private RelativeLayout rl_view_all_chat_record;
    private RelativeLayout rl_view_all_log;

    private RecyclerView rv_contacts;
    private RecyclerView rv_down_record;
    private RecyclerView rv_call_record;
    private RecyclerView rv_comment_record;
    private RecyclerView rv_service_record;
    private RecyclerView rv_chat_record;
    private RecyclerView rv_log;

    private RelativeLayout rl_contacts_tab;
    private View view_contacts_1;
    private View view_contacts_2;
    private RelativeLayout rl_down_record_tab;
    private View view_down_record_1;
    private View view_down_record_2;

    /**
     * Set on every init call and read later by the "more" tab's click handler, so a "more" tap
     * uses the most recent data.
     */
    public CustomerDetailsBeanResponse customerDetailsBeanResponse;

    /**
     * Each list is handed to its adapter's constructor, and init refills the same list object with
     * clear and addAll and then calls notifyDataSetChanged instead of assigning a new list.
     */
    public List<ContactsBeanResponse> contactsList;
    public HyxContactsAdapter hyxContactsAdapter;

    public List<DownRecordBeanResponse> downRecordList;
    public HyxDownRecordAdapter hyxDownRecordAdapter;

    public List<CallRecordBeanResponse> callRecordList;
    public HyxCallRecordAdapter hyxCallRecordAdapter;

    public List<CommentBeanResponse> commentList;
    public HyxCommentAdapter hyxCommentAdapter;

    public List<ServiceRecordBeanResponse> serviceRecordList;
    public HyxServiceRecordsAdapter hyxServiceRecordsAdapter;

    public List<ChatRecordBeanResponse> chatRecordList;
    public HyxChatRecordAdapter hyxChatRecordAdapter;

    public List<CustomerLogBeanResponse> customerLogList;
    public HyxCustomerLogAdapter hyxCustomerLogAdapter;

    /**
     * Builds the screen without data; the view shows placeholder state until init is called with a
     * response.
     */
    public CustomerDetailsView(Context context, String customerId) {
        contentView = initializeView(context, R.layout.app_hyx_customer_details);
        this.context = context;

        this.customerId = customerId;
        iv_back = contentView.findViewById(R.id.iv_back);
        // Pushes the back button down by the status bar height so it sits below the status bar,
        // which suggests the layout draws under it; this assumes iv_back's parent is a
        // ConstraintLayout, otherwise the cast throws.
        ConstraintLayout.LayoutParams constraintLayoutParams =
                (ConstraintLayout.LayoutParams) iv_back.getLayoutParams();
        constraintLayoutParams.topMargin = UiUtils.getStatusBarHeight(context);
        iv_back.setLayoutParams(constraintLayoutParams);
        iv_attention = contentView.findViewById(R.id.iv_attention);
        // Hidden here and only shown by init when the status is "意向", so the star never flashes
        // before data loads.
        iv_attention.setTag(true);
        iv_attention.setVisibility(View.INVISIBLE);
        iv_edit = contentView.findViewById(R.id.iv_edit);
        tv_customer_name = contentView.findViewById(R.id.tv_customer_name);
        tv_company_name = contentView.findViewById(R.id.tv_company_name);
        tv_address = contentView.findViewById(R.id.tv_address);
        tv_customer_state = contentView.findViewById(R.id.tv_customer_state);
        tv_last_contact = contentView.findViewById(R.id.tv_last_contact);
        tv_sale_state = contentView.findViewById(R.id.tv_sale_state);
        tv_owner = contentView.findViewById(R.id.tv_owner);

        cl_basic_information = contentView.findViewById(R.id.cl_basic_information);
        tv_contacts = contentView.findViewById(R.id.tv_contacts);
        tv_down_record = contentView.findViewById(R.id.tv_down_record);
        tv_call_record = contentView.findViewById(R.id.tv_call_record);
        tv_service_record = contentView.findViewById(R.id.tv_service_record);
        tv_comment = contentView.findViewById(R.id.tv_comment);
        tv_chat_record = contentView.findViewById(R.id.tv_chat_record);
        tv_log = contentView.findViewById(R.id.tv_log);

        ll_bottom_tab = contentView.findViewById(R.id.ll_bottom_tab);

        iv_new_contacts = contentView.findViewById(R.id.iv_new_contacts);
        iv_new_down_record = contentView.findViewById(R.id.iv_new_down_record);
        iv_new_comment = contentView.findViewById(R.id.iv_new_comment);

        rl_view_all_contacts = contentView.findViewById(R.id.rl_view_all_contacts);
        rl_view_all_down_record = contentView.findViewById(R.id.rl_view_all_down_record);
        rl_view_all_call_record = contentView.findViewById(R.id.rl_view_all_call_record);
        rl_view_all_comment = contentView.findViewById(R.id.rl_view_all_comment);
        rl_view_all_service_record = contentView.findViewById(R.id.rl_view_all_service_record);
        rl_view_all_chat_record = contentView.findViewById(R.id.rl_view_all_chat_record);
        rl_view_all_log = contentView.findViewById(R.id.rl_view_all_log);

        rv_contacts = contentView.findViewById(R.id.rv_contacts);
        rv_down_record = contentView.findViewById(R.id.rv_down_record);
        rv_call_record = contentView.findViewById(R.id.rv_call_record);
        rv_comment_record = contentView.findViewById(R.id.rv_comment);
        rv_service_record = contentView.findViewById(R.id.rv_service_record);
        rv_chat_record = contentView.findViewById(R.id.rv_chat_record);
        rv_log = contentView.findViewById(R.id.rv_log);

        rl_contacts_tab = contentView.findViewById(R.id.rl_contacts_tab);
        view_contacts_1 = contentView.findViewById(R.id.view_contacts_1);
        view_contacts_2 = contentView.findViewById(R.id.view_contacts_2);
        rl_down_record_tab = contentView.findViewById(R.id.rl_down_record_tab);
        view_down_record_1 = contentView.findViewById(R.id.view_down_record_1);
        view_down_record_2 = contentView.findViewById(R.id.view_down_record_2);


        // Six of the seven sections go through initAdapter with the same divider drawable; the log
        // list below is set up by hand with a plain LinearLayoutManager and no divider.
        contactsList = new ArrayList<>();
        hyxContactsAdapter = new HyxContactsAdapter(context, contactsList, 2, false);
        initAdapter(hyxContactsAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3),
                rv_contacts);

        downRecordList = new ArrayList<>();
        hyxDownRecordAdapter = new HyxDownRecordAdapter(context, downRecordList, 2);
        initAdapter(hyxDownRecordAdapter,
                context.getDrawable(R.drawable.inset_recycler_item_divider_3),
                rv_down_record);

        callRecordList = new ArrayList<>();
        hyxCallRecordAdapter = new HyxCallRecordAdapter(context, callRecordList, 2);
        initAdapter(hyxCallRecordAdapter,
                context.getDrawable(R.drawable.inset_recycler_item_divider_3),
                rv_call_record);

        commentList = new ArrayList<>();
        hyxCommentAdapter = new HyxCommentAdapter(context, commentList);
        initAdapter(hyxCommentAdapter,
                context.getDrawable(R.drawable.inset_recycler_item_divider_3),
                rv_comment_record);

        serviceRecordList = new ArrayList<>();
        hyxServiceRecordsAdapter = new HyxServiceRecordsAdapter(context, serviceRecordList);
        initAdapter(hyxServiceRecordsAdapter,
                context.getDrawable(R.drawable.inset_recycler_item_divider_3),
                rv_service_record);

        chatRecordList = new ArrayList<>();
        hyxChatRecordAdapter = new HyxChatRecordAdapter(context, chatRecordList);
        initAdapter(hyxChatRecordAdapter,
                context.getDrawable(R.drawable.inset_recycler_item_divider_3),
                rv_chat_record);

        customerLogList = new ArrayList<>();
        hyxCustomerLogAdapter = new HyxCustomerLogAdapter(context, customerLogList);
        rv_log.setLayoutManager(new LinearLayoutManager(context));
        rv_log.setAdapter(hyxCustomerLogAdapter);

        // Down-record and state widgets start GONE; init shows them for every status and then
        // hides them again only for "资源".
        tv_customer_state.setVisibility(View.GONE);
        tv_sale_state.setVisibility(View.GONE);
        tv_down_record.setVisibility(View.GONE);
        view_down_record_1.setVisibility(View.GONE);
        rl_down_record_tab.setVisibility(View.GONE);
        view_down_record_2.setVisibility(View.GONE);
        rl_view_all_down_record.setVisibility(View.GONE);
    }

    /**
     * Routes every static clickable widget to one listener, which must tell them apart by view id;
     * the dynamically added bottom tabs are not included and use the Callback instead.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        iv_back.setOnClickListener(clickListener);
        iv_attention.setOnClickListener(clickListener);
        iv_edit.setOnClickListener(clickListener);
        tv_address.setOnClickListener(clickListener);

        cl_basic_information.setOnClickListener(clickListener);
        tv_contacts.setOnClickListener(clickListener);
        tv_down_record.setOnClickListener(clickListener);
        tv_call_record.setOnClickListener(clickListener);
        tv_service_record.setOnClickListener(clickListener);
        tv_comment.setOnClickListener(clickListener);
        tv_chat_record.setOnClickListener(clickListener);
        tv_log.setOnClickListener(clickListener);

        rl_view_all_contacts.setOnClickListener(clickListener);
        rl_view_all_down_record.setOnClickListener(clickListener);
        rl_view_all_call_record.setOnClickListener(clickListener);
        rl_view_all_comment.setOnClickListener(clickListener);
        rl_view_all_service_record.setOnClickListener(clickListener);
        rl_view_all_chat_record.setOnClickListener(clickListener);
        rl_view_all_log.setOnClickListener(clickListener);

        iv_new_contacts.setOnClickListener(clickListener);
        iv_new_down_record.setOnClickListener(clickListener);
        iv_new_comment.setOnClickListener(clickListener);
    }


    /**
     * Draws two strings in one TextView with separate styles: color1 and size1 cover s1, color2
     * and size2 cover s2. For example, s1 "客户状态  " (6 chars) and s2 "意向" put color1 on [0,6) and
     * color2 on [6,8).
     */
    public void setForSpannableText(TextView view, String s1, String s2,
                                    ForegroundColorSpan color1, ForegroundColorSpan color2,
                                    AbsoluteSizeSpan size1, AbsoluteSizeSpan size2) {
        SpannableStringBuilder ss = new SpannableStringBuilder();

        // s1 and s2 must be non-null, since s1.length() is read below and append would not accept
        // a null either.
        ss.append(s1).append(s2);

        // Spans use EXCLUSIVE_EXCLUSIVE, so text inserted at either boundary later would not take
        // on the style.
        ss.setSpan(color1, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(color2, s1.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Sizes are optional but only applied as a pair; passing just one leaves both halves at
        // the view's default size.
        if (size1 != null && size2 != null) {
            ss.setSpan(size1, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(size2, s1.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(ss);
    }


    /**
     * Appends one weighted tab for the given operation key to ll_bottom_tab; only init calls it,
     * after clearing the row, so the order of calls there is the left-to-right order on screen.
     */
    private void dynamicLayoutCustomerActionOperate(String operate) {
        TextView textView = new TextView(context);
        // Width 0 with weight 1 makes every tab in the row share the width equally, so three tabs
        // each take a third and four take a quarter.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.weight = 1;
        textView.setLayoutParams(textViewParams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
        textView.setPadding(0, (int) UiUtils.dpToPx(context, 5),
                0, (int) UiUtils.dpToPx(context, 5));
        textView.setBackgroundResource(R.drawable.touch_ripple);

        // An unknown key gets no label or icon but is still added to the row and does nothing when
        // tapped.
        switch (operate) {
            case "call":
                textView.setText("电话");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.phone_5, 0, 0);
                break;
            case "down":
                textView.setText("跟进");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.down, 0, 0);
                break;
            case "getCustomer":
                textView.setText("淘到客户");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.get_customer, 0, 0);
                break;
            case "toLapsed":
                textView.setText("转为流失");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.to_lapsed, 0, 0);
                break;
            case "highSeas":
                textView.setText("公海");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.sailboat, 0, 0);
                break;
            case "wakeUp":
                textView.setText("唤醒");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.wake_up, 0, 0);
                break;
            case "sign":
                textView.setText("签约");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.sign, 0, 0);
                break;
            case "more":
                textView.setText("更多");
                textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.more_2, 0, 0);
                break;
        }

        // The handler reads operate and customerDetailsBeanResponse when tapped, not when the tab
        // is built, so the "more" menu reflects the data passed to the latest init.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no Callback set, taps are ignored, including opening the "more" dialog.
                if (callback == null) return;

                switch (operate) {
                    case "call":
                        callback.call();
                        break;
                    case "down":
                        callback.down();
                        break;
                    case "getCustomer":
                        callback.getCustomer();
                        break;
                    case "toLapsed":
                        callback.toLapsed();
                        break;
                    case "highSeas":
                        callback.pushHighSeas();
                        break;
                    case "wakeUp":
                        callback.wakeUp();
                        break;
                    case "sign":
                        callback.sign(true);
                        break;
                    case "more":
                        // init adds "more" only for "签约" and "意向", the two statuses handled below;
                        // items may end up an empty array when no action is allowed.
                        ItemChooseDialog itemChooseDialog = new ItemChooseDialog(context);
                        String[] items = null;

                        // Menu items depend on the status, ownership, co-ownership settings and manager permissions
                        switch (customerDetailsBeanResponse.getCustomerStatus()) {
                            // Owner of the customer: when common sets are on, getIsCommon()==0
                            // offers "取消共有" and any other value offers "设置共有". For example, owner,
                            // on-off 1 and isCommon 0 gives "取消签约", "取消共有", "转为流失", "转为沉默".
                            case "签约":
                                if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(
                                        customerDetailsBeanResponse.getOwnerId())) {
                                    if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                        if (customerDetailsBeanResponse.getIsCommon() == 0) {
                                            items = new String[]{"取消签约", "取消共有", "转为流失",
                                                    "转为沉默"};
                                        } else {
                                            items = new String[]{"取消签约", "设置共有", "转为流失",
                                                    "转为沉默"};
                                        }
                                    } else {
                                        items = new String[]{"取消签约", "转为流失", "转为沉默"};
                                    }
                                } else {
                                    // A non-owner who is the co-owner of a common customer gets
                                    // "取消共有", plus "取消签约" only when bit value 4 is set in
                                    // getHyxCommonSet.
                                    if (FQUtils.commonSet.getCommonSetOnOff() == 1
                                            && customerDetailsBeanResponse.getIsCommon() == 0) {
                                        if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(
                                                customerDetailsBeanResponse.getCommonId())) {
                                            // Bit test: a set value of 5 gives 5 & 4 = 4, so
                                            // "取消签约" is offered; a value of 3 gives 3 & 4 = 0, so
                                            // only "取消共有" is.
                                            if ((FQUtils.selectedCompanyBeanResponse.getHyxCommonSet() &
                                                    4) != 0) {
                                                items = new String[]{"取消签约", "取消共有"};
                                            } else {
                                                items = new String[]{"取消共有"};
                                            }
                                        } else {
                                            // Neither owner nor co-owner: the manager sign
                                            // permission decides whether "取消签约" appears, and the
                                            // common-set switch decides whether "设置共有" appears,
                                            // leaving an empty menu when both are off.
                                            if (FQUtils.selectedCompanyBeanResponse.isHasHyxManagerSignPermission()) {
                                                if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                    items = new String[]{"取消签约", "设置共有"};
                                                } else {
                                                    items = new String[]{"取消签约"};
                                                }
                                            } else {
                                                if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                    items = new String[]{"设置共有"};
                                                } else {
                                                    items = new String[]{};
                                                }
                                            }
                                        }
                                    } else {
                                        if (FQUtils.selectedCompanyBeanResponse.isHasHyxManagerSignPermission()) {
                                            if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                items = new String[]{"取消签约", "设置共有"};
                                            } else {
                                                items = new String[]{"取消签约"};
                                            }
                                        } else {
                                            if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                items = new String[]{"设置共有"};
                                            } else {
                                                items = new String[]{};
                                            }
                                        }
                                    }
                                }
                                break;
                            // Follows the same decision tree as "签约" but offers "签约" in place of
                            // "取消签约", and owners get no lapse or quiet items.
                            case "意向":
                                if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(
                                        customerDetailsBeanResponse.getOwnerId())) {
                                    if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                        if (customerDetailsBeanResponse.getIsCommon() == 0) {
                                            items = new String[]{"签约", "取消共有"};
                                        } else {
                                            items = new String[]{"签约", "设置共有"};
                                        }
                                    } else {
                                        items = new String[]{"签约"};
                                    }
                                } else {
                                    // The inner on-off checks in this branch repeat the outer one,
                                    // so here "设置共有" is always included whenever the manager
                                    // branch is reached with common sets on.
                                    if (FQUtils.commonSet.getCommonSetOnOff() == 1
                                            && customerDetailsBeanResponse.getIsCommon() == 0) {
                                        if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(
                                                customerDetailsBeanResponse.getCommonId())) {
                                            if ((FQUtils.selectedCompanyBeanResponse.getHyxCommonSet() &
                                                    4) != 0) {
                                                items = new String[]{"签约", "取消共有"};
                                            } else {
                                                items = new String[]{"取消共有"};
                                            }
                                        } else {
                                            if (FQUtils.selectedCompanyBeanResponse.isHasHyxManagerSignPermission()) {
                                                if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                    items = new String[]{"签约", "设置共有"};
                                                } else {
                                                    items = new String[]{"签约"};
                                                }
                                            } else {
                                                if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                    items = new String[]{"设置共有"};
                                                } else {
                                                    items = new String[]{};
                                                }
                                            }
                                        }
                                    } else {
                                        if (FQUtils.selectedCompanyBeanResponse.isHasHyxManagerSignPermission()) {
                                            if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                items = new String[]{"签约", "设置共有"};
                                            } else {
                                                items = new String[]{"签约"};
                                            }
                                        } else {
                                            if (FQUtils.commonSet.getCommonSetOnOff() == 1) {
                                                items = new String[]{"设置共有"};
                                            } else {
                                                items = new String[]{};
                                            }
                                        }
                                    }
                                }
                                break;
                        }

                        // Items are set before the callbacks are registered and the dialog is
                        // shown, so the dialog is built with the menu chosen above.
                        itemChooseDialog.init(context, items);
                        // Maps the dialog's choices onto Callback: sign and cancelSign both go to
                        // sign with true and false, and common and cancelCommon both go to common
                        // the same way. callback was checked non-null when the tab was tapped.
                        itemChooseDialog.setCallback5(new ItemChooseDialog.Callback5() {
                            @Override
                            public void sign() {
                                callback.sign(true);
                            }

                            @Override
                            public void cancelSign() {
                                callback.sign(false);
                            }

                            @Override
                            public void common() {
                                callback.common(true);
                            }

                            @Override
                            public void cancelCommon() {
                                callback.common(false);
                            }

                            @Override
                            public void toLapsed() {
                                callback.toLapsed();
                            }

                            @Override
                            public void toQuiet() {
                                callback.toQuiet();
                            }
                        });
                        itemChooseDialog.show();
                        break;
                }
            }
        });

        ll_bottom_tab.addView(textView);
    }

    /**
     * Binds a loaded customer to the screen and can be called again on the same view to refresh
     * it; visibility, the bottom row and the lists are all reset from the new response rather than
     * from earlier calls.
     */
    public void init(CustomerDetailsBeanResponse customerDetailsBeanResponse) {
        // Stored first because the "more" tab's click handler reads this field later.
        this.customerDetailsBeanResponse = customerDetailsBeanResponse;

        // Product type "1" shows a separate contact name above the company name; for other types
        // only the customer name is set and tv_company_name's visibility is left unchanged.
        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("1")) {
            tv_customer_name.setText(customerDetailsBeanResponse.getSingleContactsVersionCustomerName());
            tv_company_name.setText(customerDetailsBeanResponse.getCustomerName());
            tv_company_name.setVisibility(View.VISIBLE);
        } else {
            tv_customer_name.setText(customerDetailsBeanResponse.getCustomerName());
        }

        tv_address.setText(customerDetailsBeanResponse.getAddress());

        // The locate icon is added only when both coordinates are non-zero, and nothing here
        // removes it if a later call has a zero coordinate.
        if (customerDetailsBeanResponse.getLat() != 0 && customerDetailsBeanResponse.getLng() != 0) {
            tv_address.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.locate, 0, 0, 0);
            tv_address.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        }

        // The star is visible only for "意向" customers, but its image is still updated for every
        // status.
        if ("意向".equals(customerDetailsBeanResponse.getCustomerStatus())) {
            iv_attention.setVisibility(View.VISIBLE);
        } else {
            iv_attention.setVisibility(View.GONE);
        }

        if (customerDetailsBeanResponse.getIsMajor() == 1) {
            iv_attention.setImageResource(R.drawable.solid_star);
        } else {
            iv_attention.setImageResource(R.drawable.empty_star);
        }

        // Shows the state and down-record widgets for every status so that a refresh after a "资源"
        // customer restores them; the "资源" branch below hides them again.
        tv_customer_state.setVisibility(View.VISIBLE);
        tv_sale_state.setVisibility(View.VISIBLE);
        tv_down_record.setVisibility(View.VISIBLE);
        view_down_record_1.setVisibility(View.VISIBLE);
        rl_down_record_tab.setVisibility(View.VISIBLE);
        view_down_record_2.setVisibility(View.VISIBLE);
        rl_view_all_down_record.setVisibility(View.VISIBLE);

        // Clears the old tabs so repeated init calls rebuild the row instead of appending
        // duplicates.
        ll_bottom_tab.removeAllViews();

        // Every status except "资源" starts with call and down; a status matching none of the five
        // cases gets an empty bottom row.
        if ("意向".equals(customerDetailsBeanResponse.getCustomerStatus())) {
            dynamicLayoutCustomerActionOperate("call");
            dynamicLayoutCustomerActionOperate("down");

            // The owner always gets the high-seas tab; other accounts get it only through the
            // co-ownership or give-up permission checks below.
            if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(customerDetailsBeanResponse.getOwnerId())) {
                dynamicLayoutCustomerActionOperate("highSeas");
            } else {
                // On a common customer the co-owner needs bit value 1 in getHyxCommonSet, while
                // other accounts need the manager give-up permission; without common sets only
                // that permission counts.
                if (FQUtils.commonSet.getCommonSetOnOff() == 1 &&
                        customerDetailsBeanResponse.getIsCommon() == 0) {
                    if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(
                            customerDetailsBeanResponse.getCommonId())) {
                        // For example, a set value of 5 gives 5 & 1 = 1 and shows the tab; a value
                        // of 4 gives 4 & 1 = 0 and hides it.
                        if ((FQUtils.selectedCompanyBeanResponse.getHyxCommonSet() & 1) != 0) {
                            dynamicLayoutCustomerActionOperate("highSeas");
                        }
                    } else {
                        if (FQUtils.selectedCompanyBeanResponse.isHasHyxManagerGiveUpPermission()) {
                            dynamicLayoutCustomerActionOperate("highSeas");
                        }
                    }
                } else {
                    if (FQUtils.selectedCompanyBeanResponse.isHasHyxManagerGiveUpPermission()) {
                        dynamicLayoutCustomerActionOperate("highSeas");
                    }
                }
            }

            dynamicLayoutCustomerActionOperate("more");
        } else if ("签约".equals(customerDetailsBeanResponse.getCustomerStatus())) {
            dynamicLayoutCustomerActionOperate("call");
            dynamicLayoutCustomerActionOperate("down");
            dynamicLayoutCustomerActionOperate("more");
        } else if ("沉默".equals(customerDetailsBeanResponse.getCustomerStatus())) {
            dynamicLayoutCustomerActionOperate("call");
            dynamicLayoutCustomerActionOperate("down");

            dynamicLayoutCustomerActionOperate("wakeUp");
            dynamicLayoutCustomerActionOperate("toLapsed");
        } else if ("流失".equals(customerDetailsBeanResponse.getCustomerStatus())) {
            dynamicLayoutCustomerActionOperate("call");
            dynamicLayoutCustomerActionOperate("down");
        } else if ("资源".equals(customerDetailsBeanResponse.getCustomerStatus())) {
            dynamicLayoutCustomerActionOperate("call");

            // The owner gets getCustomer, high seas and sign; anyone else gets only sign, and only
            // with the manager sign permission.
            if (FQUtils.selectedCompanyBeanResponse.getHyxAcct().equals(customerDetailsBeanResponse.getOwnerId())) {
                dynamicLayoutCustomerActionOperate("getCustomer");
                dynamicLayoutCustomerActionOperate("highSeas");
                dynamicLayoutCustomerActionOperate("sign");
            } else {
                if (FQUtils.selectedCompanyBeanResponse.isHasHyxManagerSignPermission()) {
                    dynamicLayoutCustomerActionOperate("sign");
                }
            }

            // Undoes the earlier VISIBLE calls, so "资源" customers show no state, sale state or
            // down-record widgets.
            tv_customer_state.setVisibility(View.GONE);
            tv_sale_state.setVisibility(View.GONE);
            tv_down_record.setVisibility(View.GONE);
            view_down_record_1.setVisibility(View.GONE);
            rl_down_record_tab.setVisibility(View.GONE);
            view_down_record_2.setVisibility(View.GONE);
            rl_view_all_down_record.setVisibility(View.GONE);

            // Never reset to true on a later init, so once a "资源" customer has been bound, the
            // flag stays false for this instance.
            isCustomer = false;
        }

        // Empty or null fields fall back to an empty string, so setForSpannableText gets a
        // non-null s2 and shows only the label.
        String customerState;

        if (!TextUtils.isEmpty(customerDetailsBeanResponse.getCustomerStatus())) {
            customerState = customerDetailsBeanResponse.getCustomerStatus();
        } else {
            customerState = "";
        }

        setForSpannableText(tv_customer_state, "客户状态  ", customerState,
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                null, null);

        String lastContact;

        // A zero timestamp means nothing is shown; otherwise the milliseconds value is formatted
        // in the device's default time zone.
        if (customerDetailsBeanResponse.getLatestContactsTime() != 0) {
            lastContact = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(customerDetailsBeanResponse.getLatestContactsTime()));
        } else {
            lastContact = "";
        }

        setForSpannableText(tv_last_contact, "最近联系  ", lastContact,
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                null, null);

        String saleState;

        if (!TextUtils.isEmpty(customerDetailsBeanResponse.getSaleSchedule())) {
            saleState = customerDetailsBeanResponse.getSaleSchedule();
        } else {
            saleState = "";
        }

        setForSpannableText(tv_sale_state, "销售进程  ", saleState,
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                null, null);

        String owner;

        if (!TextUtils.isEmpty(customerDetailsBeanResponse.getOwnerName())) {
            owner = customerDetailsBeanResponse.getOwnerName();
        } else {
            owner = "";
        }

        setForSpannableText(tv_owner, "所有者  ", owner,
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                null, null);


        // Count tabs show the number on a first line at 18dp and the label below at 12dp. For a
        // count of 12, s1 is "12\n" (3 chars), so 18dp covers [0,3) and 12dp covers "跟进" at [3,5).
        setForSpannableText(tv_down_record, customerDetailsBeanResponse.getDownRecordSize() + "\n",
                "跟进",
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new AbsoluteSizeSpan(18, true),
                new AbsoluteSizeSpan(12, true));

        setForSpannableText(tv_call_record, customerDetailsBeanResponse.getCallSize() + "\n",
                "通话",
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new AbsoluteSizeSpan(18, true),
                new AbsoluteSizeSpan(12, true));

        setForSpannableText(tv_service_record, customerDetailsBeanResponse.getServiceRecordSize() + "\n",
                "服务",
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new AbsoluteSizeSpan(18, true),
                new AbsoluteSizeSpan(12, true));

        setForSpannableText(tv_comment, customerDetailsBeanResponse.getCommentSize() + "\n",
                "点评",
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new AbsoluteSizeSpan(18, true),
                new AbsoluteSizeSpan(12, true));

        setForSpannableText(tv_log, customerDetailsBeanResponse.getCustomerLogSize() + "\n",
                "客户日志",
                new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                new AbsoluteSizeSpan(18, true),
                new AbsoluteSizeSpan(12, true));

        // Each "view all" row is expected to have a TextView as its first child, otherwise this
        // cast throws; the label ends with the total count from the response, not the size of the
        // loaded list.
        TextView textView = (TextView) rl_view_all_down_record.getChildAt(0);
        textView.setText("查看全部跟进记录 / " + customerDetailsBeanResponse.getDownRecordSize());
        textView = (TextView) rl_view_all_call_record.getChildAt(0);
        textView.setText("查看全部通话记录 / " + customerDetailsBeanResponse.getCallSize());
        textView = (TextView) rl_view_all_comment.getChildAt(0);
        textView.setText("查看全部点评 / " + customerDetailsBeanResponse.getCommentSize());
        textView = (TextView) rl_view_all_service_record.getChildAt(0);
        textView.setText("查看全部服务记录 / " + customerDetailsBeanResponse.getServiceRecordSize());
        textView = (TextView) rl_view_all_log.getChildAt(0);
        textView.setText("查看全部客户日志 / " + customerDetailsBeanResponse.getCustomerLogSize());


        // Product type "2" shows the full contacts tab, count and list; any other type turns the
        // section into a single phone-number entry.
        if (FQUtils.selectedCompanyBeanResponse.getHyxProdContType().equals("2")) {
            view_contacts_1.setVisibility(View.VISIBLE);
            rl_contacts_tab.setVisibility(View.VISIBLE);
            tv_contacts.setVisibility(View.VISIBLE);
            setForSpannableText(tv_contacts, customerDetailsBeanResponse.getContactsSize() + "\n",
                    "联系人",
                    new ForegroundColorSpan(context.getResources().getColor(R.color.black)),
                    new ForegroundColorSpan(context.getResources().getColor(R.color.light_gray_6)),
                    new AbsoluteSizeSpan(18, true),
                    new AbsoluteSizeSpan(12, true));
            view_contacts_2.setVisibility(View.VISIBLE);
            rl_view_all_contacts.setVisibility(View.VISIBLE);
            textView = (TextView) rl_view_all_contacts.getChildAt(0);
            textView.setText("查看全部联系人 / " + customerDetailsBeanResponse.getContactsSize());

            // A null contacts list leaves the previous entries in place, since clear is called
            // only inside this check.
            if (customerDetailsBeanResponse.getContacts() != null) {
                contactsList.clear();
                contactsList.addAll(customerDetailsBeanResponse.getContacts());
                hyxContactsAdapter.notifyDataSetChanged();
            }
        } else {
            // Renames the tab and hides its second child, so the layout must give rl_contacts_tab
            // at least two children with a TextView first.
            TextView contacts = (TextView) rl_contacts_tab.getChildAt(0);
            contacts.setText("联系方式");
            rl_contacts_tab.getChildAt(1).setVisibility(View.GONE);
            tv_contacts.setVisibility(View.GONE);
            rl_view_all_contacts.setVisibility(View.GONE);

            // Wraps the customer's own phone numbers in one ContactsBeanResponse so the same
            // adapter can show them as a one-row list.
            contactsList.clear();
            ContactsBeanResponse contactsBeanResponse = new ContactsBeanResponse();
            contactsBeanResponse.setPhoneNum(customerDetailsBeanResponse.getPhoneNum());
            contactsBeanResponse.setSecondaryPhoneNum(customerDetailsBeanResponse.getSecondaryPhoneNum());
            contactsList.add(contactsBeanResponse);
            // The adapter was built with kind 2; this switches it to kind 5 for the single-entry
            // form, and nothing here switches it back if a later init has product type "2".
            hyxContactsAdapter.setContactsKind(5);
            hyxContactsAdapter.notifyDataSetChanged();
        }

        // Down records are skipped for "资源" customers, whose down section is hidden anyway; a null
        // list from the server keeps whatever was loaded before.
        if (!"资源".equals(customerDetailsBeanResponse.getCustomerStatus()) &&
                customerDetailsBeanResponse.getDownRecords() != null) {
            downRecordList.clear();
            downRecordList.addAll(customerDetailsBeanResponse.getDownRecords());
            hyxDownRecordAdapter.notifyDataSetChanged();
        }

        // Each section refreshes only when the response carries a non-null list; an empty list
        // still clears the section.
        if (customerDetailsBeanResponse.getCallRecords() != null) {
            callRecordList.clear();
            callRecordList.addAll(customerDetailsBeanResponse.getCallRecords());
            hyxCallRecordAdapter.notifyDataSetChanged();
        }

        if (customerDetailsBeanResponse.getComments() != null) {
            commentList.clear();
            commentList.addAll(customerDetailsBeanResponse.getComments());
            hyxCommentAdapter.notifyDataSetChanged();
        }

        if (customerDetailsBeanResponse.getServiceRecords() != null) {
            serviceRecordList.clear();
            serviceRecordList.addAll(customerDetailsBeanResponse.getServiceRecords());
            hyxServiceRecordsAdapter.notifyDataSetChanged();
        }

        if (customerDetailsBeanResponse.getCustomerLogs() != null) {
            customerLogList.clear();
            customerLogList.addAll(customerDetailsBeanResponse.getCustomerLogs());
            hyxCustomerLogAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Should be called before the user can tap a bottom tab; until then taps are ignored.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
