package com.raltenex.library.module;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.R;

import java.util.List;

/**
 * 功能：底部按钮组件.<br/>
 * 包含动态配置参数<br/>
 */

public class ButtomView extends LinearLayout {
    private Context context;

    private OnItemSelectListener listener;

    /**
     * Shown by a timer button built after handlerTimer has run, so a rebuilt bar keeps the latest
     * time instead of resetting.
     */
    private String oldString = "45:00";

    private TextView timetxt;

    public ButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //初始化按钮
    public void initTabBtn(List<TabbtnObj> list) {
        // Clears earlier buttons so calling this again replaces the bar rather than appending to
        // it.
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TabbtnObj item = list.get(i);
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            LinearLayout btnlayout = (LinearLayout) layoutInflater.inflate(R.layout.btn_tab, null);
            ImageView logoimg = (ImageView) btnlayout.findViewById(R.id.rootbtnlogo);
            TextView label = (TextView) btnlayout.findViewById(R.id.rootbtnlabel);
            // Throws NullPointerException if a caller set the label to null; the field defaults to
            // "".
            if (item.getLabel().equals("")) {
                label.setVisibility(GONE);
            }
            label.setText(item.getLabel());
            // Weight 1 on every button splits the bar's width evenly among the items.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1);
            btnlayout.setLayoutParams(layoutParams);
            // A zero background resource marks the item as a timer button: its label is hidden and
            // the time text is shown instead.
            if (item.getBtnbg() != 0) {
                logoimg.setBackgroundResource(item.getBtnbg());
                label.setTextColor(item.getLabelcolor());
            } else {
                label.setVisibility(GONE);
                // Only the last timer item in the list is kept here, so handlerTimer updates that
                // one alone.
                timetxt = btnlayout.findViewById(R.id.timetxt);
                timetxt.setVisibility(VISIBLE);
                timetxt.setText(oldString);
            }
            // The tag is the item's index in the list, which is how OnSelect tells buttons apart.
            btnlayout.setTag(i);
            addView(btnlayout);

            btnlayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.OnSelect(view);
                    }
                }
            });
        }
    }

    public void handlerTimer(String time) {
        // Null until initTabBtn has built a timer item; the time is still saved below for later
        // use.
        if(timetxt!=null) {
            timetxt.setText(time);
        }
        oldString = time;
    }


    //设置点击事件
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        public void OnSelect(View view);
    }

    public static class TabbtnObj {
        private int btnbg;
        private String label = "";
        private ColorStateList labelcolor;
        private int unselbg;
        private int selbg;

        public int getBtnbg() {
            return btnbg;
        }

        public void setBtnbg(int btnbg) {
            this.btnbg = btnbg;
        }

        public ColorStateList getLabelcolor() {
            return labelcolor;
        }

        public void setLabelcolor(ColorStateList labelcolor) {
            this.labelcolor = labelcolor;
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
    }
}
