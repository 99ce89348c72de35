/*
 * Shows a list of options for one form field and returns the chosen option to the calling activity
 * as a result. init reads a multi-choice flag and optional preselected values from the page
 * arguments, sets up the title bar and list, and fills it from FQUtils.selListEditItem. For the
 * contract field with a preselected value, it requests the options over the network instead, and
 * HandlerNet feeds the reply into update. Single choice returns on the adapter's item callback;
 * multi-choice returns from the confirm button in HandlerClick, joining the adapter's selectedMap.
 * Both paths put itemName, itemId and fieldCode extras, set RESULT_OK and close the activity.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxListSelectAdapterSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListSelectViewSecondV extends BaseView {

    private TitleBar titleBar;
    private boolean mIsMultiChoose;
    /**
     * Preselected option values from the optional second page argument; stays null when only one
     * argument is passed, and goes to the adapter as is.
     */
    private String[] mSelectedValues;
    private ViewStub defaultImg;
    private RecyclerView rv;
    public HyxListSelectAdapterSecondV hyxListSelectAdapter;
    /**
     * The adapter is built with this same list instance; update() refills it in place and then
     * asks the adapter to refresh, so it must never be reassigned.
     */
    public List<EditItemSecondV.Option> itemList;
    private TextView btn_sure;

    @Override
    public void init(final Context context, View group, Obj_page_view obj) {
        super.init(context, group, obj);

        // multi choose or not
        mIsMultiChoose = (boolean) obj.getArgs()[0];
        // selected items, for multi choose
        if (obj.getArgs().length > 1) {
            mSelectedValues = (String[]) obj.getArgs()[1];
        }

        titleBar = group.findViewById(R.id.titleBar);
        defaultImg = group.findViewById(R.id.default_img);
        //确认按钮
        btn_sure = (TextView) group.findViewById(R.id.btn_assign);
        // Only multi-choice needs a confirm step; single choice returns as soon as an item is
        // tapped.
        if (mIsMultiChoose) {
            btn_sure.setVisibility(View.VISIBLE);
        }
        // The field's own name is the title, with a fixed prompt used when that name is empty.
        String title_text = FQUtils.selListEditItem.getFieldName().isEmpty() ? "请选择" : FQUtils.selListEditItem.getFieldName();
        titleBar.setViewVisible(false, false, false, true, false)
                .setTitleTvText(title_text)
                .setRightTvTextColor(context.getResources().getColor(R.color.blue))
                .setLeftTvText(context.getString(R.string.cancel))
                .setLeftTvTextColor(context.getResources().getColor(R.color.light_gray_6));
        rv = group.findViewById(R.id.rv);
        itemList = new ArrayList<>();
        hyxListSelectAdapter = new HyxListSelectAdapterSecondV(context, itemList, mIsMultiChoose, mSelectedValues);
        rv.setLayoutManager(new LinearLayoutManager(context));
        CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context,
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv.addItemDecoration(dividerItemDecoration);
        rv.setAdapter(hyxListSelectAdapter);
        hyxListSelectAdapter.setCallback(new HyxListSelectAdapterSecondV.Callback() {
            @Override
            public void onItemClick(int position) {
                String item_name = itemList.get(position).getOptionName();
                // The option value is turned into a string, so the itemId extra is always a String
                // on this path.
                String item_id = String.valueOf(itemList.get(position).getOptionValue());
                Intent intent = new Intent();
                intent.putExtra("itemName", item_name);
                intent.putExtra("itemId", item_id);
                if (FQUtils.selListEditItem != null) {
                    intent.putExtra("fieldCode", FQUtils.selListEditItem.getFieldCode());
                }
                ((BaseActivity) context).setResult(Activity.RESULT_OK, intent);
                ActivityManager.finishCurrentActivity();
            }
        });
        if (FQUtils.selListEditItem != null) {
            //合同特殊处理
            if ("contractCode".equals(FQUtils.selListEditItem.getFieldCode())) {
                // Only the first preselected value is sent; returning here skips the local
                // options, so the list stays empty until the contractTreeList reply reaches
                // HandlerNet.
                if (mSelectedValues != null && mSelectedValues.length > 0) {
                    HandlerNet_hyx.findContractTreeList(context, mSelectedValues[0]);
                    return;
                }
            }
            update(FQUtils.selListEditItem.getOptions());
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.btn_assign:
                //确认选择
                Intent intent = new Intent();
                // Each selected option adds its name and value plus a trailing comma; for options
                // A (1) and B (2) this gives "A,B" and "1,2" after the last comma is cut.
                if (hyxListSelectAdapter.selectedMap.size() > 0) {
                    StringBuilder item_name = new StringBuilder();
                    StringBuilder item_id = new StringBuilder();
                    Iterator<Map.Entry<Integer, EditItemSecondV.Option>> iterator = hyxListSelectAdapter.selectedMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<Integer, EditItemSecondV.Option> entry = iterator.next();
                        EditItemSecondV.Option option = entry.getValue();
                        item_name.append(option.getOptionName()).append(",");
                        item_id.append(option.getOptionValue()).append(",");
                    }
                    // subSequence drops the trailing comma and puts the extras as CharSequence,
                    // not as String like the single-choice path.
                    intent.putExtra("itemName", item_name.subSequence(0, item_name.length() - 1));
                    intent.putExtra("itemId", item_id.subSequence(0, item_id.length() - 1));

                } else {
                    // An empty selection still returns RESULT_OK, with empty name and id strings.
                    intent.putExtra("itemName", "");
                    intent.putExtra("itemId", "");
                }
                intent.putExtra("fieldCode", FQUtils.selListEditItem.getFieldCode());
                ((BaseActivity) this.context).setResult(Activity.RESULT_OK, intent);
                ActivityManager.finishCurrentActivity();
                break;
        }
    }

    public void update(List<EditItemSecondV.Option> list) {
        // A null list is treated as empty, clearing any earlier options.
        itemList.clear();
        if (list != null) {
            itemList.addAll(list);
        }
        hyxListSelectAdapter.updateAdapter();
        // With no options the list is hidden and the empty-state stub is shown instead.
        if (itemList.size() == 0) {
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void HandlerNet(String method, JSONObject obj) {
        super.HandlerNet(method, obj);
        if (method.equals("contractTreeList")) {
            // Each entry in the reply's data array becomes one option, in array order.
            JSONArray dataArr = (JSONArray) obj.get("data");
            List<EditItemSecondV.Option> list = new ArrayList<>();
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject dataObj = dataArr.getJSONObject(i);
                Utils.println("合同树数据" + dataObj.toString());
                String name = dataObj.getString("name");
                // A missing name becomes empty so the joined text never contains the word null; id
                // 7 with no name gives "7_".
                if (name == null) {
                    name = "";
                }
                list.add(new EditItemSecondV.Option(dataObj.getString("value"), dataObj.getString("id") + "_" + name));
            }
            update(list);
        }
    }


}
