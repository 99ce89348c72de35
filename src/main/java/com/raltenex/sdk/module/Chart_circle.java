/*
 * Draws a pie chart filling the view's bounds: addData appends a value, label and colour and adds
 * the value to total, and onDraw gives each slice value/total of 360 degrees, clockwise from the 3
 * o'clock direction. Each label is centred on a point at radius r1 along its slice's middle angle.
 */
package com.raltenex.sdk.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class Chart_circle extends View {


    private Paint paint = new Paint();

    private List<Double> listData = new ArrayList<Double>();
    private List<String> listDataStr = new ArrayList<String>();
    private List<Integer> listCor = new ArrayList<Integer>();

    private double total = 0;

    private Paint mTextPaint = new Paint();

    public Chart_circle(Context context) {
        super(context);

        mTextPaint.setTextSize(20);
        mTextPaint.setColor(Color.WHITE);
    }

    public void addData(double f, String msg, int color) {
        listData.add(f);
        listCor.add(color);
        listDataStr.add(msg);
        total = total + f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // r1 is half the width minus a fifth of it; width 500 gives r 100 and r1 150.
        int r = getMeasuredWidth() / 5;

        int r1 = getWidth()/2-r;
        float sta = 0;

        for (int i = 0; i < listData.size(); i++) {
            float an = (float) (listData.get(i) / total) * 360;
            paint.setColor(listCor.get(i));

            canvas.drawArc(0, 0, getWidth(), getHeight(), sta, an, true, paint);

            // Adding 90 degrees and using sin for x and minus cos for y lands on the cos and sin
            // of the mid-angle, the same frame drawArc uses.
            double angle_text =Math.toRadians(sta+90+an/2);
            float  x = (float) (getWidth()/2+r1*Math.sin(angle_text));
            float y = (float) (getHeight()/2-r1*Math.cos(angle_text));
            Utils.println(listDataStr.get(i)+"     angle_text==="+angle_text +"    x="+x+"    y="+y);

            Rect rect = new Rect();
            /* 获取 mTextPaint 画笔绘制该文本时的矩形区域大小 */
            mTextPaint.getTextBounds(listDataStr.get(i), 0,listDataStr.get(i).length(), rect);
            int mTextWidth = rect.width();


            canvas.drawText(listDataStr.get(i), x - mTextWidth/2, y, mTextPaint);

            sta += an;
        }
    }
}
