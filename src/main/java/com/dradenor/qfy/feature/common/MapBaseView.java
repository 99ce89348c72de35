/*
 * Base page view that keeps map-related state in public fields for subclasses to fill and use, and
 * builds marker views showing a given avatar bitmap. getContentView returns only what a subclass
 * stored in contentView.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;

public class MapBaseView extends BaseView {

    public Context context;
    public ViewGroup contentView;
    public MapView mapView;
    public  LatLng currentRealLatLng;
    public UiSettings uiSettings;
    public AMap aMap;

    public View getContentView() {
        return contentView;
    }

    /**
     * Inflates with no parent, so the returned view is detached and uses the passed context rather
     * than the field.
     */
    public View getMarkerView(Bitmap avatar, Context context) {
        View view = View.inflate(context, R.layout.check_in_track_marker, null);
        ImageView iv_avatar = view.findViewById(R.id.iv_avatar);
        iv_avatar.setImageBitmap(avatar);
        return view;
    }

}
