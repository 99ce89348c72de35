/*
 * Searches on the screen's behalf, choosing a data source by the view type string. Address
 * searches run an asynchronous AMap keyword search in the given city and return up to 100 places.
 * The other types filter in memory the selected company's contacts and groups and, for the
 * conversation home screen, the app's global conversation list. Each branch reports its result
 * through a different update method on the view. A view type that matches no branch does nothing.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.App;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.ConversationBeanResponse;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter {

    private SearchView searchView;

    public SearchPresenter(IBaseView baseView, Context context, SearchView searchView) {

        super(baseView, context);

        this.searchView = searchView;
    }

    /**
     * Filtering on the in-memory branches is synchronous; the address branch reports later from
     * the search listener.
     */
    public void search(String searchKey, String viewType, String city) {

        // An empty or null key shows a toast and starts no search.
        if (TextUtils.isEmpty(searchKey)) {

            Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
        } else {

            if ("addressSearch".equals(viewType)) { // AMap

                try {

                    // The keyword search is limited to the given city; setup exceptions are only
                    // printed by the catch below.
                    PoiSearch.Query query = new PoiSearch.Query(searchKey, "", city);
                    PoiSearch poiSearch = new PoiSearch(context, query);
                    final List<Address> addressList = new ArrayList<>();

                    poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

                        @Override
                        public void onPoiSearched(PoiResult poiResult, int i) {

                            if (i == AMapException.CODE_AMAP_SUCCESS) {

                                List<PoiItem> poiItemList = poiResult.getPois();

                                // At most the first 100 POIs are kept; unlike the nearby search,
                                // no distance or city is set on these entries.
                                for (int j = 0; j < poiItemList.size() && j < 100; j++) {

                                    PoiItem poiItem = poiItemList.get(j);
                                    Address address = new Address();
                                    address.setName(poiItem.getTitle());
                                    address.setAddress(poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                                    address.setLat(poiItem.getLatLonPoint().getLatitude());
                                    address.setLng(poiItem.getLatLonPoint().getLongitude());

                                    addressList.add(address);
                                }

                                // Called only on success; a failure code just writes a log line.
                                searchView.updateAddressList(addressList, false);
                            } else {

                                Utils.println("关键字检索poi失败");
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
            } else if ("contactsSearch".equals(viewType)) {

                // Needs FQUtils.selectedCompanyBeanResponse to be set and every contact name to be
                // non-null.
                List<ContactsBeanResponse> allContactsList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
                List<ContactsBeanResponse> contactsList = new ArrayList<>();

                for (int i = 0; i < allContactsList.size(); i++) {

                    // Matching is a case-sensitive substring test, so "an" matches "Dan" but not
                    // "Andy".
                    if (allContactsList.get(i).getName().contains(searchKey)) {

                        contactsList.add(allContactsList.get(i));
                    }
                }

                searchView.updateContactsList(contactsList, false);
            } else if ("addressBookSearch".equals(viewType)) {

                // The address book result holds contacts and groups matched by the same substring
                // rule.
                List<ContactsBeanResponse> allContactsList = FQUtils
                        .selectedCompanyBeanResponse.getAllContactsList();

                List<ContactsBeanResponse> contactsList = new ArrayList<>();

                for (int i = 0; i < allContactsList.size(); i++) {

                    if (allContactsList.get(i).getName().contains(searchKey)) {

                        contactsList.add(allContactsList.get(i));
                    }
                }

                // Groups need non-null names, because contains is called on each one.
                List<GroupBeanResponse> allGroupList = FQUtils
                        .selectedCompanyBeanResponse.getAllGroupList();

                List<GroupBeanResponse> groupList = new ArrayList<>();

                for (int i = 0; i < allGroupList.size(); i++) {

                    if (allGroupList.get(i).getName().contains(searchKey)) {

                        groupList.add(allGroupList.get(i));
                    }
                }

                searchView.updateAddressBookList(contactsList, groupList, false);
            } else if ("conversationHomeSearch".equals(viewType)) {

                List<ContactsBeanResponse> allContactsList = FQUtils
                        .selectedCompanyBeanResponse.getAllContactsList();

                List<ContactsBeanResponse> contactsList = new ArrayList<>();

                for (int i = 0; i < allContactsList.size(); i++) {

                    if (allContactsList.get(i).getName().contains(searchKey)) {

                        contactsList.add(allContactsList.get(i));
                    }
                }

                List<GroupBeanResponse> allGroupList = FQUtils
                        .selectedCompanyBeanResponse.getAllGroupList();

                List<GroupBeanResponse> groupList = new ArrayList<>();

                for (int i = 0; i < allGroupList.size(); i++) {

                    if (allGroupList.get(i).getName().contains(searchKey)) {

                        groupList.add(allGroupList.get(i));
                    }
                }


                // Conversations come from the app-wide App.sConversationList rather than from the
                // selected company.
                List<ConversationBeanResponse> conversationList = new ArrayList<>();

                for (int i = 0; i < App.sConversationList.size(); i++) {

                    // Single and group chats are skipped. A conversation is kept only if its
                    // session type is some other value and its name is non-empty and contains the
                    // key. Session types must be non-null.
                    if (!App.sConversationList.get(i).getSessionType().equals("singlechat") && !App.sConversationList.get(i).getSessionType().equals("groupchat")) {

                        if (!TextUtils.isEmpty(App.sConversationList.get(i).getConversationName())) {

                            if (App.sConversationList.get(i).getConversationName().contains(searchKey)) {

                                conversationList.add(App.sConversationList.get(i));
                            }
                        }
                    }
                }

                // Contacts, groups and conversations are reported together in one update call.
                searchView.updateConversationHomeList(contactsList, groupList, conversationList, false);
            }
        }
    }
}
