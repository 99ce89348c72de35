/*
 * Feeds a grid of workbench app tiles from a caller-owned list of WorkBenchApp. Each app ID maps
 * to a fixed label and icon, a count badge is shown, and an action overlay is drawn whose image
 * depends on actionButtonStatus. Reordering works through shared state: swapView moves an entry
 * inside the same list object the caller passed in, records the destination in hidePosition and
 * refreshes. getView then draws that cell invisible until hideView or showHideView changes
 * hidePosition. Taps reach the OnClick callback only on cells bound after setCallback was called.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.WorkBenchApp;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class AppAdapter extends BaseAdapter {

    /**
     * Receives the tapped WorkBenchApp; while null, getView attaches no click listener at all.
     */
    private OnClick onClick;

    private Context context;

    /**
     * Held by reference, not copied: swapView reorders this very list, so the caller's list sees
     * the new order too.
     */
    private List<WorkBenchApp> list;

    /**
     * Index of the cell drawn INVISIBLE; -1 matches no position, so every cell is shown.
     */
    private int hidePosition = -1;

    private int actionButtonStatus;//操作按钮的状态  0-什么都不显示  1-显示删除 2-显示选择框

    public AppAdapter(Context context, List<WorkBenchApp> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only read inside getView, and nothing here calls notifyDataSetChanged, so cells already on
     * screen keep their old overlay until the grid is redrawn.
     */
    public void setActionButtonStatus(int actionButtonStatus) {
        this.actionButtonStatus = actionButtonStatus;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so it does not follow an item when swapView moves it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated cell and cached in its tag; a recycled
        // convertView reuses that holder instead of searching again.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_workbench_app, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_action = (ImageView) convertView.findViewById(R.id.iv_action);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_num2 = (TextView) convertView.findViewById(R.id.tv_num2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The index is fixed when the cell is bound, but list.get runs at click time, so after a
        // reorder without a redraw it returns whatever now sits at that index.
        if (onClick != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.onItemClick(list.get(position));
                }
            });
        }
        // The app ID must not be null, since a switch on a null String throws
        // NullPointerException; IDs not listed below leave the name and icon as they already are.
        switch (list.get(position).getQfyAppId()) {
            case "hfw01":
                viewHolder.tv_name.setText("工单中心");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hfw_icon_1);
                break;
            case "hyx01":
                viewHolder.tv_name.setText("客户");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_1);
                break;
            case "hyx02":
                viewHolder.tv_name.setText("资源");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_2);
                break;
            case "hyx03":
                viewHolder.tv_name.setText("联系人");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_3);
                break;
            case "hyx04":
                viewHolder.tv_name.setText("跟进记录");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_4);
                break;
            case "hyx05":
                viewHolder.tv_name.setText("附近客户");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_5);
                break;
            case "hyx06":
                // The label depends on shared static company state; when no company is selected,
                // the second label is used.
                if (FQUtils.selectedCompanyBeanResponse != null && FQUtils.selectedCompanyBeanResponse.isHyxIwNew()) {
                    viewHolder.tv_name.setText("数据查询");
                } else {
                    viewHolder.tv_name.setText("客户查重");
                }
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_6);
                break;
            case "hyx07":
                viewHolder.tv_name.setText("通话记录");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_7);
                break;
            case "hyx08":
                viewHolder.tv_name.setText("统计分析");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_8);
                break;
            case "hyx09":
                viewHolder.tv_name.setText("商机");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_9);
                break;
            case "hyx10":
                viewHolder.tv_name.setText("合同");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_10);
                break;
            case "hyx11":
                viewHolder.tv_name.setText("订单");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_11);
                break;
            case "hyx12":
                viewHolder.tv_name.setText("市场管理");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_12);
                break;
            case "hyx13":
                viewHolder.tv_name.setText("工单管理");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_13);
                break;
            case "hyx14":
                viewHolder.tv_name.setText("审核中心");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_14);
                break;
            case "hyx15":
                viewHolder.tv_name.setText("数据看板");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_15);
                break;
            case "hyx16":
                viewHolder.tv_name.setText("我的待办");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_wait);
                break;
            case "hyx17":
                viewHolder.tv_name.setText("回款");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_19);
                break;
            case "btn_add":
                viewHolder.tv_name.setText("新增");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.add_big);
                break;
            case "a325":
                viewHolder.tv_name.setText("发公告");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.announcement);
                break;
            case "a327":
                viewHolder.tv_name.setText("工资条");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.pay_slip);
                break;
            case "a323":
                viewHolder.tv_name.setText("签到");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.check_in);
                break;
            case "a320":
                viewHolder.tv_name.setText("日志");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.log);
                break;
            case "my_t5":
                viewHolder.tv_name.setText("我的T5");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.my_t5);
                break;
            case "a232":
                viewHolder.tv_name.setText("AI数智");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_aixs);
                break;
            case "a370":
                viewHolder.tv_name.setText("智能电话");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.smart_phone);
                break;
            case "live_assistant":
                viewHolder.tv_name.setText("直播小助手");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.live_assistant);
                break;
            case "personalReport":
                viewHolder.tv_name.setText("个人报告");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_16);
                break;
            case "departReport":
                viewHolder.tv_name.setText("团队报告");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_17);
                break;
            case "highSeas":
                viewHolder.tv_name.setText("公海");
                viewHolder.iv_icon.setBackgroundResource(R.drawable.hyx_icon_18);
                break;
        }
        // Badge rule: 0 or less hides both badges, 1 to 99 shows the count in tv_num (num 42 shows
        // 42), and above 99 shows tv_num2 instead, whose text this method never sets (num 150
        // shows tv_num2 as laid out).
        if (list.get(position).getNum() > 0) {
            if (list.get(position).getNum() > 99) {
                viewHolder.tv_num2.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setVisibility(View.GONE);
            } else {
                viewHolder.tv_num.setVisibility(View.VISIBLE);
                viewHolder.tv_num2.setVisibility(View.GONE);
                viewHolder.tv_num.setText(list.get(position).getNum() + "");
            }
        } else {
            viewHolder.tv_num.setVisibility(View.GONE);
            viewHolder.tv_num2.setVisibility(View.GONE);
        }
        // Runs after the badge step so that modes 1 and 2 override it and hide both badges; status
        // 0 or any other value leaves iv_action's image and the badges as set above.
        switch (actionButtonStatus) {
            case 1:
                viewHolder.iv_action.setImageResource(R.drawable.delete_3);
                viewHolder.tv_num.setVisibility(View.GONE);
                viewHolder.tv_num2.setVisibility(View.GONE);
                break;
            case 2:
                if (!list.get(position).isSelected()) {
                    viewHolder.iv_action.setImageResource(R.drawable.uncheck);
                } else {
                    viewHolder.iv_action.setImageResource(R.drawable.checked);
                }
                viewHolder.tv_num.setVisibility(View.GONE);
                viewHolder.tv_num2.setVisibility(View.GONE);
                break;
        }
        // INVISIBLE rather than GONE keeps the hidden cell's space in the grid, so neighbouring
        // tiles do not shift.
        if (position != hidePosition) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    // Moves the item at StartPostion to endPosition and hides it there
    public void swapView(int StartPostion, int endPosition) {
        // Moving forward inserts after the target and then removes the original, which shifts
        // everything left by one. Example: [A,B,C,D,E] with start 1, end 3 becomes [A,B,C,D,B,E],
        // then [A,C,D,B,E], leaving B at index 3. Moving back inserts first, so the original
        // slides to start+1: start 3, end 1 gives [A,D,B,C,D,E], then [A,D,B,C,E]. endPosition
        // must be at most size-1.
        if (StartPostion < endPosition) {
            list.add(endPosition + 1, (WorkBenchApp) getItem(StartPostion));
            list.remove(StartPostion);
        } else if (StartPostion > endPosition) {
            list.add(endPosition, (WorkBenchApp) getItem(StartPostion));
            list.remove(StartPostion + 1);
        }

        // Set even when the two positions are equal and the list is left unchanged.
        hidePosition = endPosition;
        notifyDataSetChanged();
    }

    public void setCallback(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick {
        void onItemClick(WorkBenchApp app);

    }

    /**
     * Hides only the cell at pos and redraws; any index outside the list hides nothing.
     */
    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    /**
     * -1 matches no position, so the redraw makes every cell visible again.
     */
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one grid cell, stored as that cell's tag.
     */
    public class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_num;
        TextView tv_num2;
        ImageView iv_action;
    }
}
