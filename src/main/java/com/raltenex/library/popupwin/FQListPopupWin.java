/*
 * Shows a list of choices in a PopupWindow, built in one of two ways. The first two constructors
 * put a ListView in the window, which initData then fills through Adapter_ppwin. The two BaseView
 * constructors instead set up a content column, which initData(Context, List) fills with a
 * clickable text view per bean row. Picking a row reports its position to
 * OnPopupEvent.onSelectItem (menu rows run their own listener instead), then dismisses the window.
 * Because dismiss is overridden, onDismiss follows every close that goes through it.
 */
package com.raltenex.library.popupwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltenex.sdk.base.BaseView;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Bean_common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * FQListPopupWin<br>
 * 弹出 List 布局<br>
 */
public class FQListPopupWin extends PopupWindow {

    /**
     * Set only by the two constructors taking a width and height; the BaseView constructors leave
     * it null.
     */
    public ListView listView = null;
    public Adapter_ppwin adapter;

    /**
     * Set only by the BaseView constructors; it receives the rows made by initData(Context, List).
     */
    private LinearLayout llcontent = null;


    /**
     * A width of 0 or less makes the window match its parent's width; a height of 0 or less leaves
     * the PopupWindow's default height.
     */
    public FQListPopupWin(Context ctx, int w, int h) {
        super(ctx);
        LinearLayout llroot = new LinearLayout(ctx);
        llroot.setOrientation(LinearLayout.VERTICAL);
        llroot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(ctx);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llroot.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection callback runs before dismiss, so listeners always see onSelectItem
                // and then onDismiss.
                if (popupEvent != null)
                    popupEvent.onSelectItem(FQListPopupWin.this, position);
                dismiss();
            }
        });


        // Weight 1 lets this blank view fill the space left below the list, so tapping under the
        // last item closes the popup.
        View clickCloseView = new View(ctx);
        clickCloseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        llroot.addView(clickCloseView);
        clickCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setContentView(llroot);
        if (w > 0)
            this.setWidth(w);
        else
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        if (h > 0)
            this.setHeight(h);
        // Being focusable and touchable outside lets touches outside the window close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        GradientDrawable dd = new GradientDrawable();
        dd.setColor(0x33666666);
        // The colour layer is stacked over a transparent ColorDrawable; the window gets an
        // elevation of 5 dp.
        this.setBackgroundDrawable(new LayerDrawable(new Drawable[]{dd, new ColorDrawable(0x00000000)}));
        this.setElevation(Utils.dp2px(ctx, 5));
    }
    /**
     * Same list layout as above but with no blank closing area below the list; the background is
     * an opaque rounded rectangle with a thick stroke.
     */
    public FQListPopupWin(Context ctx, int w, int h, boolean isRound) {
        super(ctx);
        LinearLayout llroot = new LinearLayout(ctx);
        llroot.setOrientation(LinearLayout.VERTICAL);
        llroot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        listView = new ListView(ctx);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        llroot.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (popupEvent != null)
                    popupEvent.onSelectItem(FQListPopupWin.this, position);
                dismiss();
            }
        });

        this.setContentView(llroot);
        if (w > 0)
            this.setWidth(w);
        else
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        if (h > 0)
            this.setHeight(h);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        GradientDrawable dd = new GradientDrawable();
        dd.setColor(0xffffffff);
        dd.setCornerRadius(Utils.dp2px(ctx, 10));
        dd.setStroke(Utils.dp2px(ctx, 10), 0xff000000);
        this.setBackgroundDrawable(new LayerDrawable(new Drawable[]{dd, new ColorDrawable(0x00000000)}));
        this.setElevation(Utils.dp2px(ctx, 5));
    }

    private BaseView baseView = null;
    /**
     * Width comes from baseView.view.getWidth(), so the anchor view must already be laid out;
     * before layout that width is 0.
     */
    public FQListPopupWin(BaseView baseView){
        super(baseView.context);
        this.baseView = baseView;

        LinearLayout llroot = new LinearLayout(baseView.context);
        llroot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llroot.setOrientation(LinearLayout.VERTICAL);
        llroot.setGravity(Gravity.CENTER_HORIZONTAL);

        llcontent = new LinearLayout(baseView.context);
        llcontent.setOrientation(LinearLayout.VERTICAL);
        llcontent.setLayoutParams(new LinearLayout.LayoutParams(baseView.view.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
        llcontent.setPadding(0, 0, 0, 0);
        llcontent.setElevation(10f);

        llroot.addView(llcontent);

        GradientDrawable dd = new GradientDrawable();
        dd.setColor(0xffffffff);
        dd.setStroke(1, 0xfff0f0f0);
        llcontent.setBackground(dd);

        this.setContentView(llroot);
        this.setWidth(baseView.view.getWidth());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * The inner box from Utils.handler_circle_box is Utils.dp20 narrower than the window width w,
     * and the root's CENTER_HORIZONTAL centres it inside the window.
     */
    public FQListPopupWin(BaseView baseView, int w){
        super(baseView.context);
        this.baseView = baseView;

        LinearLayout llroot = new LinearLayout(baseView.context);
        llroot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        llroot.setOrientation(LinearLayout.VERTICAL);
        llroot.setGravity(Gravity.CENTER_HORIZONTAL);

        llcontent = Utils.handler_circle_box(baseView.context);
        llcontent.setOrientation(LinearLayout.VERTICAL);
        llcontent.setLayoutParams(new LinearLayout.LayoutParams(w - Utils.dp20, LinearLayout.LayoutParams.WRAP_CONTENT));
        llcontent.setPadding(0, 0, 0, 0);
        llcontent.setElevation(10f);

        llroot.addView(llcontent);

        this.setContentView(llroot);
        this.setWidth(w);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Only the first column of each inner array is shown, turned into a String; the other columns
     * are ignored.
     */
    public void initData(Context ctx, Object[][] olist){
        List list = new ArrayList();
        for (int i=0;i<olist.length;i++){
            list.add(String.valueOf(olist[i][0]));
        }
        adapter = new Adapter_ppwin(ctx, list);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(0xfff1f2f6));
        listView.setDividerHeight(Utils.dpToPx(ctx, 1));
    }

    /**
     * Each element is passed through unchanged, so Adapter_ppwin decides the row style by element
     * type.
     */
    public void initData(Context ctx, Object[] olist){
        adapter = new Adapter_ppwin(ctx, Arrays.asList(olist));
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(0xfff1f2f6));
        listView.setDividerHeight(Utils.dpToPx(ctx, 1));
    }

    /**
     * Needs llcontent from a BaseView constructor for bean rows; an existing list of rows is
     * cleared first, so calling this again replaces them.
     */
    public void initData(Context context, List list) {
        if (llcontent != null)
            llcontent.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            Object row = list.get(i);
            final int position = i;
            if (row instanceof Object[]){
                // Casts every element of the list, not just this row, so this branch expects a
                // list made only of Object[] rows; with n such rows the adapter is rebuilt n times
                // and the last one stays.
                List list1 = new ArrayList();
                for (int i1=0;i1<list.size();i1++){
                    list1.add(String.valueOf(((Object[])list.get(i1))[0]));
                }
                adapter = new Adapter_ppwin(context, list1);
                listView.setAdapter(adapter);
                listView.setDivider(new ColorDrawable(0xfff1f2f6));
                listView.setDividerHeight(Utils.dp1);

            }else if (row instanceof Bean_common.Bean_head) {
                Bean_common.Bean_head data = (Bean_common.Bean_head) row;

                String js = "{str:\"" + data.getTitle() + "\",pl:" + Utils.dp15 + "}";
                TextView tvtype = (TextView) Utils.make_item(context, js);
                tvtype.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp50));

                // The row index is kept in the tag and read back on click as the reported
                // position.
                tvtype.setTag(position);
                llcontent.addView(tvtype);

                tvtype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupEvent != null)
                            popupEvent.onSelectItem(FQListPopupWin.this, (int) v.getTag());
                        dismiss();
                    }
                });

            }else if (row instanceof Bean_common.Bean_seaRes) {
                Bean_common.Bean_seaRes data = (Bean_common.Bean_seaRes) row;

                String js = "{str:\"" + data.getPoolName() + "\",pl:" + Utils.dp15 + "}";
                TextView tvtype = (TextView) Utils.make_item(context, js);
                tvtype.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp50));

                tvtype.setTag(position);
                llcontent.addView(tvtype);

                tvtype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupEvent != null)
                            popupEvent.onSelectItem(FQListPopupWin.this, (int) v.getTag());
                        dismiss();
                    }
                });

            }else if (row instanceof Bean_common.Bean_menu) {
                Bean_common.Bean_menu data = (Bean_common.Bean_menu) row;

                String js = "{str:\"" + data.getLable() + "\",pl:" + Utils.dp10 + ",pt:" + Utils.dp10 + ",pr:" + Utils.dp10
                        + ",pb:" + Utils.dp10 + ",iconp:10}";
                TextView tvtype = (TextView) Utils.make_item(context, js);
                tvtype.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp50));

                llcontent.addView(tvtype);
                tvtype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Menu rows run their bean's own click listener rather than onSelectItem,
                        // so no position is reported for them.
                        if (data.getOnClickListener() != null)
                            data.getOnClickListener().onClick(v);

                        dismiss();
                    }
                });

            }

            // Puts a 1 dp divider after every row except the last: three rows get two dividers.
            if (position != (list.size() - 1) && llcontent != null) {
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 1)));
                iv.setBackgroundColor(0xfff1f2f6);
                llcontent.addView(iv);
            }

        }

        // Height allows one row more than the list holds, at Utils.dp50 each: three rows give 4 ×
        // Utils.dp50, and the divider thickness is not counted.
        this.setHeight((list.size() + 1) * Utils.dp50);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (popupEvent != null)
            popupEvent.onDismiss(this);
    }

    private OnPopupEvent popupEvent = null;
    public void setPopupEvent(OnPopupEvent onPopupEvent){
        this.popupEvent = onPopupEvent;
    }
    /**
     * onSelectItem receives this popup and the row's position in the list passed to initData;
     * onDismiss receives the popup after it has closed.
     */
    public interface OnPopupEvent{
        void onSelectItem(PopupWindow popupWindow, int position);
        void onDismiss(PopupWindow popupWindow);
    }
}
