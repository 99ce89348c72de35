/*
 * Shows the details screen for one business opportunity and sends the requests that change its
 * state. Loading is a chain: OnResume asks HandlerNet_hyx for "businessInfo", HandlerNet turns the
 * reply into a BusinessOppDetailsBeanResponse and passes it to setBusinessOppBasicData, and that
 * method fills the header, stage panel and bottom action tabs before requesting the follow records
 * and orders that feed the two list cards. Taps on the stage list, the win/lose controls and the
 * action tabs either open other pages through PublicActivity or send win, lose, stage-change,
 * activate and void requests. When HandlerNet receives a reply for any of those actions, it sets
 * BusinessOppView.Refresh and calls OnResume again, so the whole screen is rebuilt from fresh
 * data. The last loaded reply is kept in a field for the click handlers, and the filtered stage
 * list is shared through the static FQUtils.stageList_show.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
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
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxBusinessOppStageAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContractOrOrderFormAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxDownRecordAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppExpandBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Bs_activate;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.BusinessWinSure;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditBs;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditContract;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditFollow;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditOrder;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.dialog.BasicSingleChooseDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * init must run before OnResume, because OnResume and every later step use businessOppId and the
 * views that init looks up.
 */
public class BusinessOppDetailsView extends BaseView {
    /**
     * Opportunity id, taken from the first page argument in init. It is sent with the detail load
     * and with the win, lose, activate and void requests, while stage changes use the id inside
     * the loaded reply.
     */
    public String businessOppId;
    private TitleBar titleBar;
    private TextView tv_business_name;
    private TextView tv_customer_name;
    private TextView tv_product;
    private TextView tv_showall;
    private TextView tv_business_stage;
    private ImageView iv_edit;
    /**
     * Checkbox state of the inline win dialog. It is reset to false each time HandlerClick builds
     * that dialog, and on confirm it is sent as the last argument of winBusiness.
     */
    private boolean checked=false;
    private ImageView check_btn = null;
    /**
     * EditText of whichever reason dialog was inflated last: the reason entered when a won
     * opportunity changes stage, or the void reason. The listeners of both dialogs read this field
     * rather than a local, so each sees the most recently inflated input.
     */
    private EditText txt_info = null;
    private LinearLayout ll_business_money;
    private LinearLayout ll_latest_follow;
    private LinearLayout ll_owner;
    private LinearLayout ll_expected_sign_date;
    private ConstraintLayout cl_yes;
    private ConstraintLayout cl_no;
    private RecyclerView rv_down_record;
    private RecyclerView rv_order;
    private LinearLayout ll_bottom_tab;
    /**
     * Pending bottom action tabs, each a {label, drawable resource id} pair. The list is cleared
     * and refilled on every details load and then turned into views by addCustomerActionOperateTv.
     */
    private List<Object[]> list_tab=new ArrayList<Object[]>();
    private LinearLayout second_card;
    private LinearLayout fourth_card;
    private TextView second_card_num_bar;
    private TextView fourth_card_num_bar;
    /**
     * Most recent details reply. It stays null until the first "businessInfo" response arrives and
     * is replaced on each reload by setBusinessOppBasicData.
     */
    public BusinessOppDetailsBeanResponse businessOppDetailsBeanResponse;
    @Override
    public void init(Context context, View view, Obj_page_view mPage) {
        super.init(context, view, mPage);
        // The page must be opened with the opportunity id as a String in the first argument slot;
        // any other type makes this cast throw.
        businessOppId= (String) mPage.getArgs()[0];
        titleBar = (TitleBar) view.findViewById(R.id.titleBar);
        // Pushes the transparent title bar down by the status bar height so its back icon and
        // title sit below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = UiUtils.getStatusBarHeight(context);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setBackgroundNull()
                .setViewVisible(true,false,false,false,false)
                .setTitleTvText("商机详情")
                .setTitleTvColor(this.context.getResources().getColor(R.color.white))
                .setLeftImage(R.drawable.back_2);
        tv_business_name= view.findViewById(R.id.tv_business_name);
        tv_business_stage= view.findViewById(R.id.tv_business_stage);
        tv_customer_name= view.findViewById(R.id.tv_customer_name);
        tv_product= view.findViewById(R.id.tv_product);
        iv_edit= view.findViewById(R.id.iv_edit);
        tv_showall=view.findViewById(R.id.tv_showall);
        ll_business_money= view.findViewById(R.id.ll_business_money);
        ll_latest_follow= view.findViewById(R.id.ll_latest_follow);
        ll_owner= view.findViewById(R.id.ll_owner);
        ll_expected_sign_date= view.findViewById(R.id.ll_expected_sign_date);
        cl_yes= view.findViewById(R.id.cl_yes);
        cl_no= view.findViewById(R.id.cl_no);
        rv_down_record= view.findViewById(R.id.rv_down_record);
        second_card_num_bar= view.findViewById(R.id.second_card_num_bar);
        rv_order= view.findViewById(R.id.rv_order);
        fourth_card_num_bar= view.findViewById(R.id.fourth_card_num_bar);
        ll_bottom_tab= view.findViewById(R.id.ll_bottom_tab);
        second_card=view.findViewById(R.id.second_card);
        fourth_card=view.findViewById(R.id.fourth_card);
        // The follow record card is hidden without data power "2" and the order card without "5".
        // setBusinessOppBasicData still requests both lists on every load; it just fills views the
        // user can't see.
        if(!FQUtils.has_data_power("2")){
            second_card.setVisibility(View.GONE);
        }
        if(!FQUtils.has_data_power("5")){
            fourth_card.setVisibility(View.GONE);
        }
        // The hosting context is cast to BaseActivity and set as the click listener, so opening
        // this view from any other kind of context throws here. The ids of these views are among
        // the ones HandlerClick switches on.
        iv_edit.setOnClickListener((BaseActivity) context);
        tv_customer_name.setOnClickListener((BaseActivity) context);
        second_card_num_bar.setOnClickListener((BaseActivity) context);
        fourth_card_num_bar.setOnClickListener((BaseActivity) context);

    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Every call reloads the details from the server. HandlerNet also calls this after each
        // state-changing reply, which is how the screen refreshes after win, lose, change,
        // activate and void.
        HandlerNet_hyx.businessInfo(context, businessOppId);
    }

    @Override
    public void HandlerClick(int resId) {
        super.HandlerClick(resId);
        switch (resId){
            case R.id.iv_left: //返回
                ActivityManager.finishCurrentActivity();
                break;
            // Opens the edit page with the opportunity id, customer id and customer name. The edit
            // icon is only visible for an open opportunity (type 0) with edit power "3", as set at
            // the end of setBusinessOppBasicData.
            case R.id.iv_edit: //编辑
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditBs(),
                        R.layout.fq_edit_common,"编辑商机", new Object[]{businessOppDetailsBeanResponse.getBusinessInfo().getId(), businessOppDetailsBeanResponse.getBusinessInfo().getCustId(),businessOppDetailsBeanResponse.getBusinessInfo().getCustName()}));
                break;
            case R.id.tv_customer_name: //查看客户详情
                // Guards against a tap before the first details reply has arrived.
                if (businessOppDetailsBeanResponse != null) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(),
                            R.layout.fq_cust_info, new Object[]{businessOppDetailsBeanResponse.getBusinessInfo().getCustId()}));
                }
                break;
            case R.id.iv_yes_select: //赢单
                // Win flow gate: the reply's sign flag must be true. The user then also needs edit
                // power "3" and either no current customer info, an info that isn't marked as
                // underling, or the common setting getIsManageWin equal to "1". Each failed check
                // shows the same no-permission toast and logs.
                if (businessOppDetailsBeanResponse.getSign()) {
                    if (FQUtils.has_edit_power("3")
                            &&
                            (FQUtils.currentCustInfo == null || !FQUtils.currentCustInfo.isUnderling()
                                    ||
                                    FQUtils.commonSet.getIsManageWin().equals("1"))) {
                        // The common settings pick one of three ways to win. A nonzero
                        // getBusinessAddOrder opens the new-order page with result code 84, a
                        // getBusinessAddOrderOption of 1 opens the win confirmation page, and any
                        // other combination shows the inline dialog below.
                        if (FQUtils.commonSet.getBusinessAddOrder() != 0) {
                            if (businessOppDetailsBeanResponse != null) {
                                ((BaseActivity) context).launchActivityForResult(PublicActivity.class,84,new Obj_page_view(new EditOrder(),
                                        R.layout.fq_edit_common,"新增订单", new Object[]{businessOppDetailsBeanResponse.getBusinessInfo().getCustId(), "", businessOppDetailsBeanResponse.getBusinessInfo().getId()}));
                            }
                        } else if (FQUtils.commonSet.getBusinessAddOrderOption() == 1) {
                            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 84, new Obj_page_view(new BusinessWinSure(),
                                    R.layout.fq_bes_win_sure, "赢单确认", new Object[]{businessOppId, businessOppDetailsBeanResponse.getBusinessInfo().getCustId()}));
                        } else {
                            // Inline confirmation with one checkbox. Each tap flips checked and
                            // swaps the image between selected and unselected, and the confirm
                            // button sends winBusiness with the current state.
                            ConstraintLayout fq_yd = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_business_yd, null);
                            checked = false;
                            check_btn = (ImageView) fq_yd.findViewById(R.id.check_btn);
                            check_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    checked = !checked;
                                    if (checked) {
                                        check_btn.setImageResource(R.drawable.check_box_sel);
                                    } else {
                                        check_btn.setImageResource(R.drawable.check_box_unsel);
                                    }
                                }
                            });
                            Utils_alert.shownoticeview(context, fq_yd, "取消", "确定", new OnAlertClickListener() {
                                @Override
                                public void OnClick(String str) {
                                    // The alert listener receives the label of the pressed button,
                                    // so only the confirm label sends the request; cancel does
                                    // nothing further.
                                    if (str.equals("确定")) {
                                        HandlerNet_hyx.winBusiness(context, businessOppId, checked);
                                    }
                                }
                            });
                        }
                    } else {
                        Utils_alert.showToast(context, "没有权限");
                        Utils.println("赢单");
                    }
                } else {
                    Utils_alert.showToast(context, "没有权限");
                    Utils.println("赢单");
                }
                break;
            case R.id.iv_no_select: //输单
                // The lose flow starts by fetching the lose reasons. Their reply reaches
                // HandlerNet as "findLoseList", which shows the choice dialog and sends
                // loseBusiness for the chosen reason.
                HandlerNet_hyx.findLoseList(context);
                break;
            case R.id.second_card_num_bar: //跟进记录
                // Both "view all" bars open FQAllListView with the same argument layout: a title,
                // two false flags, customer id and name, and opportunity id and name. Only the
                // title string differs between the two branches.
                if (businessOppDetailsBeanResponse != null) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQAllListView(),R.layout.fq_base_common,new Object[]{"跟进记录",false,false, businessOppDetailsBeanResponse.getBusinessInfo().getCustId(), businessOppDetailsBeanResponse.getBusinessInfo().getCustName(), businessOppDetailsBeanResponse.getBusinessInfo().getId(), businessOppDetailsBeanResponse.getBusinessInfo().getName()}));
                }
                break;
            case R.id.fourth_card_num_bar: //订单记录
                if (businessOppDetailsBeanResponse != null) {
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new FQAllListView(),R.layout.fq_base_common,new Object[]{"订单",false,false, businessOppDetailsBeanResponse.getBusinessInfo().getCustId(), businessOppDetailsBeanResponse.getBusinessInfo().getCustName(), businessOppDetailsBeanResponse.getBusinessInfo().getId(), businessOppDetailsBeanResponse.getBusinessInfo().getName()}));
                }
                break;
        }
    }
    /**
     * Rebuilds every part of the screen from one details reply. Because it runs on every reload,
     * it clears the views it added earlier and reuses existing adapters instead of creating new
     * ones. The type code read here drives the stage label, the bottom tabs, the stage panel text,
     * the win/lose controls and the edit icon.
     */
    private void setBusinessOppBasicData(BusinessOppDetailsBeanResponse businessOppDetailsBeanResponse){
        this.businessOppDetailsBeanResponse=businessOppDetailsBeanResponse;
        BusinessOppExpandBeanResponse businessInfo = businessOppDetailsBeanResponse.getBusinessInfo();
        // Type codes as handled in this file: 0 is open and shows its current stage name, 1 is
        // won, 2 is lost, and 3 is voided. Any other value leaves the stage label null, so it is
        // hidden below.
        int stage_type=businessInfo.getType();
        tv_business_name.setText(businessInfo.getName()); //商机名称
        String tv_str_business_stage=null;
        switch (stage_type){
            case 0:
                tv_str_business_stage=businessInfo.getStageName();
                break;
            case 1:
                tv_str_business_stage="赢单";
                break;
            case 2:
                tv_str_business_stage="输单";
                break;
            case 3:
                tv_str_business_stage="已作废";
                break;
        }
        // The label is hidden when the type is outside 0 to 3, or when an open opportunity has an
        // empty stage name.
        if (!TextUtils.isEmpty(tv_str_business_stage)) {
            tv_business_stage.setText(tv_str_business_stage); //商机阶段（若为空则不显示）
            tv_business_stage.setVisibility(View.VISIBLE);
        } else {
            tv_business_stage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(businessInfo.getCustName())){
            tv_customer_name.setText(businessInfo.getCustName());
        }else {
            tv_customer_name.setText("未填写客户名称");
        }
        // The reply's card flag decides whether the customer name works as a link. With it the
        // name shows a right arrow and is enabled to open the customer page; without it the arrow
        // is removed and taps are disabled.
        if (businessOppDetailsBeanResponse.getCard()) {
            tv_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(
                   0, 0, R.drawable.arrow_right, 0);
            tv_customer_name.setEnabled(true);
        } else {
            tv_customer_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            tv_customer_name.setEnabled(false);
        }
        // "0.00" always prints two decimals, so a money value of 1234.5 shows as "1234.50". A null
        // amount shows an empty value instead of the previous text.
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SpannableStringBuilder spannableString =new SpannableStringBuilder();
        String str_business_money="";
        if (businessInfo.getMoney()!=null){
             str_business_money=decimalFormat.format(businessInfo.getMoney());
          }

        ((TextView) ll_business_money.getChildAt(1)).setText(str_business_money); //商机金额
        if (!TextUtils.isEmpty(businessInfo.getProductName())){
            tv_product.setText("意向产品："+businessInfo.getProductName()); //意向产品
            // The line count is only known after the TextView has been laid out (getLineCount
            // returns 0 before that). The measurement is therefore posted to run after layout.
            tv_product.post(new Runnable() {
                @Override
                public void run() {
                    int tv_productline = tv_product.getLineCount();
                    // Example: a product text that wraps to four lines is cut to two with a
                    // trailing ellipsis and the toggle appears. A text of one or two lines hides
                    // the toggle.
                    if (tv_productline > 2) {//判断文本行数
                        tv_product.setMaxLines(2);//设置最大显示行数
                        tv_product.setEllipsize(TextUtils.TruncateAt.END);
                        tv_showall.setVisibility(View.VISIBLE);
                        tv_showall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Collapsed state is detected by the line count being exactly 2.
                                // Expanding lifts the limit to 100000 lines and removes the
                                // ellipsis, and collapsing restores both.
                                if (tv_product.getLineCount()==2) {//表示隐藏状态
                                    tv_product.setMaxLines(100000);//放开限制
                                    tv_product.setEllipsize(null);
                                    tv_showall.setText("收起");
                                } else {//表示是展开状态
                                    tv_product.setMaxLines(2);
                                    tv_product.setEllipsize(TextUtils.TruncateAt.END);
                                    tv_showall.setText("展开");
                                }
                            }
                        });
                    } else {
                        tv_showall.setVisibility(View.GONE);
                    }
                }
            });

        }else {
            // With no product the text is cleared, but the expand toggle keeps whatever visibility
            // it had from an earlier load.
            tv_product.setText("");
        }

        // The time arrives as "yyyy-MM-dd HH:mm:ss" and is shown with the time of day dropped. On
        // an empty value or a parse failure the field keeps its previous text; the exception is
        // only printed.
        if (!TextUtils.isEmpty(businessInfo.getLastFollowTime())) {
            try {
                    // spf parses the full timestamp and simpleDateFormat formats the date-only
                    // output. Both use the default locale and time zone.
                    SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                 Date last_follow_time=spf.parse(businessInfo.getLastFollowTime());
                 ((TextView) ll_latest_follow.getChildAt(1)).setText(simpleDateFormat.format(last_follow_time)); //最新跟进时间

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        ((TextView) ll_owner.getChildAt(1)).setText(businessInfo.getOwnerName()); //负责人
        ((TextView) ll_expected_sign_date.getChildAt(1)).setText(businessInfo.getExpectedSignTime()); //预计签单时间
        // Clearing both the views and the pending list first is what stops tabs from piling up,
        // since this method runs again after every action.
        ll_bottom_tab.removeAllViews(); //清空数据，防止重复添加
        list_tab.clear();
        //此处添加至底部ll
        if (stage_type==0){

            // Open opportunity: follow needs the reply's follow flag, and void needs the
            // business-owner flag.
            if (businessOppDetailsBeanResponse.getFollow()) {//权限
                list_tab.add(new Object[]{"跟进",R.drawable.down_2});
            }
            if (businessOppDetailsBeanResponse.getBusinessOwner()) {//权限
                list_tab.add(new Object[]{"作废",R.drawable.cancel});
            }

        }else if (stage_type==2){
            // Lost opportunity: only the owner gets the activate tab.
            if (businessOppDetailsBeanResponse.getBusinessOwner()) {//权限
                list_tab.add(new Object[]{"激活",R.drawable.restart});
            }
        }else if (stage_type==1){

          // Won opportunity: follow, new contract and new order, each behind its own flag. A
          // voided opportunity (type 3) matches no branch and gets an empty tab bar.
          if (businessOppDetailsBeanResponse.getFollow()) {//权限
                list_tab.add(new Object[]{"跟进",R.drawable.down_2});
            }
            if (businessOppDetailsBeanResponse.getContract()) {//权限
                list_tab.add(new Object[]{"新增合同",R.drawable.new_contract});
            }
            if (businessOppDetailsBeanResponse.getOrder()) {//权限
                list_tab.add(new Object[]{"新增订单",R.drawable.new_order_form});
            }

        }
        //添加底部操作按钮
        addCustomerActionOperateTv();

        //总阶段
        List<BusinessOppDetailsBeanResponse.BusinessOppStage> stageList = businessOppDetailsBeanResponse.getStageList();
        // Stays empty if no stage is flagged as current, so the badge below would show blank text.
        String current_status_name="";
        // FQUtils.stageList_show is a static list shared outside this class. It is cleared and
        // refilled here with every stage except those named for win and lose, and the stage
        // callbacks below index into it by adapter position.
        FQUtils.stageList_show.clear();
        for (BusinessOppDetailsBeanResponse.BusinessOppStage businessOppStage : stageList) {
            if(!businessOppStage.getName().equals("赢单")&&!businessOppStage.getName().equals("输单")){
                FQUtils.stageList_show.add(businessOppStage);
            }
            // Only the first stage flagged with isCurrentStage 1 sets the name; later flagged
            // stages are ignored.
            if(businessOppStage.getIsCurrentStage()==1&&current_status_name.isEmpty()){
                current_status_name=businessOppStage.getName();
            }
        }
        // Child layout of cl_ing: index 1 is the lead text, index 2 the coloured stage badge and
        // index 3 the trailing word. Indexes 2 and 3 are hidden first, so type 3 ends up showing
        // only its lead text.
        LinearLayout cl_ing = view.findViewById(R.id.cl_ing);
        RecyclerView rv_business_opp_stage = view.findViewById(R.id.rv_business_opp_stage);
        ((TextView) cl_ing.getChildAt(2)).setVisibility(View.GONE);
        ((TextView) cl_ing.getChildAt(3)).setVisibility(View.GONE);
        // Types 0 to 2 show the badge in blue with the current stage name, in green for won, or in
        // red for lost.
        switch (stage_type){
            case 0:
                ((TextView) cl_ing.getChildAt(1)).setText("该商机处于");
                ((TextView) cl_ing.getChildAt(2)).setVisibility(View.VISIBLE);
                ((TextView) cl_ing.getChildAt(2)).setText(current_status_name);
                ((TextView) cl_ing.getChildAt(2)).setBackgroundResource(R.drawable.shape_blue_bg_4);
                ((TextView) cl_ing.getChildAt(3)).setVisibility(View.VISIBLE);
                ((TextView) cl_ing.getChildAt(3)).setText("阶段");
                break;
            case 1:
                ((TextView) cl_ing.getChildAt(1)).setText("该商机处于");
                ((TextView) cl_ing.getChildAt(2)).setVisibility(View.VISIBLE);
                ((TextView) cl_ing.getChildAt(2)).setText("赢单");
                ((TextView) cl_ing.getChildAt(2)).setBackgroundResource(R.drawable.shape_green_bg);
                ((TextView) cl_ing.getChildAt(3)).setVisibility(View.VISIBLE);
                ((TextView) cl_ing.getChildAt(3)).setText("阶段");
                break;
            case 2:
                ((TextView) cl_ing.getChildAt(1)).setText("该商机已");
                ((TextView) cl_ing.getChildAt(2)).setVisibility(View.VISIBLE);
                ((TextView) cl_ing.getChildAt(2)).setText("输单");
                ((TextView) cl_ing.getChildAt(2)).setBackgroundResource(com.raltenex.library.R.drawable.shape_red_bg);
                ((TextView) cl_ing.getChildAt(3)).setVisibility(View.VISIBLE);
                ((TextView) cl_ing.getChildAt(3)).setText("阶段");
                break;
            case 3:
                ((TextView) cl_ing.getChildAt(1)).setText("该商机已作废");
                break;
       }
        // The stage panel and win/lose controls appear only when at least one stage is left after
        // the win and lose stages are filtered out; otherwise the panel is hidden.
        if (FQUtils.stageList_show.size()!=0){//有阶段显示
            // The adapter and its callback are built once. Later reloads only pass the new type to
            // update, so the callback must not depend on values captured from the first load.
            if (rv_business_opp_stage.getAdapter()==null) {
                HyxBusinessOppStageAdapter hyxBusinessOppStageAdapter = new HyxBusinessOppStageAdapter(context, stage_type);
                hyxBusinessOppStageAdapter.setCallback(new HyxBusinessOppStageAdapter.Callback() {
                    @Override
                    public void stageOnClick(int position) {
                        // Reads the type from the current reply field rather than the enclosing
                        // stage_type. The callback was created on the first load, and this way it
                        // sees the latest reload.
                        BusinessOppExpandBeanResponse businessInfo = BusinessOppDetailsView.this.businessOppDetailsBeanResponse.getBusinessInfo();
                        int stage_type = businessInfo.getType();
                        // Same permission rule as the win button. Without permission the tap is
                        // only logged and nothing is shown to the user.
                        if (FQUtils.has_edit_power("3")
                                && (FQUtils.currentCustInfo == null || !FQUtils.currentCustInfo.isUnderling()
                                || FQUtils.commonSet.getIsManageWin().equals("1"))
                        ) {
                            // Tapping a stage on a won opportunity requires a reason of up to 30
                            // characters. The star icon and the counter are made visible for this.
                            if (stage_type == 1) {//如果是赢单阶段弹出原因输入框
                                ConstraintLayout fq_edit = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.fq_edittext, null);
                                TextView txt_info_num = (TextView) fq_edit.findViewById(R.id.et_info_num);
                                txt_info_num.setVisibility(View.VISIBLE);
                                ImageView icon_star = fq_edit.findViewById(R.id.icon_star);
                                icon_star.setVisibility(View.VISIBLE);
                                txt_info = (EditText) fq_edit.findViewById(R.id.et_info);
                                txt_info.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // handler_limit_word caps the input at 30 characters. The
                                        // counter then shows the current length, for example
                                        // "12/30".
                                        FQUtils.handler_limit_word(context, txt_info, s, 30, start, count, "");
                                        txt_info_num.setText(txt_info.getText().toString().length() + "/30");
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                // Confirm with an empty reason only shows a toast. Confirm with a
                                // reason sends winChange with the tapped stage's id and then
                                // closes the dialog with hidealert, and cancel also closes it.
                                Utils_alert.shownoticeview(context, fq_edit, "取消", "确定", false, new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String str) {
                                        if (str.equals("确定")) {
                                            String reason = txt_info.getText().toString();
                                            if (reason.isEmpty()) {
                                                Utils_alert.showToast(context, "请填写回退原因!");
                                            } else {
                                                HandlerNet_hyx.winChange(context, businessInfo.getId(), FQUtils.stageList_show.get(position).getId(), reason);
                                                Utils_alert.hidealert();
                                            }
                                        } else {
                                            Utils_alert.hidealert();
                                        }
                                    }
                                });
                            } else if (stage_type == 2) {
                                // Lost opportunity: the tapped stage is the one the opportunity is
                                // activated into, and the confirmation text names it. The reply to
                                // loseChange shows the activation toast in HandlerNet.
                                BusinessOppDetailsBeanResponse.BusinessOppStage bos = FQUtils.stageList_show.get(position);
                                Utils_alert.shownoticeview(context, "", "激活后商机会处于\"" + bos.getName() + "\"阶段，是否激活", "取消", "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String str) {
                                        if (str.equals("确定")) {
                                            HandlerNet_hyx.loseChange(context, businessOppId, bos.getId());
                                        }
                                    }
                                });
                            } else {

                                // Open opportunity: a plain confirmation, then changeBusiness
                                // moves it to the tapped stage.
                                Utils_alert.shownoticeview(context, "", "确定变更为此阶段吗？", "取消", "确定", new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String str) {
                                        if (str.equals("确定")) {
                                            HandlerNet_hyx.changeBusiness(context, businessInfo.getId(), FQUtils.stageList_show.get(position).getId());
                                        }
                                    }
                                });

                            }
                        } else {
                            Utils.println("没有权限");
                        }
                    }
                });
                rv_business_opp_stage.setLayoutManager(new LinearLayoutManager(context));
                rv_business_opp_stage.setAdapter(hyxBusinessOppStageAdapter);
            }else {
                //数据更新
                ((HyxBusinessOppStageAdapter)rv_business_opp_stage.getAdapter()).update(stage_type);
            }

            cl_ing.setVisibility(View.VISIBLE);
            rv_business_opp_stage.setVisibility(View.VISIBLE);

            ImageView iv_stage_arrow=view.findViewById(R.id.iv_stage_arrow);
            handler_yes_no(stage_type,businessInfo);
            // Tapping the stage header collapses or expands the stage list together with the
            // win/lose controls. Expanding replays the slide-in animation, rotates the arrow to
            // -180 over 500 ms and re-runs handler_yes_no so the controls match the type again.
            // Collapsing rotates the arrow back to 0 and hides both controls. This listener is
            // replaced on each reload, so its captured type stays current.
            cl_ing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rv_business_opp_stage.getVisibility()==View.GONE){
                        rv_business_opp_stage.setVisibility(View.VISIBLE);
                        rv_business_opp_stage.startAnimation(AnimationUtils.loadAnimation(context,R.anim.set_in));
                        iv_stage_arrow.animate().setDuration(500).rotation(-180).start();
                        handler_yes_no(stage_type,businessInfo);

                    }else{
                        rv_business_opp_stage.setVisibility(View.GONE);
                        iv_stage_arrow.animate().setDuration(500).rotation(0).start();
                        cl_yes.setVisibility(View.GONE);
                        cl_no.setVisibility(View.GONE);
                    }

                }
            });
          }else {
               cl_ing.setVisibility(View.GONE); //无阶段隐藏
            rv_business_opp_stage.setVisibility(View.GONE);
           }
        //处理编辑按钮
        if (!FQUtils.has_edit_power("3")) {

            iv_edit.setVisibility(View.GONE);
        } else {
            if(businessInfo.getType()==0){
                iv_edit.setVisibility(View.VISIBLE);
            }else{
                iv_edit.setVisibility(View.GONE);
            }
        }

        //请求跟进记录与订单
        HandlerNet_hyx.custBusinessFollow(context, businessInfo.getCustId(),businessInfo.getId(), 0);
        // This request and the one above it, for follow records, are scoped to this customer and
        // opportunity and pass 0 as the last argument. Their replies come back as
        // "custBusinessFollow" and "custInfoOrder" and fill the two cards.
        HandlerNet_hyx.custInfoOrder(context, businessInfo.getCustId(),businessInfo.getId(), 0);
    }
    /**
     * Sets the win control (cl_yes) and lose control (cl_no) for the type. In both, child 2 is the
     * selector image, and child 3 of cl_no holds the lose reason. Only type 0 enables the
     * selectors and routes their taps to the activity, so won and lost opportunities show a fixed
     * checked state. Type 3 leaves both visibilities as they were.
     */
    private void handler_yes_no(int stage_type,BusinessOppExpandBeanResponse businessInfo){
        // Everything is reset first because this method runs on every reload and on every expand
        // of the stage panel.
        cl_yes.getChildAt(2).setEnabled(false);
        cl_no.getChildAt(2).setEnabled(false);
        ((ImageView) cl_yes.getChildAt(2)).setImageResource(R.drawable.uncheck);
        ((ImageView)cl_no.getChildAt(2)).setImageResource(R.drawable.uncheck);
        ((TextView)cl_no.getChildAt(3)).setText("");//清空输单原因
        if(stage_type==0){
            cl_yes.setVisibility(View.VISIBLE);
            cl_no.setVisibility(View.VISIBLE);

            cl_yes.getChildAt(2).setEnabled(true);
            cl_no.getChildAt(2).setEnabled(true);
            cl_yes.getChildAt(2).setOnClickListener((BaseActivity) context);
            cl_no.getChildAt(2).setOnClickListener((BaseActivity) context);
        }else if(stage_type==1){
            cl_yes.setVisibility(View.VISIBLE);
            cl_no.setVisibility(View.GONE);
            ((ImageView) cl_yes.getChildAt(2)).setImageResource(R.drawable.checked_orange);

        }else if(stage_type==2){
            cl_yes.setVisibility(View.GONE);
            cl_no.setVisibility(View.VISIBLE);
            ((ImageView)cl_no.getChildAt(2)).setImageResource(R.drawable.checked_orange);
            cl_no.getChildAt(3).setVisibility(View.VISIBLE);
            ((TextView)cl_no.getChildAt(3)).setText(businessInfo.getLoseOrderName());//输单原因
        }
      }
    /**
     * Turns list_tab into equal-width tabs (width 0, weight 1) with the icon above a 12dp label.
     * With an empty list the bar is still made visible, but it has no children.
     */
    private void addCustomerActionOperateTv() {
        ll_bottom_tab.setVisibility(View.VISIBLE);
        for(Object[] objs :list_tab){
            TextView tv = new TextView(context);
            tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTextColor(context.getResources().getColor(R.color.light_gray_6));
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setCompoundDrawablePadding((int) UiUtils.dpToPx(context,5));
            tv.setPadding(0, (int)UiUtils.dpToPx(context,5),0,(int)UiUtils.dpToPx(context,5));
            tv.setBackgroundResource(R.drawable.touch_ripple);
            ll_bottom_tab.addView(tv);
            tv.setText(String.valueOf(objs[0]));
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, (int)objs[1], 0, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dispatch is by the tab's label text, so each label added in
                    // setBusinessOppBasicData must match one of these cases exactly, or the tap
                    // does nothing.
                    String key=((TextView)view).getText().toString();
                    switch (key){
                        case "跟进": //跟进
                            if (businessOppDetailsBeanResponse != null){
                                BusinessOppExpandBeanResponse businessInfo = businessOppDetailsBeanResponse.getBusinessInfo();
                                // The follow page gets false, the customer id and name, the
                                // opportunity id and name, and the opportunity's stage id. A reply
                                // without business info only shows a toast.
                                if(businessInfo!=null){
                                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditFollow(),
                                            R.layout.fq_cust_gj,"客户跟进", new Object[]{false,  businessInfo.getCustId(),  businessInfo.getCustName(), businessInfo.getId(),businessInfo.getName(),businessInfo.getStageId()}));
                                }else{
                                    Utils_alert.showToast(context, "数据错误");
                                }

                            }
                            break;
                        case "新增合同":
                            if (businessOppDetailsBeanResponse != null){
                                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditContract(),
                                        R.layout.fq_edit_common,"新增合同", new Object[]{businessOppDetailsBeanResponse.getBusinessInfo().getCustId(), "", businessOppDetailsBeanResponse.getBusinessInfo().getId()}));
                            }
                            break;
                        case "新增订单":
                            if (businessOppDetailsBeanResponse != null){
                                ((BaseActivity) context).launchActivityForResult(PublicActivity.class,84,new Obj_page_view(new EditOrder(),
                                        R.layout.fq_edit_common,"新增订单", new Object[]{businessOppDetailsBeanResponse.getBusinessInfo().getCustId(), "", businessOppDetailsBeanResponse.getBusinessInfo().getId()}));
                            }
                            break;
                        // Opens the activation page with result code 84, passing the opportunity
                        // id and customer id.
                        case "激活": //一个编辑界面，通过传参的方式完成激活
                            ((BaseActivity) context).launchActivityForResult(PublicActivity.class,84,new Obj_page_view(new Bs_activate(),
                                    R.layout.fq_bs_activate,"商机激活", new Object[]{businessOppId, businessOppDetailsBeanResponse.getBusinessInfo().getCustId()}));
                            break;
                        case "作废":
                            if (businessOppDetailsBeanResponse != null){
                                // Void dialog: input is capped at 200 characters, and the limit
                                // message shows when the cap is hit. An empty reason shows a toast
                                // and leaves the dialog open; otherwise voidBusiness is sent and
                                // the dialog is closed, and that reply reloads the screen.
                                ConstraintLayout fq_edit = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.dialog_reason, null);
                                txt_info = (EditText) fq_edit.findViewById(R.id.et_reason);
                                txt_info.setHint("200个字以内");
                                txt_info.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        FQUtils.handler_limit_word(context, txt_info, s, 200, start, count,"已达字数上限");
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                                Utils_alert.shownoticeview(context, fq_edit, "取消", "确定",false, new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String str) {
                                        if (str.equals("确定")) {
                                            String voidReason = txt_info.getText().toString();
                                            if(voidReason.isEmpty()){
                                                Utils_alert.showToast(context, "请填写作废原因!");
                                            }else{
                                                HandlerNet_hyx.voidBusiness(context,businessOppId,voidReason);
                                                Utils_alert.hidealert();
                                            }

                                        } else {
                                            Utils_alert.hidealert();
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * Shows the follow records returned for this opportunity. A null or empty list hides the list,
     * but the header always shows the total, for example "查看全部跟进记录 | 7". The adapter is created
     * once with layout style 2 and a divider, then given new lists through update.
     */
    private void setDownRecordListData(List<DownRecordBeanResponseSecondV> downRecordBeanResponseSecondVList,int total){
        if (downRecordBeanResponseSecondVList != null && downRecordBeanResponseSecondVList.size() != 0) {
           if(rv_down_record.getAdapter()==null){
               HyxDownRecordAdapterSecondV hyxDownRecordAdapterSecondV = new HyxDownRecordAdapterSecondV(context, downRecordBeanResponseSecondVList);
               hyxDownRecordAdapterSecondV.setLayoutStyle(2);
               rv_down_record.setLayoutManager(new LinearLayoutManager(context));
               DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
               dividerItemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
               rv_down_record.addItemDecoration(dividerItemDecoration);
               rv_down_record.setAdapter(hyxDownRecordAdapterSecondV);
               // A tap opens the record's details page, passing the id of the tapped record.
               hyxDownRecordAdapterSecondV.setCallback(new HyxDownRecordAdapterSecondV.Callback() {
                   @Override
                   public void onItemClick(int position) {
                       ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new DownRecordDetailsViewSecondV(),
                               R.layout.app_hyx_down_record_details_second_v,"跟进记录详情",new Object[]{downRecordBeanResponseSecondVList.get(position).getId()}));
                   }
               });

           }else{
              ((HyxDownRecordAdapterSecondV)rv_down_record.getAdapter()).update(downRecordBeanResponseSecondVList);
           }
            rv_down_record.setVisibility(View.VISIBLE);
        }else{
            rv_down_record.setVisibility(View.GONE);
        }
        second_card_num_bar.setText("查看全部跟进记录 | "+total);
    }
    /**
     * Shows at most two orders. A reply of five orders lists the first two, while the header still
     * shows the total 5 from the reply.
     */
    private void setOrderListData(List<ContractOrOrderFormBeanResponse> contractOrOrderFormBeanResponses,int total){
        if (contractOrOrderFormBeanResponses != null && contractOrOrderFormBeanResponses.size() != 0) {
            if (contractOrOrderFormBeanResponses.size()>2){
                // subList returns a view of the reply list rather than a new list, and the adapter
                // receives that view.
                contractOrOrderFormBeanResponses=contractOrOrderFormBeanResponses.subList(0,2);
            }
            if (rv_order.getAdapter()==null){
                HyxContractOrOrderFormAdapter hyxContractOrOrderFormAdapter = new HyxContractOrOrderFormAdapter(context, contractOrOrderFormBeanResponses, 2,"orderForm");
                rv_order.setLayoutManager(new LinearLayoutManager(context));
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_order.addItemDecoration(dividerItemDecoration);
                rv_order.setAdapter(hyxContractOrOrderFormAdapter);
                // A tap reads the adapter's current list through getList, so positions stay
                // correct after later update calls.
                hyxContractOrOrderFormAdapter.setCallback(new HyxContractOrOrderFormAdapter.Callback() {
                    @Override
                    public void onItemClick(int position) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new OrderFormDetailsView(),
                                R.layout.app_hyx_order_form_details,"",new Object[]{hyxContractOrOrderFormAdapter.getList().get(position).getId()}));
                    }
                });
            }else{
                ((HyxContractOrOrderFormAdapter)rv_order.getAdapter()).update(contractOrOrderFormBeanResponses);

            }
            rv_order.setVisibility(View.VISIBLE);

          }else{
            rv_order.setVisibility(View.GONE);
          }
        fourth_card_num_bar.setText("查看全部订单记录 | " +total);
    }
    @Override
    public void HandlerNet(String action, JSONObject response) {
        super.HandlerNet(action, response);
        if (action.equals("winBusiness") || action.equals("loseBusiness") || action.equals("changeBusiness") || action.equals("winChange") || action.equals("voidBusiness")) {
            BusinessOppView.Refresh = true;
            OnResume();
        } else if (action.equals("loseChange")) {
            Utils_alert.showToast(context, "激活成功！");
            BusinessOppView.Refresh = true;
            OnResume();
        } else if (response.has("data")) {
            Object data = response.get("data");
            if (data instanceof JSONObject) {
                JSONObject object = (JSONObject) data;
                if (action.equals("businessInfo")){
                    BusinessOppDetailsBeanResponse businessOppDetailsBeanResponse = (BusinessOppDetailsBeanResponse) FQJsonToObj.JsonToObj(object, BusinessOppDetailsBeanResponse.class);
                    setBusinessOppBasicData(businessOppDetailsBeanResponse);
                }else if(action.equals("custBusinessFollow")){
                    // total is the full record count shown in the card header; the list itself may
                    // hold fewer entries.
                    int total= object.getInt("total");
                    List<DownRecordBeanResponseSecondV> downRecordBeanResponseSecondVList = FQJsonToObj.JsonToObj(object.getJSONArray("list"), DownRecordBeanResponseSecondV.class);
                    setDownRecordListData(downRecordBeanResponseSecondVList,total);
                }else if (action.equals("custInfoOrder")){
                    int total=object.getInt("total");
                    List<ContractOrOrderFormBeanResponse> contractOrOrderFormBeanResponses = FQJsonToObj.JsonToObj(object.getJSONArray("list"), ContractOrOrderFormBeanResponse.class);
                    setOrderListData(contractOrOrderFormBeanResponses,total);
                }
            } else if (data instanceof JSONArray) {
                JSONArray data_list = (JSONArray) data;
                if(action.equals("findLoseList")){
                    // Each reason's id and content become a SelectBean. Choosing one dismisses the
                    // dialog and sends loseBusiness with that id, and its reply reloads the
                    // screen. An empty or missing list only shows a toast.
                    if (data_list != null && data_list.length() != 0) {
                        List<SelectBean> list = new ArrayList<SelectBean>();
                        SelectBean selectBean;
                        for (int i = 0; i < data_list.length(); i++) {
                            JSONObject str = data_list.getJSONObject(i);
                            selectBean = new SelectBean(str.getString("id"), str.getString("content"));
                            list.add(selectBean);
                        }
                        BasicSingleChooseDialog basicSingleChooseDialog=new BasicSingleChooseDialog(context,R.style.FirstDialogAnimationStyle);
                        basicSingleChooseDialog.init(list);
                        basicSingleChooseDialog.show();
                        basicSingleChooseDialog.setCallback(new BasicSingleChooseDialog.Callback() {
                            @Override
                            public void onClick(int position) {
                                basicSingleChooseDialog.dismiss();
                                String id=list.get(position).getId();
                                HandlerNet_hyx.loseBusiness(context,businessOppId,id);
                            }
                        });

                    } else {
                        Utils_alert.showToast(context, "没有输单原因！");
                    }
                }
             }
         }

    }



}
