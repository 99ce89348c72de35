/*
 * Binds contact records to rows showing name, job title, main and spare phone numbers with call
 * buttons, a main-contact mark and a WeChat icon. Taps on the buttons go to a Callback set by the
 * caller. What each row shows depends on the adapter's flags (type, showphone_thump, ispubres) and
 * on settings read from FQUtils.commonSet at bind time. Numbers can be masked, and call buttons
 * are hidden when a number is missing or common follow-up is not allowed.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Contacts extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this list with the caller's list, so later changes to it appear
     * after notifyDataSetChanged().
     */
    private List<ContactsBeanResponseSecondV> listarr = new ArrayList<>();
    public Adapter_Contacts(Context context, List<ContactsBeanResponseSecondV> listarr) {
        this.listarr = listarr;
        this.context = context;
    }
    @Override
    public int getCount() {
        return listarr.size();
    }
    @Override
    public Object getItem(int i) {
        return listarr.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    private boolean enableItemClick = true;

    public void setEnableItemClick(boolean enableItemClick) {
        this.enableItemClick = enableItemClick;
    }
    /**
     * When set to "call", the WeChat icon is hidden on every row.
     */
    private String type = "";//call
    public void setShowphone_thump(Boolean showphone_thump) {
        this.showphone_thump = showphone_thump;
    }

    /**
     * When true, phone numbers are shown in full even if the global phone-hide setting is on.
     */
    private Boolean showphone_thump=false;
    public void setType(String s) {
        type = s;
    }
    public class ViewHolder{
        /**
         * 名称
         */
        TextView tv_name;
        /**
         * 职位
         */
        TextView tv_position;
        /**
         * 第二行  常用电话：
         */
        TextView tv_second_line;
        /**
         * 第三行  备用电话：
         */
        TextView tv_third_line;
        /**
         * 第四行  微信图标
         */
        ImageView iv_wechat;
        /**
         * 第二行 拨打按钮
         */
        ImageView iv_main_call;
        /**
         * 第三行 拨打按钮
         */
        ImageView iv_secondary_call;
        /**
         * 是否为主要联系人
         */
        ImageView iv_main_contacts;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recycler_item_hyx_contacts_second_v, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_name = view.findViewById(R.id.tv_name);
            holder.tv_position = view.findViewById(R.id.tv_position);
            holder.tv_second_line = view.findViewById(R.id.tv_second_line);
            holder.tv_third_line = view.findViewById(R.id.tv_third_line);
            holder.iv_main_call = view.findViewById(R.id.iv_main_call);
            holder.iv_secondary_call = view.findViewById(R.id.iv_secondary_call);
            holder.iv_main_contacts = view.findViewById(R.id.iv_main_contacts);
            holder.iv_wechat = view.findViewById(R.id.iv_wechat);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ContactsBeanResponseSecondV beanContacts = listarr.get(i);
        // Listeners are only attached while a callback is set, so it must be set before rows are
        // bound or be followed by notifyDataSetChanged(); each bind replaces the listeners, so a
        // recycled row reports its current contact.
        if (callback != null) {
            // 常用电话拨打
            holder.iv_main_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The call is skipped when UiUtils.isFastClick() returns true; the WeChat
                    // button below has no such check.
                    if (!UiUtils.isFastClick()){
                        // The number comes first and the TscidId second in the varargs array.
                        callback.call(beanContacts.getPhoneNum(),beanContacts.getTscidId());
                    }
                }
            });
            // 备用电话
            holder.iv_secondary_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!UiUtils.isFastClick()){
                        callback.call(beanContacts.getSecondaryPhoneNum(),beanContacts.getTscidId());
                    }
                }
            });
            // 微信
            holder.iv_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.toT5(beanContacts.getWechat());
                }
            });
        }
        // 名称
        if (!TextUtils.isEmpty(beanContacts.getContacts())) {
            holder.tv_name.setText(beanContacts.getContacts());
        } else {
            holder.tv_name.setText("未填写姓名");
        }

        // 职位
        if (!TextUtils.isEmpty(beanContacts.getWork())) {
            // The job title is prefixed with " | " so it reads after the name, and is hidden when
            // empty.
            holder.tv_position.setText(" | " + beanContacts.getWork());
            holder.tv_position.setVisibility(View.VISIBLE);
        } else {
            holder.tv_position.setText("");
            holder.tv_position.setVisibility(View.GONE);
        }
        // 是否为主要联系人
        if (beanContacts.getIsDefault()==1) {
            holder.iv_main_contacts.setVisibility(View.VISIBLE);
        } else {
            holder.iv_main_contacts.setVisibility(View.GONE);
        }
        // 是否添加微信好友
        if ("call".equals(type)) {
            holder.iv_wechat.setVisibility(View.GONE);
        } else {
            if (beanContacts.isWxFlag()) {
                holder.iv_wechat.setVisibility(View.VISIBLE);
            } else {
                holder.iv_wechat.setVisibility(View.GONE);
            }
        }

        // 第二行 常用电话
        StringBuilder sb_main = new StringBuilder();
        sb_main.append("常用电话：");
        if (!TextUtils.isEmpty(beanContacts.getPhoneNum())) {
            if (FQUtils.commonSet.getPhoneHide()&&!showphone_thump){
                sb_main.append(UiUtils.desensitizeString(beanContacts.getPhoneNum()));
            }else{
                sb_main.append(beanContacts.getPhoneNum());
            }
            holder.iv_main_call.setVisibility(View.VISIBLE);
        } else {
            sb_main.append("未填写");
            holder.iv_main_call.setVisibility(View.GONE);
        }
        holder.tv_second_line.setText(sb_main);
        // 第三行 备用电话
        StringBuilder sb_secondary = new StringBuilder();
        sb_secondary.append("备用电话：");

        // Same rules as the main number, applied to the spare number and its button.
        if (!TextUtils.isEmpty(beanContacts.getSecondaryPhoneNum())) {
            if (FQUtils.commonSet.getPhoneHide()&&!showphone_thump){
                sb_secondary.append(UiUtils.desensitizeString(beanContacts.getSecondaryPhoneNum()));
            }else{
                sb_secondary.append(beanContacts.getSecondaryPhoneNum());
            }
            holder.iv_secondary_call.setVisibility(View.VISIBLE);
        } else {
            sb_secondary.append("未填写");
            holder.iv_secondary_call.setVisibility(View.GONE);
        }
        holder.tv_third_line.setText(sb_secondary);

        // 公共跟进且不允许跟进时隐藏拨打按钮
        if (ispubres) {
            if (FQUtils.commonSet.getIsAllowCommonFollow()!=1) {
                if (FQUtils.commonSet.getIsAllowCommonFollow() == 0) {
                    holder.iv_main_call.setVisibility(View.GONE);
                    holder.iv_secondary_call.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Null until setCallback is called; while null, rows get no click listeners.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * Receives the tapped number followed by the contact's TscidId.
         */
        void call(String...phoneNumber);
        void toT5(String wechat);
        void onItemClick(int position);
    }

    /**
     * Marks the list as public records and turns on the common follow-up check in getView.
     */
    public boolean ispubres=false;
}
