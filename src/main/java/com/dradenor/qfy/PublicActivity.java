/*
 * Hosts one page per activity instance: onCreate reads the inherited obj_page_view to set an
 * optional title header, inflate a layout into root, and hand root to that page's BaseView, which
 * then becomes currentview. Lifecycle and callback events (resume, activity results, permission
 * results, network replies, destruction) are then forwarded to currentview. Some results are first
 * handled here by writing a picked value into currentview.sSelectedEditItem. The static
 * activityarr keeps live instances in creation order, so a closing page can make the page beneath
 * it refresh.
 */
package com.dradenor.qfy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library_tel.Config;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.accessibility.view.OverLay;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CallRecordBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.feature.workbench.smart_phone_app.CallPhonePrioritySettingView;
import com.dradenor.qfy.feature.workbench.smart_phone_app.SmartPhoneHomeView;
import com.dradenor.qfy.dradenor_library.util.UriUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PublicActivity extends BaseActivity implements IBaseView, View.OnClickListener{
	private LinearLayout root;
	private View pageView;
	public TextView title_txt;
	public ImageView head_btn_back;
	public ImageView head_btn_rt_1;
	public ImageView head_btn_rt_2;
	public TextView head_btn_rt_txt;
	public TextView head_btn_lf_txt;
	public LinearLayout head_view;
	/**
	 * Instances add themselves in onCreate and remove themselves in onDestroy, so the last element
	 * is the newest page and index size()-2 is the page beneath it, which handlerback relies on.
	 */
	public static ArrayList<PublicActivity> activityarr=new ArrayList<PublicActivity>();
	/**
	 * These constants serve as request codes matched in onActivityResult and by the current view,
	 * so every value in this class must stay distinct; the permission codes below (1 to 11) and
	 * the media and overlay codes (12, 13) share the same number space.
	 */
	public static final int REQUEST_TO_SEARCH=54;
	public static final int REQUEST_TO_SELECTED_WORKER=55;
	public static final int qfy_REQUEST_TO_ADD_RULE=56;
	public static final int qfy_REFLUSH_LIST=58; //列表刷新
	public static final int qfy_REQUEST_TO_ADDRESS_LIST=59;
	public static final int qfy_REQUEST_TO_CHECK_IN_COMMIT=60;
	public static final int qfy_REQUEST_TO_ADDRESS_SEARCH=61;
	public static final int qfy_SEL_WORKER = 62;
	public static final int qfy_NOTICE_READ = 63;
	public static final int qfy_SEL_MEET = 64;
	public static final int qfy_SELECT_COMMON = 65;
	public static final int qfy_dialog_selFile = 66;
	public static final int REQUEST_TO_MESSAGE_SETTING = 67;
	public static final int REQUEST_TO_SELECT_PARTICIPANT = 68;
	public static final int REQUEST_TO_SELECTED_PARTICIPANT = 69;
	public static final int REQUEST_TO_CHAT_SETTING = 70;
	public static final int REQUEST_TO_GROUP_NOTICE = 71;
	public static final int REQUEST_TO_GROUP_NAME = 72;
	public static final int REQUEST_TO_GROUP_MANAGER = 73;
	public static final int REQUEST_TO_GROUP_MEMBER_SINGLE_CHOOSE = 74;
	public static final int REQUEST_TO_DELETE_GROUP_MEMBER = 75;
	public static final int qfy_REQUEST_TO_CAMERA=76;
	public static final int REQUEST_TO_LIST_SELECT = 77;
	public static final int REQUEST_TO_RES_GROUP_SELECT = 78;
	//产品资料
	public static final int REQUEST_TO_ADD_PRODUCT = 80;
	public static final int REQUEST_TO_PRODUCT_LIST = 81;
	public static final int REQUEST_FASTSIGN_ADD_PD = 83;//快速登记添加产品的回调
	//物料管理
	public static final int REQUEST_BS_WINSURE = 84;//领用申请选择仓库
	public static final int REQUEST_TO_CHOOSE_RESRESOURCE = 85;
	public static final int REQUEST_TO_CONTACTS_SELECT = 86;
	public static final int REQUEST_TO_SELECT_COMMON = 87;

	//手机应用跳转
	public static final int REQUEST_FILTER_TO_RES_GROUP_SELECT = 88;
	public static final int REQUEST_FILTER_TO_SELECT_PARTICIPANT = 89;
	public static final int REQUEST_TO_SELECT_BS = 90;
	public static final int REQUEST_TO_SELECT_MARK = 91;


	public static final int qfy_REQUEST_TO_MEDIA=12;
	public static final int qfy_REQUEST_TO_OVER=13;

	/**
	 * Permission request codes passed to onRequestPermissionsResult; qfy_PERMISSIONS_FINE_LOCATION
	 * is also matched in onActivityResult for the return from the hint dialog's route.
	 */
	public static final int qfy_PERMISSIONS_READ_PHONE_STATE = 1;
	public static final int qfy_PERMISSIONS_CALL_PHONE = 2;
	public static final int qfy_PERMISSIONS_READ_EXTERNAL_STORAGE = 3;
	public static final int qfy_PERMISSIONS_WRITE_EXTERNAL_STORAGE = 4;
	public static final int qfy_PERMISSIONS_RECORD_AUDIO = 5;
	public static final int qfy_PERMISSIONS_FINE_LOCATION = 6;
	public static final int QFY_SEL_RECORD_DIR = 7;
	public static final int qfy_PERMISSIONS_CAMERA = 8;
	public static final int qfy_PERMISSIONS_READ_CALL_LOG = 9;
	public static final int qfy_PERMISSIONS_NOTIFICATION = 10;
	public static final int qfy_PERMISSIONS_ALL = 11;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityarr.add(this);
		// Without obj_page_view only a toast is shown: no layout is set and currentview is not
		// assigned here, so the null checks below skip forwarding.
		if(obj_page_view!=null){
			setContentView(R.layout.activity_public);
			root=(LinearLayout) findViewById(R.id.root);
			head_view=(LinearLayout) findViewById(R.id.public_head);
			// The header starts hidden and is shown only when the page supplies a non-empty title.
			head_view.setVisibility(View.GONE);
			title_txt=(TextView) head_view.findViewById(R.id.head_title);
			if(!TextUtils.isEmpty(obj_page_view.getTitle())){
				head_view.setVisibility(View.VISIBLE);
				title_txt.setText(obj_page_view.getTitle());
			}
			// Only a positive layout id is inflated; the page view is added with root's own layout
			// width and height.
			if(obj_page_view.getId_view()>0){
				pageView=View.inflate(this, obj_page_view.getId_view(), null);
				root.addView(pageView,root.getLayoutParams().width, root.getLayoutParams().height);
			}else{
				obj_page_view.getId_view();
			}
			if (obj_page_view.getBaseView()!=null) {
				// currentview is assigned after init, so every event forwarded later reaches this
				// initialised BaseView.
				obj_page_view.getBaseView().init(PublicActivity.this,root,obj_page_view);
				currentview=obj_page_view.getBaseView();
			}
		}else{
			Utils_alert.showToast(this, "页面错误");
		}
			
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A missing login URL, login object or selected company means the state the pages depend
		// on is gone, so instead of resuming the view the dialog's single action ends the process.
		if(ConfigInformationUtils.BOSS_ACCOUNT_URL == null || ConfigInformationUtils.BOSS_ACCOUNT_URL.isEmpty() || Config.obj_login == null
				|| FQUtils.selectedCompanyBeanResponse == null){
			Utils_alert.shownoticeview(this, "", "应用可能被手机系统重启已无法继续运行，请退出重新打开!", "退出", null, new OnAlertClickListener() {
				@Override
				public void OnClick(String flag) {
					System.exit(0);
				}
			});
		}else {
			if(currentview!=null){
				currentview.OnResume();
			}
		}
	}

	@SuppressLint("NewApi") 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		com.raltenex.sdk.common.Utils.println("-----------onActivityResult------------" + requestCode + "     " + resultCode);
		// Handled before and apart from the resultCode check, so the overlay follows
		// Settings.canDrawOverlays whatever result code the returning screen sets.
		if(requestCode == qfy_REQUEST_TO_OVER)
		{
			if (Settings.canDrawOverlays(this))
			{
				Utils_alert.showToast(this, "悬浮框已开启");
				OverLay.show_overlay_sync(this, null);
			}
			else
			{
				Utils_alert.showToast(this, "悬浮框已关闭");
				OverLay.hide_overlay_sync();
			}
		}



		if(resultCode==RESULT_OK){
			if(data!=null){
				// The switch needs data, but the branches after it do not: contacts come from
				// FQUtils.selWorkerList, location from a permission check, and media from
				// photopath.
				switch (requestCode) {
					case REQUEST_TO_SELECT_COMMON:
					case REQUEST_TO_LIST_SELECT:
						String define1= data.getStringExtra("define1");
						String itemName=data.getStringExtra("itemName");
						String itemId=data.getStringExtra("itemId");
						if(currentview!=null && currentview.sSelectedEditItem != null) {
							// The field value is first set to itemId and then replaced by itemName
							// only for custName. For example, picking name "A" with id "7" stores
							// "A" in a custName field and "7" in any other field, while the shown
							// text is "A" in both cases.
							currentview.sSelectedEditItem.setFieldValue(itemId);
							if(currentview.sSelectedEditItem.getFieldCode().equals("custName") || currentview.sSelectedEditItem.getFieldCode().equals("custId")) {
								if(currentview.sSelectedEditItem.getFieldCode().equals("custName"))
									currentview.sSelectedEditItem.setFieldValue(itemName);
								else if(currentview.sSelectedEditItem.getFieldCode().equals("custId"))
									currentview.sSelectedEditItem.setFieldValue(itemId);
							}
							if (currentview.sSelectedEditItem.getTv_val() != null) {
								currentview.sSelectedEditItem.getTv_val().setText(itemName);
								currentview.sSelectedEditItem.getTv_val().setTextColor(getResources().getColor(R.color.gray));
							}
						}
						break;



				}
			}
			// Only the first selected worker is used: its name is shown and stored as the show
			// name, and its id becomes the field value.
			if(requestCode == REQUEST_TO_CONTACTS_SELECT){
				if (FQUtils.selWorkerList.size() > 0) {
					Bean_Worker worker = FQUtils.selWorkerList.get(0);
					if(currentview!=null && currentview.sSelectedEditItem != null && currentview.sSelectedEditItem.getTv_val()!=null){
						currentview.sSelectedEditItem.setShowName(worker.getName());
						currentview.sSelectedEditItem.getTv_val().setText(currentview.sSelectedEditItem.getShowName());
						currentview.sSelectedEditItem.getTv_val().setTextColor(getResources().getColor(R.color.gray));
						currentview.sSelectedEditItem.setFieldValue(worker.getId());
					}
				}
			}
			else if(requestCode == qfy_PERMISSIONS_FINE_LOCATION){
				// Permission is checked again on return. The view is told the outcome either way,
				// and a denial also brings up the settings hint.
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					showPermissionsHintDialog("在设置-应用-星河助手-权限中开启位置权限，以正常使用功能", qfy_PERMISSIONS_FINE_LOCATION);
					currentview.HandlerPermission(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, false);
				} else {
					currentview.HandlerPermission(requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, true);
				}
			}
			else if(requestCode == qfy_REQUEST_TO_MEDIA && currentview != null){
				// The camera of the media picker (handlercamera) wrote the photo to photopath; it
				// joins the page's pictures the way the picker's "完成" hands them over.
				Obj_File photo = new Obj_File();
				// The photo gets a random 18-character id. It is added to selpicarr before
				// handlerphoto runs, so the handler sees it.
				photo.setFileid(Utils.getRandomString(18));
				photo.setFile_path(photopath);
				photo.setFilename(new File(photopath).getName());
				currentview.selpicarr.add(photo);
				currentview.handlerphoto(requestCode);
			}

		}

		// Forwarded for every request and result code, including those handled above, so the view
		// can react to them as well.
		if(currentview!=null)
			currentview.onActivityResult(requestCode, resultCode, data);

	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK){
			// Uses ActivityManager's list, not activityarr. With one tracked activity, back opens
			// the home screen and consumes the key instead of finishing; otherwise the current
			// activity is finished through ActivityManager.
			if(ActivityManager.activityarr.size()==1){
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				return true;
			}else{
				ActivityManager.finishCurrentActivity();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void handlerback(boolean destory) {
		super.handlerback(destory);
		// When a page is destroyed and another lies beneath it, that page's view is refreshed. For
		// example, with activityarr [A, B] and B closing, index 0 gives A.
		if (destory&&activityarr.size()>1&&activityarr.get(activityarr.size()-2).currentview!=null) {
			activityarr.get(activityarr.size()-2).currentview.OnReflush();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Whether the permissions are granted is read from the current permission state via
		// Utils.CheckPermission, not from grantResults, and the view is told before any hint
		// dialog is shown.
		boolean check_allow = Utils.CheckPermission(this, permissions);
		if (currentview != null)
			currentview.HandlerPermission(requestCode, permissions, check_allow);
		if (!check_allow)
			showPermissionsHintDialog("在设置-应用-星河助手-权限中开启权限，以正常使用功能", requestCode);
		else
		{
			// When a call permission is granted, a call left pending in FQTel.call_num is placed
			// now with its saved arguments.
			if (requestCode == qfy_PERMISSIONS_CALL_PHONE || requestCode == qfy_PERMISSIONS_READ_CALL_LOG)
			{
				if (!TextUtils.isEmpty(FQTel.call_num))
					FQTel.make_call(this, FQTel.call_num, FQTel.call_args);
			}
			List<String> list = Arrays.asList(permissions);
			if (list.contains(Manifest.permission.READ_PHONE_NUMBERS))
				FQTel.get_local_phone(this);
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void networkInteractionSuccess(Map<String, Object> map) {
		// The action key selects the reply type. responseBody is parsed as JSON for every action
		// before the branches run.
		String action = (String) map.get("action");
		JSONObject obj = JSONObject.parseObject((String)map.get("responseBody"));
		if (action.equals("mobilePhoneAdd")) {
			// After a mobile number is added or deleted, the list is fetched again into the
			// current view's getPhone_back, which requires currentview to be a
			// CallPhonePrioritySettingView. Any desc text is shown whether or not the code is
			// _SUCCESS.
			if ("_SUCCESS".equals(obj.getString("code"))) {
				FQTel.getMobile(this, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), ((CallPhonePrioritySettingView)currentview).getPhone_back, true);
			}
			if (obj.containsKey("desc")) {
				Utils_alert.showToast(this, obj.getString("desc"));
			}
		}
		else if (action.equals("mobilePhoneDel")) {
			if ("_SUCCESS".equals(obj.getString("code"))) {
				FQTel.getMobile(this, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), ((CallPhonePrioritySettingView)currentview).getPhone_back, true);
			}
			if (obj.containsKey("desc")) {
				Utils_alert.showToast(this, obj.getString("desc"));
			}
		}
		else if (action.equals("ownPhoneAddUpd")) {
			// Own-phone changes follow the same pattern as the mobile branches but re-fetch
			// through FQTel.getSip.
			if ("_SUCCESS".equals(obj.getString("code"))) {
				FQTel.getSip(this, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), ((CallPhonePrioritySettingView)currentview).getPhone_back, true);
			}
			if (obj.containsKey("desc")) {
				Utils_alert.showToast(this, obj.getString("desc"));
			}
		}
		else if (action.equals("ownPhoneDel")) {
			if ("_SUCCESS".equals(obj.getString("code"))) {
				FQTel.getSip(this, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), ((CallPhonePrioritySettingView)currentview).getPhone_back, true);
			}
			if (obj.containsKey("desc")) {
				Utils_alert.showToast(this, obj.getString("desc"));
			}
		}
		else if (action.equals("callRecordList")) {
			// A result of 1 means success. The list is updated only when there is no selected
			// company or the company is not isHyxIwNew; otherwise nothing is updated here.
			if (1 == obj.getIntValue("result")) {
				if (FQUtils.selectedCompanyBeanResponse == null || !FQUtils.selectedCompanyBeanResponse.isHyxIwNew())
					((SmartPhoneHomeView)currentview).updateForFirstV(obj.getJSONArray("data").toJavaList(CallRecordBeanResponse.class));
			}
			else {
				// Error text uses msg first, then a non-empty data string, and falls back to the
				// default text.
				String msg = "未知错误";
				if (obj.containsKey("msg"))
					msg = obj.getString("msg");
				else if (!TextUtils.isEmpty(obj.getString("data")))
					msg = obj.getString("data");
				Utils_alert.showToast(this, msg);
			}
		}
	}

	public void handler_json_err(String sCode, String sContent) {
		// Code "403" means the login has expired, so the user is logged out to the login route;
		// any other code just shows its content.
		if("403".equals(sCode)){
			Utils_alert.showToast(this, "登录信息失效，请重新登录");
			logout("login");
		}else
			Utils_alert.showToast(this, sContent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removal keeps activityarr limited to live pages, which keeps the size()-2 lookup in
		// handlerback pointing at a real page beneath.
		if (activityarr.contains(this))
			activityarr.remove(this);
		if(currentview!=null)
			currentview.clean();
		// After the view's clean has run, both calls only request a garbage collection, which the
		// runtime may ignore.
		System.gc();
		Runtime.getRuntime().gc();
	}
}
