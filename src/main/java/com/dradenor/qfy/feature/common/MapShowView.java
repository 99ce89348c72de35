/*
 * Shows one location on a map: page arguments give latitude [0], longitude [1], a second text line
 * [2] and a first text line [3]. init fills the two text lines, creates the map, centres it at
 * zoom 16 on that point and adds a marker. The navigation click passes the same point and argument
 * [2] to ArouseLbsApps. clean destroys the map view.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.util.ArouseLbsApps;

public class MapShowView extends BaseView {

    public MapView mapView;
    public LatLng cusRealLatLng;
    public UiSettings uiSettings;
    public AMap aMap;
    private TextView tv_first_line;
    private TextView tv_second_line;

    @Override
    public void init(Context context, View rootView, Obj_page_view obj_page_view) {
        super.init(context, rootView, obj_page_view);

        mapView = rootView.findViewById(R.id.mapView);
        tv_first_line = rootView.findViewById(R.id.tv_first_line);
        tv_second_line = rootView.findViewById(R.id.tv_second_line);
        // With no page arguments nothing on the map is set up, and aMap and cusRealLatLng stay
        // null.
        if(obj_page_view != null) {
            tv_first_line.setText((String) obj_page_view.getArgs()[3]);
            tv_second_line.setText((String) obj_page_view.getArgs()[2]);
            // The MapView must get onCreate before getMap; the saved state comes from the hosting
            // activity's intent extras, which requires the context to be a PublicActivity.
            mapView.onCreate(((PublicActivity)context).getIntent().getExtras());
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            // The arguments must be boxed Double values, or the casts throw.
            cusRealLatLng = new LatLng((Double) obj_page_view.getArgs()[0], (Double) obj_page_view.getArgs()[1]);
            // The CameraPosition arguments are target, zoom 16, tilt 0 and bearing 0.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(cusRealLatLng, 16, 0, 0)));
            aMap.addMarker(new MarkerOptions().position(cusRealLatLng));
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.cl_navigation:
                ArouseLbsApps map = new ArouseLbsApps(context);
                // The label is read from the activity's obj_page_view, not from the one passed to
                // init.
                map.action(cusRealLatLng.latitude, cusRealLatLng.longitude, (String) ((PublicActivity)context).obj_page_view.getArgs()[2]);
                break;
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Frees the map view once the page's shared cleanup has run.
        mapView.onDestroy();
    }
}
