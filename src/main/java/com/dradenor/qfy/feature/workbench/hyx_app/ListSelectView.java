/*
 * Builds a shared option-list picker screen. businessType selects the title and where the options
 * come from: static HyxActivity data for types 2 and 6, a fixed list for type 3, and otherwise
 * only whatever update supplies. In multi-choose mode, Confirm joins the selected options from the
 * adapter's selectedMap into name and id strings, returns them as the activity result and closes
 * the screen.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxListSelectAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公共列表选择页
 * businessType: 1、客户下拉字段；2、联系人下拉字段；3、联系记录：1、2、3、4、5、6、7，有效无效；4放弃客户的放弃原因。
 */
public class ListSelectView extends HyxBaseView {

    /**
     * Root of the inflated layout, returned by getListSelectView. It is kept here instead of in
     * contentView.
     */
    private ViewGroup listSelectView;
    private ImageView iv_back;
    private TextView tv_title, tv_confirm;
    private Context context;
    private RecyclerView rv;
    public int businessType;
    public List<CustomField.Option> itemList;
    public HyxListSelectAdapter hyxListSelectAdapter;
    public boolean isMultiChoose;
    public String downRecordOptionType;//businessType == 3时，判断为哪种类型

    public ListSelectView(Context context, int businessType,String downRecordOptionType,boolean isMultiChoose) {
        listSelectView = initializeView(context, R.layout.app_hyx_list_select);

        this.context = context;
        this.businessType = businessType;
        this.downRecordOptionType = downRecordOptionType;
        this.isMultiChoose = isMultiChoose;

        iv_back = listSelectView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });
        tv_title = listSelectView.findViewById(R.id.tv_title);
        // Types 1 and 2 read the static selected field from HyxActivity, which must be set before
        // this view is built. Types outside 1 to 6 keep the layout's title.
        if(businessType == 1) {
            tv_title.setText(HyxActivity.selectedCustomerField.getFieldName());
        }else if(businessType == 2){
            tv_title.setText(HyxActivity.selectedContactsField.getFieldName());
        }else if(businessType == 3){
            tv_title.setText("请选择");
        }else if(businessType == 4){
            tv_title.setText("请选择流失原因");
        }else if(businessType == 5){
            tv_title.setText("请选择共有者");
        }else if(businessType == 6){
            tv_title.setText("请选择小组");
        }


        tv_confirm = listSelectView.findViewById(R.id.tv_confirm);
        // The Confirm button is shown and wired only when multiple choice is allowed.
        if(isMultiChoose){
            tv_confirm.setVisibility(View.VISIBLE);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Each name and value is followed by "、" and the last one is trimmed off. For
                    // example, options A and B give "A、B、", which becomes "A、B". With nothing
                    // selected, both extras are empty strings.
                    if(hyxListSelectAdapter.selectedMap.size() > 0){
                        StringBuilder sb_name = new StringBuilder();
                        StringBuilder sb_value = new StringBuilder();
                        for (Map.Entry<Integer, CustomField.Option> stringEntry : hyxListSelectAdapter.selectedMap.entrySet()) {
                            CustomField.Option element = stringEntry.getValue();
                            sb_name.append(element.getOptionName()).append("、");
                            if (businessType !=2 ) {//下拉多选
                                sb_value.append(element.getOptionValue()).append("、");
                            } else {
                                sb_value.append(element.getOptionId()).append("、");
                            }
                        }
                        intent.putExtra("itemName", sb_name.subSequence(0,sb_name.length()-1));
                        intent.putExtra("itemId", sb_value.subSequence(0,sb_value.length()-1));
                    }else{
                        intent.putExtra("itemName", "");
                        intent.putExtra("itemId", "");
                    }


                    // A fieldCode extra is added only for types 1 and 2, which have a selected
                    // field to report against.
                    if(businessType == 1) {
                        intent.putExtra("fieldCode", HyxActivity.selectedCustomerField.getFieldCode());
                    }else if(businessType == 2){
                        intent.putExtra("fieldCode", HyxActivity.selectedContactsField.getFieldCode());
                    }

                    ((BaseActivity)context).setResult(Activity.RESULT_OK, intent);
                    ActivityManager.finishCurrentActivity();
                }
            });
        }

        rv = (RecyclerView) listSelectView.findViewById(R.id.rv);
        // The adapter keeps this list object. Every later fill, here or in update, changes this
        // list in place and then notifies the adapter.
        itemList = new ArrayList<>();
        hyxListSelectAdapter = new HyxListSelectAdapter(context,itemList,isMultiChoose);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        customDividerItemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
        rv.addItemDecoration(customDividerItemDecoration);
        rv.setAdapter(hyxListSelectAdapter);

        // Types 1, 4 and 5 start with an empty list and rely on update to supply options.
        if(businessType == 2){
            //联系人
            itemList.addAll(HyxActivity.selectedContactsField.getOptionList());
            hyxListSelectAdapter.notifyDataSetChanged();

        }else if(businessType == 3){
            //联系记录
            if(downRecordOptionType.equals("currentContactsInfo") || downRecordOptionType.equals("nextContactsInfo")) {
                // Contact methods use the values "1" to "7" in display order.
                CustomField.Option option_1 = new CustomField.Option();
                option_1.setOptionValue("1");
                option_1.setOptionName("电话联系");
                CustomField.Option option_2 = new CustomField.Option();
                option_2.setOptionValue("2");
                option_2.setOptionName("会客联系");
                CustomField.Option option_3 = new CustomField.Option();
                option_3.setOptionValue("3");
                option_3.setOptionName("客户来电");
                CustomField.Option option_4 = new CustomField.Option();
                option_4.setOptionValue("4");
                option_4.setOptionName("短信联系");
                CustomField.Option option_5 = new CustomField.Option();
                option_5.setOptionValue("5");
                option_5.setOptionName("qq联系");
                CustomField.Option option_6 = new CustomField.Option();
                option_6.setOptionValue("6");
                option_6.setOptionName("邮件联系");
                CustomField.Option option_7 = new CustomField.Option();
                option_7.setOptionValue("7");
                option_7.setOptionName("微信联系");
                itemList.add(option_1);
                itemList.add(option_2);
                itemList.add(option_3);
                itemList.add(option_4);
                itemList.add(option_5);
                itemList.add(option_6);
                itemList.add(option_7);
                hyxListSelectAdapter.notifyDataSetChanged();
            }else if(downRecordOptionType.equals("effectiveness")){
                // Validity uses "1" for valid and "0" for invalid.
                CustomField.Option option_1 = new CustomField.Option();
                option_1.setOptionValue("1");
                option_1.setOptionName("有效联系");
                CustomField.Option option_2 = new CustomField.Option();
                option_2.setOptionValue("0");
                option_2.setOptionName("无效联系");
                itemList.add(option_1);
                itemList.add(option_2);
                hyxListSelectAdapter.notifyDataSetChanged();
            }
        }else if(businessType == 6){
            //小组
            itemList.addAll(HyxActivity.saGroupList);
            hyxListSelectAdapter.notifyDataSetChanged();
        }
    }

    public View getListSelectView(){
        return listSelectView;
    }



    /**
     * Replaces all options with the given list while keeping the same list instance the adapter
     * holds.
     */
    public void update(List<CustomField.Option> list){
        itemList.clear();
        itemList.addAll(list);
        hyxListSelectAdapter.notifyDataSetChanged();
    }
}
