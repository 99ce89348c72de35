/*
 * Shows contacts from ContactsBeanResponse either as an alphabetical list with letter headers and
 * dividers, or, when containPosition is set, as a detail list with a manager badge and delete
 * button. With choosing enabled, tapping a row toggles its selected flag and mirrors it in the
 * shared FQUtils.selContactsList. Single-choice mode clears every other selection first. The list
 * is then redrawn and the click listener told of the tap. containPosition has to be set before
 * rows are created, because it decides the layout and which views the holder looks up.
 */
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

import com.bumptech.glide.Glide;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {
    private Context context;
    private List<ContactsBeanResponse> list;
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * containPosition picks the detail layout; enableChoose shows check icons and makes taps
     * toggle selection; enableDelete shows a per-row remove button.
     */
    private boolean containPosition, enableChoose,enableDelete;
    /**
     * 1 means single choice; any other value lets selections accumulate.
     */
    private int num_cansel = 0;

    public ContactsAdapter(Context context, List<ContactsBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setContainPosition(boolean containPosition) {
        this.containPosition = containPosition;
    }

    /**
     * @param num_cansel 1 allows only a single selected contact
     */
    public void setEnableChoose(boolean enableChoose, int num_cansel) {
        this.enableChoose = enableChoose;
        this.num_cansel = num_cansel;
    }

    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (!containPosition) {
            v = layoutInflater.inflate(R.layout.recycler_item_contacts, parent, false);
        } else {
            v = layoutInflater.inflate(R.layout.recycler_item_contacts_details, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ContactsBeanResponse contactsBeanResponse = list.get(position);
        if (onItemClickListener != null) {
            // A disabled contact's row is set disabled and gets no new click listener.
            if(contactsBeanResponse.isDisEnabled()){
                holder.itemView.setEnabled(false);
            } else {
                holder.itemView.setEnabled(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(enableChoose) {
                            // In single-choice mode every contact is cleared first, including this
                            // one, so the toggle below always ends with this contact selected even
                            // if it was selected before.
                            if (num_cansel == 1) {
                                   for (ContactsBeanResponse contactsBeanResponse : list){
                                       contactsBeanResponse.setSelected(false);
                                   }
                            }
                            contactsBeanResponse.setSelected(!contactsBeanResponse.isSelected());
                            // A newly selected contact is added to the shared list, which is
                            // emptied first in single-choice mode so it then holds only this
                            // contact; a deselected contact is removed from it.
                            if (contactsBeanResponse.isSelected()) {
                                if (num_cansel == 1) {
                                    FQUtils.selContactsList.clear();
                                }
                                FQUtils.selContactsList.add(contactsBeanResponse);
                            } else {
                                FQUtils.selContactsList.remove(contactsBeanResponse);
                            }
                            // Redraws every row so the check icons of contacts cleared above
                            // update as well.
                            notifyDataSetChanged();
                        }
                        // Called after any selection change, and also on every tap when choosing
                        // is off.
                        onItemClickListener.onClick(position);
                    }
                });
            }

        }
        // A head image starting with http is loaded by Glide, with the default avatar as
        // placeholder and on error. Any other non-empty value is shown as text, and an empty or
        // null value falls back to text from UiUtils.getIconName2 on the contact's name.
        if (!TextUtils.isEmpty(contactsBeanResponse.getHeadImg())) {
            if (contactsBeanResponse.getHeadImg().startsWith("http")) {
                holder.iv_avatar.setVisibility(View.VISIBLE);
                holder.tv_avatar.setVisibility(View.GONE);
                Glide.with(context)
                        .load(contactsBeanResponse.getHeadImg())
                        .placeholder(R.drawable.avatar)
                        .error(R.drawable.avatar)
                        .into(holder.iv_avatar);
            } else {
                holder.tv_avatar.setVisibility(View.VISIBLE);
                holder.iv_avatar.setVisibility(View.INVISIBLE);
                holder.tv_avatar.setText(contactsBeanResponse.getHeadImg());
            }
        } else {
            holder.tv_avatar.setVisibility(View.VISIBLE);
            holder.iv_avatar.setVisibility(View.INVISIBLE);
            holder.tv_avatar.setText(UiUtils.getIconName2(contactsBeanResponse.getName()));
        }
        holder.tv_username.setText(contactsBeanResponse.getName());
        holder.tv_department.setText(contactsBeanResponse.getDepartmentName());
        if (!containPosition) {
            // A letter header shows on the first row and wherever the sort letters differ from the
            // previous row's. For example, sort letters A, A, B give headers on rows 0 and 2 only,
            // which relies on the list being ordered by these letters.
            if (position == 0) {
                holder.tv_sort.setVisibility(View.VISIBLE);
                holder.tv_sort.setText(contactsBeanResponse.getSortLetters());
            } else if (!contactsBeanResponse.getSortLetters().equals(list.get(position - 1).getSortLetters())) {
                holder.tv_sort.setVisibility(View.VISIBLE);
                holder.tv_sort.setText(contactsBeanResponse.getSortLetters());
            } else {
                holder.tv_sort.setVisibility(View.GONE);
            }
            // The divider shows only when the next row has the same sort letters, so the last row
            // of each letter group gets none; on the list's final row the divider's visibility is
            // not touched.
            if (position + 1 < list.size()) {
                if (contactsBeanResponse.getSortLetters().equals(list.get(position + 1).getSortLetters())) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (contactsBeanResponse.isDepartmentManager()) {
                holder.iv_manager.setVisibility(View.VISIBLE);
            } else {
                holder.iv_manager.setVisibility(View.GONE);
            }
        }
        // Disabled contacts show the irrevocable check icon whatever their selected flag is.
        if (enableChoose) {
            holder.iv_check.setVisibility(View.VISIBLE);
            if(contactsBeanResponse.isDisEnabled()) {
                holder.iv_check.setImageResource(R.drawable.checked_2_irrevocable);
            } else if (contactsBeanResponse.isSelected()) {
                holder.iv_check.setImageResource(R.drawable.checked_2);
            } else {
                holder.iv_check.setImageResource(R.drawable.uncheck_2);
            }

        }
        // Tapping delete clears the contact's selected flag, removes it from the list passed to
        // the constructor, and redraws all rows.
        if (enableDelete){
            holder. iv_delete.setVisibility(View.VISIBLE);
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactsBeanResponse.setSelected(false);
                    list.remove(contactsBeanResponse);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_avatar;
        private TextView tv_avatar;
        private TextView tv_department;
        private TextView tv_username;
        private TextView tv_sort;
        private ImageView iv_manager;
        private View divider;
        private ImageView iv_check,iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_avatar = itemView.findViewById(R.id.tv_avatar);
            tv_department = itemView.findViewById(R.id.tv_department);
            tv_username = itemView.findViewById(R.id.tv_username);
            iv_check = itemView.findViewById(R.id.iv_check);
            // Only the views that exist in the layout chosen by containPosition are looked up; the
            // others stay null.
            if (!containPosition) {
                tv_sort = itemView.findViewById(R.id.tv_sort);
                divider = itemView.findViewById(R.id.divider);
            } else {
                iv_manager = itemView.findViewById(R.id.iv_manager);
                iv_delete = itemView.findViewById(R.id.iv_delete);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
