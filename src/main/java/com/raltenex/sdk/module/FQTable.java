/*
 * Draws a header row and a simple bar chart: arr_head supplies header cells, six horizontal grid
 * lines are spaced over the height, datestrarr labels run along the bottom and datearr values
 * become bars scaled against the public max. PaintText is centre-aligned, so every x passed to
 * drawText is the centre of the text.
 */
package com.raltenex.sdk.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class FQTable extends View {

    private Paint PaintText =  null;
    private Paint paintbox = null;
    private Paint paintLine = null;
    public List<Object[]> arr_head=new ArrayList<Object[]>();//表头
    public List<Object[]> arr_body=new ArrayList<Object[]>();//内容
    public List<Integer> datearr = new ArrayList<Integer>();
    public int Height_head =40;
    public int Height_item =40;
    public List<String> datestrarr = new ArrayList<String>();


    private Context context;

    private int startx = 0;
    private int boxwidth = 30;
    private int itemWidth = 60;

    private float per = 0;//每单位数值对应的高度
    public int max = 0;//最大值，用这表示比例

    public FQTable(Context context) {
        super(context);

        this.context = context;
        itemWidth= Utils.dpToPx(context,60);
        paintbox = new Paint();
        paintbox.setColor(0xff3e7bf8);
        paintbox.setStyle(Paint.Style.FILL);

        paintLine = new Paint();
        paintLine.setColor(0xfff0f0f0);
        paintLine.setStyle(Paint.Style.STROKE);//画空心矩形


        PaintText = new Paint();
        PaintText.setColor(0xff303030);
        PaintText.setTextSize(22);
        PaintText.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    public void onDraw(Canvas canvas) {


        int xstartnum = 0;

        for(Object[] objArr:arr_head)
        {
            // Each header entry is {text, width}; entries without an Integer width are skipped and
            // do not advance x, and a null text draws as an empty string.
            if (objArr.length>1&&objArr[1] != null&&(objArr[1] instanceof  Integer)) {
                int widthsingle =(int) objArr[1];
                String text ="";
                if(objArr[0]!=null)
                {
                    text = String.valueOf(objArr[0]);
                }
                // The header text is vertically centred within the header row height.
                canvas.drawText(text, xstartnum + widthsingle /2,
                        Height_head / 2f - (PaintText.ascent() + PaintText.descent()) / 2f, PaintText);

                xstartnum = xstartnum + widthsingle;
            }
        }




        int ScrHeight = this.getHeight();
        float top = 40;
        float bottom = 20;
        float usableH = ScrHeight-top-bottom;
        float bottomY = ScrHeight-top;
        // Example: height 660 gives usableH 600, unitH 100 and bottomY 620, so the lines sit at
        // 620, 520 and on up to 120.
        float unitH = (usableH/6);
        for (int i=0;i<6;i++)
        {
            Path path = new Path();
            float ystart = bottomY-unitH*i;
            path.moveTo(0,ystart);
            path.lineTo(this.getWidth(), ystart);
            canvas.drawPath(path, paintLine);
        }

        //显示文字
        for (int i = 0;i < datestrarr.size();i++){
            canvas.drawText(datestrarr.get(i),
                    startx + itemWidth *i + 3, ScrHeight - 10,PaintText);
        }

        float max5 = 5;
        // A value equal to max reaches the fifth grid line; with unitH 100 and max 50, per is 10,
        // so 25 draws a 250 px bar from 370 to 620. max must be above zero for the bars to scale.
        per = (unitH*max5)/max;



        for (int i = 0;i < datearr.size();i++){
            //显示柱条
            float perH = per*datearr.get(i);
            // Each bar spans startx+10 to startx+boxwidth within its itemWidth slot, so it is
            // boxwidth-10 px wide.
            canvas.drawRect(startx+10+(itemWidth * i), bottomY-perH,
                    startx + boxwidth + (itemWidth * i),
                    bottomY, paintbox);

        }
    }
}
