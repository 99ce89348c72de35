/*
 * Lists places around the user's current position for picking an address, using an AMap nearby POI
 * search. The current address from the view, if any, goes first. The POIs found within the given
 * radius follow it, and the whole list is handed back to the view when the asynchronous search
 * succeeds.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddressListPresenter {

    private Context context;
    private AddressListView addressListView;

    public AddressListPresenter(Context context, AddressListView addressListView) {

        this.context = context;
        this.addressListView = addressListView;
    }

    /**
     * Builds the list in a local that the asynchronous listener captures, so the current-address
     * entry added now stays at index 0 of what the view receives.
     */
    public void searchPoi(int radius) {

        final List<Address> addressList = new ArrayList<>();

        // The current address is added only when its text is non-empty; its coordinates are taken
        // from the view as they stand.
        if (!TextUtils.isEmpty(addressListView.currentAddress)) {

            Address currentAddress = new Address();

            currentAddress.setName(addressListView.currentAddress);
            currentAddress.setLng(addressListView.currentLng);
            currentAddress.setLat(addressListView.currentLat);

            addressList.add(currentAddress);
        }

        // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型
        PoiSearch.Query query = new PoiSearch.Query("", "");

        try {

            // Privacy consent flags are set just before the PoiSearch is built; any exception from
            // setup or construction is only printed by the catch below.
            ServiceSettings.updatePrivacyShow(context, true, true);
            ServiceSettings.updatePrivacyAgree(context, true);
            PoiSearch poiSearch = new PoiSearch(context, query);
            // The search is a circle of the given radius around the view's current latitude and
            // longitude; an empty query and type leave the category open.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(addressListView.currentLat, addressListView.currentLng), radius));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {

                    // On a failure code only a log line is written, and the view is not updated.
                    if (i == AMapException.CODE_AMAP_SUCCESS) {

                        List<PoiItem> poiItemList = poiResult.getPois();

                        for (int j = 0; j < poiItemList.size(); j++) {

                            PoiItem poiItem = poiItemList.get(j);
                            Address address = new Address();
                            address.setName(poiItem.getTitle());
                            // The parts are joined with no separator, so province P, city C,
                            // district D and snippet S give "PCDS".
                            address.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                            address.setDistance(poiItem.getDistance());
                            address.setLat(poiItem.getLatLonPoint().getLatitude());
                            address.setLng(poiItem.getLatLonPoint().getLongitude());
                            address.setCity(poiItem.getCityName());

                            addressList.add(address);
                        }

                        addressListView.update(addressList);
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

            e.printStackTrace();
        }
    }
}
