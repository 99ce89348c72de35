/*
 * Binds contact records to RecyclerView rows whose layout and behaviour are chosen by the integer
 * contactsKind. Kind 1 uses a layout with a single call icon and a single message icon. Kinds 2 to
 * 5 share a second layout with separate lines and icons for the main and the secondary phone
 * number. contactsKind is read when a row is created, inside the ViewHolder constructor to pick
 * which icons to look up, during binding, and again inside click handlers. Taps are forwarded
 * through Callback as item clicks, calls or messages carrying one or two numbers, and what is
 * shown also depends on the global phone-hide setting in FQUtils.commonSet and on
 * hidePhoneAndMessage.
 */
package com.dradenor.qfy.feature.workbench.hyx_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class HyxContactsAdapter extends RecyclerView.Adapter<HyxContactsAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<ContactsBeanResponse> list;
    /**
     * Handled values are 1 to 5. A holder's icon views are looked up for the kind in effect when
     * that holder was created.
     */
    private int contactsKind;
    /**
     * Read only when contactsKind is 4 and a number line is tapped: "call" places a call,
     * "sendMsg" sends a message, and any other value does nothing.
     */
    private String actionType;
    /**
     * For kind 2 this hides all four phone and message icons, overriding the visibility set
     * earlier in onBindViewHolder.
     */
    private boolean hidePhoneAndMessage;

    public HyxContactsAdapter(Context context, List<ContactsBeanResponse> list, int contactsKind, boolean hidePhoneAndMessage) {
        this.context = context;
        this.list = list;
        this.contactsKind = contactsKind;
        this.hidePhoneAndMessage = hidePhoneAndMessage;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setContactsKind(int contactsKind) {
        this.contactsKind = contactsKind;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Kind 1 inflates the single-icon layout; kinds 2 to 5 inflate the layout with per-number
        // lines and icons.
        if (contactsKind == 1) {
            view = layoutInflater.inflate(R.layout.recycler_item_hyx_contacts_list, parent, false);
        } else if (contactsKind == 2 || contactsKind == 3 || contactsKind == 4 || contactsKind == 5) {
            view = layoutInflater.inflate(R.layout.recycler_item_hyx_contacts_list_2, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Without a callback none of the listeners below are attached, and rows keep whatever
        // listeners they already had.
        if (callback != null) {
            // Only kinds 1 and 2 react to a tap on the whole row.
            if (contactsKind == 1 || contactsKind == 2) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onItemClick(position);
                    }
                });
            }
            if (contactsKind == 1) {
                holder.iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Kind 1 has one call icon, so the main number is preferred and the
                        // secondary is used when the main one is empty. For example, a main of ""
                        // and a set secondary number calls the secondary.
                        String phoneNumber;
                        if (!TextUtils.isEmpty(list.get(position).getPhoneNum())) {
                            phoneNumber = list.get(position).getPhoneNum();
                        } else {
                            phoneNumber = list.get(position).getSecondaryPhoneNum();
                        }
                        // UiUtils.isFastClick gates every call action against rapid repeat taps;
                        // message actions in this adapter are not gated.
                        if (!UiUtils.isFastClick()) {
                            callback.call(phoneNumber);
                        }
                    }
                });
                holder.iv_send_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both numbers are passed as varargs, so the callback decides which one to
                        // message.
                        callback.sendMessage(list.get(position).getPhoneNum(), list.get(position).getSecondaryPhoneNum());
                    }
                });
            } else if (contactsKind == 2 || contactsKind == 5) {
                // Kinds 2 and 5 give each number its own call and message icon, and each handler
                // passes only that number.
                holder.iv_main_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UiUtils.isFastClick()) {
                            callback.call(list.get(position).getPhoneNum());
                        }
                    }
                });
                holder.iv_main_send_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.sendMessage(list.get(position).getPhoneNum());
                    }
                });
                holder.iv_secondary_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UiUtils.isFastClick()) {
                            callback.call(list.get(position).getSecondaryPhoneNum());
                        }
                    }
                });
                holder.iv_secondary_send_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.sendMessage(list.get(position).getSecondaryPhoneNum());
                    }
                });
            } else if (contactsKind == 3 || contactsKind == 4) {
                // Kinds 3 and 4 make the number lines themselves tappable, but only when the
                // number is non-empty.
                if (!TextUtils.isEmpty(list.get(position).getPhoneNum())) {
                    holder.tv_second_line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // contactsKind is checked at tap time rather than bind time. Kind 3
                            // always calls, while kind 4 defers to actionType.
                            if (contactsKind == 3) {
                                if (!UiUtils.isFastClick()) {
                                    callback.call(list.get(position).getPhoneNum());
                                }
                            } else {
                                if (actionType.equals("call")) {
                                    if (!UiUtils.isFastClick()) {
                                        callback.call(list.get(position).getPhoneNum());
                                    }
                                } else if (actionType.equals("sendMsg")) {
                                    callback.sendMessage(list.get(position).getPhoneNum());
                                }
                            }
                        }
                    });
                } else {
                    holder.tv_second_line.setClickable(false);
                }
                if (!TextUtils.isEmpty(list.get(position).getSecondaryPhoneNum())) {
                    holder.tv_third_line.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (contactsKind == 3) {
                                if (!UiUtils.isFastClick()) {
                                    callback.call(list.get(position).getSecondaryPhoneNum());
                                }
                            } else {
                                if (actionType.equals("call")) {
                                    if (!UiUtils.isFastClick()) {
                                        callback.call(list.get(position).getSecondaryPhoneNum());
                                    }
                                } else if (actionType.equals("sendMsg")) {
                                    callback.sendMessage(list.get(position).getSecondaryPhoneNum());
                                }
                            }
                        }
                    });
                } else {
                    holder.tv_third_line.setClickable(false);
                }
            }
        }

        // Kind 4 never sets tv_name here, leaving whatever the layout or an earlier bind put
        // there.
        if (contactsKind != 4) {
            if (!TextUtils.isEmpty(list.get(position).getName())) {
                holder.tv_name.setText(list.get(position).getName());
            } else {
                holder.tv_name.setText("未填写姓名");
            }
        }

        // The position is shown after a separator prefix. An empty position gets a placeholder,
        // and only the filled branch forces the view visible.
        if (!TextUtils.isEmpty(list.get(position).getPosition())) {
            holder.tv_position.setVisibility(View.VISIBLE);
            holder.tv_position.setText(" | " + list.get(position).getPosition());
        } else {
            holder.tv_position.setText(" | 未填写职位");
        }

        // Kind 1 uses the second and third lines for the customer name and the latest contact
        // time. When a value is empty, the bare label is shown.
        if (contactsKind == 1) {
            if (!TextUtils.isEmpty(list.get(position).getCustomerName())) {
                holder.tv_second_line.setText("客户名称：" + list.get(position).getCustomerName());
            } else {
                holder.tv_second_line.setText("客户名称：");
            }
            if (!TextUtils.isEmpty(list.get(position).getLatestContactTime())) {
                holder.tv_third_line.setText("最近联系：" + list.get(position).getLatestContactTime());
            } else {
                holder.tv_third_line.setText("最近联系：");
            }
            // Both icons hide when neither number exists. Otherwise the call icon shows, and the
            // message icon shows only while the phone-hide setting is off.
            if (TextUtils.isEmpty(list.get(position).getPhoneNum()) && TextUtils.isEmpty(list.get(position).getSecondaryPhoneNum())) {
                holder.iv_call.setVisibility(View.GONE);
                holder.iv_send_message.setVisibility(View.GONE);
            } else {
                holder.iv_call.setVisibility(View.VISIBLE);
                if (!FQUtils.commonSet.getPhoneHide()) {
                    holder.iv_send_message.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_send_message.setVisibility(View.GONE);
                }
            }
        } else if (contactsKind == 2 || contactsKind == 3 || contactsKind == 4 || contactsKind == 5) {
            // Icons are reset to GONE first and then shown only for a present number in kinds 2 or
            // 5. As a result, kinds 3 and 4 never show these icons.
            holder.iv_main_call.setVisibility(View.GONE);
            holder.iv_main_send_message.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(list.get(position).getPhoneNum())) {
                // With the phone-hide setting on, the number goes through
                // UiUtils.desensitizeString before display, and the message icon stays hidden.
                if (FQUtils.commonSet.getPhoneHide()) {
                    holder.tv_second_line.setText("常用电话：" + UiUtils.desensitizeString(list.get(position).getPhoneNum()));
                } else {
                    holder.tv_second_line.setText("常用电话：" + list.get(position).getPhoneNum());
                }
                if (contactsKind == 2 || contactsKind == 5) {
                    holder.iv_main_call.setVisibility(View.VISIBLE);
                    if (!FQUtils.commonSet.getPhoneHide()) {
                        holder.iv_main_send_message.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tv_second_line.setText("常用电话：");
            }

            holder.iv_secondary_call.setVisibility(View.GONE);
            holder.iv_secondary_send_message.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(list.get(position).getSecondaryPhoneNum())) {
                if (FQUtils.commonSet.getPhoneHide()) {
                    holder.tv_third_line.setText("备用电话：" + UiUtils.desensitizeString(list.get(position).getSecondaryPhoneNum()));
                } else {
                    holder.tv_third_line.setText("备用电话：" + list.get(position).getSecondaryPhoneNum());
                }
                if (contactsKind == 2 || contactsKind == 5) {
                    holder.iv_secondary_call.setVisibility(View.VISIBLE);
                    if (!FQUtils.commonSet.getPhoneHide()) {
                        holder.iv_secondary_send_message.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.tv_third_line.setText("备用电话：");
            }
        }
        // The main-contact badge is driven by getIsMainContacts() == 1 for kinds 1 to 3. Kind 4
        // leaves the badge as it is.
        if (contactsKind == 1 || contactsKind == 2 || contactsKind == 3) {
            if (list.get(position).getIsMainContacts() == 1) {
                holder.iv_main_contacts.setVisibility(View.VISIBLE);
            } else {
                holder.iv_main_contacts.setVisibility(View.GONE);
            }
        }
        // Kind 5 hides the name, position and badge, leaving only the two number lines and their
        // icons.
        if (contactsKind == 5) {
            holder.tv_name.setVisibility(View.GONE);
            holder.tv_position.setVisibility(View.GONE);
            holder.iv_main_contacts.setVisibility(View.GONE);
        }

        // Runs last so it overrides the icon visibility chosen above for kind 2.
        if (hidePhoneAndMessage && contactsKind == 2) {
            holder.iv_main_call.setVisibility(View.GONE);
            holder.iv_main_send_message.setVisibility(View.GONE);
            holder.iv_secondary_call.setVisibility(View.GONE);
            holder.iv_secondary_send_message.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 回调
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onItemClick(int position);
        /**
         * call and sendMessage take varargs. Kind 1 messaging sends both numbers, and every other
         * path sends exactly one.
         */
        void call(String... s);
        void sendMessage(String... s);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_position, tv_second_line, tv_third_line;
        ImageView iv_call, iv_send_message, iv_main_call, iv_main_send_message,
                iv_secondary_call, iv_secondary_send_message, iv_main_contacts;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_second_line = itemView.findViewById(R.id.tv_second_line);
            tv_third_line = itemView.findViewById(R.id.tv_third_line);
            iv_main_contacts = itemView.findViewById(R.id.iv_main_contacts);
            // As an inner class, the holder reads the adapter's current contactsKind. Icons
            // belonging to the other layout are left null.
            if (contactsKind == 1) {
                iv_call = itemView.findViewById(R.id.iv_call);
                iv_send_message = itemView.findViewById(R.id.iv_send_message);
            } else if (contactsKind == 2 || contactsKind == 3 || contactsKind == 4 || contactsKind == 5) {
                iv_main_call = itemView.findViewById(R.id.iv_main_call);
                iv_main_send_message = itemView.findViewById(R.id.iv_main_send_message);
                iv_secondary_call = itemView.findViewById(R.id.iv_secondary_call);
                iv_secondary_send_message = itemView.findViewById(R.id.iv_secondary_send_message);
            }
        }
    }
}
