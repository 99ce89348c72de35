/*
 * Draws two funnel-style lists over the same business-opportunity data, one in rv_num and one in
 * rv_money, each with a legend row of colored swatches and names. update stores the list and
 * redraws everything. drawChart totals the counts and the money, writes each entry's share back
 * into the beans, and then builds fresh adapters over those beans. The five-color palette is used
 * by the legends and is also passed to both adapters.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxBusinessOppFunnelAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppChartDataBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class BusinessOppChartView extends HyxSecondVBaseView {

    private RecyclerView rv_num, rv_money;
    private LinearLayout ll_num_legend, ll_money_legend;

    private List<BusinessOppChartDataBeanResponse> beanResponseList;
    private int[] colors;
    /**
     * The fragment reads unitIds and dates when it requests chart data; this class does not assign
     * them.
     */
    public String unitIds, dates;

    public BusinessOppChartView(Context mContext) {
        contentView = initializeView(mContext, R.layout.app_hyx_business_opp_chart);
        this.mContext = mContext;
        rv_num = contentView.findViewById(R.id.rv_num);
        rv_money = contentView.findViewById(R.id.rv_money);
        ll_num_legend = contentView.findViewById(R.id.ll_num_legend);
        ll_money_legend = contentView.findViewById(R.id.ll_money_legend);
        type = 0;
    }

    /**
     * The list must be non-null. It is kept by reference, and drawChart writes percent values into
     * its beans.
     */
    public void update(List<BusinessOppChartDataBeanResponse> list) {
        beanResponseList = list;
        drawChart();
    }

    private void drawChart() {
        colors = new int[]{Color.parseColor("#53A0FA"), Color.parseColor("#4DDBB3"), Color.parseColor("#FDCD47"), Color.parseColor("#A7C8FE"), Color.parseColor("#C9E7FF")};
        double totalNum = 0, maxNum = 0, totalMoney = 0, maxMoney = 0;
        // One pass sums and finds maxima and appends legend entries. Legends are cleared first,
        // so a second update replaces the previous set.
        ll_num_legend.removeAllViews();
        ll_money_legend.removeAllViews();
        for (int i = 0; i < beanResponseList.size(); i++) {
            totalNum += beanResponseList.get(i).getBusinessCount();
            if (beanResponseList.get(i).getBusinessCount() > maxNum) {
                maxNum = beanResponseList.get(i).getBusinessCount();
            }
            // Null money is skipped for both the total and the maximum, so it adds nothing to the
            // sum and is never unboxed.
            if (beanResponseList.get(i).getMoney() != null) {
                totalMoney += beanResponseList.get(i).getMoney();
                if (beanResponseList.get(i).getMoney() > maxMoney) {
                    maxMoney = beanResponseList.get(i).getMoney();
                }
            }
            drawLegend(ll_num_legend, i);
            drawLegend(ll_money_legend, i);
        }
        // Shares are fractions of the totals: counts of 2, 3 and 5 give 0.2, 0.3 and 0.5. The
        // division is done in double, so an all-zero total gives NaN rather than an exception.
        // Beans with null money keep whatever moneyPercent they already had.
        for (int i = 0; i < beanResponseList.size(); i++) {
            beanResponseList.get(i).setCountPercent(beanResponseList.get(i).getBusinessCount() / totalNum);
            if (beanResponseList.get(i).getMoney() != null) {
                beanResponseList.get(i).setMoneyPercent(beanResponseList.get(i).getMoney() / totalMoney);
            }
        }
        // Both adapters get the same list and colors and differ only in the mode argument. New
        // layout managers and adapters are created on every update.
        HyxBusinessOppFunnelAdapter adapterNum = new HyxBusinessOppFunnelAdapter(mContext, beanResponseList, 1, colors);
        HyxBusinessOppFunnelAdapter adapterMoney = new HyxBusinessOppFunnelAdapter(mContext, beanResponseList, 2, colors);
        rv_num.setLayoutManager(new LinearLayoutManager(mContext));
        rv_num.setAdapter(adapterNum);
        rv_money.setLayoutManager(new LinearLayoutManager(mContext));
        rv_money.setAdapter(adapterMoney);
    }

    private void drawLegend(LinearLayout linearLayout, int i) {
        View view = new View(mContext);
        int width = (int) UiUtils.dpToPx(mContext, 10);
        int height = (int) UiUtils.dpToPx(mContext, 8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // The swatch is 10dp by 8dp. Its width also serves as the left margin for both the swatch
        // and the label, which spaces the entries apart.
        layoutParams.leftMargin = width;
        view.setLayoutParams(layoutParams);
        // Colors cycle with i modulo 5, so the sixth legend entry reuses the first color.
        view.setBackgroundColor(colors[i % colors.length]);
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = width;
        textView.setLayoutParams(layoutParams1);
        textView.setTextColor(mContext.getResources().getColor(R.color.light_black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setText(beanResponseList.get(i).getName());
        linearLayout.addView(view);
        linearLayout.addView(textView);
    }
}
