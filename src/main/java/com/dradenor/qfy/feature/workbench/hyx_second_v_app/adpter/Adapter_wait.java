/*
 * Binds a mixed list of pending-work items to rows of a single recycled layout, choosing what to
 * show from each item's runtime subclass of Bean_wait. getView inflates the row once, caches its
 * child views in a ViewHolder, and on every bind first resets all the optional views before one
 * branch per subclass fills them. The five kinds are lead resources, customers, audits, tasks and
 * lead assignments. Phone icons on resource and customer rows set the static WaitHome.Refresh flag
 * and then place a call through FQTel. Binding a task row also writes a formatted title back into
 * that task bean.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.WaitHome;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_wait;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come straight from the list passed to the constructor; the adapter holds no copy, so
 * getCount and getView always read the caller's current list.
 */
public class Adapter_wait extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor argument, so the caller's list is what
     * every adapter method reads.
     */
    private List<Bean_wait> listarr = new ArrayList<Bean_wait>();
    private Context context;
    public int type = 0;

    /**
     * Indexed by an audit item's business type, from 0 to 4; getView also tests types 0 to 4 by
     * number, so the order of these labels must match those checks.
     */
    private String[] typearr = {"【合同审核】", "【订单审核】", "【回款审核】",
            "【延期审核】", "【合并审核】"};

    /**
     * Parallel to typearr, with one date caption per audit business type. Types 3 and 4 share a
     * caption because both show the input time rather than the business date.
     */
    private String[] datearr = {"签约日期：", "交易日期：", "回款日期：",
            "申请日期：","申请日期："};

    /**
     * Indexed by a task's type, from 0 to 10 (eleven entries). A type outside that range gets no
     * label, and the task's title_info is not set.
     */
    private String[] taskTypeArr = {"自建任务", "自动化任务", "好友sop", "标签sop",
            "群sop", "群发好友", "群发群", "群发朋友圈", "标签拉群", "群SOP", "直播通知"};

    /**
     * The context is kept for inflating rows, converting dp to pixels, reading the screen width
     * and placing calls.
     */
    public Adapter_wait(Context context, List<Bean_wait> listarr) {
        this.listarr = listarr;
        this.context = context;
    }

    /**
     * Every row reports itself as enabled, whatever kind of item it holds.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int position) {
        return listarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is first inflated, not
     * on each rebind.
     */
    public class ViewHolder {
        TextView tv_one_one, tv_one_two, tv_two_one, tv_five_one, tv_five_two,
                tv_fifth_one, tv_fifth_two, tv_status;
        WrapView ll_three_one;
        ImageView tv_one_phone, iv_status;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fq_item_wait, parent, false);

            holder = new ViewHolder();
            holder.tv_one_one = (TextView) convertView
                    .findViewById(R.id.item_wait_one_one);
            holder.tv_one_two = (TextView) convertView
                    .findViewById(R.id.item_wait_one_two);
            holder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);

            holder.tv_two_one = (TextView) convertView
                    .findViewById(R.id.item_wait_two_one);
            holder.tv_five_one = (TextView) convertView
                    .findViewById(R.id.item_wait_five_one);
            holder.tv_five_two = (TextView) convertView
                    .findViewById(R.id.item_wait_five_two);
            holder.tv_fifth_one = (TextView) convertView
                    .findViewById(R.id.item_wait_fifth_one);
            holder.tv_fifth_two = (TextView) convertView
                    .findViewById(R.id.item_wait_fifth_two);

            holder.ll_three_one = (WrapView) convertView
                    .findViewById(R.id.item_wait_three_one);

            holder.tv_one_phone = (ImageView) convertView
                    .findViewById(R.id.item_wait_one_phone);
            holder.iv_status = (ImageView) convertView
                    .findViewById(R.id.iv_status);

            // Storing the holder as the tag is what lets the recycled-row path below recover these
            // views without searching again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The audit branch narrows this width by 180dp, so the full screen width is restored
        // first, before a recycled audit row is reused for another kind.
        holder.tv_one_one.setMaxWidth(Utils.getScreenWidth(context));
        // Task rows with no relation name hide this view, so it is shown again on every bind.
        holder.tv_one_one.setVisibility(View.VISIBLE);

        // A recycled row may still show another item kind's badge, colours or listener. Every
        // optional view is therefore hidden and restyled to its default here, and each branch
        // below turns on only what it needs.
        holder.tv_one_two.setVisibility(View.GONE);
        holder.tv_one_two.setBackground(null);
        holder.tv_one_two.setText("");
        holder.tv_one_two.setTextColor(0xffa6a5a6);

        holder.tv_status.setVisibility(View.GONE);
        holder.tv_one_phone.setVisibility(View.GONE);
        // Clearing the listener stops a hidden phone icon from keeping a call handler for a
        // previous row's bean.
        holder.tv_one_phone.setOnClickListener(null);

        holder.tv_two_one.setVisibility(View.GONE);
        holder.tv_two_one.setLines(1);
        holder.tv_two_one.setEllipsize(TextUtils.TruncateAt.END);

        holder.ll_three_one.setVisibility(View.GONE);

        holder.tv_five_one.setVisibility(View.GONE);
        holder.tv_five_two.setVisibility(View.GONE);
        // Red is the default amount colour kept by audit rows; resource and assignment rows switch
        // it to grey before using this view for the product or time.
        holder.tv_five_two.setTextColor(0xfffc5656);
        holder.tv_fifth_one.setVisibility(View.GONE);
        holder.tv_fifth_two.setVisibility(View.GONE);
        holder.iv_status.setVisibility(View.GONE);

        // Dispatch is on the bean's runtime subclass. A bean matching none of the branches leaves
        // the row in the reset state above.
        Bean_wait bean = listarr.get(position);

        if (bean instanceof Bean_wait.Bean_res) {
            final Bean_wait.Bean_res bean_wait = (Bean_wait.Bean_res) bean;

            String contatns = bean_wait.getContacts();

            // A null contact becomes empty, so the concatenation below never yields the text
            // "null".
            if (contatns == null || contatns.isEmpty()) {
                contatns = "";
            }

            // getPhone is assumed non-null here. For example, contacts "X" with phone "123" gives
            // "X | 123", while empty contacts give just "123" with no separator. When phone hiding
            // is on, the phone part is first passed through UiUtils.desensitizeString.
            if (!bean_wait.getPhone().isEmpty()) {
                contatns += contatns.isEmpty() ? "" : " | ";

                contatns += FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(bean_wait.getPhone()) : bean_wait.getPhone();
            }

            holder.tv_one_one.setText(contatns);

            holder.tv_one_two.setVisibility(View.VISIBLE);

            // Resource 0 gets a blue outlined badge and resource 1 an orange one. Any other value
            // leaves tv_one_two visible but blank, since its text and background were cleared
            // during the reset.
            if (bean_wait.getResource() == 0) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(Utils.dp2px(context, 4));
                gradientDrawable.setStroke(2, 0xff3596fd);

                holder.tv_one_two.setBackground(gradientDrawable);
                holder.tv_one_two.setText("市场");
                holder.tv_one_two.setTextColor(0xff3596fd);
            } else if (bean_wait.getResource() == 1) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(Utils.dp2px(context, 4));
                gradientDrawable.setStroke(2, 0xfffe9243);

                holder.tv_one_two.setBackground(gradientDrawable);
                holder.tv_one_two.setText("AI");
                holder.tv_one_two.setTextColor(0xfffe9243);
            }

            if (!bean_wait.getPhone().isEmpty()) {
                holder.tv_one_phone.setVisibility(View.VISIBLE);

                // A new listener is attached on each bind so that it captures this row's bean
                // rather than the bean that last used the recycled view.
                holder.tv_one_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The static refresh flag is set before the call is placed, with the
                        // number and the customer and contact ids taken from the bean.
                        WaitHome.Refresh = true;

                        FQTel.make_call(context, bean_wait.getPhone(), bean_wait.getCustId(), bean_wait.getContactsId());
                    }
                });
            }

            if (!bean_wait.getCustName().isEmpty()) {
                holder.tv_two_one.setVisibility(View.VISIBLE);
                holder.tv_two_one.setText(bean_wait.getCustName());
            }

            holder.tv_five_one.setVisibility(View.VISIBLE);

            holder.tv_five_one.setText("来源渠道：" + bean_wait.getChannelName());

            if (!bean_wait.getProductName().isEmpty()) {
                holder.tv_five_two.setVisibility(View.VISIBLE);
                holder.tv_five_two.setTextColor(0xff999999);
                holder.tv_five_two.setText("意向产品：" + bean_wait.getProductName());
            }

            holder.tv_fifth_one.setVisibility(View.VISIBLE);
            holder.tv_fifth_one.setText("分配时间：" + bean_wait.getAllocateDate());

            // Only status 1 shows the status icon on this kind of row.
            if (bean_wait.getStatus() == 1) {
                holder.iv_status.setVisibility(View.VISIBLE);
            }
        } else if (bean instanceof Bean_wait.Bean_cust) {
            final Bean_wait.Bean_cust bean_cust = (Bean_wait.Bean_cust) bean;

            String contatns = bean_cust.getContacts();

            if (contatns == null || contatns.isEmpty()) {
                contatns = "";
            }

            if (!bean_cust.getPhone().isEmpty()) {
                contatns += contatns.isEmpty() ? "" : " | ";

                contatns += FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(bean_cust.getPhone()) : bean_cust.getPhone();
            }

            holder.tv_one_one.setText(contatns);

            if (!bean_cust.getPhone().isEmpty()) {
                holder.tv_one_phone.setVisibility(View.VISIBLE);

                holder.tv_one_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WaitHome.Refresh = true;

                        FQTel.make_call(context, bean_cust.getPhone(), bean_cust.getCustId(), bean_cust.getContactsId());
                    }
                });
            }

            // The customer name line is always shown; an empty name is replaced by the placeholder
            // text.
            holder.tv_two_one.setVisibility(View.VISIBLE);

            if (!bean_cust.getCustName().isEmpty()) {
                holder.tv_two_one.setText(bean_cust.getCustName());
            } else {
                holder.tv_two_one.setText("名称未填写");
            }

            // Collects up to three non-empty parts into one comma-joined string. For example, an
            // empty intention id, status "A" and invalid date "B" give "A,B". The joined string is
            // handed to FQUtils.show_marks to draw the marks inside the wrap view.
            String intem = "";

            if (!bean_cust.getCooperIntenId().isEmpty()) {
                intem = bean_cust.getCooperIntenId();
            }

            if (!bean_cust.getCustStatusDesc().isEmpty()) {
                if (intem.isEmpty()) {
                    intem = bean_cust.getCustStatusDesc();
                } else {
                    intem += "," + bean_cust.getCustStatusDesc();
                }
            }

            if (!bean_cust.getOrderInvalidDate().isEmpty()) {
                if (intem.isEmpty()) {
                    intem = bean_cust.getOrderInvalidDate();
                } else {
                    intem += "," + bean_cust.getOrderInvalidDate();
                }
            }

            if (!intem.isEmpty()) {
                holder.ll_three_one.setVisibility(View.VISIBLE);

                FQUtils.show_marks(holder.ll_three_one, context, intem, 1);
            }

            holder.tv_five_one.setVisibility(View.VISIBLE);
            holder.tv_five_one.setText("最近联系时间：" + bean_cust.getActionDate());
            if (bean_cust.getStatus() == 1) {
                holder.iv_status.setVisibility(View.VISIBLE);
            }
        } else if (bean instanceof Bean_wait.Bean_audit) {
            Bean_wait.Bean_audit bean_audit = (Bean_wait.Bean_audit) bean;

            // Audit titles are forced onto one ellipsized line, and the width is cut by 180dp to
            // leave room beside the title for the type label and the status pill.
            holder.tv_one_one.setSingleLine(true);
            holder.tv_one_one.setEllipsize(TextUtils.TruncateAt.END);

            String title = !bean_audit.getTitle().isEmpty() ? bean_audit.getTitle() : "名称未填写";

            holder.tv_one_one.setText(title);

            holder.tv_one_one.setMaxWidth(Utils.getScreenWidth(context) - Utils.dp2px(context, 180));

            // The type is range-checked before it is cast to int and used as an index, so an
            // unknown type simply shows no label.
            if (bean_audit.getBusinessType() > -1 && bean_audit.getBusinessType() < typearr.length) {
                holder.tv_one_two.setVisibility(View.VISIBLE);
                holder.tv_one_two.setText(typearr[(int) bean_audit.getBusinessType()]);

            }

            holder.tv_one_phone.setVisibility(View.GONE);

            holder.tv_status.setVisibility(View.VISIBLE);

            // Status picks the pill text and fill: 0 not reported, 1 under review, 2 rejected, 3
            // effective or passed, 4 expired, 5 voided. A negative status leaves the pill
            // unstyled.
            int status = bean_audit.getBusinessStatus();

            if (status > -1) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(Utils.dp2px(context, 16));

                holder.tv_status.setTextColor(0xffffffff);

                if (status == 0) {
                    holder.tv_status.setText("未上报");
                    gradientDrawable.setColor(0xff3596fd);
                } else if (status == 1) {
                    holder.tv_status.setText("审核中");
                    gradientDrawable.setColor(0xfffe9243);
                } else if (status == 2) {
                    holder.tv_status.setText("驳回");
                    gradientDrawable.setColor(0xfffc5656);
                    // Both the rejected state and status 3 turn on the status icon.
                    holder.iv_status.setVisibility(View.VISIBLE);
                } else if (status == 3) {
                    // For status 3 the wording depends on the type: types 0 and 1 say in effect,
                    // type 2 says payment received, and other types say passed.
                    if(bean_audit.getBusinessType() == 0||bean_audit.getBusinessType() == 1){
                        holder.tv_status.setText("生效中");
                    }else if(bean_audit.getBusinessType() == 2){
                        holder.tv_status.setText("已回款");
                    }else {
                        holder.tv_status.setText("通过");
                    }
                    gradientDrawable.setColor(0xff14da8d);
                    holder.iv_status.setVisibility(View.VISIBLE);
                } else if (status == 4) {
                    holder.tv_status.setText("已失效");
                    gradientDrawable.setColor(0xffa7c8fe);
                } else if (status == 5) {
                    holder.tv_status.setText("已作废");
                    gradientDrawable.setColor(0xff999999);
                }

                holder.tv_status.setBackground(gradientDrawable);
            }

            // Types 0 to 2 show the record code and an amount rounded to two places; type 2 uses
            // the sale money and types 0 and 1 use the money field.
            if (bean_audit.getBusinessType() == 0||bean_audit.getBusinessType() == 1||bean_audit.getBusinessType() == 2) {
                holder.tv_five_one.setVisibility(View.VISIBLE);
                holder.tv_five_two.setVisibility(View.VISIBLE);

                holder.tv_five_one.setText("编号：" + bean_audit.getCode());

                holder.tv_five_two.setText("￥" + Utils.roundstr(bean_audit.getBusinessType() == 2 ? bean_audit.getSaleMoney() : bean_audit.getMoney(),2));
            }else if(bean_audit.getBusinessType() == 3){
                holder.tv_two_one.setVisibility(View.VISIBLE);
                holder.tv_two_one.setText("延期天数："+bean_audit.getDelayDateNum()+"天("+bean_audit.getDelayReason()+")");
            }

            // The date line takes its caption from datearr by type. Types 3 and 4 replace the
            // business date with the input time.
            if (bean_audit.getBusinessType() > -1 && bean_audit.getBusinessType() < datearr.length) {
                holder.tv_fifth_one.setVisibility(View.VISIBLE);

                String text = bean_audit.getBusinessDate();

                if(bean_audit.getBusinessType() == 4||bean_audit.getBusinessType() == 3){
                    text = bean_audit.getInputTime();
                }

                holder.tv_fifth_one.setText(datearr[(int) bean_audit.getBusinessType()] + text);
            }

            // The input account is shown only when non-empty; otherwise the view stays hidden from
            // the reset.
            if (!bean_audit.getInputAcc().isEmpty()) {
                holder.tv_fifth_two.setVisibility(View.VISIBLE);
                holder.tv_fifth_two.setText(bean_audit.getInputAcc());
            }
        } else if (bean instanceof Bean_wait.Bean_task) {
            Bean_wait.Bean_task bean_task = (Bean_wait.Bean_task) bean;


            // An empty relation name hides the first line entirely, and the visibility reset at
            // the top of getView undoes this for the next item bound to the row.
            if (bean_task.getRelationName().isEmpty()) {
                holder.tv_one_one.setVisibility(View.GONE);
            } else {
                holder.tv_one_one.setVisibility(View.VISIBLE);

                holder.tv_one_one.setText(bean_task.getRelationName());
            }


            // For type 2 and task name "N", the label reads 【好友sop-N】 while title_info becomes
            // 【好友sop】-N. title_info is written into the bean only here, so it is set only once the
            // row has been bound with a type in range.
            if (bean_task.getTaskType() > -1 && bean_task.getTaskType() < taskTypeArr.length) {
                holder.tv_one_two.setVisibility(View.VISIBLE);
                holder.tv_one_two
                        .setText("【" + taskTypeArr[(int) bean_task.getTaskType()] + "-" + bean_task.getTaskName() + "】");

                String title_info = "【" + taskTypeArr[(int) bean_task.getTaskType()] + "】" +
                        "-" + bean_task.getTaskName();

                bean_task.setTitle_info(title_info);

                holder.tv_one_two.setSingleLine(true);
                holder.tv_one_two.setLines(1);
                holder.tv_one_two.setEllipsize(TextUtils.TruncateAt.END);
            }

            holder.tv_two_one.setVisibility(View.VISIBLE);
            holder.tv_two_one.setText(bean_task.getTaskContent());

            // Task content gets two lines, and the reset at the top of getView returns this view
            // to one line for other item kinds.
            holder.tv_two_one.setLines(2);
            holder.tv_two_one.setEllipsize(TextUtils.TruncateAt.END);

            holder.tv_five_one.setVisibility(View.VISIBLE);
            holder.tv_five_one.setText("截止日期：" + bean_task.getEndTime());

            // Task statuses 3 and 4 both show the status icon.
            if (bean_task.getTaskStatus() == 3 || bean_task.getTaskStatus() == 4) {
                holder.iv_status.setVisibility(View.VISIBLE);
            }
        } else if (bean instanceof Bean_wait.Bean_res_assign) {
            Bean_wait.Bean_res_assign bean_res_assign = (Bean_wait.Bean_res_assign) bean;
            // Both variants build the same contact line and owner label. The non-AI variant then
            // shows source channel and intended product, while the AI variant shows the area and
            // the distribution time instead.
            if (!bean_res_assign.isAI) {
                String mainName = bean_res_assign.getMainLinkman();

                if (mainName == null || mainName.isEmpty()) {
                    mainName = "";
                }

                if (!bean_res_assign.getMobilephone().isEmpty()) {

                    mainName += mainName.isEmpty() ? "" : " | ";

                    mainName += FQUtils.commonSet.getPhoneHide() ? UiUtils.desensitizeString(bean_res_assign.getMobilephone()) : bean_res_assign.getMobilephone();
                }

                holder.tv_one_one.setText(mainName);

                if (!bean_res_assign.getFirstOwnerName().isEmpty()) {

                    // On these rows the status view is plain dark text with no background, unlike
                    // the coloured pill used for audits.
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setTextColor(0xff333333);

                    holder.tv_status.setBackground(null);

                    holder.tv_status.setText("分配销售：" + bean_res_assign.getFirstOwnerName());
                }

                if (!bean_res_assign.getCustName().isEmpty()) {
                    holder.tv_two_one.setVisibility(View.VISIBLE);

                    holder.tv_two_one.setText(bean_res_assign.getCustName());
                }

                holder.tv_five_one.setVisibility(View.VISIBLE);

                holder.tv_five_one.setText("来源渠道：" + bean_res_assign.getChannelName());

                if (!bean_res_assign.getProductName().isEmpty()) {
                    holder.tv_five_two.setVisibility(View.VISIBLE);
                    holder.tv_five_two.setTextColor(0xff999999);
                    holder.tv_five_two.setText("意向产品：" + bean_res_assign.getProductName());
                }

                if (bean_res_assign.getStatus() == 1) {
                    holder.iv_status.setVisibility(View.VISIBLE);
                }
            } else {
                String mainName = bean_res_assign.getMainLinkman();

                if (mainName == null || mainName.isEmpty()) {
                    mainName = "";
                }

                if (!bean_res_assign.getMobilephone().isEmpty()) {
                    mainName += mainName.isEmpty() ? "" : " | ";

                    // The same rule as above: the contact name and phone are joined with " | "
                    // only when both are present, and the phone is masked when phone hiding is on.
                    mainName += FQUtils.commonSet.getPhoneHide() ?
                            UiUtils.desensitizeString(bean_res_assign.getMobilephone()) :
                            bean_res_assign.getMobilephone();
                }

                holder.tv_one_one.setText(mainName);

                if (!bean_res_assign.getFirstOwnerName().isEmpty()) {

                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setTextColor(0xff333333);

                    holder.tv_status.setBackground(null);

                    holder.tv_status.setText("分配销售：" + bean_res_assign.getFirstOwnerName());
                }

                if (!bean_res_assign.getCustName().isEmpty()) {
                    holder.tv_two_one.setVisibility(View.VISIBLE);

                    holder.tv_two_one.setText(bean_res_assign.getCustName());
                }

                holder.tv_five_one.setVisibility(View.VISIBLE);

                holder.tv_five_one.setText("地区：" + bean_res_assign.getArea());

                // The distribution time is shown in grey only when non-empty; otherwise the view
                // stays hidden.
                if (!bean_res_assign.getDisTime().isEmpty()) {
                    holder.tv_five_two.setVisibility(View.VISIBLE);
                    holder.tv_five_two.setTextColor(0xff999999);
                    holder.tv_five_two.setText("分配时间：" + bean_res_assign.getDisTime());
                }

                if (bean_res_assign.getStatus() == 1) {
                    holder.iv_status.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

}
