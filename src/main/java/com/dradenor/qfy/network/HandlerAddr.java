/*
 * Loads the company address book through two chained requests. The constructor requests the
 * account address book. On success the shared callback stores the contacts on
 * FQUtils.selectedCompanyBeanResponse and then requests the department address book, whose list is
 * handed to SortAddressBookOrganizationThread. Any other code clears the login info and shows the
 * server's desc.
 */
package com.dradenor.qfy.network;

import android.content.Context;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.util.List;
import java.util.Map;

public class HandlerAddr {
	
	private Context context = null;
	public HandlerAddr(Context context){
		this.context = context;
		// The callBack field is already set here, because Java runs field initializers before the
		// constructor body.
		HandlerNet_login.getAccountAddressBook(context, false, callBack);
	}
	private ICallBack callBack = new ICallBack() {
		public void complete(Map<String, Object> map) {
			// 回调，数据成功返回执行的方法
			String action = (String)map.get("action");
			JSONObject jsonObj = JSONObject.parseObject((String)map.get("responseBody"));
			// Both requests report to this one callback, so the action string picks the branch,
			// and any other action is ignored.
			if(action.equals("accountAddressBook")){
				 if(jsonObj.getString("code").equals("00000")){
			     	JSONArray jsonArray = jsonObj.getJSONArray("data");
			     	List<ContactsBeanResponse> list = FQJsonToObj.JsonToObj(jsonArray, 
			        		ContactsBeanResponse.class);
			     	FQUtils.selectedCompanyBeanResponse.setAllContactsList(list);
			     	// This request is sent only after the contact list has been stored.
			     	HandlerNet_login.getDepartmentAddressBook(context, false, callBack);
		        }else{
		        	//先登录
					((BaseActivity)context).clean_loginInfo();
		        	Utils_alert.showToast(context, "【accountAddressBook】"+jsonObj.getString("desc"));
		        }
			}else if(action.equals("departmentAddressBook")){
				if (jsonObj.getString("code").equals("00000")) {
					// 更新数据
					JSONArray jsonArray = jsonObj.getJSONArray("data");
					List<DepartmentBeanResponse> list = FQJsonToObj
							.JsonToObj(jsonArray, DepartmentBeanResponse.class);
					// Sorting runs on its own thread, so the callback returns without waiting for
					// it.
					new SortAddressBookOrganizationThread(list).start();

				} else {
					//先登录
					((BaseActivity)context).clean_loginInfo();
					Utils_alert.showToast(context, "【departmentAddressBook】"+jsonObj.getString("desc"));
				}
			}
		}

		public void error() {
		}
	};
}
