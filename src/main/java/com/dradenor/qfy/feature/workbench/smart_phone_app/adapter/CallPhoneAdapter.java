/*
 * Binds a list of Obj_sip entries to rows inflated from the call-phone item layout and forwards
 * row taps and long presses to a Callback. The owner builds the adapter with the list and then
 * calls setCallback. Listeners are attached during binding only when a callback is already set, so
 * it must be set before rows are bound (or the list re-notified) for taps to reach it. The list is
 * held by reference, so the item count and binding follow whatever the owner puts in it.
 */
package com.dradenor.qfy.feature.workbench.smart_phone_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library_tel.obj.Obj_sip;
import com.dradenor.qfy.R;

import java.util.List;

public class CallPhoneAdapter extends RecyclerView.Adapter<CallPhoneAdapter.ViewHolder> {
    private Context mContext;
    private List<Obj_sip> mList;
    private LayoutInflater layoutInflater;
    private int type;
    private Callback callback;
    private boolean isShowLine = false;

    /**
     * Keeps the caller's list reference, so changes the owner makes to it need a notify call on
     * this adapter before rows reflect them.
     */
    public CallPhoneAdapter(Context mContext, List<Obj_sip> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_smart_phone_call_phone, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Obj_sip obj_sip = mList.get(position);
        // The listeners capture this row's Obj_sip, so the callback receives the item itself
        // rather than a position.
        if (callback != null) {
            //单击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onClick(obj_sip);
                }
            });
            //长按
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    callback.onLongClick(obj_sip);
                    // Returning false leaves the long press unconsumed, so the platform may also
                    // deliver a normal click to the same row when it is released.
                    return false;
                }
            });
        }
        // Visibility is set on every bind because holders are recycled; the divider line is hidden
        // on every row.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.line.setVisibility(View.GONE);

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClick(Obj_sip obj_sip);

        void onLongClick(Obj_sip obj_sip);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_check, line;
        TextView tv_phone;
        TextView tv_desc;
        LinearLayout ll_phone;
        TextView lb_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_check = itemView.findViewById(R.id.iv_check);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            ll_phone = itemView.findViewById(R.id.ll_phone);
            lb_type = itemView.findViewById(R.id.lb_type);
            line = itemView.findViewById(R.id.line);
        }
    }


}
