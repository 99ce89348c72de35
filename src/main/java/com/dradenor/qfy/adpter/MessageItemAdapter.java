/*
 * Binds a list of OwnIMMessage notifications to RecyclerView rows. Each row shows a relative send
 * time, an icon and title chosen by the message's subBusinessType, an optional banner, the message
 * text rendered as HTML, and a details area that is enabled only for certain message kinds.
 * onCreateViewHolder inflates one row layout, and ViewHolder caches its child views.
 * onBindViewHolder fills the row in a fixed order: details reset and a first visibility pass, then
 * timestamp, then the icon/title switch (which can enable details again from JSON parameters),
 * then the text. The caller's list is read directly on every bind and count.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.OwnIMMessage;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 信息页面每个列表项的适配器
 */
public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and every bind read it directly, so the owner
     * must notify the adapter after changing it.
     */
    private List<OwnIMMessage> list;
    private LayoutInflater layoutInflater;
    /**
     * The three formatters are built once with the default locale and time zone: HH:mm for today
     * and yesterday, MM-dd HH:mm for older messages this year, and the full year form for anything
     * else.
     */
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat2;
    private SimpleDateFormat simpleDateFormat3;
    /**
     * Stays null until setOnItemClickListener is called; while null, the details click, the
     * details reset and the first visibility pass are all skipped.
     */
    private OnItemClickListener onItemClickListener;

    public MessageItemAdapter(Context context, List<OwnIMMessage> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat = new SimpleDateFormat("HH:mm");
        simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
        simpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without attaching it, because the RecyclerView attaches rows itself.
        View view = layoutInflater.inflate(R.layout.recycler_item_other_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // 设置事件监听
        if (onItemClickListener != null) {

            // 设置详情按钮点击事件
            holder.ll_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, so the listener receives the
                    // index the row had at that bind.
                    onItemClickListener.onDetailsClick(position);
                }
            });

            // Holders are recycled, so the details area is first disabled and hidden; otherwise a
            // row reused from an earlier message could keep showing details it should not have.
            holder.ll_info.setEnabled(false);
            holder.view_divider.setVisibility(View.GONE);
            holder.tv_view_details.setVisibility(View.GONE);

            // 设置详情按钮可见性
            switch (list.get(position).getSubBusinessType()) {
                case "signin":
                case "dailyworkreport":
                case "announcement":
                case "schedule":
                case "salarysheet":
                case "intelligentpersonnel":

                    // Details are shown for these six kinds unless appSubMsgType is simplebusiness
                    // or prompts. For example, a schedule message of type prompts keeps them
                    // hidden, while any other appSubMsgType shows them.
                    if (!(list.get(position).getAppSubMsgType().equals("simplebusiness") || list.get(position).getAppSubMsgType().equals("prompts"))) {
                        holder.ll_info.setEnabled(true);
                        holder.view_divider.setVisibility(View.VISIBLE);
                        holder.tv_view_details.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }

        String msgRequestTime = null;
        int year = 0;
        int month = 0;
        int day = 0;
        String stringTime = "";
        Calendar curCalendar = null;
        int curYear = 0;
        int curMonth = 0;
        int curDay = 0;
        long msgValue = 0;
        // new Date below treats msgTime as milliseconds since the epoch, and the same value is
        // handed to TimeUtils to get the Calendar used for the day comparison.
        msgValue = list.get(position).getMsgTime();
        curCalendar = TimeUtils.getCalendarFromTimeString(msgValue);
        year = curCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to compare it with today's month computed
        // the same way.
        month = curCalendar.get(Calendar.MONTH) + 1;
        day = curCalendar.get(Calendar.DAY_OF_MONTH);

        Calendar todyCalendar = Calendar.getInstance();
        curYear = todyCalendar.get(Calendar.YEAR);
        curMonth = todyCalendar.get(Calendar.MONTH) + 1;
        curDay = todyCalendar.get(Calendar.DAY_OF_MONTH);
        // Picks the label by comparing calendar fields with now. A message sent at 09:05 today
        // shows "09:05", one from the previous day of this month shows "昨天 09:05", an older one
        // from this year uses month-day plus time, and anything else adds the year.
        if (year == curYear && month == curMonth && day == curDay) {
            stringTime = (simpleDateFormat.format(new Date(msgValue)));
            msgRequestTime = stringTime;
        } else if (year == curYear && month == curMonth && day == curDay - 1) {
            stringTime = ("昨天 " + simpleDateFormat.format(new Date(msgValue)));
            msgRequestTime = stringTime;
        } else if (year == curYear) {
            stringTime = (simpleDateFormat2.format(new Date(msgValue)));
            msgRequestTime = stringTime;
        } else {
            stringTime = (simpleDateFormat3.format(new Date(msgValue)));
            msgRequestTime = stringTime;
        }

        holder.tv_time.setText(msgRequestTime);

        // The banner is hidden by default and only the announcement and salarysheet cases turn it
        // on, so recycled rows do not carry a banner over.
        holder.iv_banner.setVisibility(View.GONE);
        // Second pass over the same type sets the avatar and title; types without a case leave
        // both untouched.
        switch (list.get(position).getSubBusinessType()) {

            case "huiservice":
                holder.iv_avatar.setImageResource(R.drawable.hui_service_icon_message);
                holder.tv_title.setText(R.string.hui_service);
                break;
            case "yurenrecruit":
                holder.iv_avatar.setImageResource(R.drawable.yuren_recruit_icon_message);
                holder.tv_title.setText(R.string.yuren_recruit);
                break;
            case "huimarketing":
                holder.iv_avatar.setImageResource(R.drawable.hui_marketing_icon_message);
                holder.tv_title.setText(R.string.hui_marketing);

                // appParameter is a JSON string whose "parameter" object carries the numeric
                // msgBusinessType used to decide whether details are shown.
                String appParameterStr = list.get(position).getAppParameter();
                JSONObject appParameter = new JSONObject(appParameterStr).getJSONObject("parameter");
                // Without a parameter object, the case ends here and the details area keeps
                // whatever state the first pass left.
                if (appParameter == null)
                    break;
                int msgBusinessType = appParameter.getInt("msgBusinessType");

                // Only these five values enable details, and this runs whether or not a listener
                // is set. For example, 40 enables them and 41 does not.
                if (msgBusinessType == 89
                        || msgBusinessType == 91
                        || msgBusinessType == 40
                        || msgBusinessType == 42
                        || msgBusinessType == 62) {
                    holder.ll_info.setEnabled(true);
                    holder.view_divider.setVisibility(View.VISIBLE);
                    holder.tv_view_details.setVisibility(View.VISIBLE);
                }

                break;
            case "intelligentpersonnel":
                holder.iv_avatar.setImageResource(R.drawable.intelligent_personnel_icon_message);
                holder.tv_title.setText(R.string.intelligent_personnel);
                break;
            case "huicloudbusinesscard":
                holder.iv_avatar.setImageResource(R.drawable.hui_cloud_card_icon_message);
                holder.tv_title.setText(R.string.hui_cloud_card);
                break;


            case "signin":
                holder.iv_avatar.setImageResource(R.drawable.sign_in_icon_message);
                holder.tv_title.setText(R.string.check_in);
                break;
            case "dailyworkreport":
                holder.iv_avatar.setImageResource(R.drawable.log_icon_message);
                holder.tv_title.setText(R.string.log);
                break;
            case "announcement":
                holder.iv_avatar.setImageResource(R.drawable.announcement_icon_message);
                holder.tv_title.setText(R.string.announcement);
                holder.iv_banner.setImageResource(R.drawable.announcement_banner);
                holder.iv_banner.setVisibility(View.VISIBLE);
                break;
            case "schedule":
                holder.iv_avatar.setImageResource(R.drawable.schedule_icon_message);
                holder.tv_title.setText(R.string.schedule);
                break;
            case "salarysheet":
                holder.iv_avatar.setImageResource(R.drawable.salary_sheet_icon_message);
                holder.tv_title.setText(R.string.pay_slip);
                holder.iv_banner.setImageResource(R.drawable.salary_sheet_banner);
                holder.iv_banner.setVisibility(View.VISIBLE);
                break;
            case "aivip":
                holder.iv_avatar.setImageResource(R.drawable.hyx_icon_aixs_msg);
                holder.tv_title.setText("AI数智");
                String appParameter2 = list.get(position).getAppParameter();
                // Same JSON shape as the huimarketing case, but here both msgBusinessType and type
                // are read from the parameter object.
                JSONObject appParameter3 = new JSONObject(appParameter2).getJSONObject("parameter");

                if (appParameter3 == null)
                    break;
                int msgBusinessType2 = appParameter3.getInt("msgBusinessType");
                int type2 = appParameter3.getInt("type");

                // Values 401, 402 and 501 enable the details area, independently of the first
                // pass, which never lists aivip.
                if (msgBusinessType2 == 401 || msgBusinessType2 == 402 || msgBusinessType2 == 501) {
                    holder.ll_info.setEnabled(true);
                    holder.view_divider.setVisibility(View.VISIBLE);
                    holder.tv_view_details.setVisibility(View.VISIBLE);
                }

                // type 4 or 5 replaces the "AI数智" title set above; other values keep it.
                if (type2 == 4) {
                    holder.tv_title.setText("分配回收");
                } else if (type2 == 5) {
                    holder.tv_title.setText("客户交接");

                }


                break;
        }

        try {
            // msgContent is parsed as JSON and its "text" field becomes the first line; a parse
            // failure or a missing field jumps to the catch, and the line keeps its previous text.
            JSONObject jsonObject = new JSONObject(list.get(position).getMsgContent());
            String conent = "";
            conent = jsonObject.getString("text");
            // These three kinds get their text wrapped in a paragraph tag before HTML rendering;
            // the others are rendered as they are.
            if (list.get(position).getSubBusinessType().equals("huiservice") || list.get(position).getSubBusinessType().equals("huicloudbusinesscard")
                    || list.get(position).getSubBusinessType().equals("huimarketing")) {
                conent = "<p>" + conent + "</p>";
            }
            // Html.fromHtml turns any markup in the text into styled spans instead of showing raw
            // tags.
            holder.tv_first_line.setText(Html.fromHtml(conent));
        } catch (Exception e) {
            // The failure is logged both to the stack trace and through the SDK's Utils.println,
            // and the rest of the row stays bound.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views once per holder so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 发送时间
        TextView tv_time;
        ImageView iv_avatar;
        TextView tv_title;
        /**
         * Clickable container for the details area; enabled together with the divider and
         * tv_view_details whenever details are shown.
         */
        LinearLayout ll_info;
        ImageView iv_banner;
        TextView tv_first_line;
        View view_divider;
        TextView tv_view_details;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_title = itemView.findViewById(R.id.tv_title);
            ll_info = itemView.findViewById(R.id.ll_info);
            iv_banner = itemView.findViewById(R.id.iv_banner);
            tv_first_line = itemView.findViewById(R.id.tv_first_line);
            view_divider = itemView.findViewById(R.id.view_divider);
            tv_view_details = itemView.findViewById(R.id.tv_view_details);
        }
    }

    /**
     * 设置事件接口
     */
    public interface OnItemClickListener {

        /**
         * Receives the adapter position captured at bind time for the row whose details area was
         * clicked.
         */
        void onDetailsClick(int position);
    }

    /**
     * Only rows bound after this call get the click handler and the details reset, so set it
     * before the list is first shown or notify the adapter afterwards.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
