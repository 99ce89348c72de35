/*
 * A mutable settings holder for one text or input element: content and hint, text size and color,
 * background, border, corner radius, padding, side icons, size, weight, gravity, an image
 * resource, a tag, layout parameters and a click listener. It has no logic of its own. Every
 * getter returns its field as stored, and every setter assigns without checks, so any range rules
 * are left to whatever code reads the bean.
 */
package com.raltenex.sdk.obj;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 常用UI样式 bean
 */
public class Bean_UI {
    /**
     * Starts as an empty string rather than null, so readers get "" until setStr is called;
     * setStr(null) replaces that.
     */
    private String str = "";                //显示内容
    private boolean input = false;        //edittext
    private boolean html = false;        //是否为html

    private boolean select = false;        //edittext是否可选择选取
    private String hint = "";            //edittext提示

    private int font = 13;                //字体大小
    private int cor = -13421773;        //字体颜色

    /**
     * bgcor, bgres, stroke, strokecor, radius, res, typeface, weight and gravity all start at -1,
     * while padding and icon fields start at 0, so a reader testing for an unset value must
     * compare against the right default for each field.
     */
    private int bgcor = -1;                //背景颜色
    private int bgres = -1;                //背景资源

    private int lines = 1;                //显示不对行数 设置为最大行数
    private int stroke = -1;            //边框宽度 -1 为默认不设置
    private int strokecor = -1;            //边框颜色

    private boolean space = false;        //是否为空白  lines,stroke,strokecor 生效

    private int radius = -1;            //圆角半径

    private int pl = 0;                    //内边距
    private int pt = 0;
    private int pr = 0;
    private int pb = 0;

    /**
     * Icon fields default to 0, the same as the padding fields; iconp is one value, unlike the
     * four separate padding sides.
     */
    private int iconl = 0;                //显示 图片资源
    private int icont = 0;
    private int iconr = 0;
    private int iconb = 0;
    private int iconp = 0;                //图片内边距

    /**
     * Width and height start at -3, not the -1 used by other fields, so a check against -1 does
     * not treat them as unset.
     */
    private int width = -3;                //布局宽度
    private int height = -3;            //布局高度
    private float weight = -1;            //布局权重
    private int gravity = -1;            //布局gravity

    private int res = -1;                //资源image

    private int typeface = -1;            //是否为粗体
    /**
     * Accepts any object and is never read by this class, so its meaning is up to the caller.
     */
    private Object tag = null;            //自定义
    /**
     * Stays null unless the four-argument constructor or setLp supplies one; the bean keeps the
     * same LayoutParams object it was given, so later changes to that object show here too.
     */
    private LinearLayout.LayoutParams lp = null;    //自定义属性

    /**
     * Only stored; the bean never attaches it to a view itself.
     */
    private View.OnClickListener onClickListener = null;//点击事件

    public Bean_UI() {
    }

    /**
     * Sets only text, font size, color and layout params; every other setting keeps its declared
     * default, e.g. lines stays 1 and width -3.
     */
    public Bean_UI(String str, int font, int cor, LinearLayout.LayoutParams lp) {
        this.str = str;
        this.font = font;
        this.cor = cor;
        this.lp = lp;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public boolean isInput() {
        return input;
    }

    public void setInput(boolean input) {
        this.input = input;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getCor() {
        return cor;
    }

    public void setCor(int cor) {
        this.cor = cor;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTypeface() {
        return typeface;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public int getStroke() {
        return stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public int getStrokecor() {
        return strokecor;
    }

    public void setStrokecor(int strokecor) {
        this.strokecor = strokecor;
    }

    public boolean isSpace() {
        return space;
    }

    public void setSpace(boolean space) {
        this.space = space;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getPl() {
        return pl;
    }

    public void setPl(int pl) {
        this.pl = pl;
    }

    public int getPt() {
        return pt;
    }

    public void setPt(int pt) {
        this.pt = pt;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public int getPb() {
        return pb;
    }

    public void setPb(int pb) {
        this.pb = pb;
    }

    public int getIconl() {
        return iconl;
    }

    public void setIconl(int iconl) {
        this.iconl = iconl;
    }

    public int getIcont() {
        return icont;
    }

    public void setIcont(int icont) {
        this.icont = icont;
    }

    public int getIconr() {
        return iconr;
    }

    public void setIconr(int iconr) {
        this.iconr = iconr;
    }

    public int getIconb() {
        return iconb;
    }

    public void setIconb(int iconb) {
        this.iconb = iconb;
    }

    public int getIconp() {
        return iconp;
    }

    public void setIconp(int iconp) {
        this.iconp = iconp;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getBgcor() {
        return bgcor;
    }

    public void setBgcor(int bgcor) {
        this.bgcor = bgcor;
    }

    public int getBgres() {
        return bgres;
    }

    public void setBgres(int bgres) {
        this.bgres = bgres;
    }


    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }


    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public LinearLayout.LayoutParams getLp() {
        return lp;
    }

    public void setLp(LinearLayout.LayoutParams lp) {
        this.lp = lp;
    }


    public boolean isHtml() {
        return html;
    }

    /**
     * Only records the flag; this class does not parse str as HTML.
     */
    public void setHtml(boolean html) {
        this.html = html;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
