/*
 * Shows a titled selection list in a RecyclerView. The adapter is given the same itemList instance
 * the view keeps, so any change to itemList shows after notifyDataSetChanged. businessType picks
 * the title: 1 priority, 2 receiver group, 3 receiver, 4 initiator. Type 1 is filled at once with
 * fixed levels 0 low, 1 medium and 2 high; the other types stay empty until update supplies items.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.common.ListSelectAdapter;
import com.dradenor.qfy.feature.common.SelectBean;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ListSelectView extends HfwBaseView {

	public ListSelectAdapter listSelectAdapter;
	public List<SelectBean> itemList;
	public int businessType;
	/**
	 * Passed to ListSelectAdapter to choose single or multiple selection.
	 */
	public boolean isMultiChoose;

	public ListSelectView(Context context_,int businessType_,boolean isMultiChoose_){
		contentView = initializeView(context_, R.layout.module_list_select);
		context = context_;
		businessType = businessType_;
		isMultiChoose = isMultiChoose_;
		titleBar = (TitleBar)contentView.findViewById(R.id.titleBar);
		// A businessType outside 1 to 4 leaves the title empty.
		String title = "";
		if (businessType==1){
			title = "工单优先级";
		}
		if (businessType==2){
			title = "工单受理组";
		}
		if (businessType==3){
			title = "工单受理人";
		}
		if (businessType==4){
			title = "工单发起人";
		}
		titleBar.setViewVisible(true,false, false, false, false)
				.setTitleTvText(title)
				.setLeftImage(R.drawable.back)
				.setLeftIvBackground(R.drawable.touch_ripple_has_board);
		rv = (RecyclerView)contentView.findViewById(R.id.rv);
		itemList = new ArrayList<>();
		listSelectAdapter = new ListSelectAdapter(context, itemList, isMultiChoose);
		initAdapter(listSelectAdapter, context.getDrawable(R.drawable.inset_recycler_item_divider_3));
		// Priority ids are the strings "0" to "2", the same levels HfwPresenter treats as valid
		// when they are 0 or more.
		if (businessType==1){
			SelectBean bean0 = new SelectBean();
			bean0.setId("0");
			bean0.setName("低");
			SelectBean bean1 = new SelectBean();
			bean1.setId("1");
			bean1.setName("中");
			SelectBean bean2 = new SelectBean();
			bean2.setId("2");
			bean2.setName("高");
			itemList.add(bean0);
			itemList.add(bean1);
			itemList.add(bean2);
			listSelectAdapter.notifyDataSetChanged();
		}
	}

	/*----设置头部按钮的监听方法----*/
	public void setClickListener(View.OnClickListener listener){
		titleBar.setClickListener(listener);
	}

	/**
	 * Replaces the contents in place rather than assigning a new list, since the adapter holds
	 * this same list object.
	 */
	public void update(List<SelectBean> selectedList){
		itemList.clear();
		itemList.addAll(selectedList);
		listSelectAdapter.notifyDataSetChanged();
	}
}
