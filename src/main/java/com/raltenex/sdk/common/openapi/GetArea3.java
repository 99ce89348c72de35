/*
 * Finds the device's province and city and reports them to an OnGetArea callback as an Address,
 * with all the work started from the constructor. The constructor may answer at once with a fixed
 * debug address or with a cached result under an hour old. Otherwise it checks location services
 * and the fine-location permission, registers ltlistener2 for updates and arms a 60-second
 * timeout. The first fix goes to locationChanged, which either reuses the cached names for a
 * nearby fix or geocodes on a worker thread and posts the result back through mHandler. Cached
 * coordinates, names and time live in the package's "_appInfo" SharedPreferences, and every path
 * that ends after updates were requested first removes listener updates and pending timers.
 */
package com.raltenex.sdk.common.openapi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;

import java.util.List;
import java.util.Locale;

public class GetArea3 {
    private OnGetArea ongetarea=null;

    private Activity activity;

    /**
     * Result callback; oncomple may receive null when no usable address was found, while onerror
     * gets -3 when both GPS and network location are off, or -1 when an exception occurred.
     */
    public interface OnGetArea {
        void oncomple(Address address);

        void onerror(int errtype);//-1未知错误,-3未开启位置服务

    }

    /**
     * Static, so one LocationManager is fetched once and shared by every instance.
     */
    private static LocationManager locationManager;
    private SharedPreferences appInfoSP;
    private SharedPreferences.Editor appInfoSPEditor;

    /**
     * Cached fix and names loaded from preferences in the constructor; zero or empty values mean
     * nothing is cached, because the cache checks require positive coordinates and non-empty
     * names.
     */
    private double lat = 0, lon = 0;
    /**
     * Static and overwritten by each constructor with the stored time of the last successful
     * geocode.
     */
    private static long areaTime = 0;//定位更新时间
    private String province = "", city = "";
    /**
     * The optional flag turns on the one-hour cache shortcut only when its first element is true;
     * with no flag the cache is never used here.
     */
    public GetArea3(Activity activity, OnGetArea ongetarea, boolean ...guolvfujin) {
        this.activity = activity;
        this.ongetarea=ongetarea;
        appInfoSP = activity.getSharedPreferences(activity.getPackageName() + "_appInfo", Context.MODE_PRIVATE);
        appInfoSPEditor = appInfoSP.edit();
        areaTime = appInfoSP.getLong("areaTime", 0);
        lat = appInfoSP.getFloat("area_lat", 0);
        lon = appInfoSP.getFloat("area_lon", 0);
        province = appInfoSP.getString("area_province", "");
        city = appInfoSP.getString("area_city", "");
        // In debug builds no location is read and a fixed address is reported straight away.
        if(Utils.isDebug){
            Address address;
            Locale l=new Locale("zh");
            address=new Address(l);
            address.setLongitude(11);
            address.setLatitude(21.1);
            address.setAdminArea("浙江");
            address.setLocality("杭州");
            ongetarea.oncomple(address);
            return;
        }
        // Example: a fix stored 30 minutes ago gives areaTime greater than now minus 3,600,000 ms,
        // so the cached coordinates and names are returned without starting location updates.
        if(lat>0&&lon>0&&!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)&&guolvfujin.length>0&&guolvfujin[0]==true&&areaTime>System.currentTimeMillis()-60*60*1000){
            //少于1小时，降低定位频率
            Address address;
            Locale l=new Locale("zh");
            address=new Address(l);
            address.setLongitude(lon);
            address.setLatitude(lat);
            address.setAdminArea(province);
            address.setLocality(city);
            ongetarea.oncomple(address);
            return;
        }

        try {
            if(locationManager== null)
                locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // 检查GPS和网络定位是否开启
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With neither provider enabled, the user is shown a notice and the callback gets -3.
            if (!gps && !network) {
                Utils_alert.shownoticeview(activity, "提示", "请开启手机定位服务", "确定", null, null);
                ongetarea.onerror(-3);
                return;
            }
            //需要动态申请权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //1秒后弹出权限说明
                mHandlerT.postDelayed(timeRunT,1000);
                // Nothing is reported to ongetarea on this path; the activity receives the
                // permission result under request code 6, and one second later timeRunT shows the
                // usage explanation.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, qfy_PERMISSIONS_FINE_LOCATION);
                return;
            } else {

                Utils.println("开始定位");
                List<String> providers = locationManager.getProviders(true);
                Utils.println("providers=="+providers);
                String brand = Build.BRAND != null ? Build.BRAND : "";
                // Locating goes ahead only if the network provider is enabled and the lower-cased
                // brand is not in the hash-delimited list; the surrounding hashes stop partial
                // matches, so "#foo#" is looked up rather than "foo". Otherwise oncomple gets null
                // at once.
                if (providers.contains(LocationManager.NETWORK_PROVIDER)&&("#google#letv#xiaolajiao#motorola#lebest#starlet#".indexOf("#" + brand.toLowerCase() + "#") == -1)) {
                    Utils.println("系统自带定位");
                    /**
                     * 创建一个Criteria对象
                     **/
                    Criteria criteria = new Criteria();

                    /** 设置查询参数 **/
                    /** 精度要求:粗略 **/
                    criteria.setAccuracy(Criteria.ACCURACY_COARSE);// 精度
                    /** 不要求海拔 **/
                    criteria.setAltitudeRequired(false);
                    /** 不要求方位 **/
                    criteria.setBearingRequired(false);
                    /** 允许有花费 **/
                    criteria.setCostAllowed(true);
                    criteria.setPowerRequirement(Criteria.POWER_MEDIUM);

                    /** 返回最合适的符合条件的provider，第2个参数为true说明只返回已启用的provider **/
                    String locationProvider = locationManager.getBestProvider(criteria, true);

                    if (Build.BRAND.toUpperCase().contains("HUWEI")) {
                        if ((Build.VERSION.SDK_INT == 26) || (Build.VERSION.SDK_INT == 27)) {
                        }
                    }
                    // Updates at most every 1000 ms or 10 m go to ltlistener2; the 60-second
                    // timeout is armed only after the request succeeds.
                    locationManager.requestLocationUpdates(locationProvider, 1000, 10, ltlistener2);

                    mHandler.postDelayed(timeRun, 60000);
                }else{
                    if(ongetarea!=null)
                        ongetarea.oncomple(null);
                }

            }
        } catch (Exception e) {
            // Any failure while setting up undoes registrations and timers before reporting -1.
            e.printStackTrace();

            Utils.println(e.toString());
            if (locationManager != null) {
                locationManager.removeUpdates(ltlistener2);
                locationManager.removeUpdates(ltlistener);
            }
            if (mHandler != null)
                mHandler.removeCallbacks(timeRun);
            if (mHandlerT != null)
                mHandlerT.removeCallbacks(timeRunT);
            if(ongetarea!=null)
                ongetarea.onerror(-1);

        }
    }

    private LocationListener ltlistener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationChanged(location);
        }

    };
    /**
     * Listener that is registered; only onLocationChanged does anything, and status and provider
     * changes are ignored.
     */
    private LocationListener ltlistener2 = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationChanged(location);
        }

        @Override
        public void onFlushComplete(int requestCode) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs this
     * object; the geocoding result comes back through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Timeout: when no fix arrives within 60 seconds, it stops updates and both timers and reports
     * null.
     */
    private Runnable timeRun = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null)
                mHandler.removeCallbacks(timeRun);
            if (mHandlerT != null)
                mHandlerT.removeCallbacks(timeRunT);
            if (locationManager != null) {
                locationManager.removeUpdates(ltlistener2);
                locationManager.removeUpdates(ltlistener);
            }
            Utils.println("定位超时");
            if(ongetarea!=null)
                ongetarea.oncomple(null);
        }
    };
    private Handler mHandlerT = new Handler();
    /**
     * Shows the permission explanation toast, cancels the other timers and updates, then clears
     * mHandlerT, which is why later uses check it for null.
     */
    private Runnable timeRunT = new Runnable() {
        @Override
        public void run() {
            Utils_alert.showToastTop(activity, "定位权限使用说明：用于获取当前的位置、地图显示、附近客户等场景");
            if (mHandler != null)
                mHandler.removeCallbacks(timeRun);
            if (mHandlerT != null)
                mHandlerT.removeCallbacks(timeRunT);
            if (locationManager != null) {
                locationManager.removeUpdates(ltlistener2);
                locationManager.removeUpdates(ltlistener);
            }
            mHandlerT=null;

        }
    };

    /**
     * Handles a fix either by reusing the cached names when the fix is close, or by
     * reverse-geocoding it and storing the result.
     */
    private void locationChanged(Location location) {
        double ldlat = location.getLatitude();
        double ldlon = location.getLongitude();
        Utils.println(location);

        //位置与缓存相近时直接使用缓存的省市
        if (lat > 0 && lon > 0&&!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)) {
            // A fix counts as close when both latitude and longitude are within 0.05 degrees of
            // the cache; cached lat 30.25 against fix 30.27 gives 30.22 < 30.25 < 30.32, so it
            // matches.
            if (ldlat - 0.05 < lat && lat < ldlat + 0.05) {
                if (ldlon - 0.05 < lon && lon < ldlon + 0.05) {

                    if (locationManager != null) {
                        locationManager.removeUpdates(ltlistener2);
                        locationManager.removeUpdates(ltlistener);
                    }
                    if (mHandler != null)
                        mHandler.removeCallbacks(timeRun);
                    if (mHandlerT != null)
                        mHandlerT.removeCallbacks(timeRunT);
                    // Reports the new coordinates with the cached names, and neither the cache nor
                    // areaTime is updated here.
                    Address address;
                    Locale l=new Locale("zh");
                    address=new Address(l);
                    address.setLongitude(ldlon);
                    address.setLatitude(ldlat);
                    address.setAdminArea(province);
                    address.setLocality(city);
                    ongetarea.oncomple(address);
                    return;

                }

            }
        }
        // Updates and timers are stopped before geocoding, so a later fix or the timeout cannot
        // report a second result.
        if (locationManager != null) {
            locationManager.removeUpdates(ltlistener2);
            locationManager.removeUpdates(ltlistener);
        }
        if (mHandler != null)
            mHandler.removeCallbacks(timeRun);
        if (mHandlerT != null)
            mHandlerT.removeCallbacks(timeRunT);
        final Geocoder geocoder = new Geocoder(activity);
        // Geocoder.getFromLocation blocks on I/O, so it runs on its own thread and the result is
        // handed back through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {

        List<Address> list =null;
        Address address = null;
        try {
            list =geocoder.getFromLocation(ldlat, ldlon, 1);
            if (list != null && list.size() > 0) {
                Utils.println(list);

                address = list.get(0);
                Utils.println("address===" + address);

            } else {
                Utils.println("没有获取到位置信息");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }finally {
            // The finally block posts a result even when the lookup threw, so the callback still
            // runs, with null in that case.
            final Address found = address;
            mHandler.post(new Runnable() {
            @Override
            public void run() {
            Address address = found;
            if (locationManager != null) {
                locationManager.removeUpdates(ltlistener2);
                locationManager.removeUpdates(ltlistener);
            }
            if (mHandler != null)
                mHandler.removeCallbacks(timeRun);
            if (mHandlerT != null)
                mHandlerT.removeCallbacks(timeRunT);
            if (ongetarea != null) {
                // Only an address with both an admin area and a locality is cached and reported;
                // anything else is reported as null.
                if (address != null && !TextUtils.isEmpty(address.getAdminArea()) && !TextUtils.isEmpty(address.getLocality())) {
                    appInfoSPEditor.putLong("areaTime", System.currentTimeMillis());
                    // Coordinates are stored as floats, so precision beyond about seven
                    // significant digits is lost in the cache.
                    appInfoSPEditor.putFloat("area_lon", (float) ldlon);
                    appInfoSPEditor.putFloat("area_lat", (float) ldlat);
                    appInfoSPEditor.putString("area_province", address.getAdminArea());
                    appInfoSPEditor.putString("area_city", address.getLocality());
                    // commit writes synchronously, so the cache is saved before the callback runs.
                    appInfoSPEditor.commit();
                    ongetarea.oncomple(address);
                } else {
                    if (ongetarea != null) {
                        ongetarea.oncomple(null);
                    }

                }
            }
            }
            });
        }
            }
        }).start();
    }
    /**
     * Request code passed to requestPermissions, which the activity's permission result carries
     * back for this request.
     */
    public static final int qfy_PERMISSIONS_FINE_LOCATION = 6;
}
