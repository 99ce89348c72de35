/*
 * Draws a row of equal-width tabs, one inflated btn_tab_top view per Tab_top_Obj, and styles each
 * one from that object's label, colours and selected flag. initTabBtn must be called first: it
 * stores the list and rebuilds every child view from it. A tab click, or setcurrentface, writes
 * the selected flag back into the list's objects and then rebuilds all tabs. Only a click notifies
 * the OnTabSelectListener, passing the index of the clicked tab.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.R;

import java.util.ArrayList;

public class Tab_top extends LinearLayout {
    /**
     * Holds the caller's list itself, not a copy, so selection changes are written into the
     * caller's Tab_top_Obj instances.
     */
    private ArrayList<Tab_top_Obj> tablist = new ArrayList<>();
    private Context context;
    private OnTabSelectListener listener;

    public Tab_top(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void initTabBtn(ArrayList<Tab_top_Obj> tablist) {
        this.tablist = tablist;

        // The method runs again after every click, so old tab views are cleared first; without
        // this each rebuild would add a second set of tabs.
        this.removeAllViews();
        for (int i=0;i<this.tablist.size();i++){
            final Tab_top_Obj tbo = this.tablist.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.btn_tab_top, null);
            TextView tab_top_label = (TextView) layout.findViewById(R.id.btn_tab_top_label);
            tab_top_label.setText(tbo.getLabel());

            ImageView tab_top_line = (ImageView) layout.findViewById(R.id.btn_tab_top_line);
            LinearLayout tab_top_selview = (LinearLayout) layout.findViewById(R.id.btn_tab_top_selview);
            ImageView tab_top_sel = (ImageView) layout.findViewById(R.id.btn_tab_top_sel);
            // A non-zero linecolor picks the underline style and hides the selection-image
            // container; a line colour of 0 hides the line path and shows the container instead.
            if (tbo.getLinecolor() != 0){
                tab_top_line.setBackgroundColor(tbo.getLinecolor());
                tab_top_selview.setVisibility(View.GONE);
            }else{
                tab_top_selview.setVisibility(View.VISIBLE);
            }
            // Weight 1 on every tab makes them share the bar's width equally; four tabs each get a
            // quarter.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
            layout.setLayoutParams(lp);

            // A selected tab uses selcolor and shows either the line or the selection image,
            // depending on the linecolor check above; an unselected tab uses color and hides both.
            if (tbo.isIssel()){
                tab_top_label.setTextColor(tbo.getSelcolor());

                if (tbo.getLinecolor() != 0){
                    tab_top_line.setVisibility(View.VISIBLE);
                }else {
                    tab_top_sel.setVisibility(View.VISIBLE);
                }
            }else{
                tab_top_label.setTextColor(tbo.getColor());
                tab_top_line.setVisibility(View.GONE);
                tab_top_sel.setVisibility(View.GONE);
            }
            // The tag holds the tab's index so the click handler can report it without searching
            // the list.
            layout.setTag(i);

            this.addView(layout);

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares by reference, so only the exact object captured for this tab is
                    // marked; an equal but separate object would stay unselected.
                    for (Tab_top.Tab_top_Obj t : Tab_top.this.tablist){
                        if (t == tbo)
                            t.setIssel(true);
                        else
                            t.setIssel(false);
                    }
                    initTabBtn(Tab_top.this.tablist);

                    // The tag is a boxed Integer, whose hashCode is its own value, so clicking the
                    // third tab reports 2.
                    if (listener != null)
                        listener.OnSelect(v.getTag().hashCode());
                }
            });
        }
    }

    /**
     * An index outside 0..size-1 leaves no tab selected; unlike a click, this never calls the
     * listener.
     */
    public void setcurrentface(int index){
        for (int i=0;i<tablist.size();i++){
            Tab_top_Obj t = tablist.get(i);
            if (i == index)
                t.setIssel(true);
            else
                t.setIssel(false);
        }
        initTabBtn(tablist);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener2){
        this.listener = listener2;
    }
    public interface OnTabSelectListener{
        public void OnSelect(int position);
    }

    /**
     * Plain holder for one tab's label, text colours, selected flag and line colour; label starts
     * as an empty string.
     */
    public static class Tab_top_Obj{
        private String label = "";//标题
        private int color;//颜色
        private int selcolor;//选中颜色
        private boolean issel = false;//是否选中
        private int linecolor;//线条颜色

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getSelcolor() {
            return selcolor;
        }

        public void setSelcolor(int selcolor) {
            this.selcolor = selcolor;
        }

        public boolean isIssel() {
            return issel;
        }

        public void setIssel(boolean issel) {
            this.issel = issel;
        }

        public int getLinecolor() {
            return linecolor;
        }

        public void setLinecolor(int linecolor) {
            this.linecolor = linecolor;
        }
    }

}
