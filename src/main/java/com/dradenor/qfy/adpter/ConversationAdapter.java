package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.ConversationBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 会话列表的适配器：头像、会话名、最新消息、时间、未读数、免打扰与置顶
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

    private Context context;
    private List<ConversationBeanResponse> list;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public ConversationAdapter(Context context, List<ConversationBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.recycler_item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ConversationBeanResponse conversation = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onLongClick(position);
                return true;
            }
        });

        holder.itemView.setBackgroundColor(context.getResources().getColor(conversation.isTop() ? R.color.light_gray_8 : R.color.white));
        holder.tv_conversation_name.setText(conversation.getConversationName());

        int icon = avatarIcon(conversation.getSessionType());
        if (icon != 0) {
            holder.iv_avatar.setVisibility(View.VISIBLE);
            holder.iv_avatar.setImageResource(icon);
            holder.tv_avatar.setVisibility(View.GONE);
        } else {
            holder.iv_avatar.setVisibility(View.GONE);
            holder.tv_avatar.setVisibility(View.VISIBLE);
            holder.tv_avatar.setText(UiUtils.getIconName2(conversation.getConversationName()));
        }

        holder.tv_content.setText(latestMessage(conversation));
        holder.tv_time.setText(conversation.getLatestMsgTime() > 0 ? formatTime(conversation.getLatestMsgTime()) : "");

        long unread = conversation.getTimConversation() != null ? conversation.getTimConversation().getUnreadMessageNum() : conversation.getUnRead();
        holder.iv_mute.setVisibility(conversation.isNoDisturbing() ? View.VISIBLE : View.GONE);
        // 免打扰的会话只显示红点，不显示未读数
        holder.tv_unread_number.setVisibility(unread > 0 && !conversation.isNoDisturbing() ? View.VISIBLE : View.GONE);
        holder.tv_unread_number.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.view_unread.setVisibility(unread > 0 && conversation.isNoDisturbing() ? View.VISIBLE : View.GONE);
    }

    private int avatarIcon(String sessionType) {
        if (sessionType == null) return 0;
        switch (sessionType) {
            case "businessnotice":
                return R.drawable.business_notice_icon_conversation;
            case "yurenrecruit":
                return R.drawable.yuren_recruit_icon_conversation;
            case "announcement":
                return R.drawable.announcement_icon_conversation;
            case "huiservice":
                return R.drawable.hui_service_icon_conversation;
            case "workreport":
                return R.drawable.work_report_icon_conversation;
            case "worknotice":
                return R.drawable.work_notice_icon_conversation;
            case "qfminisec":
                return R.drawable.qf_mini_sec_icon_conversation;
            case "huimarketing":
                return R.drawable.hui_marketing_icon_conversation;
            case "appcenter":
                return R.drawable.application_center_icon_conversation;
            default:
                return 0;
        }
    }

    /**
     * 最新一条消息的摘要：群聊前面加发送人名字
     */
    private String latestMessage(ConversationBeanResponse conversation) {
        String sender = "";
        if ("groupchat".equals(conversation.getSessionType()) && !TextUtils.isEmpty(conversation.getLatestMsgAccount())
                && FQUtils.selectedCompanyBeanResponse != null) {
            for (ContactsBeanResponse contacts : FQUtils.selectedCompanyBeanResponse.getAllContactsList()) {
                if (conversation.getLatestMsgAccount().equals(contacts.getImAccount())) {
                    sender = contacts.getName() + ": ";
                    break;
                }
            }
        }
        if (conversation.isLatestMsgRevoked()) return sender + "撤回了一条消息";
        String type = conversation.getLatestMsgType();
        if (type == null) return "";
        switch (type) {
            case "TIMTextElem":
                return sender + contentText(conversation.getLatestMsgContent());
            case "TIMImageElem":
                return sender + "[图片]";
            case "TIMSoundElem":
                return sender + "[语音]";
            case "TIMVideoFileElem":
                return sender + "[视频]";
            case "TIMFileElem":
                return sender + "[文件]";
            case "TIMCustomElem":
                if ("singlechat".equals(conversation.getSessionType()) || "groupchat".equals(conversation.getSessionType())) {
                    return contentText(conversation.getLatestMsgContent());
                }
                return conversation.getLatestMsgTitle();
            default:
                return "";
        }
    }

    private String contentText(String content) {
        if (TextUtils.isEmpty(content)) return "";
        JSONObject jsonObject = JSONObject.parseObject(content);
        return jsonObject != null && jsonObject.containsKey("text") ? jsonObject.getString("text") : "";
    }

    /**
     * 今天 "HH:mm"，昨天 "昨天"，今年 "MM-dd"，更早 "yyyy-MM-dd"
     */
    private String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) return new SimpleDateFormat("HH:mm").format(new Date(time));
        if (days == 1) return "昨天";
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        TextView tv_avatar;
        TextView tv_conversation_name;
        TextView tv_content;
        TextView tv_time;
        TextView tv_unread_number;
        View view_unread;
        ImageView iv_mute;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            tv_conversation_name = itemView.findViewById(R.id.tv_conversation_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_unread_number = itemView.findViewById(R.id.tv_unread_number);
            view_unread = itemView.findViewById(R.id.view_unread);
            iv_mute = itemView.findViewById(R.id.iv_mute);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }
}
