/*
 * Resolves the device's province and city into an Address and hands it to an OnGetArea callback,
 * all started from the constructor. Several checks can end the call early: debug mode returns a
 * fixed address, a failure recorded less than an hour ago returns null, and a saved fix less than
 * an hour old is reused when the caller passes true. Otherwise it either registers a system
 * location listener guarded by a 10-second timeout, or hands the work to GetArea, whose result
 * arrives as an AMapLocation. Fixes and failures are written to a per-package SharedPreferences
 * file, so later instances see them.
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

import com.amap.api.location.AMapLocation;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;

import java.util.List;
import java.util.Locale;

public class GetArea2 {
    /**
     * oncomple receives null when a failure is recorded. onerror gets -3 when both providers are
     * off, -1 when the constructor throws, and any other code GetArea reports.
     */
    public interface OnGetArea {
        void oncomple(Address addr);

        void onerror(int code);
    }

    /**
     * Static, so every instance shares one manager, created lazily in the constructor; each
     * instance removes only its own listeners from it.
     */
    private static LocationManager locationManager;
    /**
     * Request code passed to requestPermissions; the host Activity sees this value in its
     * permission-result callback.
     */
    public static final int qfy_PERMISSIONS_FINE_LOCATION = 6;

    private Activity activity;
    private OnGetArea ongetarea = null;
    /**
     * Static timestamp in milliseconds of the last saved fix or failure, reloaded from preferences
     * on each construction and compared against a one-hour window.
     */
    private static long areaTime;
    /**
     * Zero means no saved position; the cache checks require both values above zero, so a saved
     * position with a negative latitude or longitude is not reused.
     */
    private double lat = 0, lon = 0;
    private String province = "", city = "";
    /**
     * Set when the last attempt was saved as a failure; with areaTime it suppresses new attempts
     * for an hour.
     */
    private boolean gpsFail = false;

    /**
     * Shows a usage notice one second after the permission request and stops any pending location
     * work.
     */
    private Runnable timeRunT;
    private Handler mHandlerT;

    /**
     * Preferences file named "<package>_appInfo" holding areaTime, area_lat, area_lon,
     * area_province, area_city and gpsFail.
     */
    private SharedPreferences appInfoSP;
    private SharedPreferences.Editor appInfoSPEditor;

    /**
     * Timeout for a system location request, posted 10 seconds after listeners are registered.
     */
    private Runnable timeRun;
    private Handler mHandler;

    /**
     * @param exists    说明: 是否使用已经存在的记录信息, 防止频繁调用系统定位
     *                  (true==使用已经存在的记录信息, 不重新调用系统定位, false==使用新数据, 重新调用系统定位)
     */
    public GetArea2(Activity activity, final OnGetArea ongetarea,
                    boolean... exists) {
        // 定位超时保护
        mHandler = new Handler();
        // Runs when no fix has arrived in time: it cancels the notice and listeners, saves a
        // failure with the current time and reports null, which makes the next hour of calls
        // return null at once.
        timeRun = new Runnable() {

            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.removeCallbacks(timeRun);
                }
                if (mHandlerT != null) {
                    mHandlerT.removeCallbacks(timeRunT);
                }
                if (locationManager != null) {
                    locationManager.removeUpdates(ltlistener2);
                    locationManager.removeUpdates(ltlistener);
                }
                Utils.println("定位超时");
                Utils_alert.showToast(GetArea2.this.activity, "定位失败，部分功能可能受限");
                // 若失败则存放一个失败标志
                appInfoSPEditor.putLong("areaTime", (System.currentTimeMillis())).commit();
                appInfoSPEditor.putBoolean("gpsFail", true).commit();
                if (ongetarea != null) {
                    ongetarea.oncomple(null);
                }
            }
        };
        // 定位权限使用说明提示
        mHandlerT = new Handler();
        // Cancels the timeout and listeners as well as showing the notice, so no location work
        // stays active from a call that asked for permission.
        timeRunT = new Runnable() {

            @Override
            public void run() {
                Utils_alert.showToastTop(GetArea2.this.activity, "定位权限使用说明：用于获取当前的位置、地图显示、附近客户等场景");
                if (mHandler != null) {
                    mHandler.removeCallbacks(timeRun);
                }
                if (mHandlerT != null) {
                    mHandlerT.removeCallbacks(timeRunT);
                }
                if (locationManager != null) {
                    locationManager.removeUpdates(ltlistener2);
                    locationManager.removeUpdates(ltlistener);
                }
                // Clearing the handler makes the later null checks skip it, so cleanup paths do
                // not touch it again.
                mHandlerT = null;
            }
        };
        this.activity = activity;
        this.ongetarea = ongetarea;// 结果保存
        appInfoSP = activity.getSharedPreferences(
                this.activity.getPackageName() + "_appInfo", Context.MODE_PRIVATE);
        appInfoSPEditor = appInfoSP.edit();
        // Loads the saved state; latitude and longitude are stored as floats and widened to double
        // here.
        areaTime = appInfoSP.getLong("areaTime", 0);
        lat = appInfoSP.getFloat("area_lat", 0);
        lon = appInfoSP.getFloat("area_lon", 0);
        province = appInfoSP.getString("area_province", "");
        city = appInfoSP.getString("area_city", "");
        gpsFail = appInfoSP.getBoolean("gpsFail", false);
        // In debug builds a fixed address is delivered before any cache, provider or permission
        // check, and nothing is saved.
        if (Utils.isDebug) {
            Locale m_Locale = new Locale("zh");
            Address address = new Address(m_Locale);
            address.setLongitude(11);
            address.setLatitude(21.1);
            address.setAdminArea("浙江");
            address.setLocality("杭州");
            if (ongetarea != null) {
                ongetarea.oncomple(address);
            }
            return;
        }
        // Example: a failure saved at time T and a new call at T+30 min gives areaTime > now − 3
        // 600 000, so null is returned; at T+61 min the check fails and location runs again.
        if (gpsFail && areaTime > (System.currentTimeMillis() - 3600 * 1000)) {
            if (ongetarea != null) {
                ongetarea.oncomple(null);
            }
            return;
        }
        // exists is varargs, so leaving it out counts as false and always forces a new fix; the
        // saved fix is reused only when all four values are set and less than an hour old.
        if (lat > 0 && lon > 0 && !TextUtils.isEmpty(province)
                && !TextUtils.isEmpty(city) && exists.length > 0 && exists[0]
                && areaTime > (System.currentTimeMillis() - 60 * 60 * 1000)) {
            Locale m_Locale = new Locale("zh");
            Address address = new Address(m_Locale);
            address.setLongitude(lon);
            address.setLatitude(lat);
            address.setAdminArea(province);
            address.setLocality(city);
            ongetarea.oncomple(address);
            return;
        }
        try {
            // Created once and then reused by every later instance.
            if (locationManager == null) {
                locationManager = (LocationManager) activity
                        .getSystemService(Context.LOCATION_SERVICE);
            }
            // 判断定位服务是否开启
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // With both providers off, a dialog is shown and onerror(-3) is called without saving
            // a failure, so the next call checks again.
            if (!gpsEnabled && !networkEnabled) {
                Utils_alert.shownoticeview(activity, "提示", "请开启手机定位服务", "确定", null, null);
                ongetarea.onerror(-3);
                return;
            }
            /* Android 6.0 运行时权限处理 */
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The notice runnable is posted before the request. The constructor then returns
                // without starting location, so a result after the user grants permission needs a
                // new instance.
                mHandlerT.postDelayed(timeRunT, 1000);
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                        }, qfy_PERMISSIONS_FINE_LOCATION);
                return;
            }
            Utils.println("开始定位");
            // Lists only enabled providers; the network provider must be among them for the system
            // path.
            List<String> providers = locationManager.getProviders(true);
            Utils.println("providers==" + providers);
            /* 处理返回为null的情况 */
            String bd = Build.BRAND;
            if (bd == null) {
                bd = "";
            }
            // 网络定位可用且不是下列品牌时使用系统定位, 否则使用第三方定位
            if (providers.contains(LocationManager.NETWORK_PROVIDER) && !bd.toUpperCase().contains("LETV") && !bd.contains("xiaolajiao")
                    && !bd.contains("motorola") && !bd.contains("LeBest") && !bd.contains("Meitu") && !bd.contains("STARLET")) {
                Utils.println("系统自带定位");
                // Low accuracy, medium power and cost allowed; getBestProvider with true chooses
                // only among enabled providers.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);//低精度
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_MEDIUM); //中等功耗
                String provider = locationManager.getBestProvider(criteria, true); // 获取最合适的定位方式

                if (android.os.Build.BRAND.toUpperCase().contains("HUWEI")
                        && (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)) {
                    // Asks for updates at most every 1000 ms or 10 m, delivered to ltlistener2,
                    // which passes them to locationChanged.
                    locationManager.requestLocationUpdates(provider,
                            1000, 10, ltlistener2);
                } else {
                    locationManager.requestLocationUpdates(provider,
                            1000, 10, ltlistener2);
                }
                // Starts the 10-second timeout; locationChanged cancels it when a fix arrives
                // first.
                mHandler.postDelayed(timeRun, 1000 * 10);
            } else {
                // The third-party path does not use the timeout or listeners; the AMapLocation is
                // copied into an Address and saved as the new cache.
                new GetArea(activity, new GetArea.OnGetArea() {
                    @Override
                    public void oncomple(AMapLocation addr) {
                        Locale m_Locale = new Locale("zh");
                        Address address = new Address(m_Locale);
                        address.setLongitude(addr.getLongitude());
                        address.setLatitude(addr.getLatitude());
                        address.setAdminArea(addr.getProvince());
                        address.setLocality(addr.getCity());
                        // The caller is notified before the preferences are written, so a callback
                        // that builds a new instance at once still sees the old saved values.
                        ongetarea.oncomple(address);
                        appInfoSPEditor.putLong("areaTime", System.currentTimeMillis());
                        appInfoSPEditor.putFloat("area_lon", (float) addr.getLongitude());
                        appInfoSPEditor.putFloat("area_lat", (float) addr.getLatitude());
                        appInfoSPEditor.putString("area_province", addr.getProvince());
                        appInfoSPEditor.putString("area_city", addr.getCity());
                        appInfoSPEditor.putBoolean("gpsFail", false);
                        appInfoSPEditor.commit();
                    }

                    @Override
                    public void onerror(int errtype) {
                        // Codes -1 and -2 are saved as a failure and reported as oncomple(null),
                        // starting the one-hour suppression; other codes go to onerror without
                        // saving anything.
                        if (errtype == -1 || errtype == -2) {
                            Utils_alert.showToast(activity, "定位失败，部分功能可能受限");
                            // 若失败则存放一个失败标志
                            appInfoSPEditor.putLong("areaTime", (System.currentTimeMillis())).commit();
                            appInfoSPEditor.putBoolean("gpsFail", true).commit();
                            ongetarea.oncomple(null);
                        } else {
                            ongetarea.onerror(errtype);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception in setup cancels listeners and pending runnables, then reports
            // onerror(-1).
            e.printStackTrace();
            Utils.println(e.toString());
            if (locationManager != null) {
                locationManager.removeUpdates(ltlistener2);
                locationManager.removeUpdates(ltlistener);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(timeRun);
            }
            if (mHandlerT != null) {
                mHandlerT.removeCallbacks(timeRunT);
            }
            if (ongetarea != null) {
                ongetarea.onerror(-1);
                return;
            }
        }
    }

    // 当 GPS 或 网络定位结果发生改变时，就更新定位信息
    private LocationListener ltlistener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationChanged(location);
        }
    };

    // 当 GPS 或 网络定位结果发生改变时，就更新定位信息
    private LocationListener ltlistener2 = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationChanged(location);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onFlushComplete(int requestCode) {

        }

    };

    /**
     * Handles the first fix, either reusing the saved province and city or reverse-geocoding, and
     * in both cases stops further updates and the timeout.
     */
    private void locationChanged(Location location) {
        double t_lat = location.getLatitude();
        double t_lon = location.getLongitude();
        Utils.println(location);
        // 与上次保存的位置相近时直接使用保存的省市信息
        if (lat > 0 && lon > 0 && !TextUtils.isEmpty(province)
                && !TextUtils.isEmpty(city)
                && (t_lat - 0.05) < lat && lat < (t_lat + 0.05)
                && (t_lon - 0.05) < lon && lon < (t_lon + 0.05)) {
            if (locationManager != null) {
                locationManager.removeUpdates(ltlistener2);
                locationManager.removeUpdates(ltlistener);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(timeRun);
            }
            if (mHandlerT != null) {
                mHandlerT.removeCallbacks(timeRunT);
            }

            Locale m_Locale = new Locale("zh");
            Address address = new Address(m_Locale);
            address.setLongitude(t_lon);
            address.setLatitude(t_lat);
            address.setAdminArea(province);
            address.setLocality(city);

            ongetarea.oncomple(address);
            return;
        }
        // Reverse-geocodes with the default locale and asks for at most one result; the call
        // blocks the thread that delivered the fix.
        Geocoder geocoder = new Geocoder(activity);
        List<Address> addrs = null;
        Address address = null;
        try {
            addrs = geocoder.getFromLocation(t_lat, t_lon, 1);
            if (addrs != null && addrs.size() > 0) {
                Utils.println(addrs);
                address = addrs.get(0);
                Utils.println("address===" + address);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        } finally {
            // The finally block cancels listeners and runnables even if geocoding threw, so no
            // further fixes or timeout can fire after this.
            if (locationManager != null) {
                locationManager.removeUpdates(ltlistener2);
                locationManager.removeUpdates(ltlistener);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(timeRun);
            }
            if (mHandlerT != null) {
                mHandlerT.removeCallbacks(timeRunT);
            }
            if (ongetarea != null) {
                // A geocoder result counts only if both admin area and locality are non-empty;
                // then it is saved with a fresh timestamp and delivered.
                if (address != null && !TextUtils.isEmpty(address.getAdminArea())
                        && !TextUtils.isEmpty(address.getLocality())) {
                    appInfoSPEditor.putLong("areaTime", System.currentTimeMillis());
                    appInfoSPEditor.putFloat("area_lon", (float) t_lon);
                    appInfoSPEditor.putFloat("area_lat", (float) t_lat);
                    appInfoSPEditor.putString("area_province", address.getAdminArea());
                    appInfoSPEditor.putString("area_city", address.getLocality());
                    appInfoSPEditor.putBoolean("gpsFail", false);
                    appInfoSPEditor.commit();
                    ongetarea.oncomple(address);
                } else {
                    // Otherwise GetArea is asked instead; the saved and delivered address keeps
                    // the system coordinates but takes province and city from the AMapLocation.
                    Utils.println("本机定位失败，启用第三方定位");
                    new GetArea(activity, new GetArea.OnGetArea() {
                        @Override
                        public void oncomple(AMapLocation addr) {
                            Locale m_Locale = new Locale("zh");
                            Address address = new Address(m_Locale);
                            address.setLongitude(t_lon);
                            address.setLatitude(t_lat);
                            address.setAdminArea(addr.getProvince());
                            address.setLocality(addr.getCity());
                            ongetarea.oncomple(address);
                            appInfoSPEditor.putLong("areaTime", System.currentTimeMillis());
                            appInfoSPEditor.putFloat("area_lon", (float) t_lon);
                            appInfoSPEditor.putFloat("area_lat", (float) t_lat);
                            appInfoSPEditor.putString("area_province", addr.getProvince());
                            appInfoSPEditor.putString("area_city", addr.getCity());
                            appInfoSPEditor.putBoolean("gpsFail", false);
                            appInfoSPEditor.commit();
                        }

                        @Override
                        public void onerror(int errtype) {
                            // Same failure handling as the constructor's fallback: -1 and -2 are
                            // saved as a failure and reported as null, and other codes are
                            // forwarded.
                            if (errtype == -1 || errtype == -2) {
                                Utils_alert.showToast(activity, "定位失败，部分功能可能受限");
                                // 若失败则存放一个失败标志
                                appInfoSPEditor.putLong("areaTime", (System.currentTimeMillis())).commit();
                                appInfoSPEditor.putBoolean("gpsFail", true).commit();
                                ongetarea.oncomple(null);
                            } else {
                                ongetarea.onerror(errtype);
                            }
                        }
                    });
                }
            }
        }
    }

}
