/*
 * Shows the contacts held in the shared FQUtils.selContactsList in a vertical list whose adapter
 * allows deleting entries. The confirm button reports RESULT_OK with no data and closes the page.
 */
package com.dradenor.qfy.feature.calendar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ContactsAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

/**
 * 日程所选人员列表view
 */
public class SelectedParticipantView extends BaseView {

  private TextView tv_confirm;
  private RecyclerView rv;
  public ContactsAdapter contactsAdapter;

  @Override
  public void init(Context context, View view, Obj_page_view obj_page_view) {
    super.init(context, view, obj_page_view);
    tv_confirm = view.findViewById(R.id.tv_confirm);
    tv_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When another view opened this page, that view's onActivityResult gets the result
        // directly. Otherwise the result is set on the hosting activity, which must be a
        // BaseActivity.
        if (obj_page_view.getRequestView() != null) {
          obj_page_view.getRequestView()
            .onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
        } else {
          ((BaseActivity) context).setResult(Activity.RESULT_OK);
        }
        // The result is reported before finishing, because a result set after the activity
        // finishes would not reach the caller.
        ActivityManager.finishCurrentActivity();
      }
    });
    rv = view.findViewById(R.id.rv);
    // The adapter is handed the static selContactsList itself, so this page shows whatever
    // selection other screens left there.
    contactsAdapter = new ContactsAdapter(context, FQUtils.selContactsList);
    contactsAdapter.setContainPosition(true);
    contactsAdapter.setEnableDelete(true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    rv.setLayoutManager(layoutManager);
    rv.setAdapter(contactsAdapter);

    CustomDividerItemDecoration decoration =
      new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
    decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
    rv.addItemDecoration(decoration);

  }


}
