/*
 * Lets the user pick one of three external map apps and hands it a route to a given point. action
 * builds an ItemChooseDialog with the three localized labels prepared by the constructor and
 * registers a Callback3 whose three methods each launch one app. Each handler asks SystemUtils
 * whether its app's package is installed, then starts a view intent bound to that package whose
 * URI carries the destination, or shows a toast when the app is absent.
 */
package com.dradenor.qfy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.util.SystemUtils;
import com.dradenor.qfy.widget.dialog.ItemChooseDialog;

public class ArouseLbsApps {
    private Context context;
    private String[] args;

    public ArouseLbsApps(Context context) {
        this.context = context;
        // Label order here is the order in which the dialog lists the three choices.
        this.args = new String[]
                {context.getString(R.string.amap), context.getString(R.string.baidumap), context.getString(R.string.tecentmap)};
    }

    /**
     * lat and lng are appended with Java's default double formatting, while address is
     * URI-encoded, so characters such as & or | in a name cannot split the query.
     */
    public void action(final double lat, final double lng, final String address) {
        final ItemChooseDialog itemChooseDialog = new ItemChooseDialog(context);
        itemChooseDialog.init(context, args);
        itemChooseDialog.setCallback3(new ItemChooseDialog.Callback3() {
            @Override
            public void amap() {
                if (SystemUtils.appInstalled(context, "com.autonavi.minimap")) {
                    Intent i =new Intent(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.setData(Uri.parse("androidamap://route/plan?&dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(address) + "&dev=0"));
                    // setPackage limits resolution to the package just checked, so no other
                    // handler of the same scheme is picked.
                    i.setPackage("com.autonavi.minimap");
                    context.startActivity(i);
                } else {
                    Utils_alert.showToast(context, "您没有安装高德地图应用");
                }
            }

            @Override
            public void baidumap() {
                if (SystemUtils.appInstalled(context, "com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    // These coordinates are tagged coord_type=gcj02 so this app reads them in that
                    // system; the other two URIs carry no such tag.
                    intent.setData(Uri.parse("baidumap://map/direction?destination=name:" + Uri.encode(address) + "|latlng:" + lat + "," + lng + "&coord_type=gcj02"));
                    intent.setPackage("com.baidu.BaiduMap");
                    context.startActivity(intent);
                } else {
                    Utils_alert.showToast(context, "您没有安装百度地图应用");
                }
            }

            @Override
            public void tecentmap() {
                if (SystemUtils.appInstalled(context, "com.tencent.map")) {
                    Intent i = new Intent();
                    i.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(address) + "&tocoord=" + lat + "," + lng));
                    i.setPackage("com.tencent.map");
                    context.startActivity(i);
                } else {
                    Utils_alert.showToast(context, "您没有安装腾讯地图应用");
                }
            }
        });
        itemChooseDialog.show();
    }
}
