/*
 * Binds department rows, each with a name, a check icon and a right arrow, into a RecyclerView.
 * When choosing is enabled, tapping a row flips the department's selected flag. Depending on
 * dataResource, the tap then adds or removes the department's members in the shared
 * FQUtils.selContactsList, or the department itself in HyxActivity.selectedDeptList. Each row tap
 * ends by calling the listener's onClick, and the arrow calls its next. Both setEnableChoose and
 * setDataResource are read at bind and click time, so set them before the list is drawn.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxActivity;
import com.dradenor.qfy.dradenor_library.util.ListUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentAdapter  extends RecyclerView.Adapter<DepartmentAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<DepartmentBeanResponse> list;
    private OnItemClickListener onItemClickListener;


    /**
     * Only when true does a tap toggle selection, and does bind show the check icon and wire the
     * arrow.
     */
    private boolean enableChoose;

    /**
     * Picks what a toggle updates: 0 uses the department's full contacts list, 1 its salesman
     * list, and 2 the department object in HyxActivity.selectedDeptList. Any other value changes
     * only the icon and arrow.
     */
    private int dataResource;

    public void setEnableChoose(boolean enableChoose) {
        this.enableChoose = enableChoose;
    }

    public void setDataResource(int dataResource) {
        this.dataResource = dataResource;
    }

    public DepartmentAdapter(Context context, List<DepartmentBeanResponse> list){
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * onClick runs after every row tap, once any selection change is done, and next runs when the
     * arrow is tapped.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void next(int position);
    }

    @NonNull
    @Override
    public DepartmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_department,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DepartmentAdapter.ViewHolder holder, int position) {

        // The row click is wired only if a listener exists when the row is bound, so
        // setOnItemClickListener must come before the rows are drawn.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(enableChoose){
                        // The flag is flipped first, so the branch below reads the new state: a
                        // selected department becomes unselected and the other way round.
                        list.get(position).setSelected(!list.get(position).isSelected());
                        if (list.get(position).isSelected()){
                            holder.iv_check.setImageResource(R.drawable.checked_2);
                            if (dataResource == 0){
                                //展示全体通讯录
                                for (int i = 0 ; i < list.get(position).getAllContactsList().size() ; i++){
                                    // Every contact gets its flag set, disabled ones included, so
                                    // the flag alone does not show whether a contact is in the
                                    // shared list.
                                    list.get(position).getAllContactsList().get(i).setSelected(true);
                                    if (!list.get(position).getAllContactsList().get(i).isDisEnabled()){
                                        //防止重复添加已经是群成员的通讯录
                                        FQUtils.selContactsList.add(list.get(position).getAllContactsList().get(i));
                                    }
                                }
                                // A contact that also belongs to another selected department is
                                // added again by the loop, so the shared list is then passed
                                // through ListUtils.listDeduplication.
                                ListUtils.listDeduplication(FQUtils.selContactsList);
                            }else if(dataResource == 1){
                                //华油系展示
                                for (int i = 0 ; i < list.get(position).getAllHyxSalesmanList().size() ; i++){
                                    list.get(position).getAllHyxSalesmanList().get(i).setSelected(true);
                                }
                                // Unlike the contacts branch, all salesmen are added with no
                                // disabled check.
                                FQUtils.selContactsList.addAll(list.get(position).getAllHyxSalesmanList());
                                ListUtils.listDeduplication(FQUtils.selContactsList);
                            }else if(dataResource == 2){
                                // Mode 2 records the whole department rather than its members, and
                                // the same object is removed again when it is unselected.
                                HyxActivity.selectedDeptList.add(list.get(position));
                            }
                            //全部勾选则隐藏右箭头
                            holder.iv_arrow.setVisibility(View.INVISIBLE);
                        }else {
                            holder.iv_check.setImageResource(R.drawable.uncheck_2);
                            if (dataResource == 0){
                                // Unselecting removes this department's enabled contacts unless
                                // another selected department also contains them.
                                for (int i = 0 ; i < list.get(position).getAllContactsList().size() ; i++){
                                    // Members still held by another selected department are
                                    // skipped. Example: contact A is in departments 0 and 2, both
                                    // selected. Unselecting 0 finds A in department 2, so A keeps
                                    // its flag and stays in selContactsList.
                                    if (isInOtherSelectedDepartment(position, list.get(position).getAllContactsList().get(i))) {
                                        continue;
                                    }
                                    list.get(position).getAllContactsList().get(i).setSelected(false);
                                    if (!list.get(position).getAllContactsList().get(i).isDisEnabled()) {
                                        // List.remove(Object) drops only the first equal entry,
                                        // which relies on the deduplication done when the contact
                                        // was added.
                                        FQUtils.selContactsList.remove(list.get(position).getAllContactsList().get(i));
                                    }
                                }
                            }else if(dataResource == 1){
                                //华油系展示
                                List<Object> released = new ArrayList<>();
                                for (int i = 0 ; i < list.get(position).getAllHyxSalesmanList().size() ; i++){
                                    if (isInOtherSelectedDepartment(position, list.get(position).getAllHyxSalesmanList().get(i))) {
                                        continue;
                                    }
                                    list.get(position).getAllHyxSalesmanList().get(i).setSelected(false);
                                    // Released salesmen are collected first, because removeAll
                                    // drops every equal occurrence in one pass.
                                    released.add(list.get(position).getAllHyxSalesmanList().get(i));
                                }
                                // A salesman shared with another still-selected department stays in
                                // the shared list.
                                FQUtils.selContactsList.removeAll(released);
                            }else if(dataResource == 2){
                                HyxActivity.selectedDeptList.remove(list.get(position));
                            }
                            // The arrow shows again, so the user can open the department's next
                            // level.
                            holder.iv_arrow.setVisibility(View.VISIBLE);
                        }
                    }
                    // This runs even when enableChoose is false, and always after the selection
                    // change above.
                    onItemClickListener.onClick(position);
                }
            });

        }

        holder.tv_name.setText(list.get(position).getDepartmentName());

        // Bind re-applies the icon and arrow from the model's flag, so a recycled row shows the
        // model rather than an earlier click.
        if (enableChoose){
            holder.iv_check.setVisibility(View.VISIBLE);
            if (list.get(position).isSelected()){
                holder.iv_check.setImageResource(R.drawable.checked_2);
                //全部勾选则隐藏右箭头
                holder.iv_arrow.setVisibility(View.INVISIBLE);
            }else {
                holder.iv_check.setImageResource(R.drawable.uncheck_2);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }
            //下一级选择
            holder.iv_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is checked at click time here, while the row listener is
                    // checked at bind time.
                    if (onItemClickListener != null){
                        onItemClickListener.next(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Scans every selected department except the one at position. It tests contains (equals) on
     * that department's contacts in mode 0, or its salesmen otherwise, and returns false when none
     * match. It runs once per member, so an unselect costs members times departments.
     */
    private boolean isInOtherSelectedDepartment(int position, Object contact) {
        for (int j = 0; j < list.size(); j++) {
            if (j == position || !list.get(j).isSelected()) {
                continue;
            }
            List<?> members = dataResource == 0 ? list.get(j).getAllContactsList() : list.get(j).getAllHyxSalesmanList();
            if (members != null && members.contains(contact)) {
                return true;
            }
        }
        return false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_check;
        private ImageView iv_arrow;


        public ViewHolder(@NonNull View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_check = view.findViewById(R.id.iv_check);
            iv_arrow = view.findViewById(R.id.iv_arrow);
        }
    }
}
