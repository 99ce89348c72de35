/*
 * Customer edit page. init takes the Bean_aiCustInfo passed as the first page argument, builds a
 * fixed set of form fields from it as JSON text, and parses them into editItemList. It then
 * requests the cooperation-intent options, and the form views are created only when those options
 * arrive in HandlerNet under "findCooperList". The save button validates with FQEditField.checkout
 * and calls HandlerNet_shuzhi.saveCust. A "saveCust" response marks AICust and AICustInfo for
 * refresh and closes the current activity. Picker results come back through onActivityResult, and
 * server errors that carry data are shown as duplicate-field messages by HandlerNetErr.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.shuzhi.bean.Bean_aiCustInfo;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class AIEditCust extends BaseView {

	private TextView btn_next;
	private LinearLayout ll_pt;
	private Bean_aiCustInfo custInfo;

	@Override
	public void init(Context context, View view, Obj_page_view obj_page_view) {
		super.init(context, view, obj_page_view);

		// With no arguments the page stays unbuilt after the toast; the first argument must be a
		// Bean_aiCustInfo, or the cast throws.
		if (context != null && obj_page_view != null) {
			int len = obj_page_view.getArgs().length;
			if (len < 1) {
				Utils_alert.showToast(context, "数据异常 args=0");
				return;
			}
			custInfo = (Bean_aiCustInfo) obj_page_view.getArgs()[0];
			this.customerId = custInfo.getId();

			btn_next = view.findViewById(R.id.btn_2);
			ll_pt = view.findViewById(R.id.ll_parent);
			// Clears old children so that rebuilding the form cannot duplicate views.
			ll_pt.removeAllViews();

			btn_next.setText("保存");

			String port_ids = "";

			// Portrait ids are joined by commas without a trailing separator, e.g. "3","7","9"
			// give "3,7,9"; with none the value stays "".
			if (custInfo.getPortraits() != null && custInfo.getPortraits().size() > 0) {
				for (Bean_aiCustInfo.portrait portrait : custInfo.getPortraits()) {
					if (TextUtils.isEmpty(port_ids)) {
						port_ids = portrait.getId();
					} else {
						port_ids = port_ids + "," +portrait.getId();
					}

				}
			}

			// Values are escaped before being spliced into the JSON text, and a null field
			// becomes an empty value.
			String str = "[{\"fieldCode\":\"id\",\"fieldName\":\"客户id\",\"fieldValue\":"+ org.json.JSONObject.quote(custInfo.getId())
					+",\"dataType\":0,\"isRequired\":1},"
					+ "{\"fieldCode\":\"custPortraitIds\",\"fieldName\":\"客户标签\",\"fieldValue\":"+org.json.JSONObject.quote(port_ids) +",\"dataType\":0,\"isRequired\":0},"
					+ "{\"fieldCode\":\"phone\",\"fieldValue\":"+org.json.JSONObject.quote(custInfo.getPhone())+",\"fieldName\":\"联系电话\",\"isRead\":1,\"dataType\":1,"
					+ "\"unSensitive\":"+(FQUtils.commonSet_qfsz .getNumberHidden()?1:0)+",\"isRequired\":1},"
					+ "{\"fieldCode\":\"name\",\"fieldName\":\"客户姓名\",\"fieldValue\":"+org.json.JSONObject.quote(custInfo.getName())+",\"dataType\":1,\"unSensitive\":"+(FQUtils.commonSet_qfsz .getNumberHidden()?1:0)+",\"isRequired\":0,\"numWord\":50},"
					+ "{\"fieldCode\":\"company\",\"fieldName\":\"企业名称\",\"fieldValue\":"+org.json.JSONObject.quote(custInfo.getCompany())+",\"dataType\":1,\"unSensitive\":0,\"isRequired\":0},"
					+ "{\"fieldCode\":\"isWechat\",\"fieldName\":\"是否加微信\",\"fieldValue\":\""+custInfo.getIsWechat()+"\",\"showName\":\""+(custInfo.getIsWechat()== 1?"已添加":"未添加")+"\",\"dataType\":4,\"isRequired\":0,"
					+ "\"options\":[{\"optionName\":\"已添加\",\"optionValue\":1,\"isDefault\":"+(custInfo.getIsWechat()== 1?"1":"0")+"},{\"optionName\":\"未添加\",\"optionValue\":0,\"isDefault\":"+(custInfo.getIsWechat()== 0?"1":"0")+"}]},"
					+ "{\"fieldCode\":\"cooperIntenId\",\"fieldName\":\"合作意愿\",\"fieldValue\":"+org.json.JSONObject.quote(custInfo.getCooperIntenId())+",\"showName\":"+org.json.JSONObject.quote(custInfo.getCooperIntenName())+",\"dataType\":4,\"isRequired\":0},"
					+ "{\"fieldCode\":\"remark\",\"fieldName\":\"备注\",\"fieldValue\":"+org.json.JSONObject.quote(custInfo.getRemark())+",\"dataType\":2,\"unSensitive\":0,\"isRequired\":0,\"numWord\":300}]";

			// In the field list, isWechat 1 gives showName "已添加" and the first option as default,
			// and 0 gives "未添加" with the second option as default; any other value shows "未添加" and
			// marks no default. unSensitive on phone and name is 1 only when getNumberHidden() is
			// true.
			JSONArray json_array = new JSONArray(str);
			editItemList = FQJsonToObj.JsonToObj(json_array, EditItemSecondV.class);
			mEditType = "edit";

			// The cooperIntenId field has no options until this response arrives, and
			// FQEditField.init runs only then.
			HandlerNet_shuzhi.findCooperList(context);

		} else {
			Utils_alert.showToast(context, "数据异常");
		}
	}

	@Override
	public void HandlerClick(int viewId) {
		super.HandlerClick(viewId);
		switch (viewId) {
		case R.id.btn_2:
			//表单检测
			if (FQEditField.checkout(context, editItemList, accessoryList)) {
				HandlerNet_shuzhi.saveCust(context, editItemList);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Handles only OK results while a field is selected, with request codes 87 and 85 treated
		// alike.
		if (resultCode == Activity.RESULT_OK && sSelectedEditItem != null) {
			if (requestCode == 87 || requestCode == 85) {
				String itemName = data.getStringExtra("itemName");
				String itemId = data.getStringExtra("itemId");
				//contractCode 只取下划线前的部分
				if (sSelectedEditItem.getFieldCode().equals("contractCode")) {
					// Keeps the text before the first underscore, e.g. "12_ab" becomes "12"; an id
					// without an underscore is kept whole.
					String[] arr = itemId.split("_");
					sSelectedEditItem.setFieldValue(arr[0]);
				} else {
					sSelectedEditItem.setFieldValue(itemId);
				}
				
				if (sSelectedEditItem.getTv_val() != null) {
					sSelectedEditItem.getTv_val().setText(itemName);
					sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
				}
			}
		}
	}
	
	@Override
	public void HandlerNet(String action, JSONObject json) {
		super.HandlerNet(action, json);
		if (action.equals("findCooperList")) {
			JSONArray json_array = json.getJSONArray("data");
			// Replaces the cooperIntenId options with name/id pairs from data, stops at that
			// field, and then builds the form views into ll_pt.
			for ( EditItemSecondV editItem : editItemList) {
				if (editItem.getFieldCode().equals("cooperIntenId")) {
					editItem.setOptions(new ArrayList<>());
					for (int i = 0; i < json_array.length(); i++) {
						JSONObject temp = json_array.getJSONObject(i);
						editItem.getOptions().add(new EditItemSecondV.Option(temp.getString("name"), temp.getString("id")));
					}
					break;
				}
			}
			
			FQEditField.init(this, editItemList, context, ll_pt, "aiEditCust");
		} else if (action.equals("saveCust")) {
			AICust.Refresh = true;
			AICustInfo.Refresh = true;
			ActivityManager.finishCurrentActivity();
		}
	}
	
	/**
	 * 字段重复错误：提示重复的字段名及数据
	 */
	@Override
	public boolean HandlerNetErr(String action, JSONObject json, int result) {
		// Any error that carries data is handled as a duplicate field and consumed by returning
		// true, e.g. fieldCode "name" with jsonStr "x" shows "客户姓名已存在 x"; errors without data go
		// to the base handler.
		if (json != null && json.has("data")) {
			JSONObject temp = json.getJSONObject("data");
			if (temp.has("fieldCode") && editItemList != null) {
				for ( EditItemSecondV editItem : editItemList) {
					if (editItem.getFieldCode().equals(temp.getString("fieldCode"))) {
						Utils_alert.showToast(context, editItem.getFieldName() + "已存在 " + (temp.has("jsonStr")?temp.getString("jsonStr"):""));
						return true;
					}
				}
			}
			// Reached when data has no fieldCode or names a field that is not in the form.
			Utils_alert.showToast(context, "未知字段重复");
			return true;
		}
		
		return super.HandlerNetErr(action, json, result);
	}
}
