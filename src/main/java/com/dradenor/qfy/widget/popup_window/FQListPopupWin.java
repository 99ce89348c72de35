/*
 * Wraps a ListView in a focusable popup that closes on outside touches and on any row tap. With
 * the Object[][] initData, a row tap reports its position through OnPopupEvent.onSelectItem and
 * then dismisses. With the contacts initData, the tap goes to the Adapter_Contacts callback
 * instead. Every dismissal goes through the overridden dismiss and ends by calling
 * OnPopupEvent.onDismiss, so a selection fires onSelectItem first and onDismiss second.
 */
package com.dradenor.qfy.widget.popup_window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.FilterItemAdapter2;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_Contacts;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class FQListPopupWin extends PopupWindow {
    public ListView listView = null;
    private OnPopupEvent popupEvent=null;
    /**
     * Set only by the Object[][] initData; the contacts overload uses its own local adapter and
     * leaves this field as it was.
     */
    public FilterItemAdapter2 adapter;

    public FQListPopupWin(Context context,int w,int h) {
        super(context);

        LinearLayout layout=new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        {
            listView=new ListView(context);
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(listView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(popupEvent!=null) {
                        // Notifies before dismissing, so the listener sees the choice before its
                        // onDismiss runs.
                        popupEvent.onSelectItem(FQListPopupWin.this,position);
                    }
                    FQListPopupWin.this.dismiss();
                }
            });
        }



        setContentView(layout);
        // A width of 0 or less means fill the parent; a height of 0 or less leaves the popup's
        // default height untouched.
        if(w>0){
            this.setWidth(w);
        } else {
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if(h>0){
            this.setHeight(h);
        }

        // Focusable plus outside-touchable lets the back key and taps outside the popup close it
        // through dismiss.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(Utils.dp2px(context,10));
        gradientDrawable.setStroke(Utils.dp2px(context,1), Color.RED);

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                gradientDrawable,
                new ColorDrawable(Color.TRANSPARENT)
        });

        this.setBackgroundDrawable(layerDrawable);

// 设置阴影
        this.setElevation((float)Utils.dp2px(context, 5));


    }

    public void initData(Context context, Object[][] contents) {
        adapter = new FilterItemAdapter2(context, contents);
        listView.setAdapter(adapter);

        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        listView.setDividerHeight((int) UiUtils.dpToPx(context, 1));
    }

    /**
     * Installs its own item listener, replacing the one from the constructor, so onSelectItem no
     * longer fires but dismiss still reports onDismiss. callback may be null: the adapter receives
     * it as is, and the row-tap path checks it before use.
     */
    public void initData(Context context, List<ContactsBeanResponseSecondV> data, String type, Adapter_Contacts.Callback callback) {
        Adapter_Contacts adapter = new Adapter_Contacts(context, data);
        adapter.setType(type);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        listView.setDividerHeight((int) UiUtils.dpToPx(context, 1));
        adapter.setCallback(callback);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onItemClick(position);
                }
                FQListPopupWin.this.dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        // super runs first, so onDismiss is called after the popup has already closed.
        super.dismiss();

        if(popupEvent!=null){
            popupEvent.onDismiss(this);
        }
    }

    public interface OnPopupEvent {
        void onSelectItem(PopupWindow popupWin,int selItem);
        void onDismiss(PopupWindow popupWin);
    }

    public void setPopupEvent(OnPopupEvent _onDo) {
        this.popupEvent=_onDo;
    }


}
