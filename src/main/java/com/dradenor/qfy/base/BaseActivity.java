/*
 * Base activity for the app's screens, and the hub between each screen and its current BaseView.
 * On creation it finds the page data stored under the "pageid" extra in ActivityManager.pagearr,
 * which launchActivity fills before starting a page. Media picks, clicks and network responses are
 * passed to currentview; when currentview is null, results are only toasted or dropped. Network
 * replies are sorted by which status key they carry (code_err, code, result, returnStatus) before
 * they reach the view. Logout runs in order: the IM logout, then handler_loginout, which wipes the
 * cached account state, finishes every activity and opens the login page.
 */
package com.dradenor.qfy.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library.module.MediaPickerWindow;
import com.raltenex.library.module.MediaView;
import com.raltenex.library_tel.Config;
import com.raltenex.library_tel.common.Utils_pjsip;
import com.raltenex.library_tel.service.Handler_upload_timer;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_File;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Obj_File;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.UnLoginActivity;
import com.dradenor.qfy.accessibility.view.OverLay;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.network.FQHttpThread;
import com.dradenor.qfy.network.Handler_Socket;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener
{
	/**
	 * Intent this activity was started with, cached in onCreate so subclasses can read its extras.
	 */
	public Intent receivedIntent;
	public Obj_page_view obj_page_view = null;//接收传输过来的数据
	public Bundle savedInstanceState = null;
	/**
	 * Media picker window now on screen; it is null whenever no picker is open, and each close
	 * path sets it back to null.
	 */
	private MediaPickerWindow checkphoto = null;
	private MediaView pv = null;//选择文件的页面对象
	/**
	 * Destination file for the last camera capture; handlercamera and handler_capture set it
	 * before launching the camera so the result handler can find the image.
	 */
	public String photopath = "";
	/**
	 * Label used in the picker title ("图片", "视频" or "音频"), chosen by the type argument of
	 * handlermedia.
	 */
	private String typestr = "图片";
	/**
	 * Whether item 0 of the picker is the camera tile; handlermedia forces it off for video and
	 * audio.
	 */
	private boolean isshowcamera = false;
	/**
	 * Screen logic that receives clicks, picked media and network results from this activity; each
	 * dispatch checks it for null first.
	 */
	public BaseView currentview;
	/**
	 * Time in ms of the last click that onClick accepted, shared by all views for debouncing.
	 */
	private long lastClickTime = 0;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		OverLay.baseActivity = this;
		this.savedInstanceState = savedInstanceState;
		// A non-null state means the system is recreating this activity, so it is not pushed onto
		// the ActivityManager stack again.
		if (savedInstanceState != null) // "内存重启"时调用
		{
			Utils.println("这里？？？？？？？？？？？？？？？？？？？？？？？？？？？");
		}
		else
		{
			ActivityManager.pushActivity(this);
		}
		Utils.println("BaseActivity   onCreate");
		receivedIntent = getIntent();
		// The page id comes from launchActivity(cls, Obj_page_view) and is compared with each
		// stored entry's id. The loop never breaks, so if ids repeat, the last matching entry
		// wins.
		if (receivedIntent.hasExtra("pageid"))//有动态参数
		{
			double pageid = receivedIntent.getDoubleExtra("pageid", 0);
			for (Obj_page_view view : ActivityManager.pagearr)
			{
				if (view.getPageid() == pageid)
				{
					obj_page_view = view;
				}
			}
		}
	}

	/**
	 * The argument is ignored and true is always passed, so the task moves back even when called
	 * from a non-root activity.
	 */
	@Override
	public boolean moveTaskToBack(boolean nonRoot)
	{
		return super.moveTaskToBack(true);
	}

	/**
	 * 显示加载页面
	 */
	public void showpro(String message, boolean iscancel)
	{
		if (!isFinishing() && !isDestroyed())
		{
			// Only the first call creates and shows the dialog. Later calls update just the
			// message, keep the first cancelable setting, and ignore an empty message. For
			// example, showpro("", true) shows "加载中" and a later showpro("保存中", false) only
			// changes the text.
			if (mProgressDialog == null)
			{
				mProgressDialog = new ProgressDialog(this);

				mProgressDialog.setCancelable(iscancel);
				mProgressDialog.setMessage(TextUtils.isEmpty(message) ? "加载中" : message);
				mProgressDialog.show();
			}
			else
			{
				if (!TextUtils.isEmpty(message))
				{
					mProgressDialog.setMessage(message);
				}
			}
		}
	}

	/**
	 * 隐藏加载页面
	 */
	public void hidepro()
	{
		if (mProgressDialog != null)
		{
			if (!isDestroyed() && !isFinishing())
			{
				if (mProgressDialog.isShowing())
				{
					mProgressDialog.dismiss();
				}
			}
			// The reference is dropped even when the window is already finishing, so the next
			// showpro builds a fresh dialog.
			mProgressDialog = null;
		}
	}

	public void handlercamera(int requestCode)
	{
		try
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The timestamp name makes each capture a new file, e.g. <pictures
			// dir>1700000000000.png.
			photopath = Utils.getDiskPath(this, Environment.DIRECTORY_PICTURES) + System.currentTimeMillis() + ".png";
			if (Build.VERSION.SDK_INT >= 24)
			{
				Uri uriforFile = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(photopath));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uriforFile);
			}
			else
			{
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photopath)));
			}
			startActivityForResult(intent, requestCode);
		}
		catch (Exception e)
		{
			// Any failure is swallowed after photopath has already been set, so photopath can
			// point to a file that was never written.
			e.printStackTrace();
		}
	}

	/**
	 * 某些情况下需要手动调用该方法
	 *
	 * @param requestCode requestCode
	 * @param type        0是图片，1是视频，2是录音
	 */
	public void handlermedia(final int requestCode, final int maxnum, final boolean isshowcamera, final int type)
	{
		// Only one picker is kept at a time; an open one is closed before a new one is built.
		if (this.checkphoto != null)
		{
			this.checkphoto.dismiss();
		}
		this.checkphoto = null;
		this.isshowcamera = isshowcamera;

		// Starts as the currentview's list for the chosen type, so earlier picks show as selected;
		// it stays an empty list when there is no view or the type is not 0–2.
		List<Obj_File> selvideoarr = new ArrayList<Obj_File>();
		if (type == 0)
		{
			typestr = "图片";
			if (this.currentview != null)
			{
				selvideoarr = this.currentview.selpicarr;
			}
		}
		else if (type == 1)
		{
			typestr = "视频";
			this.isshowcamera = false;
			if (this.currentview != null)
			{
				selvideoarr = this.currentview.selvideoarr;
			}
		}
		else if (type == 2)
		{
			typestr = "音频";
			this.isshowcamera = false;
			if (this.currentview != null)
			{
				selvideoarr = this.currentview.selaudioarr;
			}
		}

		View view = getWindow().getDecorView();
		if (view != null)
		{
			View view1 = view.findFocus();
			if (view1 != null)
			{
				int id = view1.getId();
				// Only a focused view with a positive id is looked up; any view (not only a text
				// field) gives the window token that closes the keyboard.
				if (id > 0)
				{
					View edittextv = view.findViewById(id);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edittextv.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

		LinearLayout leftview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_media, null);
		final TextView p_titleTxt = leftview.findViewById(R.id.head_title);
		// With a limit the title shows progress, e.g. type 0, two pictures already chosen and
		// maxnum 9 give "图片(2/9)"; a maxnum of 0 or less means no limit and shows only the label.
		if (maxnum > 0)
		{
			p_titleTxt.setText(typestr + "(" + selvideoarr.size() + "/" + maxnum + ")");
		}
		else
		{
			p_titleTxt.setText(typestr);
		}
		ImageView p_back = leftview.findViewById(R.id.btn_back);
		p_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (checkphoto != null)
				{
					checkphoto.dismiss();
				}
				checkphoto = null;
			}
		});


		TextView rightview = (TextView) leftview.findViewById(R.id.btn_right_txt);
		rightview.setText("完成");
		rightview.setVisibility(View.VISIBLE);
		// On "完成", the picker's selection replaces the view's list for that type and the matching
		// handler is called with the same requestCode.
		rightview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (currentview != null)
				{
					if (type == 0)
					{
						currentview.selpicarr = pv.selfilearr;
						currentview.handlerphoto(requestCode);
					}
					else if (type == 1)
					{
						currentview.selvideoarr = pv.selfilearr;
						currentview.handlervideo(requestCode);
					}
					else if (type == 2)
					{
						currentview.selaudioarr = pv.selfilearr;
						currentview.handleraudio(requestCode);
					}
				}
				if (checkphoto != null)
				{
					checkphoto.dismiss();
				}
				checkphoto = null;
			}
		});

		// pv must be read right after the window is built, because the listeners above use it when
		// they fire.
		checkphoto = new MediaPickerWindow(this, leftview, null, selvideoarr, this.isshowcamera, type);
		pv = checkphoto.getmediaview();

		pv.setOnImgPickerClickListener(new MediaView.OnImgPickerClickListener()
		{
			@Override
			public void onItemSelect(Obj_File file, int position)
			{
				// Position 0 is the camera tile only when the camera is shown. Before opening the
				// camera it checks the limit, and the picker is closed because handlercamera
				// leaves this screen.
				if (position == 0 && BaseActivity.this.isshowcamera)
				{
					if (maxnum > 0)
					{
						if (pv.selfilearr.size() >= maxnum)
						{
							Utils_alert.showToast(BaseActivity.this, "最多只能选" + maxnum + "个");
							return;
						}
					}
					if (checkphoto != null)
					{
						checkphoto.dismiss();
					}
					checkphoto = null;
					handlercamera(requestCode);
				}
				else
				{
					// The check runs after the list has grown, so with maxnum 3 a fourth pick
					// makes the size 4; the last entry is removed, the file is unmarked and the
					// title keeps 3/3.
					if (maxnum > 0 && pv.selfilearr.size() > maxnum)//超出范围
					{
						pv.selfilearr.remove(pv.selfilearr.size() - 1);//移除最后一个添加的
						file.setIssel(false);
						Utils_alert.showToast(BaseActivity.this, "最多只能选" + maxnum + "个");
						return;
					}
					// Runs for every pick or unpick within the limit, so the counter follows
					// pv.selfilearr's size.
					if (maxnum > 0)
					{
						p_titleTxt.setText(typestr + "(" + pv.selfilearr.size() + "/" + maxnum + ")");
					}


				}
			}
		});
		checkphoto.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 和BaseView一样不要轻易动
	 */
	@Override
	public void onBackPressed()
	{
		// Back is routed through ActivityManager rather than the default finish, so its activity
		// stack stays in step.
		ActivityManager.finishCurrentActivity();
	}

	/**
	 * view处理后退键的地方
	 * 和HandlerClick一样，不要在中间实现
	 *
	 * @param children 是否有子页面
	 */
	public void handlerback(boolean children)
	{
		// The children flag is not read; every call just finishes this activity.
		finish();
	}

	/**
	 * 必须在 parent页 进入子页 的方法中使用，并将obj_page_view保存到页面的PageView的属性中，
	 * 并在子页 onCreateData()中根据PageView属性恢复obj_page_view
	 *
	 * @param cls             下一页面对象
	 * @param obj_page_view   下一页面所需数据
	 */
	public void launchActivity(Class<? extends Activity> cls, Obj_page_view obj_page_view)
	{
		// The current time in ms becomes the page id. The entry goes into the shared pagearr
		// before the intent starts, so the new activity's onCreate can find it. obj_page_view must
		// not be null.
		obj_page_view.setPageid(System.currentTimeMillis());
		ActivityManager.pagearr.add(obj_page_view);
		Intent intent = new Intent(this, cls);
		intent.putExtra("pageid", obj_page_view.getPageid());
		startActivity(intent);
	}

	public void launchActivityForResult(Class<? extends Activity> cls, int requestcode, Obj_page_view obj_page_view)
	{
		obj_page_view.setPageid(System.currentTimeMillis());
		ActivityManager.pagearr.add(obj_page_view);
		Intent intent = new Intent(this, cls);
		intent.putExtra("pageid", obj_page_view.getPageid());
		startActivityForResult(intent, requestcode);
	}

	/**
	 * 第二种启动模式  有些页面如果不需要传Obj_page_view这种复杂的数据只需要传个String或Int
	 *
	 * @param cls                跳转目标
	 * @param parameters key值，如果是Map基本类型Pair.create("key",value)
	 */
	public void launchActivity(Class<? extends Activity> cls, Pair<String, Object>... parameters)
	{
		Intent intent = new Intent(this, cls);
		fillIntent(intent, parameters);
		startActivity(intent);
	}

	public void launchActivityForResult(Class<? extends Activity> cls, int requestcode, Pair<String, Object>... parameters)
	{
		Intent intent = new Intent(this, cls);
		fillIntent(intent, parameters);
		startActivityForResult(intent, requestcode);
	}

	/**
	 * Each value is matched by runtime type in the order shown. A null value or any type not
	 * listed (e.g. Float or a Parcelable) is skipped without notice, so the target reads its
	 * default.
	 */
	private void fillIntent(Intent intent, @Nullable Pair<String, Object>[] parameters)
	{
		if (parameters != null)
		{
			for (Pair<String, Object> pair : parameters)
			{
				if (pair.second instanceof String)
				{
					intent.putExtra(pair.first, (String) pair.second);
				}
				else if (pair.second instanceof Integer)
				{
					intent.putExtra(pair.first, (Integer) pair.second);
				}
				else if (pair.second instanceof Boolean)
				{
					intent.putExtra(pair.first, (Boolean) pair.second);
				}
				else if (pair.second instanceof String[])
				{
					intent.putExtra(pair.first, (String[]) pair.second);
				}
				else if (pair.second instanceof Double)
				{
					intent.putExtra(pair.first, (Double) pair.second);
				}
				else if (pair.second instanceof Long)
				{
					intent.putExtra(pair.first, (Long) pair.second);
				}
				else if (pair.second instanceof int[])
				{
					intent.putExtra(pair.first, (int[]) pair.second);
				}
			}
		}

	}


	//启动相机
	public void handler_capture(int index)
	{
		try
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Unlike handlercamera, this saves into the DCIM folder and creates the folder when it
			// is missing.
			File dir = new File(Utils_File.get_DCIM_Path());
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			photopath = dir.getPath() + File.separator + System.currentTimeMillis() + ".png";
			if (Build.VERSION.SDK_INT >= 24)
			{
				Uri uriforFile = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", new File(photopath));
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uriforFile);
			}
			else
			{
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photopath)));
			}
			startActivityForResult(intent, index);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideSoftInputWindow()
	{
		InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		// Runs only when a view has focus and holds a window token, since that token is what
		// hideSoftInputFromWindow needs.
		if (imm.isActive() && BaseActivity.this.getCurrentFocus() != null)
		{
			if (BaseActivity.this.getCurrentFocus().getWindowToken() != null)
			{
				Utils.println("隐藏软键盘");
				imm.hideSoftInputFromWindow(BaseActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 网络请求
	 *
	 * @param action         接口名
	 * @param requestobj     请求对象
	 * @param requestcode    请求code
	 * @param responsejsona  responsejsona
	 * @param isformparamter isformparamter
	 */
	public void HandlerNet(String action, JSONObject requestobj, int requestcode, String responsejsona, String isformparamter)
	{
		// requestobj must be non-null. The request code and form flag go to the thread, and the
		// reply is expected to come back through HandlerNetRes or HandlerNetErr.
		FQHttpThread thread = new FQHttpThread(this, requestcode, isformparamter);
		thread.handlerSend(responsejsona, action, requestobj.toString());
	}

	/**
	 * @param respmap action,responseBody
	 */
	public void HandlerNetRes(Map<String, Object> respmap)
	{
		String action = (String) respmap.get("action");
		if (action == null)
		{
			action = "";
		}
		String responseBody = (String) respmap.get("responseBody");
		// No body at all is reported to the view with status -1 and no toast.
		if (responseBody == null)//没有返回结果
		{
			if (currentview != null)
			{
				currentview.HandlerNetErr(action, null, -1);
			}
			return;
		}
		JSONObject responseobj = new JSONObject(responseBody);
		if (responseobj == JSONObject.NULL || responseobj.toJSONString().equals("{}"))//返回为null
		{
			Utils.println("返回数据为空");
			Utils_alert.showToast(this, "【" + action + "】返回结果为空或解析错误");
			if (currentview != null)
			{
				currentview.HandlerNetErr(action, null, -1);
			}
			return;
		}
		// Keys are checked in a fixed order: code_err, code, result, returnStatus, else
		// pass-through. A body with several keys is judged only by the first one present.
		if (responseobj.containsKey("code_err"))//权限检查错误
		{
			int errcode = responseobj.getIntValue("code_err");
			// A 403 here ends the session; the view is not told, since logout tears down every
			// activity.
			if (errcode == 403)
			{
				Utils_alert.showToast(this, "登录信息失效，请重新登录");
				logout("login");
				return;
			}

			if (responseobj.has("msg"))
			{
				Utils_alert.showToast(this, responseobj.getString("msg"));
			}
			else
			{
				Utils_alert.showToast(this, action + "：未知错误");
			}
			if (currentview != null)
			{
				currentview.HandlerNetErr(action, null, errcode);
			}
			return;
		}
		else if (responseobj.containsKey("code"))
		{

			// A string code counts as success only when it equals "00000". For
			// {"code":"00001","desc":"x"} the toast shows "x" and currentview is not notified.
			if (responseobj.get("code") instanceof String)//oss返回类型是字符串，code=00000表示成功 其它表示失败
			{
				String returncode = responseobj.getString("code");
				if (returncode.equals("00000"))
				{
					if (currentview != null)
					{
						currentview.HandlerNet(action, responseobj);
					}
				}
				else
				{
					if (responseobj.has("desc"))
					{
						Utils_alert.showToast(this, responseobj.getString("desc"));
					}
					else
					{
						Utils_alert.showToast(this, action + "：未知错误");
					}
				}

			}
			else if (responseobj.get("code") instanceof Integer)
			{
				int returncode = responseobj.getIntValue("code");
				if (returncode == 200)
				{
					if (currentview != null)
					{
						currentview.HandlerNet(action, responseobj);
					}
				}
				else if (returncode == 403)
				{
					Utils_alert.showToast(this, "登录信息失效，请重新登录");
					logout("login");
				}
				else//其它错误
				{
					// The view gets the first chance; returning true suppresses the toast of the
					// "message" field.
					if (currentview != null)
					{
						if (currentview.HandlerNetErr(action, responseobj, returncode))
						{
							return;
						}
					}
					Utils_alert.showToast(this, responseobj.getString("message"));
				}
			}

		}
		else if (responseobj.containsKey("result"))
		{
			// Success is 1 and 403 logs out. Other values go to the view, then fall back to a
			// toast of "msg", then "data" if non-empty, then a generic text; e.g.
			// {"result":5,"msg":"m"} toasts "m" if the view returns false.
			int result = responseobj.getInt("result");
			if (result == 1)
			{
				if (currentview != null)
				{
					currentview.HandlerNet(action, responseobj);
				}
			}
			else if (result == 403)
			{
				Utils_alert.showToast(this, "登录信息失效，请重新登录");
				logout("login");
			}
			else//其它错误
			{
				if (currentview != null)
				{
					if (currentview.HandlerNetErr(action, responseobj, result))
					{
						return;
					}
				}
				if (responseobj.has("msg"))
				{
					Utils_alert.showToast(this, responseobj.getString("msg"));
				}
				else if (responseobj.has("data") && !TextUtils.isEmpty(responseobj.getString("data")))
				{
					Utils_alert.showToast(this, responseobj.getString("data"));
				}
				else
				{
					Utils_alert.showToast(this, action + "：未知错误");
				}
			}

		}
		else if (responseobj.containsKey("returnStatus"))
		{
			if (responseobj.getBooleanValue("returnStatus"))
			{
				if (currentview != null)
				{
					currentview.HandlerNet(action, responseobj);
				}
			}
			else
			{
				if (currentview != null)
				{
					if (currentview.HandlerNetErr(action, responseobj, -1))
					{
						return;
					}
				}
				if (responseobj.has("returnDesc"))
				{
					Utils_alert.showToast(this, responseobj.getString("returnDesc"));
				}
				else
				{
					Utils_alert.showToast(this, action + "：未知错误");
				}
			}
		}
		else if (responseobj.containsKey("code_err"))//本服务器错误
		{
			if (responseobj.has("msg"))
			{
				Utils_alert.showToast(this, responseobj.getString("msg"));
			}
			else
			{
				Utils_alert.showToast(this, action + "：未知错误");
			}
			return;
		}
		else//无code无result无returnStatus那就直接返回responseobj,自行判断
		{
			// Bodies with none of the known keys are passed on whole, and the view decides
			// success.
			if (currentview != null)
			{
				currentview.HandlerNet(action, responseobj);
			}
		}
	}


	/**
	 * 网络请求错误，因为URLConnection请求封装在线程里面，所以 action，和responseobj一样不要轻易修改
	 *
	 * @param action 接口名称
	 */
	public void HandlerNetErr(String action, int requestcode)
	{
		// The view may take over the error by returning true; otherwise a toast shows the code and
		// action.
		if (currentview != null)
		{
			if (currentview.HandlerNetErr(action, null, requestcode))
			{
				return;
			}
		}
		Utils_alert.showToast(this, "请求失败，请检查网络连接：[" + requestcode + "  " + action + "]");
	}

	public void logout(final String flag)
	{
		// Non-cancelable so the user cannot act while the session is torn down. Both IM callbacks
		// continue to the same cleanup, so the local logout happens even if the IM server logout
		// fails.
		showpro("正在退出登录",false);
		TIMManager.getInstance().logout(new TIMCallBack()
		{
			@Override
			public void onError(int i, String s) {
				Utils.println("退出登录TIMServer失败，错误码：" + i + "，错误描述：" + s);
				afterUnbindAliPush(flag);
			}

			@Override
			public void onSuccess() {
				Utils.println("退出登录TIMServer成功");
				afterUnbindAliPush(flag);
			}
		});
	}

	private void afterUnbindAliPush(String flag)
	{
		Utils.hideLoading();
		handler_loginout(flag);
	}


	public void handler_loginout(final String flag)
	{
		Utils.println("清理帐号信息");
		// "autoLogin" keeps the auto-login preference and any other non-null flag (such as "login"
		// from a 403) turns it off; null leaves it unchanged. commit() writes synchronously before
		// cleanup.
		if (flag != null && !flag.equals("autoLogin"))
		{
			App.appInfoSPEditor.putBoolean("autoLogin", false).commit();
		}
		clean_loginInfo();
		ActivityManager.finishAllActivity();
		// Runs after finishAllActivity, so the login page is the only screen left.
		launchActivity(UnLoginActivity.class, new Obj_page_view(new PasswordLoginView(), R.layout.module_password_login));
  }

	/**
	 * <p>清理账户信息，person_map、会话列表、通信录、登录信息等</p>
	 * <p>注意某些情况下不需要清理登录名和密码，故此处未包含login_pref_name和spname_login_pref</p>
	 */
	public void clean_loginInfo()
	{
		Utils.println("清理帐号信息");
		//通讯录更新标识归零
		App.appInfoSPEditor.putLong("updTime4Acct", 0).commit();
		App.appInfoSPEditor.putLong("updTime4Dept", 0).commit();
		SQLiteDatabase db = DbManager.getInstance(this).getWritableDatabase();
		DbManager.execDataSql(db, "delete from account_member");
		DbManager.execDataSql(db, "delete from department");
		// The writable handle is closed right after the two deletes, so it is not kept past this
		// method.
		DbManager.closeDb(db);
		App.sConversationList.clear();
		// 停止定时任务
		Handler_upload_timer handler_upload_timer = Handler_upload_timer.getHandler_upload_timer();
		// The upload timer may never have been created, so its absence is tolerated.
		if (handler_upload_timer != null)
		{
			handler_upload_timer.clean();
		}
		// Both SIP selections, the login, OSS, company and system objects, and the FQUtils session
		// fields are cleared, so nothing of the old account stays in memory for the next login.
		FQTel.selectedSipInfo = null;
		Config.selectedSipInfo = null;
		Config.obj_login = null;
		Config.obj_oss = null;
		Config.obj_entp = null;
		Config.obj_system = null;

		FQUtils.loginResponse = null;
		FQUtils.selectedCompanyBeanResponse = null;
		FQUtils.companyId = "";
		FQUtils.userId = "";
		FQUtils.userName = "";
		FQUtils.groupId = "";
		FQUtils.groupName = "";
		FQUtils.commonSet = null;
		FQUtils.oss_source = null;
		FQUtils.oss_source_qfsz = null;
		FQUtils.oss_log = null;
		FQUtils.myselfInformation = null;
		Handler_Socket.clean();
		Utils_pjsip.handler_sip_destory();
		FQTel.sipInfoList.clear();
	}

	/**
	 * 重置多选的联系人
	 */
	public void resetSelectedContacts()
	{
		if (FQUtils.selContactsList != null)
		{
			// Each contact is unmarked before the list is cleared, so objects shared with other
			// lists do not keep a selected flag.
			for (int i = 0; i < FQUtils.selContactsList.size(); i++)
			{
				FQUtils.selContactsList.get(i).setSelected(false);
			}
			FQUtils.selContactsList.clear();
		}
		// 不清空工人列表
	}

	/**
	 * 权限被拒绝的处理
	 * @param title
	 * @param requestcode
	 */
	public void showPermissionsHintDialog(String title, final int requestcode)
	{
		Utils_alert.shownoticeview(this, "提示", title, "设置", "取消", new OnAlertClickListener()
		{
			@Override
			public void OnClick(String key)
			{
				// Only the "设置" key opens this app's details page in system settings; the result
				// returns under requestcode so the caller can check permissions again. Cancel does
				// nothing.
				if (key.equals("设置"))
				{
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					Uri uri = Uri.fromParts("package", getPackageName(), null);
					intent.setData(uri);
					startActivityForResult(intent, requestcode);
				}
			}
		});
	}

	/**
	 * 如果子类要覆写这个方法 记得加 view.setOnClickListener(this);
	 * 否则点击事件走到这里不会被处理
	 */
	@Override
	public void onClick(View view)
	{
		// 防止快速点击
		long currentTime = System.currentTimeMillis();
		// Clicks within 500 ms of the last accepted one are ignored on any view. With clicks at
		// 1000, 1400 and 1600 ms, the second is dropped and the third is accepted, since
		// lastClickTime stays 1000.
		if ((currentTime - lastClickTime) < 500)
		{
			Utils.println("连续点击");
			return;
		}
		lastClickTime = currentTime;

		// These four ids act as back buttons. The shared contact and worker selections are cleared
		// first so they do not carry over to the previous screen.
		if (view.getId() == R.id.iv_back || view.getId() == R.id.btn_back || view.getId() == R.id.iv_left || view.getId() == R.id.tv_left)
		{
			FQUtils.selContactsList.clear();
			FQUtils.selWorkerList.clear();
			ActivityManager.finishCurrentActivity();
		}
		else
		{
			if (currentview != null)
			{
				// Other ids go to the current view. Subclasses that override onClick skip both the
				// debounce and this routing.
				currentview.HandlerClick(view.getId());
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The dialog is not dismissed here, only released; System.gc() is only a request to the
		// runtime.
		if (mProgressDialog != null) {
			mProgressDialog = null;
		}
		System.gc();
	}
}
