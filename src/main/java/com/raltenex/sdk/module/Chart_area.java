/*
 * Draws a filled line chart: each value in arrNumArea becomes a point, wSpace pixels apart, joined
 * by stroked segments and marked with a rounded badge showing the value, while datestrarr supplies
 * the labels printed along the bottom. Callers fill both public lists and then let the view draw;
 * onDraw reads them afresh each time and keeps no state between draws except the paints. The area
 * under the points is collected into one Path and filled last with a translucent paint, so it
 * overlays the lines and badges.
 */
package com.raltenex.sdk.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;

public class Chart_area extends View {

    private Paint PaintText =  null;
    private Paint paintredvalue =  null;
    private Paint paintcircle =  null;

    private Paint paint = null;
    private int ScrHeight;
    private int ScrWidth;
    public ArrayList<String> datestrarr = new ArrayList<String>();

    public ArrayList<Integer> arrNumArea = new ArrayList<Integer>();
    private Paint paintvalue;
    private Paint linepoint;
    private Context context;

    public int wSpace = 120;

    public Chart_area(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
        paint.setColor(0xff26bba8);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4);

        paintcircle = new Paint();
        paintcircle.setColor(0xff03b69f);
        paintcircle.setStyle(Paint.Style.FILL);
        paintcircle.setStrokeWidth(4);

        linepoint = new Paint();
        linepoint.setColor(0xff03b69f);
        linepoint.setStyle(Paint.Style.STROKE);
        linepoint.setAntiAlias(true);

        PaintText = new Paint();
        PaintText.setColor(0xff303030);
        PaintText.setTextSize(Utils.dpToPx(this.context, 10));


        paintvalue = new Paint();
        paintvalue.setColor(0xffffffff);
        paintvalue.setTextSize(Utils.dpToPx(this.context, 14));

        paintredvalue = new Paint();
        paintredvalue.setColor(0xffff0000);
        paintredvalue.setTextSize(Utils.dpToPx(this.context, 14));

    }


    @Override
    public void onDraw(Canvas canvas) {
        ScrHeight = this.getHeight();
        ScrWidth = this.getWidth();
        paint.setTextSize(16);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAlpha(50);
        // h is a fifth of the height less 80 px, and perH below scales the largest value to 5*h.
        // Example: height 580 gives h 100; with max 250, max/5 is 50 and perH is 2, so 250 rises
        // 500 px above the baseline y-20.
        int h = (ScrHeight - 80) / 5;

        int startx=Utils.dpToPx(context, 10);
        int y = ScrHeight - Utils.dpToPx(this.context, 10);

        // Starting at 1 keeps the divisor positive when the list is empty or every value is at
        // most 1.
        double max = 1;
        for(int n:arrNumArea)
        {
            if(n>max)
            {
                max = n;
            }
        }
        max = max/5;
        double perH = h/max;



        int startxtext=Utils.dpToPx(context, 5);
        //显示文字时间
        for (int i = 0; i < datestrarr.size(); i++) {
            canvas.drawText(datestrarr.get(i), (wSpace)*i + startxtext , y+Utils.dpToPx(this.context, 8), PaintText);
        }


        // The path starts on the baseline and, at the last point, drops back to it; filling an
        // open contour closes it, so the filled shape is the area under the polyline.
        Path path = new Path();
        path.moveTo(startx, y-20);
        paint.setStyle(Paint.Style.FILL);

        paint.setAlpha(50);
        int px=0;
        int py=0;
        //region 画线
        for(int i=0;i<arrNumArea.size();i++)
        {
            int xstart=wSpace*i + Utils.dpToPx(this.context, 10) + 0;
            int ystart=y-20 - (int) (arrNumArea.get(i) * perH);

            path.lineTo(xstart,  ystart);
            if(i!=0)
            {
                // A segment needs the previous point, so the first pass only records px and py.
                canvas.drawLine(px, py, xstart, ystart, linepoint);
            }

            String strlocationnum = String.valueOf(arrNumArea.get(i));
            // Values above 999 are divided by 10000, rounded by Utils.getRoundStr to 2 places and
            // suffixed with w; 12345 becomes 1.2345 before rounding.
            if(arrNumArea.get(i)>999)
            {
                strlocationnum = Utils.getRoundStr((double)arrNumArea.get(i)/10000,2)+"w";
            }

            canvas.drawRoundRect(new RectF(xstart-Utils.dpToPx(this.context, 2),ystart- Utils.dpToPx(this.context, 8),
                            xstart + Utils.dp2px(this.context, getFontlength(paintcircle,strlocationnum)+8),ystart+  Utils.dpToPx(this.context, 8)),
                    Utils.dpToPx(this.context, 8),Utils.dpToPx(this.context, 8),
                    paintcircle);
            canvas.drawText(strlocationnum, xstart+Utils.dpToPx(this.context, 2), ystart+Utils.dpToPx(this.context, 5), paintvalue);


            if (i == arrNumArea.size() - 1) {
                path.lineTo(xstart, y - 20);
            }

            px=xstart;
            py=ystart;
        }
        //endregion 画线
        canvas.drawPath(path, paint);

    }


    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    /** 计算指定的 Paint 的文本高度
     *
     * @param paint
     * @return
     */
    public static float getFontHeight(Paint paint)
    {
        // ascent is negative, so descent minus ascent gives the full line height.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent-fm.ascent;
    }
}
