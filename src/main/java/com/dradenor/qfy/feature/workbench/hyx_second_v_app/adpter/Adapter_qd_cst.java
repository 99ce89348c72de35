/*
 * Turns a list of customer records into list rows, inflating one row layout per item and reusing
 * recycled rows through a ViewHolder stored in each row's tag. Each row shows the name, masked
 * when the global phone-hide setting is on and the name passes a phone-number check. It also shows
 * the address with a distance label for close customers, and the last visit time.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;

public class Adapter_qd_cst extends BaseAdapter {

    /**
     * The caller's list is stored, not copied, so getCount and getView read whatever it holds when
     * they are called.
     */
    private List<CustomerBeanResponse> listarr ;
    private Context context;

    public String keyword = "";

    public Adapter_qd_cst(Context context, List<CustomerBeanResponse> arrayCustomer) {

        super();
        this.listarr = arrayCustomer;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int position) {// 获取该行对象
        return listarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position)
    {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;
        // Only a new row is inflated and its four TextViews looked up; a recycled row reuses the
        // holder from its tag.
        if (view == null) {


            view = LayoutInflater.from(context).inflate(R.layout.recycler_item_hyx_customer_select_for_check_in, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);


            view.setTag(viewHolder);// 将创建好的ViewHolder绑定到convertView对象上

        } else {

            viewHolder = (ViewHolder) view.getTag();
        }


        CustomerBeanResponse customer = listarr.get(position);

        if (!TextUtils.isEmpty(customer.getCustomerName())){
            // Masking needs both the setting and a name that passes the phone-number check; any
            // other name is shown unchanged.
            if (FQUtils.commonSet.getPhoneHide()){
                String mPhone = customer.getCustomerName();
                if (Utils.check_callnum(mPhone)){
                    String tPhone = UiUtils.desensitizeString(mPhone);
                    viewHolder.tv_name.setText(tPhone);
                }else {
                    viewHolder.tv_name.setText(customer.getCustomerName());
                }


            }else {
                viewHolder.tv_name.setText(customer.getCustomerName());

            }
        }else {
            // Empty text is set explicitly so a recycled row does not keep a previous customer's
            // name.
            viewHolder.tv_name.setText("");
        }

        // 地址
        if (!TextUtils.isEmpty(customer.getAddress())){

            viewHolder.tv_address.setText(customer.getAddress());

            // 距离
            if (((int) customer.getDistance()!=0)&&(int) customer.getDistance()<=200){
                viewHolder.tv_distance.setText("距离"+(int) customer.getDistance()+"米");
                viewHolder.tv_distance.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_distance.setVisibility(View.GONE);
            }
        }else {
            // Without an address the distance label is always hidden, whatever the distance value.
            viewHolder.tv_address.setText("暂无位置信息");
            viewHolder.tv_distance.setVisibility(View.GONE);
        }

        // 上次拜访时间
        if (!TextUtils.isEmpty(customer.getLastContactTime())){

            viewHolder.tv_time.setText("上次拜访时间："+customer.getLastContactTime());
            viewHolder.tv_time.setVisibility(View.VISIBLE);
        }else {
            // Visibility is set on both branches because recycled rows keep the last state they
            // were given.
            viewHolder.tv_time.setVisibility(View.GONE);
        }




        return view;
    }

    /**
     * Holds the row's TextViews so getView binds data without repeated lookups.
     */
    public class ViewHolder {
        TextView tv_name;
        TextView tv_distance;
        TextView tv_address;
        TextView tv_time;


    }
}
