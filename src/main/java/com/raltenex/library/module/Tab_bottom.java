/*
 * Draws a row of tab buttons from a list of Tab_bottom_Obj settings, each with an icon, a label
 * and an optional count badge. Every change of selection, whether from a tap or from
 * setcurrentface, first sets the issel flags on the list and then calls initTabBtn, which removes
 * all buttons and inflates them again from those flags. Taps also report the tapped tab's index to
 * the registered listener.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.R;

import java.util.ArrayList;

public class Tab_bottom extends LinearLayout {
    private Context context;
    private OnTabBottomSelectListener listener;
    private ArrayList<Tab_bottom_Obj> tablist = new ArrayList<Tab_bottom_Obj>();

    public Tab_bottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so edits to it appear on the next rebuild; an
     * empty list leaves the bar with no buttons.
     */
    public void initTabBtn(ArrayList<Tab_bottom_Obj> lst) {
        tablist = lst;
        removeAllViews();
        for (int i = 0; i < tablist.size(); i++) {
            Tab_bottom_Obj tbo = tablist.get(i);
            LayoutInflater mInflater = LayoutInflater.from(context);
            ConstraintLayout layout = (ConstraintLayout) mInflater.inflate(R.layout.btn_tab, null);
            ImageView logo = ((ImageView) layout.findViewById(R.id.rootbtnlogo));
            TextView label = (TextView) layout.findViewById(R.id.rootbtnlabel);
            // Counts above 99 show the separate tv_num2 badge instead of a number, and 0 or less
            // shows no badge; since buttons are inflated fresh each time, no badge lingers from an
            // earlier count.
            if (tbo.getNum() > 99) {
                layout.findViewById(R.id.tv_num2).setVisibility(VISIBLE);
            } else if (tbo.getNum() > 0) {
                TextView tvNum = (TextView) layout.findViewById(R.id.tv_num);
                tvNum.setVisibility(VISIBLE);
                tvNum.setText(tbo.getNum() + "");
            }
            label.setText(tbo.getLabel());
            layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            if (tbo.issel) {
                logo.setBackgroundResource(tbo.getSelbg());
                // selcolor and color are color resource ids resolved through getResources, and
                // selbg and unselbg are drawable ids, not raw values.
                label.setTextColor(context.getResources().getColor(tbo.getSelcolor()));
            } else {
                logo.setBackgroundResource(tbo.getUnselbg());
                label.setTextColor(context.getResources().getColor(tbo.getColor()));
            }
            layout.setTag(Integer.valueOf(i));
            addView(layout);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (Tab_bottom_Obj item : tablist) {
                        // Compares by reference, so only the object captured for this button is
                        // marked selected, even if two entries hold equal values.
                        if (item == tbo) {
                            item.setIssel(true);
                        } else {
                            item.setIssel(false);
                        }
                    }
                    // The rebuild removes the tapped view, but its tag still holds this button's
                    // index; Integer.hashCode returns the int value itself, so the listener
                    // receives that index.
                    initTabBtn(tablist);
                    if (listener != null)
                        listener.OnSelect(v.getTag().hashCode());
                }
            });

        }
    }


    public interface OnTabBottomSelectListener {
        void OnSelect(int position);
    }

    public void setOnItemSelectListener(OnTabBottomSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab at index without calling the listener; an index outside the list leaves
     * every tab unselected.
     */
    public void setcurrentface(int index) {
        Tab_bottom_Obj tbo;
        for (int i = 0; i < tablist.size(); i++) {
            tbo = tablist.get(i);
            if (i == index) {
                tbo.setIssel(true);
            } else {
                tbo.setIssel(false);
            }
        }
        initTabBtn(tablist);
    }

    public static class Tab_bottom_Obj {

        private String label = "";
        private int unselbg;
        private int selbg;
        private int color;
        private int selcolor;
        private boolean issel = false;
        private int num = 0;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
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

        public int getUnselbg() {
            return unselbg;
        }

        public void setUnselbg(int unselbg) {
            this.unselbg = unselbg;
        }

        public int getSelbg() {
            return selbg;
        }

        public void setSelbg(int selbg) {
            this.selbg = selbg;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }

}
