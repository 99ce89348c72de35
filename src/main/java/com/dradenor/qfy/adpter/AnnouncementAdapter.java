/*
 * RecyclerView adapter for announcements. Each row shows the title, HTML-rendered content, the
 * author with a reformatted publish time, and the read count. Tapping a row reports its position
 * to the Callback when one has been set.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.announcement_app.bean.AnnouncementBeanResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AnnouncementAdapter extends RecyclerView.Adapter<AnnouncementAdapter.ViewHolder> {
    private Context context;
    private List<AnnouncementBeanResponse> list;
    private Callback callback;
    private LayoutInflater layoutInflater;
    /**
     * The first pattern parses the stored time including seconds; the second prints it back
     * without them.
     */
    private SimpleDateFormat simpleDateFormat1;
    private SimpleDateFormat simpleDateFormat2;

    public AnnouncementAdapter(Context context, List<AnnouncementBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public AnnouncementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_announcement, parent, false);
        return new AnnouncementAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnnouncementAdapter.ViewHolder holder, int position) {
        final int itemPosition = position;
        if (callback != null) {
            // The listener is attached only if a callback exists at bind time, so setCallback must
            // be called before rows bind.
            holder.itemView.setOnClickListener( v -> callback.onItemClick(itemPosition));
        }
        holder.tv_title.setText(list.get(position).getTitle());
        //判断内容是否为空
        if(!TextUtils.isEmpty(list.get(position).getContent())){
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(Html.fromHtml(list.get(position).getContent()));
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // If the time does not parse, the stack trace is printed and the info line is not set
        // during this bind.
        try {
            holder.tv_info.setText(list.get(position).getUserName() + "  发布于  " + simpleDateFormat2.format(simpleDateFormat1.parse(list.get(position).getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the read count between a reading label and a people suffix.
        holder.tv_read.setText("阅读："+list.get(position).getRead()+"人");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int itemPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_info;
        TextView tv_read;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            tv_info = view.findViewById(R.id.tv_info);
            tv_read = view.findViewById(R.id.tv_read);
        }
    }
}
