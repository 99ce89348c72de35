/*
 * Turns a list of mixed record objects into list rows for one ListView. getView picks a row layout
 * from the runtime class of the item at each position. A few classes fill fixed TextViews in their
 * own layouts. Most build their row on the fly, adding views to a generic container from bracketed
 * description strings. The public fields layoutStyle, portType, mKind, action and showphone_thump
 * choose between variants of those rows and are read on every bind, so callers set them before the
 * list is shown. Click handlers place calls, copy numbers, open customer pages, or toggle
 * recording playback through HandlerPlayRecord and then redraw the list.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.obj.Obj_call_args;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.FQAllListView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.Bean_CustLog;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CallRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContractOrOrderFormBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustRemoveDupliBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.RankingDataSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ReviewBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_audit;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_saleMoney;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCallLog;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCust;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiSeaCust;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ArouseLbsApps;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One adapter for many item classes: every branch in getView tests the item with instanceof, so
 * the order of the branches decides which rendering a class gets.
 */
public class Adapter_hyx extends BaseAdapter {
    // 所有列表数据
    private List listarr = new ArrayList();
    /**
     * Must be an Activity in practice, because click handlers cast it to PublicActivity or
     * BaseActivity before launching pages.
     */
    private Context context;
    // 类型
    public String type = "";
    /**
     * When true, contact and second-version call-record numbers are shown in full and may be
     * copied even while phone hiding is on. Near-customer rows, first-version call records and the
     * AI customer rows do not consult it.
     */
    public Boolean showphone_thump = false;
    //布局样式
    public int layoutStyle = 1;
    //接口类型
    public int portType = 2;
    //模块分类
    public int mKind = 0;
    /**
     * Cleared by the layoutStyle 5 follow-up rows and by AI call-log rows, and nothing here sets
     * it back to true. After the first such bind, no later row of any kind gets a divider line.
     */
    private boolean showLine = true;
    /**
     * Picks label text and detail rows for contract, order and audit items. It is compared with
     * equals() on the field itself, so it must not be set to null.
     */
    public String action = "";
    /**
     * Set only by the BaseView constructor. It is read just once, to give customer-log rows extra
     * padding when the host is an FQAllListView.
     */
    private BaseView baseView = null;
    private DecimalFormat decimalFormat;
    /**
     * Full date-and-minute pattern, used for call times that are not from today.
     */
    private SimpleDateFormat simpleDateFormat1;
    /**
     * Time-of-day pattern for today's calls. It is also handed to TimeUtils.calculateDuration for
     * every call-duration label.
     */
    private SimpleDateFormat simpleDateFormat2;

    /**
     * Keeps the caller's list object itself, not a copy. Later updateList calls append to that
     * same list, so it must be mutable and the caller sees it grow.
     */
    public Adapter_hyx(Context context, List listarr, int layoutStyle) {
        this.listarr = listarr;
        this.context = context;
        this.layoutStyle = layoutStyle;
        //创建时间格式化
        this.decimalFormat = new DecimalFormat("0.00");
        this.simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    }

    /**
     * Same setup as the Context constructor, but the context comes from the BaseView and the view
     * is kept for the FQAllListView padding check.
     */
    public Adapter_hyx(BaseView baseView, List listarr, int layoutStyle) {
        this.listarr = listarr;
        this.baseView = baseView;
        this.context = baseView.context;
        this.layoutStyle = layoutStyle;
        //创建时间格式化
        this.decimalFormat = new DecimalFormat("0.00");
        this.simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        this.simpleDateFormat2 = new SimpleDateFormat("HH:mm:ss");
    }
    /* 追加数据并刷新 */
    public void updateList(List listarr){
        // 增加数据
        if(listarr == null){
            // A null page is ignored without refreshing, so a failed load leaves the current rows
            // untouched.
            return;
        }

        // Appends rather than replaces, which suits paging: page two is added after the rows of
        // page one.
        this.listarr.addAll(listarr);
        // Redraws the list so the appended rows appear. The existing rows are rebound too, which
        // matters for the last-row spacer and divider logic.
        notifyDataSetChanged();
    }

    /**
     * Row count is the live size of the shared list, including anything appended through
     * updateList.
     */
    @Override
    public int getCount() {
        return listarr.size();
    }

    /**
     * Returns the raw record. Callers cast it to whatever class they put in the list.
     */
    @Override
    public Object getItem(int i) {
        return listarr.get(i);
    }

    /**
     * The position doubles as the id, so ids follow the slot and not the record.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every row is clickable by the ListView, whatever its item class.
     */
    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    /**
     * Binds one row in two phases. First, on inflation, it chooses a layout by item class and
     * caches the child views in a ViewHolder. Then, on every call, it empties the generic
     * container and rebuilds or refills the row for that class. Finally it appends either a
     * divider or the end spacer.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object obj = listarr.get(position);
        ViewHolder viewHolder = null;
        // The layout is chosen only when no recycled view is supplied. A recycled view keeps
        // whatever holder it was tagged with at inflation.
        if(convertView == null){
            viewHolder = new ViewHolder();

            // Near-customer items get their own layout with a name line, an address line and a
            // navigation control. item_root stays null for them, so the generic container code is
            // skipped.
            if(obj instanceof CustomerBeanResponse){
                convertView = LayoutInflater.from(context).inflate(R.layout.fq_adaper_cust_near, parent, false);
                //获取控件
                viewHolder.tv_name = convertView.findViewById(R.id.tv_first_line);
                viewHolder.tv_address = convertView.findViewById(R.id.tv_second_line);
                viewHolder.tv_navigation = convertView.findViewById(R.id.cl_navigation);
            } else if(obj instanceof DownRecordBeanResponseSecondV){
                // Follow-up records in layoutStyle 5 use the empty container and build their rows
                // later. Styles 1 and 2 use fixed layouts.
                if(layoutStyle == 5){
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                    //获取控件
                    viewHolder.item_root = convertView.findViewById(R.id.item_root);
                } else {
                    // Style 1 and style 2 differ only in the inflated layout and in which extra
                    // views exist. The four shared views are looked up from either one.
                    if(layoutStyle == 1){
                        convertView = LayoutInflater.from(context).inflate(R.layout.recycler_item_hyx_down_record_second_v, parent, false);
                    }else if(layoutStyle ==2){
                        convertView = LayoutInflater.from(context).inflate(R.layout.recycler_item_hyx_down_record_second_v_2, parent, false);
                    }
                    //获取控件
                    viewHolder.tv_person = convertView.findViewById(R.id.tv_person);
                    viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
                    viewHolder.iv_play = convertView.findViewById(R.id.iv_play);
                    viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
                    // Only the style 1 layout has business-name, stage and follower views. The
                    // bind code touches them only when layoutStyle is 1, so in style 2 they stay
                    // null and are never used.
                    if(layoutStyle == 1){
                        viewHolder.tv_business_name = convertView.findViewById(R.id.tv_business_name);
                        viewHolder.tv_status = convertView.findViewById(R.id.tv_status);
                        viewHolder.tv_down_user = convertView.findViewById(R.id.tv_down_user);
                    }
                }
            } else if(obj instanceof ReviewBeanResponse){
                // Review records use a fixed layout with avatar, name, content and time views.
                convertView = LayoutInflater.from(context).inflate(R.layout.recycler_item_hyx_review, parent, false);
                //获取控件
                viewHolder.tv_avatar = convertView.findViewById(R.id.tv_avatar);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.tv_content = convertView.findViewById(R.id.tv_content);
                viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
            } else {
                //默认兼容
                convertView = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
                //获取控件
                viewHolder.item_root = convertView.findViewById(R.id.item_root);
                // Default padding for generic rows is 10dp on the left, top and right and none at
                // the bottom. Several branches override it later.
                viewHolder.item_root.setPadding(Utils.dp10,Utils.dp10,Utils.dp10,0);
            }
            // Storing the holder on the view lets a recycled view skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            // Recycled path: the cached holder is reused and refilled below.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Generic rows add their child views on every bind. Without this clearing, a recycled row
        // would still show the previous item's rows under the new ones.
        if(viewHolder.item_root != null){
            viewHolder.item_root.removeAllViews();
        }

        // This class has no branch of its own at inflation, so it always lands in the default
        // container path and builds its rows with the description-string helpers.
        if (obj instanceof CustomerBeanResponseSecondV) {//客户列表
            final CustomerBeanResponseSecondV bean_cust = (CustomerBeanResponseSecondV) obj;
            String p_label = "";
            // portType 1 shows contact-centred rows. portType 7 shows given-up customers. Any
            // other value shows the regular customer card with badges.
            if (portType == 1) {
                //客户联系人
                p_label = bean_cust.getContacts();
                // The phone joins the contact name with a "|" only when both are present. For
                // example, contacts "Li" with phone "123" gives "Li|123", and empty contacts with
                // phone "123" gives "123".
                if (!bean_cust.getPhone().isEmpty()) {
                    p_label += (p_label.isEmpty() ? "" : "|");
                    // Masking here depends only on the global phone-hide setting. showphone_thump
                    // is not checked in this branch.
                    p_label += (FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(bean_cust.getPhone()) : bean_cust.getPhone());
                }
                // If both the contact name and the phone are empty, the row falls back to the
                // "name not filled in" text.
                p_label = p_label.isEmpty() ? "姓名未填写" : p_label;


                /* item_root */
                String item_root = "";

                // [客户联系人] 电话图标
                item_root = "";
                // The tagged element with tag 1000 is added only when there is a phone, so a row
                // without a number has nothing that starts a call.
                if (!bean_cust.getPhone().isEmpty()) {
                    item_root += ",{res:2131165954,tag:1000}";
                }
                // Wraps the label and the optional element in brackets so they become one row. The
                // label carries weight 1 and takes the free width.
                item_root = "[{str:\"" + p_label + "\",weight:1}" + item_root + "]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, item_root, new View.OnClickListener[]{new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener compares the clicked view's tag with the tag value written
                        // in the description. Only 1000 leads to a call.
                        if ((Integer) view.getTag() == 1000) {//电话
                            // Dials the unmasked phone, passing the resource-customer id and
                            // contact id along with it.
                            FQTel.make_call(context, bean_cust.getPhone(), bean_cust.getResCustId(), bean_cust.getContactsId());
                        }
                    }
                }}));

                //客户名称
                p_label = TextUtils.isEmpty(bean_cust.getName()) ? "名称未填写" : bean_cust.getName();
                // Customer name and acquisition source share one row in grey. A missing name is
                // replaced by the "name not filled in" text.
                p_label = "{str:\"" + p_label + "\",cor:0xff888888,weight:1},{str:\"获取途径：" + bean_cust.getCustSource() + "\",cor:0xff888888}";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, "[" + p_label + "]"));

                //客户地址
                p_label = TextUtils.isEmpty(bean_cust.getAddress()) ? "地址未填写" : bean_cust.getAddress();
                // The address gets its own grey row. An empty address becomes the "address not
                // filled in" text.
                p_label = "{str:\"" + p_label + "\",cor:0xff888888}";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

                //客户最近联系时间
                p_label = "{str:\"" + "最近联系：" + bean_cust.getActionDate() + "\",cor:0xff888888}";
                // The last-contact date is printed as the bean returns it, without parsing or
                // reformatting.
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

            } else if (portType == 7) {//放弃客户
                //客户姓名
                p_label = bean_cust.getName();
                // getName() is called with isEmpty(), so a null name would throw here. Empty names
                // get the placeholder.
                p_label = p_label.isEmpty() ? "姓名未填写" : p_label;
                viewHolder.item_root.addView(Utils.make_item_pb5(context, "{str:\"" + p_label + "\"}"));

                //放弃原因
                p_label = "{str:\"" + "放弃原因：" + bean_cust.getGiveUpReason() + "\",cor:0xff888888}";
                // The give-up reason is printed raw, so an empty reason leaves just the label
                // prefix.
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

                //放弃时间
                p_label = "{str:\"放弃时间:" + bean_cust.getUpdateDate() + "\",cor:0xff888888,weight:1}";
                // Give-up time is shown as its own row.
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

                //操作人
                p_label = "{str:\"" + bean_cust.getUpdateAcc() + "\",cor:0xff888888}";
                // The account that last updated the record is shown alone on the final row.
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

            } else {
                /* item_root */
                //客户名称
                p_label = bean_cust.getName();
                // Regular card: an empty name is replaced with the placeholder before the badges
                // are attached.
                p_label = p_label.isEmpty() ? "姓名未填写" : p_label;

                // Collects up to three badges: key, signed and shared. The first badge present
                // comes without a spacer and each later one gets a 10dp spacer before it. For
                // example, key plus shared gives the key badge, a spacer, then the shared badge.
                String ss;
                //客户名称-重点客户
                ss = (bean_cust.getIsMajor() == 1) ?
                        ",{str:\"重点\",font:11,cor:0xfffc5656,stroke:1,strokecor:0xfffc5656,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}" : "";
                //客户名称-签约客户
                ss += bean_cust.isSign() ?
                        ",{space:true,width:" + Utils.dp10 + "},{str:\"签约\",font:11,cor:0xff17bc84,stroke:1,strokecor:0xff17bc84,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}" : "";
                //客户名称-共享客户
                ss += bean_cust.isCommon() ?
                        ",{space:true,width:" + Utils.dp10 + "},{str:\"共有\",font:11,cor:0xfffd9242,stroke:1,strokecor:0xfffd9242,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}" : "";

                // The name takes weight 1, so the badges collected in ss are pushed to the end of
                // the same row.
                p_label = "{str:\"" + p_label + "\",weight:1}" + ss;
                viewHolder.item_root.addView(Utils.make_item_pb5(context, "[" + p_label + "]"));

                //客户分类+级别
                if (!TextUtils.isEmpty(bean_cust.getCustTypeId()) && !TextUtils.isEmpty(bean_cust.getCustLevelId())) {
                    // Type and level appear together as "type  |  level" only when both are set.
                    // When only one is set it appears alone, and when neither is set the row is
                    // left out.
                    p_label = bean_cust.getCustTypeId() + "  |  " + bean_cust.getCustLevelId();
                    p_label = "{str:\"" + p_label + "\",cor:0xff888888}";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                } else if (!TextUtils.isEmpty(bean_cust.getCustTypeId())) {
                    p_label = "{str:\"" + bean_cust.getCustTypeId() + "\",cor:0xff888888}";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                } else if (!TextUtils.isEmpty(bean_cust.getCustLevelId())) {
                    p_label = "{str:\"" + bean_cust.getCustLevelId() + "\",cor:0xff888888}";
                    // Level-only case: the separator is dropped, so the row shows just the level
                    // value.
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                }

                //客户地址
                p_label = TextUtils.isEmpty(bean_cust.getAddress()) ? "地址未填写" : bean_cust.getAddress();
                // Same address fallback as the contact-centred card above.
                p_label = "{str:\"" + p_label + "\",cor:0xff888888}";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

                //最近联系时间
                p_label = "{str:\"最近联系：" + bean_cust.getActionDate() + "\",cor:0xff888888}";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
            }
        } else if (obj instanceof CustRemoveDupliBeanResponseSecondV) {//重复客户
            // Duplicate-check results: name, status text and owner, each on its own row.
            CustRemoveDupliBeanResponseSecondV bean = (CustRemoveDupliBeanResponseSecondV) obj;

            //客户名称
            String name = bean.getName();
            // The placeholder text here differs from the one used in the customer list branch.
            name = name.isEmpty() ? "未填写客户姓名" : name;
            String p_label = "{str:\"" + name + "\"}";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

            //客户状态
            String[] custTypes = {"待分配资源", "资源", "跟进中客户", "公海池", "", "", "签约客户", "回收站"};
            String custType = "";
            // Guards the index into the status table. Values 4 and 5 map to empty strings and
            // anything outside 0..7 also gives an empty status. For example, 6 gives the
            // signed-customer text and 9 gives "".
            if (bean.getCustType() >= 0 && bean.getCustType() < custTypes.length) {
                custType = custTypes[bean.getCustType()];
            }

            // The status label prefix is always shown, even when the status text resolved to "".
            p_label = "{str:\"客户状态：" + custType + "\",cor:0xff888888}";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

            //所有者
            p_label = "{str:\"所有者：" + bean.getOwnerName() + "\",cor:0xff888888}";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
        } else if (obj instanceof CustomerBeanResponse) {
            // Fills the fixed near-customer layout instead of building rows.
            final CustomerBeanResponse customerBeanResponse = (CustomerBeanResponse) obj;
            // Tapping the name opens the customer-info page for this customer id. The context must
            // be a PublicActivity or the cast fails.
            viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{customerBeanResponse.getCustomerId()}));

                }
            });
            // Text is always set, with "" as the fallback, so a recycled row never keeps the
            // previous customer's name.
            if(!TextUtils.isEmpty(customerBeanResponse.getCustomerName())){
                viewHolder.tv_name.setText(customerBeanResponse.getCustomerName());
            }else {
                viewHolder.tv_name.setText("");
            }
            if(!TextUtils.isEmpty(customerBeanResponse.getAddress())){
                String s = "";
                // The distance is truncated to whole metres, and 0 hides the prefix. For example,
                // 152.7 shows "距离152m | " before the address, and 0.4 truncates to 0, so only the
                // address is shown.
                if((int) customerBeanResponse.getDistance() !=0){
                    s = "距离"+(int) customerBeanResponse.getDistance()+"m | ";
                }
                viewHolder.tv_address.setText(s + customerBeanResponse.getAddress());
            }else {
                // Without an address the distance is not shown at all, only the "no location"
                // text.
                viewHolder.tv_address.setText("暂无位置信息");
            }
            viewHolder.tv_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands latitude, longitude and address to ArouseLbsApps, which starts
                    // navigation from that point.
                    new ArouseLbsApps(context).action(customerBeanResponse.getLat(), customerBeanResponse.getLng(), customerBeanResponse.getAddress());
                }
            });
        } else if (obj instanceof ContactsBeanResponseSecondV) {//客户联系人列表
            // Contact rows: a header line with name, job and default badge, then one row each for
            // the main and secondary numbers.
            final ContactsBeanResponseSecondV bean_linker = (ContactsBeanResponseSecondV) obj;
            // Overrides the default padding so these rows have no top padding but 10dp at the
            // bottom.
            viewHolder.item_root.setPadding(Utils.dp10, 0, Utils.dp10, Utils.dp10);

            /* item_root */
            String label = "";
            //客户联系人名称
            label = "{str:\"" + (TextUtils.isEmpty(bean_linker.getContacts()) ? "未填写姓名" : bean_linker.getContacts()) + "\"}";

            // The job title is framed by two spaces on each side. When it is empty, two spaces
            // still separate the name from the badge.
            String s = ",{str:\"" + (TextUtils.isEmpty(bean_linker.getWork()) ? "  " : (("  " + bean_linker.getWork()) + "  ")) + "\",cor:0xff444444,font:13}";
            label += s;

            s = "";
            //是否为主要联系人
            if (bean_linker.getIsDefault() == 1) {
                // The "main contact" badge appears only when getIsDefault() is exactly 1.
                s = ",{str:\"主要联系人\",font:10,cor:0xff3e7bf8,stroke:1,strokecor:0xff3e7bf8,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp3 + ",pb:" + Utils.dp3 + "}";
            }

            label = "[" + label + s + "]";
            // The header uses the ptb5 helper, while the number rows below use pb5.
            viewHolder.item_root.addView(Utils.make_item_ptb5(context, label));

            // 拨打电话
            int p_pr = Utils.dp10;

            // Masked only when phone hiding is on and showphone_thump is false. An empty number
            // shows "not filled in".
            label = (TextUtils.isEmpty(bean_linker.getPhoneNum()) ? "未填写" : (FQUtils.commonSet.getPhoneHide() == true && !showphone_thump ? UiUtils.desensitizeString(bean_linker.getPhoneNum()) : bean_linker.getPhoneNum()));

            s = "";
            // Copy (tag 1000) and call (tag 1001) elements are added only when there is a number.
            // Rows without a number have no clickable parts.
            if (!TextUtils.isEmpty(bean_linker.getPhoneNum())) {
                s = ",{res:2131165384,tag:1000},{space:true,weight:1},{res:2131165954,tag:1001}";
            }
            // p_pr adds 10dp of right padding so the number text does not touch the copy element.
            label = "[{str:\"常用电话：" + label + "\",cor:0xff888888,pr:" + p_pr + "}" + s + "]";

            // The listener is passed in an array. It handles clicks on both tagged elements of
            // this row.
            viewHolder.item_root.addView(Utils.make_item_pb5(context, label, new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tag 1000 copies the number. Every other tag dials it.
                    if ((Integer) v.getTag() == 1000) {
                        // Copying is refused while the number is displayed masked, so the
                        // clipboard never gets a number the screen is hiding.
                        if (FQUtils.commonSet.getPhoneHide() && !showphone_thump) {
                            Utils_alert.showToast(context, "号码隐藏不能复制");
                            return;
                        }
                        String content = bean_linker.getPhoneNum();
                        if (TextUtils.isEmpty(content)) {
                            Utils_alert.showToast(context, "复制对象不能为空");
                            return;
                        }
                        // Spaces and hyphens are stripped before copying, so "12-34 56" lands on
                        // the clipboard as "123456".
                        content = content.replaceAll(" ", "");
                        content = content.replaceAll("-", "");
                        // 获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("label", content);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        // The success toast is shown only after setPrimaryClip has returned.
                        Utils_alert.showToast(context, "复制成功");
                    } else {
                        // Dials the main number, passing this contact's two ids along with it.
                        FQTel.make_call(context, bean_linker.getPhoneNum(), bean_linker.getRciId(), bean_linker.getTscidId());
                    }
                }
            }}));

            // 备用电话

            label = TextUtils.isEmpty(bean_linker.getSecondaryPhoneNum()) ? "未填写" : (FQUtils.commonSet.getPhoneHide() == true && !showphone_thump ? UiUtils.desensitizeString(bean_linker.getSecondaryPhoneNum()) : bean_linker.getSecondaryPhoneNum());

            // The secondary-number row mirrors the main-number row: same masking, same tags, same
            // copy guards. Only the number source changes.
            s = "";
            if (!TextUtils.isEmpty(bean_linker.getSecondaryPhoneNum())) {
                s = ",{res:2131165384,tag:1000},{space:true,weight:1},{res:2131165954,tag:1001}";
            }
            label = "[{str:\"备用电话：" + label + "\",cor:0xff888888,pr:" + p_pr + "}" + s + "]";
            // Its listener works like the main-number one but reads getSecondaryPhoneNum in both
            // the copy and the call paths.
            viewHolder.item_root.addView(Utils.make_item_pb5(context, label, new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((Integer) v.getTag() == 1000) {
                        if (FQUtils.commonSet.getPhoneHide() && !showphone_thump) {
                            Utils_alert.showToast(context, "号码隐藏不能复制");
                            return;
                        }
                        String content = bean_linker.getSecondaryPhoneNum();
                        if (TextUtils.isEmpty(content)) {
                            Utils_alert.showToast(context, "复制对象不能为空");
                            return;
                        }
                        content = content.replaceAll(" ", "");
                        content = content.replaceAll("-", "");
                        // 获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("label", content);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        Utils_alert.showToast(context, "复制成功");
                    } else {
                        // Calls the secondary number with the same ids as the main number.
                        FQTel.make_call(context, bean_linker.getSecondaryPhoneNum(), bean_linker.getRciId(), bean_linker.getTscidId());
                    }
                }
            }}));

        } else if (obj instanceof BusinessOppBeanResponse) {//商机列表
            // Business-opportunity rows: a title with a stage badge, product and amount, and in
            // style 1 also customer and owner.
            BusinessOppBeanResponse businessOppBeanResponse = (BusinessOppBeanResponse) obj;
            String p_label = "";
            // Styles 1 and 3 show the raw stage name. Style 2 derives the badge text from the
            // outcome type below.
            if(layoutStyle == 1 || layoutStyle == 3){
                p_label = "[{str:\"" + businessOppBeanResponse.getName() + "\",weight:1},{str:\"" + businessOppBeanResponse.getStageName() + "\",font:10,cor:0xff3e7bf8,bgcor:0xffEBF2FE,radius:" + Utils.dp2 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
            }else if(layoutStyle == 2){
                String stageName = "";
                // Outcome type 0 is still open and shows its stage. 1 shows won, 2 lost and 3
                // voided.
                switch (businessOppBeanResponse.getType()) {
                    case 0:
                        stageName = businessOppBeanResponse.getStageName();
                        break;
                    case 1:
                        stageName = "赢单";
                        break;
                    case 2:
                        stageName = "输单";
                        break;
                    case 3:
                        stageName = "已作废";
                        break;
                    // Any other type leaves the badge text empty, but the badge itself is still
                    // drawn.
                    default:
                        break;
                }
                p_label = "[{str:\"" + businessOppBeanResponse.getName() + "\",weight:1},{str:\"" + stageName + "\",font:10,cor:0xff3e7bf8,bgcor:0xffEBF2FE,radius:" + Utils.dp2 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
            }

            // The amount goes through FQUtils.make_double_str with a yuan sign and sits at the row
            // end in orange.
            p_label = "[{str:\"" + businessOppBeanResponse.getProductName() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(businessOppBeanResponse.getMoney(), "￥")+"\",cor:0xfff9561f}]";
            viewHolder.item_root.addView(Utils.make_item_ptb5(context, p_label));

            // Only style 1 adds the customer and owner row. Styles 2 and 3 stop after the amount.
            if(layoutStyle == 1){
                p_label = "[{str:\"" + businessOppBeanResponse.getCustName() + "\",weight:1,cor:0xff888888},{str:\"" + businessOppBeanResponse.getOwnerName() + "\",cor:0xff888888}]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, p_label));
            }

        } else if (obj instanceof Bean_saleMoney) {//回款列表
            // Payment rows. The status badge text and colour come from
            // FQUtils.Handler_saleMoney_status, with text in slot 0 and colour in slot 1.
            Bean_saleMoney bean = (Bean_saleMoney) obj;

            Object[] ps = null;
            int status = bean.getStatus();
            String status_label = "";

            if(layoutStyle == 1){
                // A negative status means there is no badge, and the title is drawn alone with the
                // ptb5 helper instead.
                if (status > -1) {
                    ps = FQUtils.Handler_saleMoney_status(status);
                    // The badge is written first and then prefixed with the weighted customer
                    // name, so it ends up on the right of the same row.
                    status_label = ",{str:\"" + ps[0] + "\",font:10,cor:0xffffffff,bgcor:" + ps[1] + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                    status_label = "{str:\"" + bean.getCustName() + "\",weight:1}" + status_label;
                    status_label = "[" + status_label + "]";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));
                } else {
                    // The no-status title takes the ptb5 variant rather than pb5.
                    viewHolder.item_root.addView(Utils.make_item_ptb5(context, "{str:\"" + bean.getCustName() + "\"}"));
                }

                status_label = "{str:\"订单编号：" + bean.getOrderCode() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean.getSaleMoney(), "￥") + "\",cor:0xfff9561f}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, status_label));

                status_label = "{str:\"回款日期：" + bean.getSaleTime() + "\",weight:1,cor:0xff888888},{str:\"" + bean.getSaleAcc() + "\",cor:0xff888888}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, status_label));

                status_label = "{str:\"回款类型：" + bean.getReturnMoneyTypeShow() + "\",weight:1,cor:0xff888888},{str:\"" + bean.getPlanReturnMoneyInstalment() + "\",cor:0xff888888}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, status_label));
            }else if(layoutStyle == 2){
                // Style 2 titles the row with the order code instead of the customer name. It
                // merges the amount into the date row and leaves out the collector account.
                if (status > -1) {
                    ps = FQUtils.Handler_saleMoney_status(status);
                    status_label = ",{str:\"" + ps[0] + "\",font:10,cor:0xffffffff,bgcor:" + ps[1] + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                    status_label = "{str:\"" + bean.getOrderCode() + "\",weight:1}" + status_label;
                    status_label = "[" + status_label + "]";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));
                } else {
                    viewHolder.item_root.addView(Utils.make_item_ptb5(context, "{str:\"" + bean.getOrderCode() + "\"}"));
                }

                status_label = "{str:\"回款日期：" + bean.getSaleTime() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean.getSaleMoney(), "￥") + "\",cor:0xfff9561f}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, status_label));

                status_label = "{str:\"回款类型：" + bean.getReturnMoneyTypeShow() + "\",weight:1,cor:0xff888888},{str:\"" + bean.getPlanReturnMoneyInstalment() + "\",cor:0xff888888}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, status_label));
            }

        } else if(obj instanceof ContractOrOrderFormBeanResponse){//签约客户、订单列表
            // Contract and order rows. The badge comes from FQUtils.Handler_co_status and is
            // always shown, unlike payments, which hide it for negative statuses.
            ContractOrOrderFormBeanResponse bean = (ContractOrOrderFormBeanResponse) obj;

            // Handler_co_status
            Object[] ps = null;
            int status = bean.getStatus();
            String status_label = "";
            // Style 1 renders the same three rows for contracts and orders. Only the date label
            // follows action.
            if(layoutStyle == 1){
                ps = FQUtils.Handler_co_status(status);
                status_label = "{str:\"" + ps[0] + "\",font:10,cor:0xffffffff,bgcor:" + ps[1] + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\"" + bean.getCustName() + "\",weight:1}," + status_label + "]"));
                viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\"编号：" + bean.getCode() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean.getMoney(), "￥") + "\",cor:0xfff9561f}]"));
                // An action of "orderForm" labels the date as a transaction date. Any other action
                // labels it as a signing date.
                viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\""+ (action.equals("orderForm")?"交易日期：":"签约日期：") + bean.getShowDate() + "\",weight:1,cor:0xff888888},{str:\"" + bean.getOwnerAcc() + "\",cor:0xff888888}]"));
            }else if(layoutStyle == 2){
                // Style 2 titles orders by their code and contracts by their contract name, and
                // puts the amount on the date row.
                if(action.equals("orderForm")){
                    ps = FQUtils.Handler_co_status(status);
                    status_label = "{str:\"" + ps[0] + "\",font:10,cor:0xffffffff,bgcor:" + ps[1] + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\"" + bean.getCode() + "\",weight:1}," + status_label + "]"));
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\"交易日期：" + bean.getShowDate() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean.getMoney(), "￥") + "\",cor:0xfff9561f}]"));
                }else {
                    ps = FQUtils.Handler_co_status(status);
                    status_label = "{str:\"" + ps[0] + "\",font:10,cor:0xffffffff,bgcor:" + ps[1] + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\"" + bean.getContractName() + "\",weight:1}," + status_label + "]"));
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\"签约日期：" + bean.getShowDate() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean.getMoney(), "￥") + "\",cor:0xfff9561f}]"));
                }
            }


        } else if (obj instanceof Bean_audit) {//审批列表
            // Approval rows: a title with a status badge, then detail rows chosen by action.
            Bean_audit bean_audit = (Bean_audit) obj;
            int status = bean_audit.getStatus();
            String status_label = "";
            int bgColor = 0;
            // Each status maps to a label and an opaque colour. A status of -1 or below, or an
            // unknown one, leaves the label empty and the colour 0.
            if (status > -1) {
                switch (status) {
                    case 0:
                        status_label = "未上报";
                        bgColor = 0xff3596fd;
                        break;
                    case 1:
                        status_label = "审核中";
                        bgColor = 0xfffe9243;
                        break;
                    case 2:
                        status_label = "驳回";
                        bgColor = 0xffFC5656;
                        break;
                    case 3:
                        // Status 3 is wording-dependent. Contract and order approvals read "in
                        // effect", payments read "paid back", and everything else reads
                        // "approved".
                        if(action.equals("findContractAuthListPage") || action.equals("findOrderAuthListPage")){
                            status_label = "生效中";
                        }else if(action.equals("findSaleAuthListPage")){
                            status_label = "已回款";
                        }else {
                            status_label = "通过";
                        }
                        bgColor = 0xff14da8d;
                        break;
                    case 4:
                        status_label = "已失效";
                        bgColor = 0xffa7c8fe;
                        break;
                    case 5:
                        status_label = "已作废";
                        bgColor = 0xff999999;
                        break;
                    // Unmatched statuses fall through with an empty label. The badge below is
                    // still built from it.
                    default:
                        break;
                }
            }
            // bgColor is an int, so the colour is written into the description as a signed decimal
            // number, not in hex.
            status_label = "{str:\"" + status_label + "\",font:10,cor:0xffffffff,bgcor:" + bgColor + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
            status_label = "{str:\"" + bean_audit.getCustName() + "\",weight:1}," + status_label;
            status_label = "[" + status_label + "]";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

            // Each known action adds two detail rows or one. An unrecognised action leaves only
            // the title row.
            if(action.equals("findContractAuthListPage")){
                //findContractAuthListPage
                status_label = "{str:\"编号：" + bean_audit.getCode() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean_audit.getMoney(), "元") + "\",cor:0xfff9561f}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

                status_label = "{str:\"签约日期：" + bean_audit.getShowtime() + "\",weight:1,cor:0xff888888},{str:\"" + bean_audit.getOwnerAcc() + "\",cor:0x888888}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

            }else if(action.equals("findOrderAuthListPage")){
                //findOrderAuthListPage
                status_label = "{str:\"编号：" + bean_audit.getCode() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean_audit.getMoney(), "元") + "\",cor:0xfff9561f}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

                status_label = "{str:\"交易日期：" + bean_audit.getShowtime() + "\",weight:1,cor:0xff888888},{str:\"" + bean_audit.getOwnerAcc() + "\",cor:0x888888}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

            }else if(action.equals("findSaleAuthListPage")){
                //findSaleAuthListPage
                status_label = "{str:\"编号：" + bean_audit.getOrderCode() + "\",weight:1,cor:0xff888888},{str:\"" + FQUtils.make_double_str(bean_audit.getSaleMoney(), "元") + "\",cor:0xfff9561f}";
                // Payment approvals use the order code and sale amount, where contracts and orders
                // use the code and money fields.
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

                status_label = "{str:\"回款日期：" + bean_audit.getShowtime() + "\",weight:1,cor:0xff888888},{str:\"" + bean_audit.getOwnerAcc() + "\",cor:0xff888888}";
                status_label = "[" + status_label + "]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

            }else if(action.equals("findCustFollowAuthListPage")){
                //findCustFollowAuthListPage
                status_label = "[{str:\"申请日期：" + bean_audit.getShowtime() + "\",weight:1,cor:0xff888888},{str:\"" + bean_audit.getOwnerAcc() + "\",cor:0xff888888}]";
                // Follow-up applications show one row with the application date and the owner
                // account.
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));

            }else if(action.equals("findCustMergeList")){
                //findCustMergeList
                status_label = "[{str:\"申请日期：" + bean_audit.getShowtime() + "\",weight:1,cor:0xff888888},{str:\"" + bean_audit.getInputAcc() + "\",cor:0xff888888}]";
                // Merge applications show the input account in place of the owner account.
                viewHolder.item_root.addView(Utils.make_item_pb5(context, status_label));
            }

        } else if(obj instanceof DownRecordBeanResponseSecondV){//跟进记录列表
            // Follow-up records: in style 5 they are built as generic rows, and in styles 1 and 2
            // the fixed layout's views are filled.
            DownRecordBeanResponseSecondV bean = (DownRecordBeanResponseSecondV) obj;
            // The style 5 card has a title, an intent-and-time line and a two-line content
            // preview.
            if(layoutStyle == 5){
                // 标题
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, "{str:\"" + bean.getFollowName() + "\"}"));
                // 合作意愿 | 联系时间
                {
                    String p_label = "[{str:\"合作意愿：" + bean.getCooperIntenId() + "\",cor:0xff888888,weight:1},{str:\"联系时间：" + bean.getActionDate() + "\",cor:0xff888888}]";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                }
                // 内容
                {
                    // The feedback is passed with html:true and lines:2, so the comment's markup
                    // is rendered and cut to two lines.
                    String p_label = "{str:\"" + bean.getFeedbackComment() + "\",html:true,lines:2,cor:0xff888888}";

                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                }

                // Bottom padding is added here because these rows get no divider.
                viewHolder.item_root.setPadding(Utils.dp10,0,Utils.dp10,Utils.dp10);
                // Turns dividers off for this and every later bind, since nothing in the adapter
                // restores showLine.
                showLine = false;
            }else {
                // Style 1 leads with the customer name, with a placeholder when it is empty. Style
                // 2 leads with the follower account.
                if(layoutStyle == 1){
                    //姓名
                    if (!TextUtils.isEmpty(bean.getCustName())) {
                        viewHolder.tv_person.setText(bean.getCustName());
                    } else {
                        viewHolder.tv_person.setText("未填写客户名称");
                    }
                }else if(layoutStyle == 2){
                    // In style 2 the follower account is set without an empty check.
                    viewHolder.tv_person.setText(bean.getFollowAcc());
                }

                //商机名称
                if(layoutStyle == 1){
                    viewHolder.tv_business_name.setText(bean.getBusinessName());
                    //阶段名称
                    if (!TextUtils.isEmpty(bean.getStage())) {
                        // The stage view is shown only when a stage exists, so an empty stage
                        // leaves no gap.
                        viewHolder.tv_status.setText(bean.getStage());
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tv_status.setVisibility(View.GONE);
                    }

                    //跟进人
                    viewHolder.tv_down_user.setText(bean.getFollowAcc());
                }

                //跟进内容描述
                if (!TextUtils.isEmpty(bean.getFeedbackComment())) {
                    // The feedback is rendered from HTML. An empty comment hides the view
                    // entirely.
                    viewHolder.tv_content.setText(Html.fromHtml(bean.getFeedbackComment()));
                    viewHolder.tv_content.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_content.setVisibility(View.GONE);
                }
                // Style 1 prefixes the time with "  |  ". Style 2 shows it bare. A missing date
                // clears the text so no recycled time remains.
                if (!TextUtils.isEmpty(bean.getActionDate())) {
                    if (layoutStyle == 1) {
                        viewHolder.tv_time.setText("  |  " + bean.getActionDate());
                    }else if(layoutStyle == 2){
                        viewHolder.tv_time.setText(bean.getActionDate());
                    }
                } else {
                    viewHolder.tv_time.setText("");
                }
                // The play icon is shown only when the record has a recording URL.
                viewHolder.iv_play.setVisibility(TextUtils.isEmpty(bean.getRecordUrl()) ? View.GONE : View.VISIBLE);
            }
        }else if (obj instanceof CallRecordBeanResponse) {//通话记录
            // First-version call records. Only layoutStyle 3 draws content. Other styles leave the
            // row empty apart from the divider or spacer.
            final CallRecordBeanResponse bean_cl = (CallRecordBeanResponse) obj;

            String p_label = "";

            // Masks only when hiding is on and Utils.isnum accepts the number. Non-numeric values
            // are shown as they are, and an empty one shows "unknown".
            String number = (TextUtils.isEmpty(bean_cl.getPhoneNum()) ? "未知" : (FQUtils.commonSet.getPhoneHide() && Utils.isnum(bean_cl.getPhoneNum()) ? UiUtils.desensitizeString(bean_cl.getPhoneNum()) : bean_cl.getPhoneNum()));
            // Builds a horizontal row: a 50dp round avatar on the left and a two-line column on
            // the right.
            if (layoutStyle == 3) {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                ll.setPadding(Utils.dp15, Utils.dp5, Utils.dp5, Utils.dp5);
                viewHolder.item_root.addView(ll);

                // The avatar doubles as the entry point: tapping it goes through handler_jump with
                // the customer id and raw number.
                TextView cnView_query = new TextView(context);
                cnView_query.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp50, Utils.dp50));
                cnView_query.setBackgroundResource(R.drawable.shape_light_blue_2_round_bg);
                cnView_query.setTextColor(Color.WHITE);
                cnView_query.setTextSize(14);
                cnView_query.setGravity(Gravity.CENTER);
                ll.addView(cnView_query);
                // No permission check here, unlike the second-version record below.
                cnView_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler_jump(bean_cl.getCustomerId(), bean_cl.getPhoneNum());
                    }
                });

                LinearLayout cc = new LinearLayout(context);
                // lps_mw1 is a single shared params object, full width with weight 1, so the text
                // column fills what the avatar leaves.
                cc.setLayoutParams(lps_mw1);
                cc.setOrientation(LinearLayout.VERTICAL);
                ll.addView(cc);

                String customerName;
                // The avatar shows initials from the customer name. An unknown caller shows the
                // last two characters of the number and is labelled "not in the database".
                if (!TextUtils.isEmpty(bean_cl.getCustomerName())) {
                    cnView_query.setText(UiUtils.getIconName2(bean_cl.getCustomerName()));
                    customerName = bean_cl.getCustomerName();
                } else {
                    String str = bean_cl.getPhoneNum() != null ? bean_cl.getPhoneNum() : "";
                    // Numbers of two characters or fewer are shown whole. For example, "12345"
                    // gives "45" and "7" gives "7".
                    String substring = str.length() > 2 ? str.substring(str.length() - 2) : str;
                    cnView_query.setText(substring);
                    customerName = "未入库";
                }

                // 处理时间
                Calendar calendarFromTimeString = TimeUtils.getCalendarFromTimeString(bean_cl.getTime());
                // Calendar.MONTH counts from 0, so 1 is added before the comparison with today's
                // fields.
                int year = calendarFromTimeString.get(Calendar.YEAR);
                int month = calendarFromTimeString.get(Calendar.MONTH) + 1;
                int day = calendarFromTimeString.get(Calendar.DAY_OF_MONTH);

                Calendar currentcalendar = Calendar.getInstance();
                int currentYear = currentcalendar.get(Calendar.YEAR);
                int currentMonth = currentcalendar.get(Calendar.MONTH) + 1;
                int currentDay = currentcalendar.get(Calendar.DAY_OF_MONTH);

                String text ;
                // Calls from today show only the time, for example "14:05:09". Other days show the
                // date and minutes from simpleDateFormat1.
                if (year == currentYear && month == currentMonth && day == currentDay) {
                    text = simpleDateFormat2.format(calendarFromTimeString.getTime());
                } else {
                    text = simpleDateFormat1.format(calendarFromTimeString.getTime());
                }
                String time = "";
                // A positive duration is formatted with simpleDateFormat2. Zero or negative is
                // shown as "not connected".
                if(bean_cl.getDuration() > 0){
                    // 计算通话时长并转换为时分秒格式
                    time =  TimeUtils.calculateDuration(bean_cl.getDuration(), simpleDateFormat2);
                }else {
                    time = "未接通";
                }

                //通话类型图标
                int iconRes = 0;
                // Type 1 gets the received icon and 2 the missed icon. Outgoing types 3 and 4
                // share the dial icon, and any other type leaves 0.
                int type = bean_cl.getType();
                switch (type) {
                    case 1:
                        iconRes = R.drawable.received_call;
                        break;//"已接来电"
                    case 2:
                        iconRes = R.drawable.missed_call;
                        break;//"未接来电"
                    case 3:
                        iconRes = R.drawable.dial;
                        break; //"已接去电"
                    case 4:
                        iconRes = R.drawable.dial;
                        break; //"未接去电"
                }
                //手机号码
                p_label = "[{str:\"" + number + "\",weight:1},{str:\"" + text + "\"}]";
                cc.addView(Utils.make_item_pb5(context, p_label));

                //客户名称 + 通话时长
                p_label = "{str:\"" + customerName + "\",cor:0xffa5a9af,weight:1},{str:\"" + time + "\",cor:0xffa5a9af,iconl:" + iconRes + "}";
                p_label = "[" + p_label + "]";
                cc.addView(Utils.make_item_pb5(context, p_label));
            }
        } else if (obj instanceof CallRecordBeanResponseSecondV) {//通话记录
            // Second-version call records. The direction decides which number belongs to the other
            // party.
            final CallRecordBeanResponseSecondV bean_cl = (CallRecordBeanResponseSecondV) obj;

            String p_label = "";

            String number_state = "";
            String number;
            // Types 1 and 2 are incoming, so the caller number is used. Types 3 and 4 are
            // outgoing, so the called number is used. Any other type gives no number and no state
            // text.
            int type = bean_cl.getType();
            switch (type) {
                case 1:
                    number = bean_cl.getCallerNum();
                    number_state = "已接来电";
                    break;
                case 2:
                    number = bean_cl.getCallerNum();
                    number_state = "未接来电";
                    break;
                case 3:
                    number = bean_cl.getCalledNum();
                    number_state = "已接去电";
                    break;
                case 4:
                    number = bean_cl.getCalledNum();
                    number_state = "未接去电";
                    break;
                default:
                    number = "";
                    number_state = "";
                    break;
            }

            // Here masking does honour showphone_thump. The empty-number wording differs by style:
            // style 2 says "number not filled in", the others say "unknown number".
            if (!TextUtils.isEmpty(number)) {
                number = FQUtils.commonSet.getPhoneHide() && !showphone_thump ? UiUtils.desensitizeString(number) : number;
            } else {
                // After this block number is never empty, so the row code below always has text to
                // show.
                if(layoutStyle == 2){
                    number = "未填写号码";
                }else {
                    number = "未知号码";
                }
            }
            // Style 3 draws the same avatar-plus-column layout as the first-version record, with
            // 10dp of extra gap before the column.
            if (layoutStyle == 3) {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_HORIZONTAL);
                viewHolder.item_root.addView(ll);

                TextView cnView_query = new TextView(context);
                cnView_query.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp50, Utils.dp50));
                cnView_query.setBackgroundResource(R.drawable.shape_light_blue_2_round_bg);
                cnView_query.setTextColor(Color.WHITE);
                cnView_query.setGravity(Gravity.CENTER);
                cnView_query.setTextSize(14);

                ll.addView(cnView_query);
                // The avatar tap leads to the customer page or to a new-resource form.
                cnView_query.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Allowed when the record has no customer (a new resource can be made) or
                        // when isShowCard is set. Otherwise the user gets a no-permission toast.
                        if (TextUtils.isEmpty(bean_cl.getCustomerId()) || bean_cl.isShowCard()) {
                            //获取电话号码
                            String getNumber = "";
                            // Derives the number again from the raw fields, because the local
                            // number may already be masked or replaced by a placeholder.
                            // handler_jump needs the real digits.
                            int type = bean_cl.getType();
                            switch (type) {
                                case 1:
                                    getNumber = bean_cl.getCallerNum();
                                    break;
                                case 2:
                                    getNumber = bean_cl.getCallerNum();
                                    break;
                                case 3:
                                    getNumber = bean_cl.getCalledNum();
                                    break;
                                case 4:
                                    getNumber = bean_cl.getCalledNum();
                                    break;
                                default:
                                    getNumber = "";
                                    break;
                            }
                            // An empty customer id sends the user to the create form prefilled
                            // with this number.
                            handler_jump(bean_cl.getCustomerId(), getNumber);
                        } else {
                            Utils_alert.showToast(context, "您无权限查看该客户详情！");
                        }
                    }
                });

                LinearLayout cc = new LinearLayout(context);
                cc.setLayoutParams(lps_mw1);
                cc.setOrientation(LinearLayout.VERTICAL);
                cc.setPadding(Utils.dp10, 0, 0, 0);
                ll.addView(cc);

                String customerName;
                if (!TextUtils.isEmpty(bean_cl.getCustomerName())) {
                    cnView_query.setText(UiUtils.getIconName2(bean_cl.getCustomerName()));
                    customerName = bean_cl.getCustomerName();
                } else {
                    // The fallback avatar always uses the called number's last two characters,
                    // whatever the call direction.
                    String str = bean_cl.getCalledNum() != null ? bean_cl.getCalledNum() : "";
                    String substring = str.length() > 2 ? str.substring(str.length() - 2) : str;
                    cnView_query.setText(substring);
                    customerName = "未入库";
                }


                //开始时间
                // 处理时间
                String text = "";
                // An empty start time leaves the time label blank.
                if (!TextUtils.isEmpty(bean_cl.getStartTime())) {
                    String format = Utils.getCurrentTime("yyyy-MM-dd");
                    // For a start on today's date, the first 10 characters (the length of
                    // "yyyy-MM-dd") are cut, leaving only what follows the date. Other days show
                    // the full string.
                    if (bean_cl.getStartTime().startsWith(format)) {
                        text = bean_cl.getStartTime().substring("yyyy-MM-dd".length());
                    } else {
                        text = bean_cl.getStartTime();
                    }
                }

                String time = "";
                // Same rule as above: only a positive duration is formatted, and anything else
                // reads "not connected".
                if(bean_cl.getDuration() > 0){
                    // 计算通话时长并转换为时分秒格式
                    time =  TimeUtils.calculateDuration(bean_cl.getDuration(), simpleDateFormat2);
                }else {
                    time = "未接通";
                }

                //通话类型图标
                int iconRes = 0;
                // Reuses the type read above to choose the direction icon drawn next to the
                // duration.
                switch (type) {
                    case 1:
                        iconRes = R.drawable.received_call;
                        break;//"已接来电"
                    case 2:
                        iconRes = R.drawable.missed_call;
                        break;//"未接来电"
                    case 3:
                        iconRes = R.drawable.dial;
                        break; //"已接去电"
                    case 4:
                        iconRes = R.drawable.dial;
                        break; //"未接去电"
                }


                //手机号码
                p_label = "[{str:\"" + number + "\",weight:1},{str:\"" + text + "\"}]";
                cc.addView(Utils.make_item_pb5(context, p_label));
                //客户名称 + 通话时长
                p_label = "[{str:\"" + customerName + "\",cor:0xffa5a9af,weight:1},{str:\"" + time + "\",cor:0xffa5a9af,iconl:" + iconRes + "}]";
                cc.addView(Utils.make_item_pb5(context, p_label));
            } else {
                // Style 1: customer name with a status badge from getCustomerStatus and a
                // call-state badge, then the number on its own row.
                if(layoutStyle == 1){
                    // getCustomerStatus() indexes both five-entry arrays directly, so it is
                    // expected to be 0..4.
                    String[] states = new String[]{"资源", "客户", "访客", "公海池", "回收站"};
                    int[] colors = new int[]{0xff81d354, 0xff3997f8, 0xff3997f8, 0xff666666, 0xff666666};
                    // The text and stroke colour come from the same index. Visitors share the
                    // customer blue, and the pool and bin entries share grey.
                    String i_status = "{str:\"" + states[bean_cl.getCustomerStatus()] + "\",font:11,cor:" + colors[bean_cl.getCustomerStatus()] + ",stroke:1,strokecor:" + colors[bean_cl.getCustomerStatus()] + ",radius:" + Utils.dp5 + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                    i_status += ",{space:true,width:" + Utils.dp10 + "},{str:\"" + number_state + "\",font:11,cor:0xff3997f8,stroke:1,strokecor:0xff3997f8,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                    p_label = "[{str:\"" + (!TextUtils.isEmpty(bean_cl.getCustomerName()) ? bean_cl.getCustomerName() : "未填写客户名称") + "\",weight:1}" + "," + i_status + "]";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

                    p_label = "[{str:\"号码：\",cor:0xff888888},{str:\"" + number + "\",cor:0xff888888}]";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                }else if(layoutStyle ==2){
                    //联系人
                    String contactsName = bean_cl.getContactsName();
                    // A null contact name becomes "" so the concatenation below never prints
                    // "null".
                    contactsName = contactsName != null ? contactsName : "";
                    // Joins contact and number with " | " when both exist. For example, "Wang" and
                    // "123" gives "Wang | 123", and an empty contact gives just "123".
                    p_label = (!number.isEmpty() ? (contactsName + (contactsName.isEmpty() ? "" : " | ") + number) : contactsName);
                    //AI
                    String isAI = bean_cl.getDataresource().equals("9") ? ",{str:\"AI\",font:11,cor:0xfffe9243,stroke:1,strokecor:0xfffe9243,radius:" + Utils.dp5 + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}" : "";
                    //通话状态
                    String i_status = ",{space:true,width:" + Utils.dp10 + "},{str:\"" + number_state + "\",font:11,cor:0xff3997f8,stroke:1,strokecor:0xff3997f8,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";
                    // An AI badge is added only when getDataresource() equals "9", and the
                    // call-state badge always follows.
                    p_label = "[{str:\"" + p_label + "\",weight:1}" + isAI + i_status + "]";
                    viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                }

                // Every non-3 style ends with a start-time row and a duration row.
                p_label = "[{str:\"通话时间：\",cor:0xff888888},{str:\"" + bean_cl.getStartTime() + "\",cor:0xff888888}]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
                // Unlike style 3, the duration here is formatted even when it is zero, with no
                // "not connected" substitution.
                p_label = "[{str:\"通话时长：\",cor:0xff888888},{str:\"" + TimeUtils.calculateDuration(bean_cl.getDuration(),simpleDateFormat2) + "\",cor:0xff888888}]";
                viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));
            }
        } else if (obj instanceof Bean_aiCallLog) {//外呼记录
            // AI outbound call rows: name and number, badges, an optional play button, then time
            // and length.
            final Bean_aiCallLog bean_cl = (Bean_aiCallLog) obj;

            String p_label = "";

            // The call status text is supplied by the bean rather than mapped here.
            String num_state_shuzhi = bean_cl.getCallStatusStr();

            String number;

            // A call state of 1 shows the caller number. Every other state shows the called
            // number.
            if (bean_cl.getCallState() == 1) {
                number = bean_cl.getCallerNum();
            } else {
                number = bean_cl.getCalledNum();
            }

            // Masking follows getNumberHidden on commonSet_qfsz, not the general phone-hide
            // setting, and showphone_thump overrides it.
            if (!TextUtils.isEmpty(number)) {
                //判断这个号码是否隐藏
                number = FQUtils.commonSet_qfsz.getNumberHidden() && !showphone_thump ? UiUtils.desensitizeString(number) : number;
            }

            // A missing customer name reads "not filled in".
            String custName = bean_cl.getCustName();
            if(TextUtils.isEmpty(custName))
                custName = "未填写";

            // The number is appended after " | " only when present, and the label ends with a
            // trailing space.
            p_label = "{str:\"" + custName + (!number.isEmpty() ? (" | " + number) : "") + " \",width:-1,weight:1}";

            //AI
            p_label += bean_cl.getDataresource().equals("9") ? ",{space:true,width:" + Utils.dp10 + "},{str:\"AI\",font:11,cor:0xfffe9243,stroke:1,strokecor:0xfffe9243,radius:" + Utils.dp5 + ",pl:" + Utils.dp5 + ",pr:" + Utils.dp5 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}" : "";

            // The status badge always follows the optional AI badge, with a 10dp spacer before it.
            p_label += ",{space:true,width:" + Utils.dp10 + "},{str:\"" + num_state_shuzhi + "\",font:11,cor:0xff3997f8,stroke:1,strokecor:0xff3997f8,radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}";

            // 录音播放按钮
            if (FQUtils.commonSet_qfsz.getRecordShow() == 1 && bean_cl.getRecordState() == 1 || !TextUtils.isEmpty(bean_cl.getCallPlayUrl())) {
                // Because && binds tighter than ||, the button appears when recording display is 1
                // and the record state is 1, or whenever a play URL exists. Its icon shows stop
                // while isIsplay is true and play otherwise.
                if (bean_cl.isIsplay() == true) {
                    p_label += ",{space:true,width:" + Utils.dp10 + "},{res:" + R.drawable.j_tdrl_stop + ",tag:1001}";
                } else {
                    p_label += ",{space:true,width:" + Utils.dp10 + "},{res:" + R.drawable.j_tdrl_play + ",tag:1001}";
                }
            }

            // Everything above becomes one bracketed row, with the play element tagged 1001.
            p_label = "[" + p_label + "]";

            // The ptb10 helper takes a single listener, which serves every tagged element in this
            // row.
            viewHolder.item_root.addView(Utils.make_item_ptb10(context, p_label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the play element, tag 1001, reacts. Clicks on other parts do nothing.
                    if((Integer) v.getTag()==1001){
                        // Casts the whole list to Bean_aiCallLog, so this list must hold only AI
                        // call logs. It clears the playing flag on every other record, so at most
                        // one row shows the stop icon.
                        for (Bean_aiCallLog bean : (List<Bean_aiCallLog>) listarr) {
                            if (!bean.getId().equals(bean_cl.getId())) {
                                bean.setIsplay(false);
                            }
                        }

                        // 修改状态
                        bean_cl.setIsplay(!bean_cl.isIsplay());

                        // 回调接口启动播放
                        if (handlerPlayRecord != null) {
                            // The callback runs after the flag is toggled, so the bean's isIsplay
                            // tells the receiver whether to start or stop. With no callback set,
                            // only the icons change.
                            handlerPlayRecord.funPlayRecord(bean_cl);
                        }

                        // 刷新页面
                        notifyDataSetChanged();
                    }
                }
            }));

            // Start time is printed as the bean returns it.
            p_label = "{str:\"通话时间：" + bean_cl.getStartTime() + "\",cor:0xff888888}";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

            // getTimeLength feeds the duration, not getDuration as in the other call-record types.
            p_label = "{str:\"通话时长：" + TimeUtils.calculateDuration(bean_cl.getTimeLength(), simpleDateFormat2) + "\",cor:0xff888888}";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, p_label));

            // Overrides the padding with no top and 10dp bottom, because these rows have no
            // divider.
            viewHolder.item_root.setPadding(Utils.dp10, 0, Utils.dp10, Utils.dp10);
            // Turns dividers off for every later bind as well.
            showLine = false;
        } else if (obj instanceof Bean_CustLog) {//客户日志
            // Customer-log entries are drawn as a vertical timeline: a narrow left column with
            // line and dot, and text on the right.
            final Bean_CustLog bean_cl = (Bean_CustLog) obj;
            // The container switches to horizontal so the timeline column and the text column sit
            // side by side.
            viewHolder.item_root.setOrientation(LinearLayout.HORIZONTAL);
            // Inside FQAllListView the first entry gets 10dp of top padding and later entries
            // none.
            if (baseView instanceof FQAllListView) {
                viewHolder.item_root.setPadding(Utils.dp15, position == 0 ? Utils.dp10 : 0, 0, 0);
            }
            // A fixed 20dp column holds the connector lines and the dot, centred horizontally.
            LinearLayout ll = new LinearLayout(context);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(Utils.dp20, LinearLayout.LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(lps);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            // The first entry pushes its dot down 10dp instead of drawing a line above it.
            if (position == 0) {
                ll.setPadding(0, Utils.dp10, 0, 0);
            }
            viewHolder.item_root.addView(ll);

            // Every entry except the first draws a 10dp line above the dot, joining it to the
            // previous entry.
            if (position != 0) {
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 1), Utils.dp10));
                iv.setBackgroundColor(0xfff1f2f6);
                ll.addView(iv);
            }
            // The dot is a 10dp square.
            ImageView iv_circle = new ImageView(context);
            iv_circle.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp10, Utils.dp10));
            ll.addView(iv_circle);

            // A corner radius of 5dp on a 10dp view rounds it into a circle, outlined in blue.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(Utils.dp5);
            // The stroke width is 2 raw pixels, not dp, so it looks thinner on dense screens.
            gd.setStroke(2, 0xff2191f9);

            iv_circle.setBackground(gd);

            // The line below the dot fills the rest of the row's height, so it runs into the next
            // entry's top line.
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 1), LinearLayout.LayoutParams.MATCH_PARENT));
            iv.setBackgroundColor(0xfff1f2f6);
            ll.addView(iv);

            // The text column takes the full remaining width and wraps its three rows.
            LinearLayout cc = new LinearLayout(context);
            cc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            cc.setOrientation(LinearLayout.VERTICAL);
            viewHolder.item_root.addView(cc);

            String p_label;

            // Shows the operator with getInputDate when it is set, and falls back to getInputTime
            // otherwise.
            if (!TextUtils.isEmpty(bean_cl.getInputDate())) {

                p_label = "[{str:\"操作人：" + (TextUtils.isEmpty(bean_cl.getInputName()) ? "" : bean_cl.getInputName()) + "  \",font:14},{str:\"" + (TextUtils.isEmpty(bean_cl.getInputDate()) ? "" : bean_cl.getInputDate()) + "\",font:12,cor:0xff888888}]";
                cc.addView(Utils.make_item_ptb5(context, p_label));

            } else {

                // Fallback path for records without an input date. A missing operator name becomes
                // "".
                p_label = "[{str:\"操作人：" + (TextUtils.isEmpty(bean_cl.getInputName()) ? "" : bean_cl.getInputName()) + "  \",font:14},{str:\"" + (TextUtils.isEmpty(bean_cl.getInputTime()) ? "" : bean_cl.getInputTime()) + "\",font:12,cor:0xff888888}]";
                cc.addView(Utils.make_item_ptb5(context, p_label));
            }

            // A missing operation type shows as an empty value after the label.
            p_label = "{str:\"操作类型：" + (TextUtils.isEmpty(bean_cl.getOperateType()) ? "" : bean_cl.getOperateType()) + "\"}";
            cc.addView(Utils.make_item_pb5(context, p_label));

            // The description is passed with lines:0.
            p_label = "{str:\"说明：" + (TextUtils.isEmpty(bean_cl.getContent()) ? "" : bean_cl.getContent()) + "\",cor:0xff888888,lines:0}";
            cc.addView(Utils.make_item_pb5(context, p_label));

        } else if(obj instanceof ReviewBeanResponse){//点评记录
            // Review rows fill the fixed review layout directly.
            final ReviewBeanResponse bean = (ReviewBeanResponse) obj;
            // Avatar initials and the name come from the same reviewer name. An empty name clears
            // both views.
            if(!TextUtils.isEmpty(bean.getReviewName())){
                 viewHolder.tv_avatar.setText(UiUtils.getIconName2(bean.getReviewName()));
                viewHolder.tv_name.setText(bean.getReviewName());
            }else {
                viewHolder.tv_avatar.setText("");
                viewHolder.tv_name.setText("");
            }
            if(!TextUtils.isEmpty(bean.getReviewComment())){
                viewHolder.tv_content.setText(bean.getReviewComment());
            }else {
                viewHolder.tv_content.setText("");
            }
            // The review date is set directly, without an empty check.
            viewHolder.tv_time.setText(bean.getReviewDate());
        }else if(obj instanceof Bean_aiCust){
            // AI-assigned customer cards: a top line with name, number and badges, and below it a
            // detail column with an optional call button.
            final Bean_aiCust bean = (Bean_aiCust) obj;

            String name = bean.getName();
            final String phone = bean.getPhone();
            // Empty names read "not filled in". Names longer than four characters keep the first
            // three plus "...". For example, "ABCDE" gives "ABC..." and "ABCD" stays whole.
            if(TextUtils.isEmpty(name))
                name = "未填写";
            else {
                // Names of exactly four characters are not shortened.
                if (name.length() > 4)
                    name = name.substring(0, 3) + "...";
            }
            // getPhone() must not be null because isEmpty() is called on it. Masking follows
            // getNumberHidden only.
            String nameStr = name + (!phone.isEmpty() ? (" | " + (FQUtils.commonSet_qfsz.getNumberHidden() ? UiUtils.desensitizeString(phone) : phone)) : "");

            // A customer assigned today gets a green "contacted today" badge when the contact time
            // also starts with today's date, and an orange "not contacted today" badge otherwise.
            // Customers assigned on earlier days get no badge.
            String label_state = bean.getDisTime().startsWith(Utils.getCurrentTime("yyyy-MM-dd")) ? (!TextUtils.isEmpty(bean.getContactTime()) && bean.getContactTime().startsWith(Utils.getCurrentTime("yyyy-MM-dd")) ? ",{str:\"今日已联系\",font:11,cor:0xff14da8d,stroke:1,strokecor:0xff14da8d,radius:" + Utils.dp5 + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}" : ",{str:\"今日未联系\",font:11,cor:0xfffe9243,stroke:1,strokecor:0xfffe9243,radius:" + Utils.dp5 + ",radius:" + Utils.dp5 + ",pl:" + Utils.dp10 + ",pr:" + Utils.dp10 + ",pt:" + Utils.dp5 + ",pb:" + Utils.dp5 + "}") : "";

            // A weighted spacer pushes the getIsWechat status to the row end. A value of 1 picks
            // the "added" text and icon, and any other value the "not added" ones.
            label_state += ",{space:true,weight:1},{str:\"" + (bean.getIsWechat() == 1 ? "已添加微信" : "未添加微信") + "\",font:11,cor:0xff888888,iconl:" + (bean.getIsWechat() == 1 ? R.drawable.aicust_wx_add : R.drawable.aicust_wx_unadd) + ",iconp:10}";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, "[{str:\"" + nameStr + "\"}" + label_state + "]"));

            // The second part is a horizontal row: the detail column on the left and the call
            // element on the right.
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_VERTICAL);
            viewHolder.item_root.addView(ll);

            // item_root here is a local description string that shadows nothing. It is unrelated
            // to the holder's container.
            String item_root = "";

            // Company and intent lines are included only when present. The time line is always
            // present, and the owner line only when an owner name exists.
            item_root = TextUtils.isEmpty(bean.getCompany()) ? "" : "{str:\"" + bean.getCompany() + "\",cor:0xff888888,pb:" + Utils.dp5 + "}";

            item_root += TextUtils.isEmpty(bean.getCooperIntenName()) ? "" : (",{str:\"合作意愿：" + bean.getCooperIntenName() + "\",cor:0xff888888,pb:" + Utils.dp5 + "}");

            item_root += ",{str:\"" + (TextUtils.isEmpty(bean.getContactTime()) ? ("分配时间：" + bean.getDisTime()) : ("最近联系时间：" + bean.getContactTime())) + "\",cor:0xff888888,pb:" + Utils.dp5 + "}";

            item_root += TextUtils.isEmpty(bean.getDistAccName()) ? "" : (",{str:\"所有者：" + bean.getDistAccName() + "\",cor:0xff888888}");

            // The detail column is built with Utils.make_item and an empty listener array, so none
            // of its parts react to clicks.
            LinearLayout ll_query = (LinearLayout)Utils.make_item(context, "[" + item_root + "]", 1, new View.OnClickListener[0]);
            // The shared lps_mw1 gives the detail column weight 1, so the call element keeps its
            // own width at the end.
            ll_query.setLayoutParams(lps_mw1);
            ll.addView(ll_query);

            // The call element is added only when there is a phone.
            if (!TextUtils.isEmpty(bean.getPhone())) {
                item_root = "{res:2131165954,tag:1000}";
                // The listener is wrapped in an array for Utils.make_item, like the clickable rows
                // elsewhere.
                ll.addView(Utils.make_item(context, item_root, new View.OnClickListener[]{
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Dials the unmasked phone with call arguments built from
                                // Config.obj_entp's app id and account plus this record's id.
                                if ((Integer) view.getTag() == 1000) {//电话咨询
                                    FQTel.make_call(context, phone, new Obj_call_args(
                                            Config.obj_entp.getQfszAppId(), Config.obj_entp.getQfszAcct(), bean.getId(), ""
                                    ));
                                }
                            }
                        }
                }));
            }
        }else if(obj instanceof Bean_aiSeaCust){//公海客户
            // Public-pool customers: name and number, reason for giving up, then time and the
            // account that gave it up.
            Bean_aiSeaCust bean = (Bean_aiSeaCust) obj;

            String name = bean.getName();
            String phone = bean.getPhone();
            if(TextUtils.isEmpty(name))
                name = "未填写";
            else {
                // Uses the same shortening rule as the AI customer card: over four characters
                // becomes three plus "...".
                if (name.length() > 4)
                    name = name.substring(0, 3) + "...";
            }
            // Masking follows getNumberHidden. An empty phone leaves just the name.
            String label = name + (!phone.isEmpty() ? (" | " + (FQUtils.commonSet_qfsz.getNumberHidden() ? UiUtils.desensitizeString(phone) : phone)) : "");
            viewHolder.item_root.addView(Utils.make_item_pb5(context, "{str:\"" + label + "\"}"));

            // The give-up remark is printed raw.
            label = "{str:\"放弃原因：" + bean.getGiveUpRemark() + "\",cor:0xff888888}";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, label));

            // The time takes the free width and the name of the account that gave it up sits at
            // the row end.
            label = "[{str:\"放弃时间：" + bean.getGiveUpTime() + "\",cor:0xff888888,weight:1},{str:\"" + bean.getGiveUpName() + "\",cor:0xff888888}]";
            viewHolder.item_root.addView(Utils.make_item_pb5(context, label));
        }else if(obj instanceof RankingDataSecondV.itemChild){
            //业绩排行 ---> 列表信息
             RankingDataSecondV.itemChild bean = (RankingDataSecondV.itemChild) obj;

            // Ranking rows get 15dp of side padding and no vertical padding.
            viewHolder.item_root.setPadding(Utils.dp15, 0, Utils.dp15, 0);
            // Styles 0 and 1 run the same code. Any other style draws nothing for ranking items.
            if(layoutStyle == 0 ){
                String label = "";
                String icon = "";
                // Ranks 1 to 3 get medal images. Any other rank shows its number in a 50dp square.
                if (bean.getRanking() == 1) {
                    icon = "{res:" + R.drawable.gold_medal + "}";
                } else if (bean.getRanking() == 2) {
                    icon = "{res:" + R.drawable.silver_medal + "}";
                } else if (bean.getRanking() == 3) {
                    icon = "{res:" + R.drawable.copper_medal + "}";
                } else {
                    // The rank number is centred in the square, with gravity 17.
                    icon = "{str:\"" + bean.getRanking() + "\",gravity:17,width:" + Utils.dp50 + ",height:" + Utils.dp50 + "}";
                }

                label = "";
                // The last position gets no rank and no initials circle, only the name and value.
                if (position != (listarr.size() - 1)) {
                    //排名
                    label += icon;
                    label += ",{space:true,width:" + Utils.dp15 + "}";
                    //名称
                    label += ",{str:\"" + UiUtils.getIconName2(bean.getName()) + "\",gravity:17,cor:0xffffffff,bgres:2131166072,width:" + Utils.dp50 + ",height:" + Utils.dp50 + "}";
                }
                // A comma is added only when rank parts were written, so the last row's list does
                // not start with one.
                label = label.isEmpty() ? "" : (label + ",");
                // getRankNum() is shown as returned, with only a unit appended.
                String value = bean.getRankNum();
                // mKind picks the unit: 1 or 2 adds "元" (yuan) and 4 or 5 adds "个". Kind 3 and any
                // other value show the bare number, so "1200" with kind 1 reads "1200元".
                if (mKind == 1 || mKind == 2) {//金额
                    value += "元";
                } else if (mKind == 3) {//次数

                } else if (mKind == 4 || mKind == 5) {//人数
                    value +="个";
                }
                // The name takes the free width with 35dp of left padding, and the value sits at
                // the row end in grey.
                label += "{str:\"" + bean.getName() + "\",height:" + Utils.dp50 + ",pl:" + Utils.dp35 + ",weight:1},{str:\"" + value + "\",cor:0xffa5a9af}";
                label = "[" + label + "]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, label));

            } else if(layoutStyle == 1){
                // Style 1 is the same rendering as style 0, with the same medals, last-row rule
                // and units.
                String label = "";
                String icon = "";
                if (bean.getRanking() == 1) {
                    icon = "{res:" + R.drawable.gold_medal + "}";
                } else if (bean.getRanking() == 2) {
                    icon = "{res:" + R.drawable.silver_medal + "}";
                } else if (bean.getRanking() == 3) {
                    icon = "{res:" + R.drawable.copper_medal + "}";
                } else {
                    icon = "{str:\"" + bean.getRanking() + "\",gravity:17,width:" + Utils.dp50 + ",height:" + Utils.dp50 + "}";
                }
                label = "";
                if (position != (listarr.size() - 1)) {
                    //排名
                    label += icon;
                    label += ",{space:true,width:" + Utils.dp15 + "}";
                    //名称
                    label += ",{str:\"" + UiUtils.getIconName2(bean.getName()) + "\",gravity:17,cor:0xffffffff,bgres:2131166072,width:" + Utils.dp50 + ",height:" + Utils.dp50 + "}";
                }
                label = label.isEmpty() ? "" : (label + ",");
                String value = bean.getRankNum();
                if (mKind == 1 || mKind == 2) {//金额
                    value += "元";
                } else if (mKind == 3) {//次数

                } else if (mKind == 4 || mKind == 5) {//人数
                    value +="个";
                }
                label += "{str:\"" + bean.getName() + "\",height:" + Utils.dp50 + ",pl:" + Utils.dp35 + ",weight:1},{str:\"" + value + "\",cor:0xffa5a9af}";
                label = "[" + label + "]";
                viewHolder.item_root.addView(Utils.make_item_ptb5(context, label));
            }
        }

        // Applies only to generic rows. Fixed-layout rows get neither a divider nor a spacer.
        if(viewHolder.item_root != null){
            // Rows other than the last get a 1dp divider with a 10dp top margin while showLine is
            // true. The last row always gets a 10dp spacer instead. With showLine false, the other
            // rows get nothing.
            if(showLine && position != listarr.size()-1){
                ImageView v = new ImageView(context);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1));
                lps.setMargins(0, Utils.dp10, 0, 0);
                v.setLayoutParams(lps);
                v.setBackgroundColor(0xfff1f2f6);
                viewHolder.item_root.addView(v);
            }else if(position == listarr.size()-1)
                viewHolder.item_root.addView(Utils.make_item(context, "{space:true,height:" + Utils.dp10 + "}"));
        }

        // The same view object is returned whether it was inflated or recycled.
        return convertView;
    }

    /**
     * Opens the right page for a call-record tap. With a customer id it shows that customer, and
     * without one it opens a form to create a resource. The company's isHyxIwNew flag picks the
     * new pages or the HyxActivity ones, and the context must be a BaseActivity.
     */
    private void handler_jump(String customerId, String phone) {
        // An empty or null id counts as "not in the database" and takes the create branch.
        if (!TextUtils.isEmpty(customerId)) {
            // New pages use Cust_Info inside PublicActivity. The older path passes kind and
            // customerId extras to HyxActivity.
            if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {//新版页面
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{customerId}));
            } else {//hyx一代
                ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<String, Object>("kind", "customerDetails"), new Pair<String, Object>("customerId", customerId));
            }

        } else {
            // Only the new create form receives the phone number among its arguments. The older
            // HyxActivity create path gets none.
            if (FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {//新版页面
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new EditCust(), R.layout.fq_edit_common, "新增资源", new Object[]{1, "", "", 0, phone}));
            } else {//hyx一代
                ((BaseActivity) context).launchActivity(HyxActivity.class, new Pair<String, Object>("kind", "basicCustomerInfo"), new Pair<String, Object>("type", "new"), new Pair<String, Object>("isCustomer", false));

            }

        }
    }

    /* item复用 */
    public class ViewHolder {

        /**
         * The generic container. It is null for the near-customer, review and styled follow-up
         * layouts, which is how the shared row code knows to skip them.
         */
        LinearLayout item_root;
        //基本信息
        TextView tv_avatar,tv_person,tv_name,tv_content,tv_time;
        /**
         * Play indicator from the follow-up layouts. Its visibility follows getRecordUrl.
         */
        ImageView iv_play;

        //附近客户
        TextView tv_address,tv_navigation,
                //商机
                tv_business_name,tv_status,tv_down_user,
                tv_action, tv_description;
        // 分割线
        View view_circle, view_vertical_line_1, view_vertical_line_2;
    }

    /**
     * One LayoutParams instance is shared by every view it is assigned to: full width, wrap
     * height, weight 1. A field initializer fills it before either constructor body runs, so
     * getView can rely on it.
     */
    private LinearLayout.LayoutParams lps_mw1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);


    /**************************************录音播放接口*********************************************/
    public interface HandlerPlayRecord {
        /**
         * Called after the record's playing flag has been toggled, so the receiver reads isIsplay
         * to tell whether to start or stop.
         */
        void funPlayRecord(Bean_aiCallLog bean_cl);
    }

    /**
     * Optional. While it is null, the play button still toggles its icon but no playback starts.
     */
    public HandlerPlayRecord handlerPlayRecord = null;
}
