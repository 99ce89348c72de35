/*
 * Draws a bar chart from datearr, with one label from datestrarr under each bar and the value
 * printed above it. Bars are boxwidth wide and start every 2*boxwidth pixels from startx, so each
 * gap equals a bar width. Heights are scaled so the largest value reaches 100 px below the top,
 * over a baseline 30 px above the bottom.
 */
package com.raltenex.sdk.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;

public class Chart_box extends View {

    private Paint PaintText =  null;
    private Paint paintbox = null;
    private int ScrHeight = 0;
    public ArrayList<Integer> datearr = new ArrayList<Integer>();
    public ArrayList<String> datestrarr = new ArrayList<String>();

    private Context context;

    public int startx = 30;
    public int boxwidth = 30;

    private double per = 0;

    public Chart_box(Context context) {
        super(context);

        this.context = context;
        paintbox = new Paint();
        paintbox.setColor(0xff26bba8);
        paintbox.setStyle(Paint.Style.FILL);


        PaintText = new Paint();
        PaintText.setColor(0xff303030);
        PaintText.setTextSize(22);
    }


    @Override
    public void onDraw(Canvas canvas) {
        ScrHeight = this.getHeight();

        double max = 0;
        // Labels are drawn in this loop, so datestrarr needs at least as many entries as datearr.
        for (int i = 0; i < datearr.size(); i++) {
            if(datearr.get(i)>max)
            {
                max = datearr.get(i);
            }

            //显示文字
            canvas.drawText(datestrarr.get(i),
                    startx + boxwidth * 2 * i + 3, ScrHeight - 10, PaintText);
        }
        // Example: height 400 and max 300 give per 1, so a value of 150 spans y 220 to 370. With
        // an empty list neither loop draws anything.
        per = (ScrHeight-100)/max;
        for (int i = 0; i < datearr.size(); i++) {
            //显示柱条
            canvas.drawRect(startx + boxwidth * 2 * i, ScrHeight - 30 - (int) (datearr.get(i) * per),
                    startx + boxwidth + boxwidth * 2 * i,
                    ScrHeight - 30, paintbox);

            // Shifts the value text left by roughly half its digit width so it sits over the bar
            // centre; a value of 1500 moves 12 dp.
            int addpix =0;
            if(datearr.get(i)>9999){
                addpix= Utils.dpToPx(context,15);
            }
            else if(datearr.get(i)>999){
                addpix= Utils.dpToPx(context,12);
            }
            else if(datearr.get(i)>99){
                addpix= Utils.dpToPx(context,10);
            }
            else if(datearr.get(i)>9){
                addpix= Utils.dpToPx(context,7);
            }
            else{
                addpix=2;
            }

            canvas.drawText(Integer.toString(datearr.get(i)),
                    startx + boxwidth/2 + boxwidth * 2 * i -addpix, ScrHeight - 40 - (int) (datearr.get(i) * per), PaintText);//显示v
        }
    }
}
