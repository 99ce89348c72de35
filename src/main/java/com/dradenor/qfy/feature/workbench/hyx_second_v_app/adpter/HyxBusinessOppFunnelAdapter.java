/*
 * Draws a funnel as a list of horizontal bars, one per BusinessOppChartDataBeanResponse, showing
 * either opportunity counts or expected amounts depending on type. Each row shows the item's name
 * with its count or amount, a percentage label, and a bar. The bar's width is that fraction of the
 * UiUtils.getWidth value less 200 dp. Bar colors cycle through the colors array by position.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppChartDataBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.DecimalFormat;
import java.util.List;

public class HyxBusinessOppFunnelAdapter extends RecyclerView.Adapter<HyxBusinessOppFunnelAdapter.ViewHolder> {

    private Context context;
    private List<BusinessOppChartDataBeanResponse> list;
    private LayoutInflater layoutInflater;
    private DecimalFormat decimalFormat;
    private int type=1;  //1=商机数量  2=预计金额
    /**
     * Must hold at least one color, because the row index is taken modulo its length.
     */
    private int[] colors;


    public HyxBusinessOppFunnelAdapter(Context context,List<BusinessOppChartDataBeanResponse> list,int type,int[] colors){
        this.context=context;
        this.list=list;
        this.type = type;
        this.colors = colors;
        // Formats percentages with at most one decimal place, e.g. a fraction of 0.256 times 100
        // becomes 25.6.
        decimalFormat=new DecimalFormat(".#");
        layoutInflater= LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public HyxBusinessOppFunnelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hyx_business_opp_funnel, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HyxBusinessOppFunnelAdapter.ViewHolder holder, int position) {

        StringBuilder s_description=new StringBuilder();
        StringBuilder s_panel=new StringBuilder();
        //动态设置比例大小
        ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams) holder.tv_panel.getLayoutParams();


        //参数定义：仪表盘宽度（屏幕像素-200）* 每个方块所占百分比
        //名字+能赢单的数量+百分比值

        s_description.append(list.get(position).getName());
        s_description.append("  ");

        // Type 1 uses the count and its percent, and type 2 uses the amount and its percent. With
        // any other type only the name and a bare % are shown, and the bar keeps its current
        // width.
        switch (type){
            case 1:
                s_description.append(list.get(position).getBusinessCount());
                s_panel.append(decimalFormat.format(list.get(position).getCountPercent()*100));
                // For a 480 px range and a percent of 0.25 the bar is 120 px wide; the cast
                // truncates the product to whole pixels.
                layoutParams.width= (int) ((UiUtils.getWidth(context)-UiUtils.dpToPx(context,200))* list.get(position).getCountPercent());
                break;
            case 2:
                if (list.get(position).getMoney()!=null) {
                    // The amount is appended as a double, so 1500 shows as 1500.0; a null amount
                    // leaves only the name and spaces.
                    s_description.append(list.get(position).getMoney().doubleValue());
                }
                s_panel.append(decimalFormat.format(list.get(position).getMoneyPercent()*100));
                layoutParams.width= (int) ((UiUtils.getWidth(context)-UiUtils.dpToPx(context,200))* list.get(position).getMoneyPercent());
                break;
        }
        s_panel.append("%");
        holder.tv_description.setText(s_description);
        holder.tv_panel.setText(s_panel);
        // With three colors, position 4 gets colors[1].
        holder.tv_panel.setBackgroundColor(colors[position%colors.length]);
        // Setting the changed params back makes the bar lay out again at its new width.
        holder.tv_panel.setLayoutParams(layoutParams);


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_description;
        TextView tv_panel;
        ConstraintLayout panel_parent;

        public ViewHolder(View view) {
            super(view);
            tv_description=view.findViewById(R.id.tv_description);
            tv_panel=view.findViewById(R.id.tv_panel);
            panel_parent=view.findViewById(R.id.panel_parent);
        }
    }

}
