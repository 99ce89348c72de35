/*
 * Gets one device location through the AMap location client and reports it through OnGetArea,
 * either as a fix or as an error code. The constructor does all the work. It may answer from a fix
 * cached in static fields, then checks that a location provider is on and that fine-location
 * permission is granted. It then starts a single high-accuracy request, guarded by a ten-second
 * timeout. The listener and the timeout runnable each stop, destroy and null the client, and the
 * listener also cancels the timeout.
 */
package com.raltenex.sdk.common.openapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;

public class GetArea {
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private OnGetArea ongetarea = null;
	/**
	 * new Handler() binds to the constructing thread's Looper, so GetArea must be built on a
	 * thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler();
	// 定位超时处理
	private Runnable timeRun = new Runnable() {
		@Override
		public void run(){
			// Runs only if the listener has not removed it within ten seconds; releases the client
			// and reports -2.
			if(mLocationClient!=null){
				mLocationClient.stopLocation();
				mLocationClient.onDestroy();
				mLocationClient = null;
			}
			Utils.println("定位超时");
			if (ongetarea != null) {
				ongetarea.onerror(-2);
			}
		}
	};
	private Context context;
	public static final int qfy_PERMISSIONS_FINE_LOCATION = 6;
	private Handler mHandlerT = new Handler();
	// 申请权限时提示定位权限的用途
	private Runnable timeRunT = new Runnable() {
		@Override
		public void run(){
			// Shown one second after the permission request to explain what location is used for;
			// mHandlerT is then set to null.
			Utils_alert.showToastTop(context,"定位权限使用说明：用于获取当前的位置、地图显示、附近客户等场景");
			if(mHandlerT!=null){
				mHandlerT.removeCallbacks(timeRun);
				mHandlerT = null;
			}
		}
	};
	/**
	 * The last successful fix and the time it was taken, shared by all instances; only a fix with
	 * error code 0 is stored.
	 */
	private static AMapLocation aMapLocation = null;
	private static double areaTime =0;

	public GetArea(final Context context, OnGetArea ongetarea, boolean... args){
		Utils.println("高德定位");
		this.context = context;
		this.ongetarea = ongetarea;
		// Reuses the cached fix only when the first optional argument is true and the fix is under
		// one hour (3,600,000 ms) old. For example, a fix from 30 minutes ago is returned with no
		// new request.
		if(aMapLocation != null && args.length>0 && args[0] && areaTime>(System.currentTimeMillis()-1*60*60*1000)){
			this.ongetarea.oncomple(aMapLocation);
			return;
		}
		try {
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if(!isGpsProvider && !isNetworkProvider) {

				Utils_alert.shownoticeview(context,"提示","请开启手机定位服务","确定",null,null);
				// Error -3 means neither the GPS provider nor the network provider is enabled.
				this.ongetarea.onerror(-3);
			}else {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					// Without permission, no location is requested and no callback is made; the
					// grant result goes to the activity's onRequestPermissionsResult with request
					// code 6. The cast needs an Activity context: any other context throws
					// ClassCastException, which the catch turns into onerror(-1).
					mHandlerT.postDelayed(timeRunT,1000);
					//申请权限
					ActivityCompat.requestPermissions((Activity) context,
							new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
							qfy_PERMISSIONS_FINE_LOCATION);

				} else {
					mLocationClient = new AMapLocationClient(context);
					AMapLocationListener mLocationListener = new AMapLocationListener() {
						@Override
						public void onLocationChanged(AMapLocation loc) {
							// Cancels the timeout and releases the client before reporting, so
							// timeRun cannot report a second result.
							if (mHandler != null) {
								mHandler.removeCallbacks(timeRun);
							}
							if(mLocationClient!=null){
								mLocationClient.stopLocation();
								mLocationClient.onDestroy();
								mLocationClient = null;
							}
							if (loc != null) {
								Utils.println(loc);
								// AMap error code 0 means success; any other code is passed to
								// onerror unchanged.
								if(loc.getErrorCode()==0){
									areaTime = System.currentTimeMillis();
									aMapLocation = loc;
									GetArea.this.ongetarea.oncomple(loc);
								}else {
									GetArea.this.ongetarea.onerror(loc.getErrorCode());
								}
							} else {
								GetArea.this.ongetarea.onerror(-1);
							}
						}
					};
					mLocationClient.setLocationListener(mLocationListener);
					//设置定位参数
					mLocationOption = new AMapLocationClientOption();
					// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
					mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
					// Single-shot mode that prefers the latest fix, refuses mock locations and
					// asks for an address.
					mLocationOption.setOnceLocation(true);//设置为单次定位
					mLocationOption.setOnceLocationLatest(true);
					mLocationOption.setMockEnable(false);
					mLocationOption.setNeedAddress(true);
					mLocationClient.setLocationOption(mLocationOption);
					//启动定位
					mLocationClient.startLocation();
					// Set after startLocation; timeRun fires after 10,000 ms unless the listener
					// removes it first.
					mHandler.postDelayed(timeRun, 10 * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.println(e.toString());
			if (mHandler != null) {
				mHandler.removeCallbacks(timeRun);
			}
			if (this.ongetarea != null) {
				this.ongetarea.onerror(-1);
			}
		}
	}


	/**
	 * oncomple receives a fix with error code 0. onerror receives -1 for a null fix or an
	 * exception, -2 for a timeout, -3 for disabled providers, or AMap's own nonzero code.
	 */
	public interface OnGetArea{
		void oncomple(AMapLocation loc);
		void onerror(int code);
	}


}
