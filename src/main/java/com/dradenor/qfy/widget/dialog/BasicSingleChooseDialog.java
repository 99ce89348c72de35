/*
 * Shows a bottom-anchored, full-width single-choice list whose rows come from a SelectBean list.
 * The constructor sets the layout and window size and finds the RecyclerView; init must be called
 * before the dialog is shown so the list gets its adapter, layout manager and divider. Tapping a
 * row dismisses the dialog and hands the row's position to the Callback.
 */
package com.dradenor.qfy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.BasicSingleChooseAdapter;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.List;

public class BasicSingleChooseDialog extends Dialog {
    private Context context;
    private RecyclerView rv;

    private BasicSingleChooseAdapter basicSingleChooseAdapter;

    public BasicSingleChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        setContentView(R.layout.dialog_choose);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Height is 40% of UiUtils.getHeight, e.g. 2000 px gives 800 px, cast down to an int.
        params.height = (int) (UiUtils.getHeight(context) * 0.4);
        params.width = UiUtils.getWidth(context);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    public void init(List<SelectBean> list) {
        basicSingleChooseAdapter = new BasicSingleChooseAdapter(context, list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(basicSingleChooseAdapter);
        // CustomDividerItemDecoration reserves divider space only between rows, not under the last
        // one.
        CustomDividerItemDecoration CustomDividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        CustomDividerItemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
        rv.addItemDecoration(CustomDividerItemDecoration);
        basicSingleChooseAdapter.setOnItemClickListener(new BasicSingleChooseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Dismiss runs before the callback, and the position reported is the adapter index
                // in the list passed to init.
                dismiss();
                if (callback != null) {
                    callback.onClick(position);
                }
            }
        });
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        //position 是在selectBeanList中的
        //处理点击item
        void onClick(int position);
    }
}
