/*
 * Shows contacts in the same half-height, full-width bottom sheet layout as HyxContactsListDialog,
 * filled with a HyxContactsAdapterSecondV built from ContactsBeanResponseSecondV items. Callers
 * call setType, then init with the list. The adapter stays reachable through the public field
 * afterwards.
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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxContactsAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ContactsBeanResponseSecondV;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.List;

public class HyxContactsListDialogSecondV extends Dialog {

    private Context context;
    private RecyclerView rv;
    /**
     * Null until init runs. It is public so callers can work with the adapter after the list is
     * shown.
     */
    public HyxContactsAdapterSecondV hyxContactsAdapter;
    /**
     * Forwarded to the adapter on every init, regardless of any kind value. It stays null if
     * setType was never called.
     */
    private String type;

    public HyxContactsListDialogSecondV(Context context, int style) {
        super(context, style);
        this.context = context;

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
     * Builds a new adapter and switches item clicks off with setEnableItemClick(false) before
     * attaching it. It also adds a divider decoration each time, so call it once per dialog.
     */
    public void init(List<ContactsBeanResponseSecondV> list) {
        hyxContactsAdapter = new HyxContactsAdapterSecondV(context, list);
        hyxContactsAdapter.setEnableItemClick(false);
        hyxContactsAdapter.setType(type);
        rv.setLayoutManager(new LinearLayoutManager(context));
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv.addItemDecoration(dividerItemDecoration);
        rv.setAdapter(hyxContactsAdapter);
    }
}
