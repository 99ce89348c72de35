/*
 * Screen for taking one customer as a pick-up (type 0) or signed customer (type 1): it builds a
 * form from server-defined fields, a free-text note, picked products, photos and portrait labels,
 * then posts an addCust request. init reads the customer id and type from the page arguments,
 * wires the widgets and fires two requests, for the field list and the portrait labels. Every
 * request goes through handler_net, whose callback dispatches on the response's action name.
 * Submitting runs beforeInterfaceCalled, then FQEditField.checkout, then an optional photo upload,
 * then addCust. productList is exchanged with the product picker through the shared
 * FQUtils.sSelectedProductList.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.ProductListView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.SearchViewSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.OrderDetailsBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.FQImageAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ProductAdapter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;
import com.dradenor.qfy.widget.dialog.DiagRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 双V：客户列表：添加签约
 */

public class Cust_qy extends BaseView {
	private TextView tv_name_and_time;
	private EditText et_content;
	private String businessName = "";
	
	/**
	 * Container for the portrait-label chips; funForPortrait rebuilds it on every portrait
	 * response.
	 */
	private WrapView view_mark = null;
	
	private LinearLayout ll_ptField = null;
	
	/**
	 * Row holding view_mark; it is only made visible when at least one label arrives.
	 */
	private LinearLayout pt_view_mark = null;
	
	private LinearLayout ll_pd = null;
	
	private RecyclerView listview_pd;
	private ProductAdapter pdAdapter;
	public int type = 0;//0淘客、1签约
	
	private GridView gv_image;
	
	private FQImageAdapter imageAdapter;
	
	/**
	 * The feedbackComment field taken out of the server field list; it is edited through
	 * et_content rather than rendered by FQEditField, and only joins editItemList when submitting.
	 */
	public EditItemSecondV feedbackCommentEditItem;
	
	private String custId = "";
	
	private String custName = "";
	
	/**
	 * Same list instance is handed to ProductAdapter, so it is refilled in place with clear and
	 * addAll rather than replaced.
	 */
	private List<OrderDetailsBeanResponse.Product> productList = new ArrayList<>();
	
	private TextView tv_notice;

	@Override
	public void init(Context context, View view, final Obj_page_view page) {
		super.init(context, view, page);
		if (page == null) {
			Utils_alert.showToast(context, "数据异常");
			return;
		} else if(page.getArgs().length<2){
			Utils_alert.showToast(context, "数据异常 args");
			return;
		}
		custId = String.valueOf(page.getArgs()[0]);
		// The second argument must be a boxed Integer, since casting an Object to int unboxes it;
		// any other type throws ClassCastException.
		type = (int)page.getArgs()[1];
		if(page.getArgs().length>2){
			custName = String.valueOf(page.getArgs()[2]);
		}
		
		tv_name_and_time = (TextView) view.findViewById(R.id.tv_name_and_time);
		et_content = (EditText) view.findViewById(R.id.et_content);
		
		
		view_mark = (WrapView)view.findViewById(R.id.view_mark);
		pt_view_mark = (LinearLayout)view.findViewById(R.id.ll_mark);
		
		ll_ptField = (LinearLayout)view.findViewById(R.id.ll_parent);
		
		// Header shows the current user's name and the current time, down to the minute.
		tv_name_and_time.setText(FQUtils.myselfInformation.getUsername() + "  |  " + Utils.getCurrentTime("yyyy-MM-dd HH:mm"));
		
		et_content.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Each edit is passed to FQUtils.handler_limit_word with a 2000-character limit
				// and the toast text to show when it is exceeded.
				FQUtils.handler_limit_word(
						context, et_content, s,
						2000, start, count, "最多不能超过2000字");


			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	
		ll_pd = (LinearLayout) view.findViewById(R.id.ll_pd);
		listview_pd = (RecyclerView) view.findViewById(R.id.rv_product);
		listview_pd.setLayoutManager(new LinearLayoutManager(context));
		CustomDividerItemDecoration divider = new CustomDividerItemDecoration(context, LinearLayout.VERTICAL);
		divider.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
		listview_pd.addItemDecoration(divider);
		// The adapter receives productList itself, so notifyDataSetChanged after changing that
		// list is enough to refresh the rows.
		pdAdapter = new ProductAdapter(context, 0, productList);
		listview_pd.setAdapter(pdAdapter);
		//禁用动画
		listview_pd.setItemAnimator(null);
		
		gv_image = (GridView) view.findViewById(R.id.gv_image);
		// The image adapter and the upload code both work on the inherited selpicarr list of
		// picked files.
		imageAdapter = new FQImageAdapter(context, selpicarr);
		gv_image.setAdapter(imageAdapter);
		imageAdapter.setCallback(new FQImageAdapter.Callback() {
			public void delete(int i) {
				// Removes the picked file at position i, so the grid and the later upload no
				// longer include it.
				selpicarr.remove(i);
				imageAdapter.notifyDataSetChanged();
			}
		});
		// The field list and the portrait labels are requested at the same time; each answer is
		// applied when its own callback runs.
		getCustomerFields();
		findCustomerPortraitList();
		
		tv_notice = (TextView) view.findViewById(R.id.tv_notice);
		// The notice text is replaced only when the add-order option setting is not 1.
		if(FQUtils.commonSet.getIsAddOrderOption()!=1){
			tv_notice.setText("客户较为签约客户的同时，该跟进中商机变更为赢单商机");
		}
	
	    
	}

	/**
	 * Uploads all picked files, then submits the form; addCust runs only after an upload that
	 * returns a non-empty path string.
	 */
	private void handler_upldpic(){
		FQOSS.Callback upldcallback=new FQOSS.Callback() {
			public void complete(Map<String, Object> rmap) {
				String osspath=(String) rmap.get("osspath");
				if(!TextUtils.isEmpty(osspath)){
					Utils.println("osspath======="+osspath);
					// The returned paths are matched to the picked files by position. For example,
					// "a.jpg,b.jpg" with three picked files gives the first two oss_url plus their
					// names, while the third keeps its previous file_net.
					String[] imgs = osspath.split(",");
					for (int i = 0; i < selpicarr.size(); i++) {
						if(i<imgs.length){
							selpicarr.get(i).setFile_net(FQUtils.oss_url + imgs[i]);
						}
					}
					addCust();
				}
			}
		};
		FQOSS oss=new FQOSS(context, "正在上传媒体资源...", upldcallback);
		oss.execute(selpicarr);
	}
	//签约客户
	public void addCust() {		
			
		// Request shape: {action: "addCust", data: {...}}, where data carries the ids, every form
		// field under its field code, the products and the image URLs.
		JSONObject jo = new JSONObject();
		jo.put("action", "addCust");
		JSONObject jo2 = new JSONObject();
		jo2.put("compid", FQUtils.companyId);
		jo2.put("userId", FQUtils.userId);
		if(FQUtils.commonSet.getIsMaintainBusiness()==1){
			jo2.put("isSaveBusiness",1);
		}
		// resFollowType is always sent as 3 by this screen.
		jo2.put("resFollowType",3);
		jo2.put("custId", custId);

		if(editItemList!=null&&editItemList.size()>0){
			for (EditItemSecondV secondV : editItemList) {
				// Each form field is written under its own field code as key.
				jo2.put(secondV.getFieldCode(), secondV.getFieldValue());
			}
		}
		if(productList!=null&&productList.size()>0){
			for (OrderDetailsBeanResponse.Product product : productList) {
				// One product with an order quantity of 0 stops the whole submission with a toast,
				// before anything is sent.
				if(product.getOrderNumber()==0){
					Utils_alert.showToast(context, "产品数量不能为0");
					return;
				}
			}
		}
		jo2.put("productList", JSONArray.parseObject(productList));
		if (selpicarr.size() > 0) {
			String file_net = "";
			// Joins the uploaded URLs with commas and trims the trailing one. For example, "u1,"
			// then "u1,u2," becomes "u1,u2".
			for (Obj_File obj_file : selpicarr) {
				file_net += obj_file.getFile_net() + ",";
			}
			if (file_net.endsWith(",")) {
				file_net = file_net.substring(0, file_net.length() - 1);
			}
			jo2.put("feedbackImg", file_net);
		}

		jo.put("data", jo2);
		handler_net(jo, "addCust");
		
	}
	
	@Override
	public void HandlerClick(int viewId) {
		super.HandlerClick(viewId);
		if(viewId==R.id.btn_add_pd){
			// Seeds the shared selection with the current products so the picker opens with them;
			// request code 83 reads the shared list back in onActivityResult.
			FQUtils.sSelectedProductList.clear();
			FQUtils.sSelectedProductList.addAll(productList);
			((BaseActivity)context).launchActivityForResult(PublicActivity.class,83,
					new Obj_page_view(new ProductListView(), R.layout.app_hyx_product_list, ""));
		}else if(viewId == R.id.tv_image){//照片
			// Request code 8 goes to the permission check; media is picked only once it passes.
			if (!Utils.HandlerPermissionTop(context, new String[]{
					Manifest.permission.CAMERA,
					Manifest.permission.READ_MEDIA_IMAGES,
					Manifest.permission.READ_MEDIA_VIDEO,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE}, 8,
					"相机权限：用于拍摄照片、视频；\r\n图片和视频权限：选择图片、视频上传\r\n存储权限：拍摄图片或者视频存储到手机目录里")) {
				return;
			}
			((PublicActivity) context).handlermedia(12, 4, true,0);
		}else if(viewId == R.id.btn_assign){
			// Must run before checkout, because it copies the note into feedbackCommentEditItem
			// and adds that item to editItemList for validation and submission.
			if (!beforeInterfaceCalled()) {
				return;
			}
			
			if(FQEditField.checkout(context, editItemList,accessoryList)){
				if (selpicarr.size() > 0) {
					handler_upldpic();
				}else{
					addCust();
				}
			}
			// Runs right after a submit tap, whether or not validation passed.
			FQUtils.sSelectedProductList.clear();
		}else if(viewId==R.id.btn_xj){
			DiagRecord diag = new DiagRecord(context,
					R.style.FirstDialogAnimationStyle);
			diag.show_list();
			diag.show();
			diag.setClickEvent(new DiagRecord.OnClickEvent() {
				public void onSelectItem(final String str) {
					et_content.setText(str);
				}
			});
		}else if(viewId==R.id.btn_cancel){
			ActivityManager.finishCurrentActivity();
		}else if(viewId==R.id.btn_mark){
			((PublicActivity) context).launchActivityForResult(PublicActivity.class,91, 
					new Obj_page_view(new FQMark(), R.layout.fq_mark, "客户标签",new Object[]{custId}));
		}
		
	}
	
	@Override
	public void handlerphoto(int photoFlag) {
		super.handlerphoto(photoFlag);
		// Shows the grid only while at least one file is picked, and hides it otherwise.
		if (photoFlag == 12) {
			if (selpicarr.size() != 0) {
				gv_image.setVisibility(View.VISIBLE);
				imageAdapter.updata(selpicarr);
			} else {
				gv_image.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 83) {
				//产品
				if (FQUtils.sSelectedProductList != null && FQUtils.sSelectedProductList.size() != 0) {
					listview_pd.setVisibility(View.VISIBLE);
					productList.clear();
					productList.addAll(FQUtils.sSelectedProductList);
					pdAdapter.notifyDataSetChanged();
				} else {
					listview_pd.setVisibility(View.GONE);
					productList.clear();
					pdAdapter.notifyDataSetChanged();
				}
			}else if(requestCode == 91){
				findCustomerPortraitList();
			}else if(requestCode == 77){
				// Request code 77 returns a picked option for the field stored in
				// sSelectedEditItem: the name is shown, and the id becomes the field value.
				String itemName = data.getStringExtra("itemName");
				String itemId = data.getStringExtra("itemId");
				String fieldCode = data.getStringExtra("fieldCode");
				if(fieldCode!=null&&fieldCode.equals("productId")){
					// Picking a product field sets the business name to the product name followed
					// by the opportunity suffix; it is later passed to the sign-up confirmation
					// page.
					businessName = itemName+"的机会";
				}
				if (sSelectedEditItem != null) {
					if (sSelectedEditItem.getTv_val() != null) {
						sSelectedEditItem.getTv_val().setText(itemName);
						sSelectedEditItem.getTv_val().setTextColor(context.getResources().getColor(R.color.gray));
					}

					if(sSelectedEditItem.getFieldCode().equals("contractCode")){
						// For contractCode only the part before the first underscore is kept, so
						// "123_ABC" gives "123"; an id with no underscore is kept whole.
						String[] split = itemId.split("_");
						sSelectedEditItem.setFieldValue(split[0]);

					}else{
						sSelectedEditItem.setFieldValue(itemId);
					}

				}
			}
		}
	}
	
	/**
	 * 客户画像标签
	 * @param portraitList
	 */
	public void funForPortrait(JSONArray portraitList) {
		try {
			// The shared label list is emptied first, so it always matches the labels of the
			// latest response.
			FQUtils.sPortraitIdList.clear();
			if (portraitList == null || portraitList.length() == 0) {
				// With no labels the chips are cleared, but the row's visibility is left as it
				// was.
				view_mark.removeAllViews();
			}else{
				pt_view_mark.setVisibility(View.VISIBLE);
				view_mark.removeAllViews();
				view_mark.space_hor = 20;
				LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				for (int i = 0; i < portraitList.length(); i++) {
					JSONObject jo = portraitList.getJSONObject(i);
					TextView v = new TextView(context);
					v.setLayoutParams(params3);

					v.setPadding((int) UiUtils.dpToPx(context,6),
							(int) UiUtils.dpToPx(context,3),
							(int) UiUtils.dpToPx(context,6),
							(int) UiUtils.dpToPx(context,3));

					v.setText(jo.getString("optionName"));
					v.setTextColor(context.getResources().getColor(R.color.blue));
					v.setBackgroundResource(R.drawable.shape_light_blue_3);
					v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					// The shared list stores each label's optionName, the same text shown on the
					// chip.
					FQUtils.sPortraitIdList.add(jo.getString("optionName"));
					view_mark.addView(v);
				}
				// A trailing "..." chip is added after the labels, then given to view_mark through
				// setView_rp, along with setLine(1).
				TextView v = new TextView(context);
				v.setLayoutParams(params3);

				v.setPadding((int) UiUtils.dpToPx(context,6),
						(int) UiUtils.dpToPx(context,3),
						(int) UiUtils.dpToPx(context,6),
						(int) UiUtils.dpToPx(context,3));
				v.setText("...");
				v.setTextColor(context.getResources().getColor(R.color.blue));
				v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				v.setBackgroundResource(R.drawable.shape_light_blue_3);
				view_mark.addView(v);
				view_mark.setLine(1);
				view_mark.setView_rp(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}
	
	
	
	
	public boolean beforeInterfaceCalled() {
		// Checks the note only when the field list contained a feedbackComment field, because that
		// is what makes et_content visible.
		if (feedbackCommentEditItem != null && et_content.getVisibility() == View.VISIBLE) {
			
			// ***把当前正在被编辑的edittext的值保存下来
			try {
				feedbackCommentEditItem.setFieldValue(et_content.getText().toString().trim());
			} catch (NullPointerException ne) {
				ne.printStackTrace();
			}

			// The note is trimmed first, so text made only of spaces counts as empty and blocks
			// the submission.
			if (feedbackCommentEditItem.getFieldValue() == null
					|| TextUtils.isEmpty(feedbackCommentEditItem.getFieldValue().toString())) {
				Utils_alert.showToast(context, "联系小记必填！");
				return false;
			}
			// The contains check keeps repeated submit taps from adding the note field twice.
			if(!editItemList.contains(feedbackCommentEditItem)){
				editItemList.add(feedbackCommentEditItem);
			}
		}
		if(productList.size()>0){
		
		}
		return true;
	}
	
	
	
	//获取客户淘客、签约页面数据
	private void getCustomerFields() {
		try {
			JSONObject jo = new JSONObject();
			jo.put("action", "initTaoFieldList");
			JSONObject jo2 = new JSONObject();
			jo2.put("compid", FQUtils.companyId);
			jo2.put("userId", FQUtils.userId);
			//0淘客、1签约
			jo2.put("type", type);
			jo.put("data", jo2);

			handler_net(jo, "initTaoFieldList");
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}
	}
	
	/**
	 * 查询用户画像
	 */
	public void findCustomerPortraitList() {
		JSONObject jo = new JSONObject();
		jo.put("action", "findCustomerPortraitList");
		JSONObject jo2 = new JSONObject();
		jo2.put("compid",  FQUtils.companyId);
		jo2.put("userId",  FQUtils.userId);
		jo2.put("custId", custId);
		jo.put("data", jo2);
		handler_net(jo, "findCustomerPortraitList");
	}
	

	/**
	 * Posts json to the business endpoint with the action name; the response carries the action
	 * back, which picks the branch that handles it.
	 */
	private void handler_net(final JSONObject json, final String action) {
		try {

			ICallBack callback = new ICallBack() {
				public void complete(Map<String, Object> rmap) {
					try {
						String resposeJson_action = (String) rmap.get("action");
						String resposeJson_responseBody = (String) rmap.get("responseBody");
						// A response without a body is dropped with no message shown.
						if (resposeJson_responseBody == null) {
							return;
						}
						JSONObject responseBody = new JSONObject(resposeJson_responseBody);
						int result = responseBody.getInt("result");
						if (result == 1) {
							if (resposeJson_action.equals("initTaoFieldList")) {
								List<EditItemSecondV> items = FQJsonToObj.JsonToObj(responseBody.getJSONArray("data"),
										EditItemSecondV.class);

								ListIterator<EditItemSecondV> iterator = items.listIterator();
								while (iterator.hasNext()) {
									EditItemSecondV item = iterator.next();
									// Removing the note field through the iterator keeps
									// FQEditField from rendering it; it is kept in
									// feedbackCommentEditItem instead.
									if ("feedbackComment".equals(item.getFieldCode())) {
										//取出节点
										et_content.setVisibility(View.VISIBLE);
										feedbackCommentEditItem = item;
										iterator.remove();
									}else if(item.getFieldCode().equals("businessId")&&FQUtils.commonSet.getIsMaintainBusiness()==1){
										// When business maintenance is switched on, the businessId
										// field becomes required.
										item.setIsRequired(1);
									}

								}
								
								// customerId is set before FQEditField.init builds the field
								// views.
								customerId = custId;
								FQEditField.init(Cust_qy.this, items, context, ll_ptField,"downRecord");
							} else if (resposeJson_action.equals("findCustomerPortraitList")) {
								JSONArray portraitList = responseBody.getJSONArray("data");
								funForPortrait(portraitList);
							} else if (resposeJson_action.equals("addCust")){
								
								Utils_alert.showToast(context, type==0?"淘客户成功":"签约成功");
								Cust.Refresh = true;
								SearchViewSecondV.Refresh = true;
								Cust_Info.isHandlerNext = true;
								WaitHome.Refresh = true;
								//刷新首页数字
								if(type!=1){
									FQUtils.index_cust--;
									FQUtils.num_cust--;
								}
								
								// The current screen is closed first; the follow-up page is then
								// launched from the same context.
								ActivityManager.finishCurrentActivity();
								String sid = "";
								// The id returned in data is passed on to the next page, or is
								// empty when the response has none.
								if(responseBody.containsKey("data")){
									sid = responseBody.getString("data");
								}
								if(type==1){//签约
									//新增订单
									if(FQUtils.commonSet.getIsAddOrder()==1){
										((PublicActivity) context).launchActivity(PublicActivity.class, 
												new Obj_page_view(new EditOrder(), R.layout.fq_edit_common, "新增订单",new Object[]{custId, "", sid, true,type}));
									}else{
										((PublicActivity) context).launchActivity(PublicActivity.class, 
												new Obj_page_view(new Cust_qys(), R.layout.fq_cust_qys, "签约确认",new Object[]{custId, "06", 1, sid, businessName}));
									}

								}
								
								
							} 
						}else if (result == 403) {
							// Result 403 means the login has expired: a toast is shown and the
							// user is logged out.
							Utils_alert.showToast(context, "登录信息失效，请重新登录");
							((PublicActivity) context).logout("login");
						} else if (responseBody.has("msg")) {
							Utils_alert.showToast(context, responseBody.getString("msg"));
						} else {
							Utils_alert.showToast(context, "未知错误");
						}
					} catch (Exception e) {

					}
				}

				public void error() {
				}
			};
			// The same task type serves all three actions; its arguments are the URL, the action
			// name and the serialized request.
			final AsyncTaskLibrary dao = new AsyncTaskLibrary(context, 4, callback, false);

			dao.execute(new String[] { ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, json.toString() });

		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
		}

	}
	
	
	
}
