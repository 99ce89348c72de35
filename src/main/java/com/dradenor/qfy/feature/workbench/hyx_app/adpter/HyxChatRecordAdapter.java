package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ChatRecordBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One row per chat session of a customer: visitor name, channel and the colleague who served it.
 */
public class HyxChatRecordAdapter extends RecyclerView.Adapter<HyxChatRecordAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<ChatRecordBeanResponse> list;
    /**
     * Gives the last message time as date plus minutes, in the default locale and time zone.
     */
    private SimpleDateFormat simpleDateFormat;
    private Callback callback;

    public HyxChatRecordAdapter(Context context, List<ChatRecordBeanResponse> list) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_chat_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatRecordBeanResponse chatRecord = list.get(position);
        // getIconName2 builds the avatar text from the nickname. Both fields are cleared when
        // there is no nickname, so a recycled row cannot keep the previous visitor's name.
        if (!TextUtils.isEmpty(chatRecord.getNickName())) {
            holder.tv_avatar.setText(UiUtils.getIconName2(chatRecord.getNickName()));
            holder.tv_name.setText(chatRecord.getNickName());
        } else {
            holder.tv_avatar.setText("");
            holder.tv_name.setText("");
        }
        // A null channel or colleague is printed as the text "null" by string concatenation.
        holder.tv_content.setText("渠道：" + chatRecord.getChannelId() + "  相关同事：" + chatRecord.getRelevantWorkmateName());
        // A time of 0 means unset and leaves the time blank.
        if (chatRecord.getTime() != 0) {
            holder.tv_time.setText(simpleDateFormat.format(new Date(chatRecord.getTime())));
        } else {
            holder.tv_time.setText("");
        }
        // Rows bound while the callback is null get no click listener, so set it before binding.
        if (callback != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_avatar, tv_name, tv_content, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
