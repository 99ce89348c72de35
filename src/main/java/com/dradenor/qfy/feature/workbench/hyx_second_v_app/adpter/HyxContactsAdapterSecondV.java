/*
 * Renders contact records as RecyclerView rows from one layout, each showing a name, an optional
 * job title, a default-contact badge, a WeChat icon and two phone lines with call buttons. Taps
 * are passed to the Callback given to setCallback; with no callback, rows still bind but get no
 * listeners. The display flags (type, showphone_thump, ispubres, enableItemClick) are read only in
 * onBindViewHolder, so a change shows on rows bound later, such as after update(). Whether numbers
 * are masked and whether call buttons show also depend on the global settings in
 * FQUtils.commonSet.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxContactsAdapterSecondV extends RecyclerView.Adapter<HyxContactsAdapterSecondV.ViewHolder> {
    private Context context;
    /**
     * The caller's list is held by reference: update() changes it in place and getList() returns
     * this same instance.
     */
    private List<ContactsBeanResponseSecondV> list;
    private LayoutInflater layoutInflater;
    private Callback callback;
    private boolean enableItemClick=true;
    /**
     * Only the value "call" changes binding: it hides the WeChat icon whatever the row's own flag
     * says.
     */
    private String type = "";
    /**
     * When true, binding may hide both call buttons, depending on the global common-follow
     * setting.
     */
    public boolean ispubres=false;
    /**
     * When true, numbers show in full even while global phone hiding is on.
     */
    private Boolean showphone_thump=false;
    public HyxContactsAdapterSecondV(Context context, List<ContactsBeanResponseSecondV> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }


    public void setEnableItemClick(boolean enableItemClick) {
        this.enableItemClick = enableItemClick;
    }

    public void setShowphone_thump(Boolean showphone_thump) {
        this.showphone_thump = showphone_thump;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;


            // viewType is ignored, so every row uses this one layout.
            v = layoutInflater.inflate(R.layout.recycler_item_hyx_contacts_second_v,parent,false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Listeners are attached only if a callback is set when the row binds, so calling
        // setCallback later only affects rows bound after that.
        if(callback != null){
            if (enableItemClick) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured here is the one from bind time, not read again at
                        // click time.
                        callback.onItemClick(position);
                    }
                });
            }
            holder.iv_main_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFastClick drops repeat taps, so a quick double tap does not place two
                    // calls.
                    if (!UiUtils.isFastClick()) {
                        //防止重复点击
                        callback.call(list.get(position).getPhoneNum(),list.get(position).getTscidId());
                    }

                }
            });
            holder.iv_secondary_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UiUtils.isFastClick()) {
                        //防止重复点击
                        callback.call(list.get(position).getSecondaryPhoneNum(),list.get(position).getTscidId());
                    }


                }
            });
            holder.iv_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's wechat value as is; the icon is visible only when the row's
                    // WeChat flag is set and type is not "call".
                    callback.toT5(list.get(position).getWechat());
                }
            });
        }
        // An empty or null contact name shows a fixed placeholder instead of blank text.
        if (!TextUtils.isEmpty(list.get(position).getContacts())) {
            holder.tv_name.setText(list.get(position).getContacts());
        }else {
            holder.tv_name.setText("未填写姓名");
        }
        // The " | " prefix joins the title to the name; an empty title hides the view entirely so
        // no stray separator shows.
        if (!TextUtils.isEmpty(list.get(position).getWork())) {
            holder.tv_position.setText(" | " + list.get(position).getWork());
            holder.tv_position.setVisibility(View.VISIBLE);
        }else {
            holder.tv_position.setText("");
            holder.tv_position.setVisibility(View.GONE);
        }

        // Only isDefault == 1 shows the primary-contact badge; any other value hides it.
        if(list.get(position).getIsDefault()==1){
            holder.iv_main_contacts.setVisibility(View.VISIBLE);
        }else{
            holder.iv_main_contacts.setVisibility(View.GONE);
        }

        if("call".equals(type)){
            holder.iv_wechat.setVisibility(View.GONE);
        }else {
            if(list.get(position).isWxFlag()){
                holder.iv_wechat.setVisibility(View.VISIBLE);
            }else{
                holder.iv_wechat.setVisibility(View.GONE);
            }


        }

        // Each phone line is a fixed label followed by a masked number, the raw number or a
        // placeholder, and the matching call button shows only when a number exists.
        StringBuilder second_line = new StringBuilder();
        second_line.append("常用电话：");
        if(!TextUtils.isEmpty(list.get(position).getPhoneNum())){
            // Masking needs both conditions: for example, with global hiding on and
            // showphone_thump true, the raw number is shown.
            if(FQUtils.commonSet.getPhoneHide()&&!showphone_thump){
                second_line.append( UiUtils.desensitizeString(list.get(position).getPhoneNum()));
            }else{
                second_line.append( list.get(position).getPhoneNum());
            }
            holder.iv_main_call.setVisibility(View.VISIBLE);
        }else {
            second_line.append("未填写");
            holder.iv_main_call.setVisibility(View.GONE);
        }
        holder.tv_second_line.setText(second_line);

        StringBuilder third_line = new StringBuilder();
        third_line.append("备用电话：");
        if(!TextUtils.isEmpty(list.get(position).getSecondaryPhoneNum())){
            if(FQUtils.commonSet.getPhoneHide()&&!showphone_thump){
                third_line.append( UiUtils.desensitizeString(list.get(position).getSecondaryPhoneNum()));
            }else{
                third_line.append( list.get(position).getSecondaryPhoneNum());
            }
            holder.iv_secondary_call.setVisibility(View.VISIBLE);
        }else {
            third_line.append("未填写");
            holder.iv_secondary_call.setVisibility(View.GONE);
        }
        holder.tv_third_line.setText(third_line);
        // This runs after both phone blocks, so it overrides their button visibility: a setting of
        // 0 hides both buttons, and any other value leaves them as set above.
        if( ispubres){
            if(FQUtils.commonSet.getIsAllowCommonFollow()!=1){
                if(FQUtils.commonSet.getIsAllowCommonFollow() == 0){
                    holder.iv_main_call.setVisibility(View.GONE);
                    holder.iv_secondary_call.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the new items into the existing list and then redraws every row.
     */
    public void update(List<ContactsBeanResponseSecondV> list){
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{


        TextView tv_name,tv_position,tv_second_line,tv_third_line;
        ImageView iv_main_call,iv_secondary_call,iv_main_contacts,iv_wechat;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_second_line = itemView.findViewById(R.id.tv_second_line);
            tv_third_line = itemView.findViewById(R.id.tv_third_line);
            iv_main_call = itemView.findViewById(R.id.iv_main_call);
            iv_secondary_call = itemView.findViewById(R.id.iv_secondary_call);
            iv_main_contacts = itemView.findViewById(R.id.iv_main_contacts);
            iv_wechat = itemView.findViewById(R.id.iv_wechat);



        }
    }
    public List<ContactsBeanResponseSecondV> getList() {
        return list;
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }   //定义接口


    /**
     * call is varargs; the adapter always passes the phone number first and the TscidId second.
     */
    public interface Callback{
        void onItemClick(int position);
        //定义接口方法
        void call(String... numbers);
        void toT5(String wechat);
    }
}
