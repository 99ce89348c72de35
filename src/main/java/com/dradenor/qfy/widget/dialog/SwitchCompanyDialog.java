/*
 * Presents a company list in a dialog anchored to the bottom of the screen, backed by the
 * RecyclerView from R.layout.dialog_choose. The constructor sizes the window to the full screen
 * width and 40% of the screen height. init must then be called to attach a CompanyAdapter with the
 * current selection, and setCallback supplies the listener. Tapping an item dismisses the dialog
 * and reports that item's position to the callback.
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
import com.dradenor.qfy.adpter.CompanyAdapter;
import com.dradenor.qfy.bean.CompanyBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.List;

public class SwitchCompanyDialog extends Dialog {


    private CompanyAdapter companyAdapter;
    private Context context;
    private Callback callback;
    private RecyclerView rv;

    public SwitchCompanyDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.dialog_choose);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Height comes from the screen height: for a 2000 px screen, (int)(2000 * 0.4) gives 800
        // px.
        lp.height = (int) (UiUtils.getHeight(context) * 0.4);
        lp.width = UiUtils.getWidth(context);
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        rv = findViewById(R.id.rv);
    }

    /**
     * Relies on rv, which the constructor looked up. Each call builds a fresh adapter from the
     * given list and marks companyId as selected, then adds a vertical divider using the inset
     * drawable.
     */
    public void init(String companyId, List<CompanyBeanResponse> companyBeanResponseList) {
        companyAdapter = new CompanyAdapter(context, companyBeanResponseList, 1);
        companyAdapter.setSelectedCompanyId(companyId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(companyAdapter);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
        rv.addItemDecoration(itemDecoration);
        companyAdapter.setOnItemClickListener(new CompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                dismiss();
                // The callback is read at click time, so setCallback may be called before or after
                // init; with none set, a tap only dismisses.
                if (callback != null) {
                    callback.onClick(position);
                }
            }
        });
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the position, in the list given to init, of the tapped item.
     */
    public interface Callback {
        void onClick(int position);
    }

}
