/*
 * Shows a list of contacts in a bottom sheet that is half the screen tall and full width, backed
 * by a HyxContactsAdapter. The constructor inflates the layout and sizes the window. Callers then
 * call setType if needed, and call init with the list to build the adapter and attach it to the
 * RecyclerView.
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
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxContactsAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.List;

public class HyxContactsListDialog extends Dialog {

    private Context context;
    /**
     * Passed straight to the adapter. The value 4 is also the only case in which type is forwarded
     * to it.
     */
    private int kind;
    private RecyclerView rv;
    /**
     * Null until init runs. It is public so callers can reach the adapter afterwards.
     */
    public HyxContactsAdapter hyxContactsAdapter;
    /**
     * Read only by init, so setType must come before init for the value to reach the adapter.
     */
    private String type;

    public HyxContactsListDialog(Context context, int style, int kind) {
        super(context, style);
        this.context = context;
        this.kind = kind;

        setContentView(R.layout.dialog_hyx_contacts_list);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Half of the screen height from UiUtils, truncated to an int.
        layoutParams.height = (int) (UiUtils.getHeight(context) / 2);
        layoutParams.width = UiUtils.getWidth(context);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Creates a fresh adapter and adds a divider decoration to rv, so call it once per dialog.
     */
    public void init(List<ContactsBeanResponse> list) {
        hyxContactsAdapter = new HyxContactsAdapter(context, list, kind, false);
        if (kind == 4) {
            hyxContactsAdapter.setActionType(type);
        }
        rv.setLayoutManager(new LinearLayoutManager(context));
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv.addItemDecoration(dividerItemDecoration);
        rv.setAdapter(hyxContactsAdapter);
    }
}
