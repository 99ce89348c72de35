/*
 * Draws a ring chart: addData appends an integer value, label and colour and adds to total, then
 * onDraw paints the slices, optionally covers the middle with a disc holding one or two title
 * lines, and draws a leader line for each slice with its value above and label below. drawCircle
 * and drawLineAndText walk the slices in the same order with the same sweeps, so each leader lands
 * on its slice. onMeasure records the size that onDraw uses to cap the radius, and both drawing
 * steps run between save and restore so the translate in drawLineAndText does not carry over.
 */
package com.raltenex.sdk.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Chart_loop extends View {
    /**
     * 确定宽高
     */
    private int mWidth;
    private int mHeight;
    /**
     * 画笔
     */
    private Paint mPaint;
    /**
     * 中点的坐标
     */
    private int centerX;
    private int centerY;
    /**
     * 中心圆半径
     */
    public float mMinCircleRadio = 90;
    /**
     * 中心圆颜色
     */
    public int mMinCircleColor = Color.WHITE;
    /**
     * 半径
     */
    public float mSectorRadio = 150;
    /**
     * 是否显示中心圆
     */
    public boolean showCircle = true;
    /**
     * 画文字的画笔
     */
    private Paint mTextPaint;

    /**
     * total is a double, so value/total divides in floating point; values 1 and 3 give sweeps of
     * 90 and 270 degrees.
     */
    private double total = 0;

    private List<Integer> listData = new ArrayList<Integer>();
    private List<String> listDataStr = new ArrayList<String>();
    private List<Integer> listCor = new ArrayList<Integer>();

    public String titleStr = "";
    public String titleStr2 = "";


    public Chart_loop(Context context) {

        super(context, null);
        mPaint = new Paint();
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(30);
        mTextPaint.setColor(Color.BLACK);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = (getRight() - getLeft()) / 2;
        centerY = (getBottom() - getTop()) / 2;

        int w = mHeight > mWidth ? mWidth : mHeight;//获取宽高中最小值
        if (mSectorRadio > w / 2) {//如果半径大于一半view宽高，我们将其改为小于
            // The shrunk radius is truncated and written back to the public field, so later draws
            // keep it; a 280 px square view with no padding turns 150 into 80.
            mSectorRadio = (int) ((w - getPaddingTop() - getPaddingBottom()) / 3.5);
        }
        canvas.save();
        drawCircle(canvas);
        canvas.restore();
        canvas.save();
        drawLineAndText(canvas);
        canvas.restore();
    }

    /**
     * 画连接线和文字
     *
     * @param canvas
     */
    private void drawLineAndText(Canvas canvas) {
        canvas.translate(centerX, centerY);//通过画布给图形设置中心点
        mTextPaint.setStrokeWidth(4);//设置画笔宽度
        // The start angle adds up the exact sweeps, as in drawCircle, so each leader line meets
        // its sector's centre.
        float curanivsum=0;
        for (int i = 0; i < listData.size(); i++) {
            float sweep = (float) (listData.get(i) / total) * 360;
            drawLine(canvas, curanivsum, sweep, String.valueOf(listData.get(i)), listDataStr.get(i),listCor.get(i));
            curanivsum += sweep;
        }
    }

    /**
     * 画连接线和文字
     *
     * @param canvas
     * @param start 划一个扇形，通过开始和扫的角度找到与其相连的连接线的开始点
     * @param sweep
     * @param text1 连接线横线上方的文字
     * @param text2 连接线横线下方的文字
     * @param color
     */
    private void drawLine(Canvas canvas, float start, float sweep, String text1, String text2,int color) {
        mTextPaint.setColor(color);
        // The leader runs along the slice's middle angle from 20 px inside the rim to 40 px
        // outside, in coordinates centred by the translate in drawLineAndText.
        float startLineXi = (float) ((mSectorRadio - 20) * Math.cos(Math.toRadians((start + sweep / 2))));//获取开始点x
        float startLineYi = (float) ((mSectorRadio - 20) * Math.sin(Math.toRadians((start + sweep / 2))));//获取开始点y

        float endLineXi = (float) ((mSectorRadio + 40) * Math.cos(Math.toRadians((start + sweep / 2))));//获取结束点x
        float endLineYi = (float) ((mSectorRadio + 40) * Math.sin(Math.toRadians((start + sweep / 2))));//获取结束点y

        canvas.drawLine(startLineXi, startLineYi, endLineXi, endLineYi, mTextPaint);//连接线斜线的画线过程

        // The horizontal run goes 100 px further out on whichever side the elbow lies; with radius
        // 150 and mid-angle 0 the elbow is at (190, 0) and the run ends at x 290, while at 180
        // degrees it ends at -290.
        int horizontalEndX = endLineXi > 0 ? (int) endLineXi + 100 : (int) endLineXi - 100;//获取连接线横线的X点

        canvas.drawLine(endLineXi, endLineYi, horizontalEndX, endLineYi, mTextPaint);//连接线的横线的画线过程
        int horizontalHeight = (int) (horizontalEndX - endLineXi);//横线终点与起点的X轴之差

        Rect rect = new Rect();
        /* 获取 mTextPaint 画笔绘制该文本时的矩形区域大小 */
        mTextPaint.getTextBounds(text2, 0, text2.length(), rect);
        int mTextHeight = rect.height();
        int mTextWidth = rect.width();

        // On the right side text starts 20 px past the elbow; on the left it ends near the elbow,
        // text2 10 px closer than text1 because of the +10 here and the -10 on text1's width.
        // text2 sits below the run by its own height plus 10, text1 10 px above it.
        canvas.drawText(text2, 0, text2.length(), horizontalHeight > 0 ? endLineXi + 20 : endLineXi - mTextWidth - 20 + 10, endLineYi + mTextHeight + 10, mTextPaint);//绘制文字和文字的x位置
        mTextPaint.getTextBounds(text1, 0, text1.length(), rect);
        mTextWidth = rect.width() - 10;
        canvas.drawText(text1, 0, text1.length(), horizontalHeight > 0 ? endLineXi + 20 : endLineXi - mTextWidth - 20, endLineYi - 10, mTextPaint);//绘制连接线横线上面的文字
    }

    /**
     * 画圆环
     *
     * @param canvas
     */
    private void drawCircle(Canvas canvas) {
        RectF rectF = new RectF(centerX - mSectorRadio, centerY - mSectorRadio, centerX + mSectorRadio, centerY + mSectorRadio);
        float start = 0;

        for (int i = 0; i < listData.size(); i++) {
            float sweep = (float) (listData.get(i) / total) * 360;
            mPaint.setColor(listCor.get(i));


            canvas.drawArc(rectF, start, sweep, true, mPaint);
            start += sweep;
        }

        //画圆环
        if (showCircle) {
            // The disc is painted over the slices, so with a radius under mSectorRadio only the
            // outer band of each slice stays visible.
            mPaint.setColor(mMinCircleColor);
            canvas.drawCircle(centerX, centerY, mMinCircleRadio, mPaint);
            if (!TextUtils.isEmpty(titleStr)) {
                mTextPaint.setColor(0xff333333);
                Rect rect = new Rect();
                mTextPaint.getTextBounds(titleStr, 0, titleStr.length(), rect);
                int mTextHeight = rect.height();
                int mTextWidth = rect.width();
                int x = centerX - mTextWidth / 2;
                // Horizontally centred, with the baseline half the text height above the centre;
                // titleStr2 goes 50 px lower and is drawn only when titleStr is non-empty.
                int y = centerY - mTextHeight / 2;
                canvas.drawText(titleStr, x, y, mTextPaint);//绘制中间标题
                if (!TextUtils.isEmpty(titleStr2)) {
                    mTextPaint.getTextBounds(titleStr2, 0, titleStr2.length(), rect);
                    int mTextHeight1 = rect.height();
                    int mTextWidth1 = rect.width();
                    int x1 = centerX - mTextWidth1 / 2;
                    int y1 = centerY - mTextHeight1 / 2;
                    canvas.drawText(titleStr2, x1, y1 + 50, mTextPaint);//绘制中间标题
                }
            }
        }
    }


    public void addData(int f, String msg,int color) {
        listData.add(f);
        listCor.add(color);
        listDataStr.add(msg);
        total = total + f;
    }

}
