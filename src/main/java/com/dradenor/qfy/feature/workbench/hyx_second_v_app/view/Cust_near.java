/*
 * Shows customers near the device's location on a map and in a list, kept in step by index.
 * getNearCustomer gets a location fix through GetArea, then posts the coordinates and the search
 * box text through handler_net. On success the response replaces list_cst, refreshes the adapter
 * and rebuilds one marker per customer into list_marker in the same order. Tapping a row uses that
 * shared index to swap the row's normal marker for a highlighted one. init must run first, since
 * it sets up the map and adapter that every later step uses.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_hyx;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cust_near extends BaseView {
    public MapView mapView;
    public long time;
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place rather
     * than replaced; a new list would leave the adapter showing stale rows.
     */
    private List<CustomerBeanResponse> list_cst = new ArrayList<>();
    /**
     * One marker per customer, at the same index as list_cst; the row click handler depends on
     * this pairing.
     */
    private List<Marker> list_marker = new ArrayList<>();
    private Adapter_hyx adapter_cst = null;
    private AMap aMap = null;
    /**
     * Extra highlighted marker for the tapped row; null until the first tap, and each tap removes
     * the previous one so at most one is shown.
     */
    private Marker sel_marker = null;
    private EditText et;
    private ListView listview;


    @Override
    public void init(Context mContext, View contentView, Obj_page_view obj) {
        super.init(mContext, contentView, obj);
        et = contentView.findViewById(R.id.et);
        mapView = contentView.findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMap is called; the cast
        // assumes the hosting context is a PublicActivity.
        mapView.onCreate(((PublicActivity) context).savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);//显示定位层并可触发定位，默认是flase
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        listview = contentView.findViewById(R.id.listview);
        adapter_cst = new Adapter_hyx(mContext, list_cst, 1);
        listview.setAdapter(adapter_cst);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BitmapDescriptor sel = BitmapDescriptorFactory.fromResource(R.drawable.cust_near_add_sel);
                BitmapDescriptor def = BitmapDescriptorFactory.fromResource(R.drawable.cust_near_add);
                // Make every marker visible first, so the marker hidden by an earlier tap comes
                // back before the new one is hidden.
                for (Marker marker : list_marker) {
                    marker.setVisible(true);
                }
                // The index guard stops a tap from throwing when list_marker has fewer entries
                // than the list. Example: with three customers, tapping row 1 hides marker 1 and
                // draws sel_marker at customer 1's coordinates with the selected icon.
                if (position < list_marker.size())
                    list_marker.get(position).setVisible(false);
                // Remove the old highlight so only one selected marker is on the map.
                if (null != sel_marker)
                    sel_marker.remove();

                if (position < list_marker.size()) {
                    sel_marker = aMap.addMarker(new MarkerOptions()
                            .position(new LatLng(list_cst.get(position).getLat(), list_cst.get(position).getLng())));
                    sel_marker.setIcon(sel);
                }
            }
        });
        // The first search runs as soon as the view is set up, using whatever text the search box
        // already holds.
        getNearCustomer();
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // The search button reruns the full lookup with the box's current text.
        if (id == R.id.btn_search) {
            getNearCustomer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void HandlerPermission(int requestCode, String[] premissions, boolean granted) {
        super.HandlerPermission(requestCode, premissions, granted);
        // A denied permission leaves the view unchanged.
        if (!granted)
            return;
        switch (requestCode) {
            case 6:
                // 获取当前位置信息
                new GetArea(context, new GetArea.OnGetArea() {
                    @Override
                    public void onerror(int getcode) {

                    }

                    @Override
                    public void oncomple(AMapLocation area) {
                        // changeLatLng moves the map centre but keeps the current zoom level.
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(area.getLatitude(), area.getLongitude())));// 设置地图的中心点,不是定位的位置
                    }
                });
                getNearCustomer();
                break;
        }
    }


    /**
     * Nothing is sent unless the location step succeeds. A failure, or a fix that is unusable,
     * shows an alert instead.
     */
    private void getNearCustomer() {
        // 获取当前位置信息
        new GetArea(context, new GetArea.OnGetArea() {
            @Override
            public void onerror(int getcode) {
                Utils_alert.shownoticeview(context, "\u63d0\u793a", "\u5b9a\u4f4d\u5931\u8d25", null, "\u786e\u5b9a", null);
            }

            @Override
            public void oncomple(AMapLocation area) {
                // A fix with coordinates but an empty address still counts as a failure and aborts
                // the search.
                if (area == null || TextUtils.isEmpty(area.getAddress())) {
                    Utils_alert.shownoticeview(context, "\u63d0\u793a", "\u83b7\u53d6\u4f4d\u7f6e\u4fe1\u606f\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u5e76\u91cd\u8bd5\uff01", null, "\u786e\u5b9a", null);
                    return;
                }

                // 获取客户列表
                JSONObject params = new JSONObject();
                params.put("action", "getNearCustomer");
                JSONObject data = new JSONObject();
                data.put("compid", FQUtils.companyId);
                data.put("userId", FQUtils.userId);
                data.put("lat", area.getLatitude());
                data.put("lon", area.getLongitude());
                data.put("queryText", et.getText().toString());
                params.put("data", data);
                // The action is sent twice: once inside the JSON body, and once as a task argument
                // that the callback reads back under "action".
                handler_net(params, "getNearCustomer");
            }
        });
    }

    /**
     * The network callback switches first on the returned action and then on the result code.
     */
    private void handler_net(JSONObject parms, String action) {
        try {
            AsyncTaskLibrary asyntask = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> result) {
                    try {
                        String msgAction = (String) result.get("action");
                        String json = (String) result.get("responseBody");
                        // A missing response body ends the callback silently, with no alert.
                        if (json == null)
                            return;
                        JSONObject json_ret = new JSONObject(json);
                        // Result 1 is success. Result 403 shows a toast and logs out through
                        // PublicActivity. Any other code shows the server's msg if present, or
                        // otherwise a fixed message.
                        if (json_ret.getInt("result") == 1) {
                            // Only getNearCustomer responses are handled. A success for any other
                            // action changes nothing.
                            if (msgAction.equals("getNearCustomer")) {
                                List<CustomerBeanResponse> cst_lst = FQJsonToObj.JsonToObj(json_ret.getJSONArray("data"), CustomerBeanResponse.class);
                                list_cst.clear();
                                list_cst.addAll(cst_lst);
                                adapter_cst.notifyDataSetChanged();

                                // clear() removes every marker on the map, including any
                                // highlight, so list_marker is reset to match and rebuilt in
                                // list_cst order.
                                aMap.clear();
                                list_marker.clear();
                                // All markers share one icon descriptor.
                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.cust_near_add);
                                for (int i = 0; i < cst_lst.size(); i++) {
                                    Marker marker = aMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(cst_lst.get(i).getLat(), cst_lst.get(i).getLng())));
                                    marker.setIcon(bitmap);
                                    list_marker.add(marker);
                                }
                            }
                        } else if (json_ret.getInt("result") == 403) {
                            Utils_alert.showToast(context, "\u767b\u5f55\u4fe1\u606f\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                            ((PublicActivity) context).logout("login");
                        } else if (json_ret.has("msg")) {
                            Utils_alert.showToast(context, json_ret.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "\u672a\u77e5\u9519\u8bef");
                        }
                    } catch (Exception ex_) {
                    }

                }

                @Override
                public void error() {
                }
            }, false);
            // The arguments are the endpoint URL, the action name and the serialized JSON body.
            asyntask.execute(new String[]{ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, parms.toString()});
        } catch (Exception ex_) {
            // Failures while creating or starting the task are only logged; the user is not told.
            ex_.printStackTrace();
            Utils.println(ex_.toString());
        }

    }
}
