/*
 * Builds JSON requests for the work-order screens and sends each one through the inherited
 * callNetworkLibrary. Every request wraps an action name and a data object, and the call carries a
 * per-request string tag such as "workOrderList". Most methods build and send in one step. The two
 * create flows run in stages: a validation method shows a toast and stops at the first missing
 * field; otherwise it hides the keyboard, uploads any attachments through FQOSS, and submits the
 * bean only from the upload callback, after adding the returned URLs. Record creation can start
 * two uploads at once and uses a counter on the view to submit only after both finish.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.text.TextUtils;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.feature.workbench.common.NewWorkOrderView;
import com.dradenor.qfy.feature.workbench.common.WorkOrder;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.SimpleFile;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderRecord;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HfwPresenter extends BasePresenter {

	public HfwPresenter(IBaseView view, Context context) {
		super(view, context);
	}

	/*-获取工单列表信息-*/
	public void getWorkOrderList(String userId,String typeId,int State,int level,String createTimeBegin,String createTimeEnd,String receiverGroupId,String receiverAcc,String createAcc,String filterTypeTitle,String filterContent,int currentPage,int pageSize){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","findWorkflowList");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonData.put("typeId",typeId);
		// A status of -1 or below means no status filter, so the key is left out of the request; 0
		// and up is sent as given.
		if (State>-1){
			jsonData.put("status",State);
		}
		// Same rule for level: a negative value omits the key, so the server gets no priority
		// filter.
		if (level>-1){
			jsonData.put("level",level);
		}
		jsonData.put("startDate",createTimeBegin);
		jsonData.put("endDate",createTimeEnd);
		jsonData.put("receiverGroupId",receiverGroupId);
		jsonData.put("receiverAcc",receiverAcc);
		jsonData.put("inputAcc",createAcc);
		// The filter title is the on-screen label, mapped to a numeric queryType: order title 0,
		// customer name 1, order number 2; any other non-empty label sends -1. queryText is only
		// sent together with a queryType.
		if (!TextUtils.isEmpty(filterTypeTitle)){
			int queryType = -1;
			switch (filterTypeTitle){
				case "工单标题":
					queryType = 0;
					break;
				case "客户名称":
					queryType = 1;
					break;
				case "工单编号":
					queryType = 2;
					break;
			}
			jsonData.put("queryType",queryType);
			jsonData.put("queryText",filterContent);
		}
		jsonData.put("currentPage",currentPage);
		jsonData.put("pageSize",pageSize);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"workOrderList",jsonObject,true);
	}

	/*-新建工单前校验-*/
	public void newWorkOrderPrepare(WorkOrder data,NewWorkOrderView view){
		// Checks run in this order and only the first missing field is reported. Level must be 0
		// or more, which the ids 0 to 2 offered by ListSelectView's priority list satisfy.
		if (TextUtils.isEmpty(data.getCustomerId())){
			Utils_alert.showToast(context,"请填入关联客户");
		}else if(TextUtils.isEmpty(data.getTitle())){
			Utils_alert.showToast(context,"请填入工单标题");
		}else if(data.getLevel()<=-1){
			Utils_alert.showToast(context,"请填入工单优先级");
		}else if(TextUtils.isEmpty(data.getContent())){
			Utils_alert.showToast(context,"请填入内容");
		}else if(TextUtils.isEmpty(data.getReceiverGroupId())){
			Utils_alert.showToast(context,"请填入工单受理组");
		}else {
			// Only a fully filled order reaches the upload-and-submit step.
			judgeWorkOrder(data,view);
		}
	}

	/*----新建工单：附件上传OSS完毕后提交----*/
	private void judgeWorkOrder(WorkOrder data,NewWorkOrderView view){
		((BaseActivity)context).hideSoftInputWindow();
		// With no attachments the order is submitted at once and FQOSS is never created.
		if ((view.accessoryList==null)||(view.accessoryList.size()==0)){
			newWorkOrder(data);
			return;
		}
		FQOSS.Callback ossCallback = new FQOSS.Callback() {
			@Override
			public void complete(Map<String, Object> result) {
				String resourceUrls;
				int resourceType = (int)result.get("fileType");
				resourceUrls = (String)result.get("resourceUrls");
				// An empty URL string returns without calling newWorkOrder, so nothing is
				// submitted for that attempt.
				if (resourceUrls.length()==0){
					return;
				}
				// The last character is dropped before splitting, e.g. "a.png,b.doc," becomes
				// ["a.png", "b.doc"]; each entry is then prefixed with FQUtils.oss_url.
				String[] urlList = resourceUrls.substring(0,resourceUrls.length() - 1).split(",");
				if (resourceType == 1){
					List<SimpleFile> fileUrlList = new ArrayList<>();
					// URLs are paired with local files by index, so name and size come from the
					// accessory at the same position; this holds only if the URLs come back in the
					// order the paths were queued.
					for (int i = 0;i < urlList.length;i++){
						SimpleFile file = new SimpleFile();
						file.setFileUrl(FQUtils.oss_url + urlList[i]);
						file.setFileName(view.accessoryList.get(i).getName());
						file.setSize(view.accessoryList.get(i).getSize());
						fileUrlList.add(file);
					}
					data.setFileList(fileUrlList);
				}
				// fileList is set only when the result type is 1; any other type submits the bean
				// without files.
				newWorkOrder(data);
			}
		};
		FQOSS fqossAccessory;
		// Each accessory's absolute path is queued and uploaded as type 1, the type the callback
		// above turns into SimpleFile entries.
		if ((view.accessoryList!=null)&&(view.accessoryList.size()>0)){
			List<String> accessoryList = new ArrayList<>();
			for (int i = 0;i < view.accessoryList.size();i++){
				accessoryList.add(view.accessoryList.get(i).getAbsolutePath());
			}
			fqossAccessory = new FQOSS(context,"正在上传媒体资源...", ossCallback);
			fqossAccessory.execute(accessoryList,1);
		}
	}

	/*-新建工单-*/
	private void newWorkOrder(WorkOrder data){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","saveWorkflow");
		// The whole WorkOrder bean, including any fileList set after upload, is serialized as the
		// data object.
		Object jsonData = JSONObject.toJSON(data);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"newWorkOrder",jsonObject,true);
	}

	/*-获取客户列表信息-*/
	public void getCustomerList(String userId,String filterTitle,String filterContent,int currentPage,int pageSize){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","customerList");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		// Customer filter labels map to queryType 1 for name, 2 for contact and 3 for phone; an
		// unmatched non-empty label sends -1.
		if (!TextUtils.isEmpty(filterTitle)){
			int queryType = -1;
			switch (filterTitle){
				case "客户名称":
					queryType = 1;
					break;
				case "联系人":
					queryType = 2;
					break;
				case "联系电话":
					queryType = 3;
					break;
			}
			jsonData.put("queryType",queryType);
			jsonData.put("queryText",filterContent);
		}
		jsonData.put("currentPage",currentPage);
		jsonData.put("pageSize",pageSize);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"customerList",jsonObject,true);
	}

	/*-获取工单受理组列表-*/
	public void getWorkOrderReceiverGroupList(String userId){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","groupsList");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"groupList",jsonObject,true);
	}

	/*-根据组ID获取组员列表-*/
	public void getGroupStaffList(String userId,String groupId){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","groupsStaffList");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonData.put("groupId",groupId);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"groupStaffList",jsonObject,true);
	}

	/*-获取工单类型列表-*/
	public void getWorkOrderTypeList(String userId, String pid){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","findTypeList");
		JSONObject jsonData = new JSONObject();
		// type is always 1 for this list.
		jsonData.put("type",1);
		jsonData.put("userId",userId);
		// A null or empty pid falls back to the string "0", so the key is always present.
		if (!TextUtils.isEmpty(pid)){
			jsonData.put("pid",pid);
		}else {
			jsonData.put("pid","0");
		}
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"workOrderTypeList",jsonObject,true);
	}

	/*-工单操作（受理、办结、关闭）-*/
	public void operateWorkOrder(int type,String userId,String id){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","saveWorkflowFollow");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonData.put("workflowId",id);
		jsonData.put("type",type);
		jsonObject.put("data",jsonData);
		String action = "";
		// The type code is sent unchanged and also picks the response tag: 2 accept, 3 done, 5
		// close. Any other code gets an empty tag.
		switch (type){
			case 2:
				action = "acceptWorkOrder";
				break;
			case 3:
				action = "doneWorkOrder";
				break;
			case 5:
				action = "closeWorkOrder";
				break;
		}
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,action,jsonObject,true);
	}

	/*-获取标题信息及标签-*/
	public void getWorkOrderInfoAndProperty(String userId,String id){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","workflowFile");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonData.put("id",id);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"workOrderInfoAndProperty",jsonObject,true);
	}

	/*-获取客户信息详情-*/
	public void getTheCustomerDetails(String userId,String custId){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","customersInfo");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonData.put("custId",custId);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"theCustomerDetails",jsonObject,true);
	}

	/*-获取工单流转记录列表-*/
	public void getWorkOrderRecordList(String userId,String workOrderId){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","workflowList");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonData.put("id",workOrderId);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"workOrderRecordList",jsonObject,true);
	}
	
	/*-获取咨询记录（sessionId、orgId、userId 参数未使用，请求中为固定值）-*/
	public void getAdvisoryRecordList(String msgTimeBegin,String msgTimeEnd,String sessionId,String orgId,String userId){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","chatRecordSearch");
		JSONObject jsonData = new JSONObject();
		jsonData.put("msgTimeBegin",msgTimeBegin);
		jsonData.put("msgTimeEnd",msgTimeEnd);
		jsonData.put("sessionId","YOUR_SESSION_ID");
		jsonData.put("orgId","YOUR_ORG_ID");
		jsonData.put("userId","YOUR_USER_ID");
		// Page size is fixed at 100 and no page number is sent, so only one page of results is
		// requested.
		jsonData.put("pageSize",100);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"advisoryRecordList",jsonObject,true);
	}

	/*-根据用户获取所属技能组-*/
	public void getStaffSkillGroups(String userId){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","staffSkillGroups");
		JSONObject jsonData = new JSONObject();
		// id is always sent as 0.
		jsonData.put("id",0);
		jsonData.put("userId",userId);
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,"staffSkillGroups",jsonObject,true);
	}

	/*-修改工单信息-*/
	public void modifyWorkOrder(String userId, String id, String typeId, int level){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action","updateWorkflow");
		JSONObject jsonData = new JSONObject();
		jsonData.put("userId",userId);
		jsonData.put("id",id);
		String action = "";
		// Only one field changes per call: a non-empty typeId wins and level is ignored. Otherwise
		// a level of 0 or more is sent. With neither, the data holds only userId and id and the
		// tag is empty.
		if (!TextUtils.isEmpty(typeId)){
			jsonData.put("typeId",typeId);
			action = "modifyWorkOrderType";
		}else if (level>-1){
			jsonData.put("level",level);
			action = "modifyWorkOrderLevel";
		}
		jsonObject.put("data",jsonData);
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,action,jsonObject,true);
	}

	/*-新建工单流转记录前校验-*/
	public void newWorkOrderPrepare(WorkOrderRecord data,NewWorkOrderRecordView view){
		if (TextUtils.isEmpty(data.getContent())){
			Utils_alert.showToast(context,"请输入处理内容");
			return;
		}
		// Comments (recordType 1) need no staff member; every other record type needs a selected
		// serviceStaffId.
		if ((view.recordType!=1)&&(TextUtils.isEmpty(view.serviceStaffId))){
			Utils_alert.showToast(context,"请选择客服");
			return;
		}
		judgeNewWorkOrder(data,view);
	}

	/*----新建工单流转记录：图片、附件上传OSS完毕后提交----*/
	private void judgeNewWorkOrder(WorkOrderRecord data,NewWorkOrderRecordView view){
		((BaseActivity)context).hideSoftInputWindow();
		// With neither images nor accessories, the record is submitted at once without uploading.
		if (((view.getImageList()==null)||(view.getImageList().size()==0))&&((view.getAccessoryList()==null)||(view.getAccessoryList().size()==0))){
			newWorkOrder(data,view);
			return;
		}
		// A one-element array lets the anonymous callback set the flag. Once set it stays set for
		// this submission, so one failed upload blocks the submit even if the other succeeds.
		final boolean[] uploadFailed = {false};
		FQOSS.Callback ossCallback = new FQOSS.Callback() {
			@Override
			public void complete(Map<String, Object> result) {
				String resourceUrls;
				int resourceType = (int)result.get("fileType");
				resourceUrls = (String)result.get("resourceUrls");
				if (resourceUrls.length()==0){
					uploadFailed[0] = true;
					// The counter is still decremented on failure so it can reach zero, but
					// uploadFailed keeps the submit from running.
					view.mediaResourceTypeNum--;
					Utils_alert.showToast(context,"媒体资源上传失败");
					return;
				}
				String[] urlList = resourceUrls.substring(0,resourceUrls.length() - 1).split(",");
				// Type 0 results are images, stored with fileType 0 and no name or size. Type 1
				// results are accessories, paired by index with the local file for name and size.
				// data.getFileList() must already be a list, because results are appended to it.
				switch (resourceType){
					case 0:
						List<SimpleFile> fileUrlList_image = new ArrayList<>();
						for (int i = 0;i < urlList.length;i++){
							SimpleFile file = new SimpleFile();
							file.setFileType(0);
							file.setFileUrl(FQUtils.oss_url + urlList[i]);
							fileUrlList_image.add(file);
						}
						data.getFileList().addAll(fileUrlList_image);
						view.mediaResourceTypeNum--;
						break;
					case 1:
						List<SimpleFile> fileUrlList_accessory = new ArrayList<>();
						for (int i = 0;i < urlList.length;i++){
							SimpleFile file = new SimpleFile();
							file.setFileType(1);
							file.setFileUrl(FQUtils.oss_url + urlList[i]);

							file.setFileName(view.getAccessoryList().get(i).getName());
							file.setSize(view.getAccessoryList().get(i).getSize());

							fileUrlList_accessory.add(file);
						}
						data.getFileList().addAll(fileUrlList_accessory);
						view.mediaResourceTypeNum--;
						break;
				}
				// 所有类型的资源都上传完毕后再提交
				if (view.mediaResourceTypeNum == 0 && !uploadFailed[0]){
					// Runs once, from whichever callback brings the counter to zero, and only if
					// neither upload failed.
					newWorkOrder(data,view);
				}
			}
		};
		FQOSS fqossImage;
		FQOSS fqossAccessory;
		// Each non-empty list raises mediaResourceTypeNum before its upload starts, so with both
		// lists the count reaches 2 and the callback submits after the second decrement. The
		// counter is not reset here, so it must be 0 when this method is entered.
		if ((view.getImageList()!=null)&&(view.getImageList().size()>0)){
			view.mediaResourceTypeNum++;
			List<String> imageList = new ArrayList<>();
			for (int i = 0;i < view.getImageList().size();i++){
				imageList.add(view.getImageList().get(i).getAbsolutePath());
			}
			fqossImage = new FQOSS(context,"正在上传媒体资源...", ossCallback);
			fqossImage.execute(imageList,0);
		}
		if ((view.getAccessoryList()!=null)&&(view.getAccessoryList().size()>0)){
			view.mediaResourceTypeNum++;
			List<String> accessoryList = new ArrayList<>();
			for (int i = 0;i < view.getAccessoryList().size();i++){
				accessoryList.add(view.getAccessoryList().get(i).getAbsolutePath());
			}
			fqossAccessory = new FQOSS(context,"正在上传媒体资源...", ossCallback);
			fqossAccessory.execute(accessoryList,1);
		}
	}
	
	/*-新建工单流转记录（评论+协助+转派+重启）-*/
	public void newWorkOrder(WorkOrderRecord data,NewWorkOrderRecordView view){
		JSONObject jsonObject = new JSONObject();
		String action = "";
		// Assist records (recordType 3) use updateAssist; the other types use saveWorkflowFollow.
		// recordType also picks the tag: 1 comment, 2 deliver, 3 cooperation, 4 restart. Any other
		// value leaves the tag empty.
		if (view.recordType==3){
			jsonObject.put("action","updateAssist");
		}else {
			jsonObject.put("action","saveWorkflowFollow");
		}
		Object jsonData = JSONObject.toJSON(data);
		jsonObject.put("data",jsonData);
		switch (view.recordType){
			case 1:
				action = "commentWorkOrder";
				break;
			case 2:
				action = "deliverToWorkOrder";
				break;
			case 3:
				action = "cooperationWorkOrder";
				break;
			case 4:
				action = "restartWorkOrder";
				break;
		}
		callNetworkLibrary(12, ConfigInformationUtils.BUSINESS_APPLICATION_URL_4,action,jsonObject,true);
	}

}
