/*
 * Draws the grid lines of a table whose height follows its row count: list holds the rows,
 * height_ver is the height of each row, and lines_hor gives each column's width as a percentage of
 * the view width. onMeasure asks for list.size()*height_ver, so setList and handler_list call
 * requestLayout before invalidate to resize and redraw. Only the grid is drawn, and only while
 * showLine is true; the other setters just store values, which show at the next redraw.
 */
package com.raltenex.sdk.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class FQTableView extends View {

    public List<List<String>> list = new ArrayList<List<String>>();
    public String[] list_second_hor = {};
    public int[] list_right_ver = {};


    public boolean showLine = true;//是否显示线
    public int colorLine = 0xffa5a9af;//分割线的颜色
    public boolean showBgColor = true;//是否由颜色


    public int[] color_bg= {};

    private Paint PaintText =  null;
    private Paint paintline =null;

    public int[] lines_hor = {};//每一个竖线代表百分比
    public int height_ver = 100;//对应list的子集的高



    public FQTableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paintline = new Paint();
        paintline.setColor(colorLine);
        paintline.setStyle(Paint.Style.STROKE);//画空心矩形

        PaintText = new Paint();
        PaintText.setColor(0xff333333);
        PaintText.setTextSize(22);

        // Clears the will-not-draw flag so onDraw is called.
        setWillNotDraw(false);

        // Replaces the 100 px default with 40 dp per row.
        height_ver = Utils.dp2px(context,40);
    }
    public void handler_list(){


        // The list changed in place: measure again for the new row count and redraw.
        this.requestLayout();
        this.invalidate();
    }

    public List<List<String>> getList() {
        return list;
    }
    public void setList(List<List<String>> list) {
        this.list = list;
        // onMeasure sizes the view for the new row count; invalidate() triggers the redraw.
        this.requestLayout();
        this.invalidate();
    }

    public String[] getList_second_hor() {
        return list_second_hor;
    }
    public void setList_second_hor(String[] list_second_hor) {
        this.list_second_hor = list_second_hor;
    }

    public int[] getList_right_ver() {
        return list_right_ver;
    }
    public void setList_right_ver(int[] list_right_ver) {
        this.list_right_ver = list_right_ver;
    }

    public boolean isShowLine() {
        return showLine;
    }
    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowBgColor() {
        return showBgColor;
    }
    public void setShowBgColor(boolean showBgColor) {
        this.showBgColor = showBgColor;
    }

    public int[] getColor_bg() {
        return color_bg;
    }
    public void setColor_bg(int[] color_bg) {
        this.color_bg = color_bg;
    }

    public int getColorLine() {
        return colorLine;
    }
    public void setColorLine(int colorLine) {
        this.colorLine = colorLine;
        // The paint is updated as well, since it was coloured only once in the constructor.
        this.paintline.setColor(colorLine);
    }

    /**
     * resolveSize lets an exact height from the parent win and caps the row total at an at-most
     * limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 跟随列表长度设置控件高
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(list.size()*height_ver, heightMeasureSpec));
    }

    /**
     * 实现onDraw绘制
     *
     * @param c
     */
    @Override
    protected void onDraw(Canvas c) {

        super.onDraw(c);
        if(showLine)
        {
            int widthx=this.getWidth();
            // Vertical lines span the rows' total height, not getHeight(), so extra height granted
            // by the parent gets no vertical lines.
            int ver_height =  list.size()*height_ver;//跟随列表长度默认设置控件高
            int height=this.getHeight();

            int xstartnum = 0;//记录行的长度和的
            float ystartnum = 0;


            //绘制对应真实竖线
            for(int i=0;i<=lines_hor.length;i++)
            {
                int lineH;
                if(i<lines_hor.length)
                {
                    lineH = lines_hor[i];
                }
                else
                {
                    lineH = 0;//总之最后一条画直线
                }

                // 画路径
                Path path = new Path();
                path.moveTo(xstartnum, 0);
                path.lineTo(xstartnum, ver_height);
                // 封闭
                path.close();
                c.drawPath(path, paintline);


                // Integer maths truncates: with width 999, {33, 33, 34} gives 329, 329 and 339, so
                // the last line stops 2 px short of the right edge.
                int v = (lineH*widthx/100);
                xstartnum += v;
            }
            //绘制对应真实横线
            for(int i=0;i<=list.size();i++)
            {
                Path path = new Path();
                path.moveTo(0, ystartnum);
                path.lineTo(this.getWidth(), ystartnum);
                c.drawPath(path, paintline);
                ystartnum += height_ver;
            }
        }

    }
}
