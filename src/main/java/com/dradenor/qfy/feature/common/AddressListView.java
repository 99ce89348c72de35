/*
 * Address picker made of a 2D map, a list of nearby places, and cancel, confirm and search
 * controls. Init asks GetArea for the device location, centres the map there, and runs a
 * 1000-meter POI search around currentLat/currentLng. The results, led by an entry for
 * currentAddress when it is known, replace the list through update, which selects row 0. A camera
 * stop after a map touch searches again around the new centre. Tapping a row moves the camera with
 * refreshAddressList cleared, so the list stays as it is. Confirm returns the selected address
 * text and coordinates. A point picked on the search page comes back under request code 61.
 */
package com.dradenor.qfy.feature.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.openapi.GetArea;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址view
 */
public class AddressListView extends BaseView {

  public TextView tv_search;
  private MapView mapView;
  private AMap aMap;
  private UiSettings uiSettings;
  private ImageView iv_locate;
  private RecyclerView rv;
  private List<Address> list;
  private AddressListAdapter addressListAdapter;
  /**
   * Set when the first page argument is true. The search button is hidden, a marker follows each
   * selection, and a camera stop triggers a search only once.
   */
  public boolean forCheckIn;
  /**
   * The centre searchPoi searches around. It is updated from the location fix, from a camera stop
   * outside check-in mode, and from a search-page result.
   */
  double currentLat = 0;
  double currentLng = 0;
  /**
   * Name of the leading entry searchPoi adds. It stays null until a location fix or a search
   * result supplies it.
   */
  String currentAddress;
  private Address selectedAddress;
  /**
   * Outside check-in mode, decides whether a camera stop reloads the list. It is cleared by a row
   * tap, so the animation to that row keeps the list. A map touch, the locate button or a search
   * result sets it again.
   */
  public boolean refreshAddressList = true;
  // 定位得到的坐标
  private double LocalLat = 0;
  private double LocalLon = 0;
  /**
   * Counts check-in searches triggered by camera stops. Only a stop while it is 0 searches.
   */
  private int loadPoi = 0;

  @Override
  public void init(Context context, View view, Obj_page_view obj_page_view) {
    super.init(context, view, obj_page_view);
    tv_search = view.findViewById(R.id.tv_search);
    mapView = view.findViewById(R.id.mapView);
    iv_locate = view.findViewById(R.id.iv_locate);
    rv = view.findViewById(R.id.rv);
    if (context == null || obj_page_view == null) {
      Utils_alert.showToast(context, "数据异常");
      return;
    }
    // A first argument, when present, must be a Boolean; a null value would throw on unboxing.
    if (obj_page_view.getArgs().length > 0) {
      Boolean b = (Boolean) obj_page_view.getArgs()[0];
      if (b) {
        tv_search.setVisibility(View.GONE);
        forCheckIn = true;
      }
    }

    list = new ArrayList<>();
    addressListAdapter = new AddressListAdapter(context, list);
    addressListAdapter.setType(1);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    rv.setLayoutManager(layoutManager);
    rv.setAdapter(addressListAdapter);

    CustomDividerItemDecoration decoration =
      new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
    decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
    rv.addItemDecoration(decoration);
    addressListAdapter.setOnItemClickListener(new AddressListAdapter.OnItemClickListener() {
      @Override
      public void onClick(int position) {
        // 选中某个address
        addressListAdapter.setSelectPosition(position);
        // Needed because setSelectPosition alone does not redraw the marks.
        addressListAdapter.notifyDataSetChanged();
        selectedAddress = list.get(position);
        refreshAddressList = false;
        // Zoom 16 with no tilt or bearing, animated over 500 ms.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
          selectedAddress.getLat(), selectedAddress.getLng()), 16, 0, 0)), 500, null);
        if (forCheckIn) {
          // add marker
          aMap.clear();
          aMap.addMarker(
            new MarkerOptions().position(new LatLng(selectedAddress.getLat(),
              selectedAddress.getLng())));
        }
      }
    });

    iv_locate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (list.size() > 0) {
          // Mirrors update's default of selecting row 0.
          addressListAdapter.setSelectPosition(0);
          addressListAdapter.notifyDataSetChanged();
          selectedAddress = list.get(0);
        }
        refreshAddressList = true;
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(
          new CameraPosition(new LatLng(LocalLat, LocalLon), 16, 0, 0)),
          500, null);
        if (forCheckIn) {
          // add marker
          aMap.clear();
          aMap.addMarker(new MarkerOptions().position(new LatLng(LocalLat, LocalLon)));
        }
      }
    });
    // The MapView must receive onCreate before getMap. aMap is assigned here, after listeners that
    // use it are registered but before they can fire.
    mapView.onCreate(((BaseActivity) context).savedInstanceState);
    aMap = mapView.getMap();
    uiSettings = aMap.getUiSettings();
    uiSettings.setZoomControlsEnabled(false);
    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {

      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 停止滑动时加载周边地址
        LatLng pt = cameraPosition.target;
        Utils.println("----------pt.toString()=" + pt.toString());
        if (forCheckIn) {
          // In check-in mode the stop does not update currentLat/currentLng, so the single search
          // uses the centre already stored.
          if (loadPoi == 0) {
            loadPoi++;
            aMap.clear();
            aMap.addMarker(new MarkerOptions().position(pt));
            searchPoi(1000);
          }
        } else {
          currentLat = pt.latitude;
          currentLng = pt.longitude;
          aMap.clear();
          aMap.addMarker(new MarkerOptions().position(pt));
          // When cleared by a row tap, only the marker moves and the list is kept.
          if (refreshAddressList) {
            searchPoi(1000);
          }
        }
      }
    });
    aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
      @Override
      public void onTouch(MotionEvent motionEvent) {
        // Any touch re-enables reloading, so a camera dragged by the user refreshes the list.
        refreshAddressList = true;
      }
    });

    initGetArea();
  }

  /**
   * 获取位置
   */
  private void initGetArea() {
    GetArea ga = new GetArea(context, new GetArea.OnGetArea() {
      @Override
      public void oncomple(AMapLocation aMapLocation) {
        // A null location is ignored, so no search runs.
        if (aMapLocation != null) {
          LocalLat = aMapLocation.getLatitude();
          LocalLon = aMapLocation.getLongitude();
          currentLat = LocalLat;
          currentLng = LocalLon;
          // 当前位置的地址
          currentAddress = aMapLocation.getAddress();
          LatLng latLng = new LatLng(currentLat, currentLng);
          aMap.moveCamera(CameraUpdateFactory
            .newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));

          searchPoi(1000);
        }
      }

      @Override
      public void onerror(int code) {
        Utils_alert.shownoticeview(context, "", "获取定位错误:code=" + code, "确定", null,
          null);
      }
    });
  }

  /**
   * 周边地址检索
   */
  public void searchPoi(int zoom) {
    // A new list is built on each call and filled asynchronously. Each completed search calls
    // update, so the last one to finish decides the list.
    final List<Address> addressList = new ArrayList<>();
    // The leading entry has the current name and centre coordinates but no address, distance or
    // city. Confirm therefore returns its name, and type 1 shows it in row 0.
    if (!TextUtils.isEmpty(currentAddress)) {
      Address address1 = new Address();
      address1.setName(currentAddress);
      address1.setLng(currentLng);
      address1.setLat(currentLat);
      addressList.add(address1);
    }
    // Empty keyword and city. The bound limits results to a circle of zoom meters around the
    // centre, and every caller passes 1000.
    PoiSearch.Query query = new PoiSearch.Query("", "");
    try {
      // The AMap privacy flags are set before the PoiSearch is created.
      ServiceSettings.updatePrivacyShow(context, true, true);
      ServiceSettings.updatePrivacyAgree(context, true);

      PoiSearch poiSearch;
      poiSearch = new PoiSearch(context, query);
      poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLat, currentLng),
        zoom));
      poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int resultCode) {
          // Only result code 1000 counts as success. Any other code leaves the list unchanged.
          if (1000 == resultCode) {
            List<PoiItem> list = poiResult.getPois();
            for (int i = 0; i < list.size(); i++) {
              PoiItem poiItem = list.get(i);
              Address address = new Address();
              address.setName(poiItem.getTitle());
              // Joined without separators as province, city, district, then snippet.
              address.setAddress(
                poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName()
                  + poiItem.getSnippet());
              address.setDistance(poiItem.getDistance());
              address.setLat(poiItem.getLatLonPoint().getLatitude());
              address.setLng(poiItem.getLatLonPoint().getLongitude());
              address.setCity(poiItem.getCityName());
              addressList.add(address);
            }
            update(addressList);
          } else {
            Utils.println("周边检索poi失败");
          }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
      });
      poiSearch.searchPOIAsyn();
    } catch (Exception e) {
      // A failure here is only logged, and the list stays as it was.
      e.printStackTrace();
    }
  }

  @Override
  public void HandlerClick(int id) {
    super.HandlerClick(id);
    if (id == R.id.tv_cancel) {
      ActivityManager.finishCurrentActivity();
    } else if (id == R.id.tv_confirm) {
      // Null when no search has completed yet or the last update produced an empty list.
      Address address = getSelectedAddress();
      if (address != null) {
        Intent intent = new Intent();
        // POI entries have a detailed address. The current-location entry has only a name.
        if (!TextUtils.isEmpty(address.getAddress())) {
          // 周边列表地址详细地址
          intent.putExtra("address", address.getAddress());
        } else {
          // 没有详细地址时使用名称
          intent.putExtra("address", address.getName());
        }
        intent.putExtra("lat", address.getLat());
        intent.putExtra("lng", address.getLng());
        if (obj_page_view.getRequestView() != null) {
          obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(),
            Activity.RESULT_OK, intent);
        } else {
          ((Activity) context).setResult(Activity.RESULT_OK, intent);
        }
        ActivityManager.finishCurrentActivity();
      } else {
        Utils_alert.showToast(context, "获取位置失败");
      }
    } else if (id == R.id.tv_search) {
      // Stays empty when nothing is selected. The current-location entry has no city either, so
      // selecting it also gives an empty city.
      String city = "";
      if (getSelectedAddress() != null) {
        // 搜索城市为当前选中地址的城市
        city = getSelectedAddress().getCity();
      }
      // 跳转搜索地址页
      ((BaseActivity) context).launchActivityForResult(PublicActivity.class,
        61, new Obj_page_view(new SearchView(), R.layout.module_address_search,
        new Object[] {"addressSearch", false, city}));
    }
  }

  @Override
  public void HandlerPermission(int requestCode, String[] permissions, boolean allowed) {
    super.HandlerPermission(requestCode, permissions, allowed);
    // Once the permission under request code 6 is granted, the location lookup runs again.
    if (allowed && requestCode == 6) {
      initGetArea();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 61) {
        // The data intent must be non-null. Missing coordinates default to 0.
        double lat = data.getDoubleExtra("lat", 0);
        double lng = data.getDoubleExtra("lng", 0);
        String address = data.getStringExtra("address");
        currentLat = lat;
        currentLng = lng;
        currentAddress = address;
        // The mark goes back to row 0, and the camera stop after moveCamera reloads the list
        // around the picked point. Redrawing the mark is left to the notify in update.
        refreshAddressList = true;
        setAdapterSelectedPosition(0);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
          new CameraPosition(new LatLng(lat, lng), 16, 0, 0)));
      }
    }
  }

  /**
   * The contents are replaced in place because the adapter holds this same list object.
   */
  public void update(List<Address> list) {
    this.list.clear();
    this.list.addAll(list);
    addressListAdapter.setSelectPosition(0);
    addressListAdapter.notifyDataSetChanged();
    // The list is empty only when no current address exists and the search returned nothing; then
    // nothing is selected.
    selectedAddress = this.list.isEmpty() ? null : this.list.get(0);
  }

  public Address getSelectedAddress() {
    return selectedAddress;
  }

  /**
   * Does not redraw; the caller or a later update must notify the adapter.
   */
  public void setAdapterSelectedPosition(int selectPosition) {
    addressListAdapter.setSelectPosition(selectPosition);
  }
}
