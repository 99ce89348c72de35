/*
 * Binds a list of nearby customers to list rows, each showing the name, the address with an
 * optional distance prefix, and a navigation control. Rows are recycled through a ViewHolder kept
 * in the view tag. Click listeners are attached again on each bind, so a reused row acts on its
 * current customer. Tapping the name opens the customer detail page through PublicActivity, which
 * requires the context to be a PublicActivity; tapping navigation passes the coordinates and
 * address to ArouseLbsApps.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.util.ArouseLbsApps;

import java.util.ArrayList;
import java.util.List;

public class Adapter_near_cst extends BaseAdapter {
	/**
	 * The constructor replaces this list with the caller's own reference, so later changes to that
	 * list appear after notifyDataSetChanged.
	 */
	private List<CustomerBeanResponse> listarr = new ArrayList<>();
	private Context context;

	public Adapter_near_cst(Context context, List<CustomerBeanResponse> listarr) {
		this.listarr = listarr;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listarr.size();
	}

	@Override
	public Object getItem(int position) {
		return listarr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and its views looked up only when no recycled row is offered;
		// otherwise the holder stored in the tag is reused.
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.fq_adaper_cust_near, parent, false);
			holder = new ViewHolder();
			holder.tv_name = convertView.findViewById(R.id.tv_first_line);
			holder.tv_address = convertView.findViewById(R.id.tv_second_line);
			holder.tv_navigation = convertView.findViewById(R.id.cl_navigation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the anonymous listeners below can capture the customer for this
		// position.
		final CustomerBeanResponse customerBeanResponse = listarr.get(position);

		holder.tv_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_Info(), R.layout.fq_cust_info, new Object[]{customerBeanResponse.getCustomerId()}));
			}
		});

		if(!TextUtils.isEmpty(customerBeanResponse.getCustomerName())){
			holder.tv_name.setText(customerBeanResponse.getCustomerName());
		}else {
			// Cleared explicitly because a recycled row may still show the previous customer's
			// name.
			holder.tv_name.setText("");
		}
		if(!TextUtils.isEmpty(customerBeanResponse.getAddress())){
			String roadName = "";
			// The distance is truncated to whole metres, so 123.7 gives "距离123m | " before the
			// address, while any value that truncates to 0 drops the prefix.
			if((int) customerBeanResponse.getDistance() != 0){
				roadName = "距离" +(int) customerBeanResponse.getDistance()+"m | ";
			}
			holder.tv_address.setText(roadName+customerBeanResponse.getAddress());
		}else {
			// A missing address replaces the whole line, distance included.
			holder.tv_address.setText("暂无位置信息");
		}

		holder.tv_navigation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArouseLbsApps arouseLbsApps = new ArouseLbsApps(context);
				arouseLbsApps.action(customerBeanResponse.getLat(),customerBeanResponse.getLng(),customerBeanResponse.getAddress());
			}
		});
		return convertView;
	}

	public class ViewHolder {//自定义控件集合
		TextView tv_name, tv_address, tv_navigation;
	}

}
