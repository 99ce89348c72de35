/*
 * Runs a search page in one of four modes, picked by the first page argument: a map place search
 * that returns the chosen place to the calling activity, a colleague search with optional
 * multi-select, an address-book search over colleagues and groups, and a home search over
 * colleagues, groups and notification conversations. init builds only the lists and click handlers
 * of the chosen mode and adds a text watcher. Each text change calls search, which either filters
 * the company data held in FQUtils and App in memory or starts an asynchronous POI query. The
 * results go to the matching update method, which refills the adapter's list in place and decides
 * which sections and which empty-result placeholder are visible. Clearing the text calls the same
 * update methods with empty lists and isEmpty set to true, which hides everything. init must run
 * first, because the lists, adapters and views that search and the update methods use are assigned
 * there.
 */
package com.dradenor.qfy.feature.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.BusinessNotificationSearchAdapter;
import com.dradenor.qfy.adpter.ContactsAdapter;
import com.dradenor.qfy.adpter.GroupAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.ConversationBeanResponse;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.feature.address_book.ContactsInformationView;
import com.dradenor.qfy.feature.calendar.SelectedParticipantView;
import com.dradenor.qfy.feature.im.FQChatView;
import com.dradenor.qfy.feature.message.FQMessageItemView;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends BaseView {

    /**
     * Placeholder shown when a search finds nothing. Setting a ViewStub visible inflates its
     * layout the first time, so the code makes it visible only in the no-result branches and
     * otherwise hides it only if it is already showing.
     */
    private ViewStub defaultImg;
    /**
     * Mode string taken from the first page argument. init, onTextChanged and search each compare
     * it against the same four literals, and any other value wires no list at all.
     */
    private String type;
    private EditText et;
    private RecyclerView rv_address;
    /**
     * Backing list of addressListAdapter. updateAddressList clears and refills this list, so the
     * adapter keeps the same reference, and the click handler reads it by position through
     * getAddressList.
     */
    private List<Address> addressList;
    private AddressListAdapter addressListAdapter;
    private RecyclerView rv_contacts;
    /**
     * Shared by contactsAdapter and the click handlers, which index it by adapter position. It is
     * only cleared and refilled, never reassigned, so positions stay in step with what the adapter
     * shows.
     */
    private List<ContactsBeanResponse> contactsList;
    public ContactsAdapter contactsAdapter;
    /**
     * Second page argument, false when it is absent. When true, a contact click refreshes the
     * bottom bar instead of opening a profile.
     */
    private boolean enableChoose;
    /**
     * Looked up only in contactsSearch mode. updateClBottom reads its children by index.
     */
    private ConstraintLayout cl_bottom;
    private RecyclerView rv_group;
    /**
     * Backing list of groupAdapter, refilled in place by the address-book and home update methods.
     */
    private List<GroupBeanResponse> groupList;
    public GroupAdapter groupAdapter;
    /**
     * Backing list of businessNotificationSearchAdapter, used only in conversationHomeSearch mode.
     */
    private List<ConversationBeanResponse> businessNotificationList;
    private TextView tv_tag_workmate;
    private TextView tv_tag_group;
    private TextView tv_tag_message_notification;
    private RecyclerView rv_message_notification;
    public BusinessNotificationSearchAdapter businessNotificationSearchAdapter;

    /**
     * Third page argument, null when it is absent. It is passed unchanged to the POI query as its
     * city.
     */
    private String city;
    /**
     * Stamp for POI queries. Each new query and each clear of the text increments it, and a reply
     * is applied only if its captured stamp still equals this value.
     */
    private int addressSearchSeq;

    @Override
    public void init(Context context, View view, Obj_page_view objPageView) {
        super.init(context, view, objPageView);
        // Without a page view or at least one argument, the page only shows a toast: no list,
        // adapter or text watcher is set up, so typing does nothing.
        if (objPageView != null && objPageView.getArgs().length >= 1) {

            type = (String) objPageView.getArgs()[0];
            if (objPageView.getArgs().length > 1) {
                // The argument must be a Boolean. The unboxing cast throws ClassCastException for
                // any other type, and null would throw NullPointerException.
                enableChoose = (boolean) objPageView.getArgs()[1];
            }
            if (objPageView.getArgs().length > 2) {
                city = (String) objPageView.getArgs()[2];
            }
            // Address mode: tapping a place hands it back to the caller instead of opening another
            // page.
            if ("addressSearch".equals(type)) {
                rv_address = view.findViewById(R.id.rv_address);
                addressList = new ArrayList<>();
                addressListAdapter = new AddressListAdapter(context, addressList);
                addressListAdapter.setType(2);
                rv_address.setLayoutManager(new LinearLayoutManager(context));
                rv_address.setAdapter(addressListAdapter);
                CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
                itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
                rv_address.addItemDecoration(itemDecoration);
                addressListAdapter.setOnItemClickListener(new AddressListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent();
                        // The caller reads the result extras "lat", "lng" and "address", where
                        // "address" holds the place's name, not its full street address.
                        intent.putExtra("lat", getAddressList().get(position).getLat());
                        intent.putExtra("lng", getAddressList().get(position).getLng());
                        intent.putExtra("address", getAddressList().get(position).getName());
                        ((BaseActivity) context).setResult(Activity.RESULT_OK, intent);
                        // setResult is called before finishing so that the result is attached when
                        // the activity closes.
                        ActivityManager.finishCurrentActivity();
                    }
                });
            } else if ("contactsSearch".equals(type)) {
                // Colleague mode. The bottom bar with the selection count appears only when
                // choosing is enabled.
                tv_tag_workmate = view.findViewById(R.id.tv_tag_workmate);
                rv_contacts = view.findViewById(R.id.rv_contacts);
                cl_bottom = view.findViewById(R.id.cl_bottom);
                if (enableChoose) {
                    cl_bottom.setVisibility(View.VISIBLE);
                } else {
                    cl_bottom.setVisibility(View.GONE);
                }
                contactsList = new ArrayList<>();
                contactsAdapter = new ContactsAdapter(context, contactsList);
                contactsAdapter.setContainPosition(true);
                contactsAdapter.setEnableChoose(enableChoose, 0);
                rv_contacts.setLayoutManager(new LinearLayoutManager(context));
                rv_contacts.setAdapter(contactsAdapter);
                CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
                itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_contacts.addItemDecoration(itemDecoration);
                contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // In choose mode the click only refreshes the count and button in the
                        // bottom bar from FQUtils.selContactsList. Nothing here adds to or removes
                        // from that list.
                        if (enableChoose) {
                            updateClBottom();
                        } else {
                            ContactsBeanResponse contactsBeanResponse = contactsList.get(position);
                            ((BaseActivity) context).launchActivity(PublicActivity.class,
                                    new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information, new Object[]{true, contactsBeanResponse.getUserId(), contactsBeanResponse.getImAccount(), contactsBeanResponse.getName(), contactsBeanResponse.getHeadImg(), contactsBeanResponse.getCompanyName(), contactsBeanResponse.getDepartmentName(), contactsBeanResponse.getPositionName(), contactsBeanResponse.getPhone()}));
                        }
                    }
                });
            } else if ("addressBookSearch".equals(type)) {
                // Same colleague wiring as contactsSearch but without the bottom bar, plus a
                // second list for groups.
                tv_tag_workmate = view.findViewById(R.id.tv_tag_workmate);
                rv_contacts = view.findViewById(R.id.rv_contacts);
                tv_tag_group = view.findViewById(R.id.tv_tag_group);
                rv_group = view.findViewById(R.id.rv_group);
                contactsList = new ArrayList<>();
                contactsAdapter = new ContactsAdapter(context, contactsList);
                contactsAdapter.setContainPosition(true);
                contactsAdapter.setEnableChoose(enableChoose, 0);
                rv_contacts.setLayoutManager(new LinearLayoutManager(context));
                rv_contacts.setAdapter(contactsAdapter);
                CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
                itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_contacts.addItemDecoration(itemDecoration);
                contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (enableChoose) {
                            updateClBottom();
                        } else {
                            ContactsBeanResponse contactsBeanResponse = contactsList.get(position);
                            ((BaseActivity) context).launchActivity(PublicActivity.class,
                                    new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information, new Object[]{true, contactsBeanResponse.getUserId(), contactsBeanResponse.getImAccount(), contactsBeanResponse.getName(), contactsBeanResponse.getHeadImg(), contactsBeanResponse.getCompanyName(), contactsBeanResponse.getDepartmentName(), contactsBeanResponse.getPositionName(), contactsBeanResponse.getPhone()}));
                        }
                    }
                });
                groupList = new ArrayList<>();
                groupAdapter = new GroupAdapter(context, groupList);
                rv_group.setLayoutManager(new LinearLayoutManager(context));
                rv_group.setAdapter(groupAdapter);
                CustomDividerItemDecoration itemDecoration1 = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
                itemDecoration1.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_group.addItemDecoration(itemDecoration1);
                // A group tap opens the chat page with a positional argument array: the session
                // type "groupchat", the group id and name, false and an empty string, in the order
                // FQChatView expects.
                groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new FQChatView(), R.layout.module_chat, new Object[]{"groupchat", groupList.get(position).getId(), groupList.get(position).getName(), false, ""}));
                    }
                });
            } else if ("conversationHomeSearch".equals(type)) {
                // Home mode wires three independent sections: colleagues, groups and notification
                // conversations. Each has its own tag text, list and adapter.
                tv_tag_workmate = view.findViewById(R.id.tv_tag_workmate);
                rv_contacts = view.findViewById(R.id.rv_contacts);
                tv_tag_group = view.findViewById(R.id.tv_tag_group);
                rv_group = view.findViewById(R.id.rv_group);
                tv_tag_message_notification = view.findViewById(R.id.tv_tag_message_notification);
                rv_message_notification = view.findViewById(R.id.rv_message_notification);
                contactsList = new ArrayList<>();
                contactsAdapter = new ContactsAdapter(context, contactsList);
                contactsAdapter.setContainPosition(true);
                contactsAdapter.setEnableChoose(enableChoose, 0);
                rv_contacts.setLayoutManager(new LinearLayoutManager(context));
                rv_contacts.setAdapter(contactsAdapter);
                CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
                itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_contacts.addItemDecoration(itemDecoration);
                contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        if (enableChoose) {
                            updateClBottom();
                        } else {
                            ContactsBeanResponse contactsBeanResponse = contactsList.get(position);
                            ((BaseActivity) context).launchActivity(PublicActivity.class,
                                    new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information, new Object[]{true, contactsBeanResponse.getUserId(), contactsBeanResponse.getImAccount(), contactsBeanResponse.getName(), contactsBeanResponse.getHeadImg(), contactsBeanResponse.getCompanyName(), contactsBeanResponse.getDepartmentName(), contactsBeanResponse.getPositionName(), contactsBeanResponse.getPhone()}));
                        }
                    }
                });
                groupList = new ArrayList<>();
                groupAdapter = new GroupAdapter(context, groupList);
                rv_group.setLayoutManager(new LinearLayoutManager(context));
                rv_group.setAdapter(groupAdapter);
                CustomDividerItemDecoration itemDecoration1 = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
                itemDecoration1.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_group.addItemDecoration(itemDecoration1);
                groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new FQChatView(), R.layout.module_chat, new Object[]{"groupchat", groupList.get(position).getId(), groupList.get(position).getName(), false, ""}));
                    }
                });
                businessNotificationList = new ArrayList<>();
                businessNotificationSearchAdapter = new BusinessNotificationSearchAdapter(context, businessNotificationList);
                rv_message_notification.setLayoutManager(new LinearLayoutManager(context));
                rv_message_notification.setAdapter(businessNotificationSearchAdapter);
                CustomDividerItemDecoration itemDecoration2 = new CustomDividerItemDecoration(context, RecyclerView.VERTICAL);
                itemDecoration2.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                rv_message_notification.addItemDecoration(itemDecoration2);
                businessNotificationSearchAdapter.setOnItemClickListener(new BusinessNotificationSearchAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The tapped conversation is stored in the shared static
                        // FQUtils.currentConversation first, and the launch arguments are then
                        // read back from that static, so it still holds this conversation once the
                        // message page opens.
                        FQUtils.currentConversation = businessNotificationList.get(position);
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Obj_page_view(new FQMessageItemView(), R.layout.module_message_item, new Object[]{FQUtils.currentConversation.getId(), FQUtils.currentConversation.getConversationId(), FQUtils.currentConversation.getConversationName(), false}));
                    }
                });
            }


            // Focus is requested as the page opens so that typing goes straight into the field.
            et = view.findViewById(R.id.et);
            et.requestFocus();
            defaultImg = view.findViewById(R.id.default_img);
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke that leaves text runs a complete new search. Nothing is
                    // debounced, so in address mode several POI queries can be in flight at once.
                    if (!TextUtils.isEmpty(s)) {
                        search(s.toString(), type, city);
                    } else {
                        // Clearing the text sends empty lists with isEmpty true, which hides the
                        // sections and the placeholder rather than showing a no-result state.
                        switch (type) {
                            case "conversationHomeSearch":
                                updateConversationHomeList(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), true);
                                break;
                            case "addressBookSearch":
                                updateAddressBookList(new ArrayList<>(), new ArrayList<>(), true);
                                break;
                            case "addressSearch":
                                // Invalidates any POI query still running. For example, typing "a"
                                // starts query 1 and clearing sets the stamp to 2, so a late reply
                                // for query 1 cannot refill the list after the field was emptied.
                                addressSearchSeq++;
                                updateAddressList(new ArrayList<>(), true);
                                break;
                            case "contactsSearch":
                                updateContactsList(new ArrayList<>(), true);
                                break;
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            // Only a toast is shown here. The page stays open with nothing wired.
            Utils_alert.showToast(context, "数据异常");
        }

    }

    @Override
    public void HandlerClick(int viewID) {
        // The base handler runs first, then this page acts on its own view ids.
        super.HandlerClick(viewID);
        if (viewID == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (viewID == R.id.tv_confirm) {
            // When a requesting view was given in the page object, it is called directly with the
            // request code, RESULT_OK and no data. Otherwise the activity result is set to
            // RESULT_OK without an intent.
            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
            } else {
                ((BaseActivity) context).setResult(Activity.RESULT_OK);
            }
            // The page closes in both confirm branches after the result has been delivered.
            ActivityManager.finishCurrentActivity();
        } else if (viewID == R.id.tv_people) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SelectedParticipantView(), R.layout.module_selected_participant));
        }
    }

    /**
     * The list is refilled in place and the adapter notified before visibility is decided, so the
     * visible list never shows stale rows.
     */
    public void updateAddressList(List<Address> list, boolean isEmpty) {
        addressList.clear();
        addressList.addAll(list);
        addressListAdapter.notifyDataSetChanged();
        // isEmpty distinguishes a cleared query from a search that found nothing. With isEmpty
        // false and zero results the placeholder appears, while with isEmpty true the list and
        // placeholder are both hidden.
        if (!isEmpty) {
            defaultShowDealForAddress(addressList.size());
        } else {
            rv_address.setVisibility(View.GONE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Returns the live backing list, not a copy, so it always matches the adapter's current rows.
     */
    public List<Address> getAddressList() {
        return addressList;
    }

    /**
     * Same pattern as updateAddressList for the colleague section. The tag text is shown or hidden
     * together with the list.
     */
    public void updateContactsList(List<ContactsBeanResponse> list, boolean isEmpty) {
        contactsList.clear();
        contactsList.addAll(list);
        contactsAdapter.notifyDataSetChanged();
        if (!isEmpty) {
            defaultShowDealForContacts(contactsList.size());
        } else {
            tv_tag_workmate.setVisibility(View.GONE);
            rv_contacts.setVisibility(View.GONE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both sections are refilled before visibility is set. The sizes passed on are those of the
     * arguments, which equal the refilled lists because each list was cleared first.
     */
    public void updateAddressBookList(List<ContactsBeanResponse> list1, List<GroupBeanResponse> list2, boolean isEmpty) {
        contactsList.clear();
        contactsList.addAll(list1);
        contactsAdapter.notifyDataSetChanged();
        groupList.clear();
        groupList.addAll(list2);
        groupAdapter.notifyDataSetChanged();
        if (!isEmpty) {
            defaultShowDealForAddressBook(list1.size(), list2.size());
        } else {
            tv_tag_workmate.setVisibility(View.GONE);
            tv_tag_group.setVisibility(View.GONE);
            rv_contacts.setVisibility(View.GONE);
            rv_group.setVisibility(View.GONE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refills all three home sections and then sets their visibility. With isEmpty true every tag,
     * list and the placeholder is hidden, whatever the list sizes.
     */
    public void updateConversationHomeList(List<ContactsBeanResponse> list1, List<GroupBeanResponse> list2, List<ConversationBeanResponse> list3, boolean isEmpty) {
        contactsList.clear();
        contactsList.addAll(list1);
        contactsAdapter.notifyDataSetChanged();
        groupList.clear();
        groupList.addAll(list2);
        groupAdapter.notifyDataSetChanged();
        businessNotificationList.clear();
        businessNotificationList.addAll(list3);
        businessNotificationSearchAdapter.notifyDataSetChanged();
        if (!isEmpty) {
            defaultShowDealForConversationHome(contactsList.size(), groupList.size(), businessNotificationList.size());
        } else {
            tv_tag_workmate.setVisibility(View.GONE);
            tv_tag_group.setVisibility(View.GONE);
            tv_tag_message_notification.setVisibility(View.GONE);
            rv_contacts.setVisibility(View.GONE);
            rv_group.setVisibility(View.GONE);
            rv_message_notification.setVisibility(View.GONE);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    // 显示默认处理方法(地址)
    private void defaultShowDealForAddress(int size) {
        // With zero results the list is hidden and the placeholder shown. Otherwise the list is
        // shown and scrolled to the top.
        if (size == 0) {
            rv_address.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            rv_address.setVisibility(View.VISIBLE);
            // Scrolling to the first row keeps a new result set from opening at the scroll offset
            // of the previous one.
            rv_address.scrollToPosition(0);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    // 显示默认处理方法(联系人)
    private void defaultShowDealForContacts(int size) {
        // The workmate tag follows the list: with zero results both are hidden and the placeholder
        // is shown.
        if (size == 0) {
            tv_tag_workmate.setVisibility(View.GONE);
            rv_contacts.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            tv_tag_workmate.setVisibility(View.VISIBLE);
            rv_contacts.setVisibility(View.VISIBLE);
            rv_contacts.scrollToPosition(0);
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    // 显示默认处理方法(通讯录)
    private void defaultShowDealForAddressBook(int size1, int size2) {
        // Each section is shown or hidden on its own count, and the placeholder appears only when
        // both are empty. For example, 2 colleagues and 0 groups shows the colleague section,
        // hides the group section and keeps the placeholder hidden.
        if (size1 == 0) {
            tv_tag_workmate.setVisibility(View.GONE);
            rv_contacts.setVisibility(View.GONE);
        } else {
            tv_tag_workmate.setVisibility(View.VISIBLE);
            rv_contacts.setVisibility(View.VISIBLE);
        }
        if (size2 == 0) {
            tv_tag_group.setVisibility(View.GONE);
            rv_group.setVisibility(View.GONE);
        } else {
            tv_tag_group.setVisibility(View.VISIBLE);
            rv_group.setVisibility(View.VISIBLE);
        }
        if (size1 == 0 && size2 == 0) {
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    // 显示默认处理方法(首页会话)
    private void defaultShowDealForConversationHome(int size1, int size2, int size3) {
        // Each of the three sections depends only on its own count.
        if (size1 == 0) {
            tv_tag_workmate.setVisibility(View.GONE);
            rv_contacts.setVisibility(View.GONE);
        } else {
            tv_tag_workmate.setVisibility(View.VISIBLE);
            rv_contacts.setVisibility(View.VISIBLE);
        }
        if (size2 == 0) {
            tv_tag_group.setVisibility(View.GONE);
            rv_group.setVisibility(View.GONE);
        } else {
            tv_tag_group.setVisibility(View.VISIBLE);
            rv_group.setVisibility(View.VISIBLE);
        }
        if (size3 == 0) {
            tv_tag_message_notification.setVisibility(View.GONE);
            rv_message_notification.setVisibility(View.GONE);
        } else {
            tv_tag_message_notification.setVisibility(View.VISIBLE);
            rv_message_notification.setVisibility(View.VISIBLE);
        }
        // The placeholder is shown only when all three counts are zero. For example, counts of 0,
        // 0 and 1 show the notification section alone with no placeholder.
        if (size1 == 0 && size2 == 0 && size3 == 0) {
            defaultImg.setVisibility(View.VISIBLE);
        } else {
            if (defaultImg.getVisibility() == View.VISIBLE) {
                defaultImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs cl_bottom, which init assigns only in contactsSearch mode. Its child at index 1 must
     * be a TextView for the count and its child at index 2 a TextView for the confirm button, so
     * the layout's child order is part of this contract.
     */
    public void updateClBottom() {
        ((TextView) cl_bottom.getChildAt(1)).setText("已选：" + FQUtils.selContactsList.size() + "人");
        // With at least one selected contact the count gains an arrow icon and the confirm button
        // turns blue and is enabled. With none, both are disabled and the button turns gray.
        if (FQUtils.selContactsList.size() > 0) {
            ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            ((TextView) cl_bottom.getChildAt(1)).setEnabled(true);
            ((TextView) cl_bottom.getChildAt(2)).setBackgroundResource(R.drawable.shape_blue_bg);
            ((TextView) cl_bottom.getChildAt(2)).setEnabled(true);
        } else {
            ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            ((TextView) cl_bottom.getChildAt(1)).setEnabled(false);
            ((TextView) cl_bottom.getChildAt(2)).setBackgroundResource(R.drawable.shape_gray_bg);
            ((TextView) cl_bottom.getChildAt(2)).setEnabled(false);
        }
    }

    /**
     * 按类型进行关键字搜索（地址POI、联系人、群组、会话）
     *
     * @param str  搜索关键字
     * @param type 搜索类型
     * @param city 搜索城市
     */
    public void search(String str, String type, String city) {
        // An empty keyword only shows a toast, and the lists keep their previous contents. The
        // text watcher never reaches this branch, because it routes empty text to the update
        // methods.
        if (TextUtils.isEmpty(str)) {
            Utils_alert.showToast(context, context.getString(R.string.missing_search_key));
            return;
        }
        if ("addressSearch".equals(type)) {
            try {
                // The query uses the typed keyword and the city from the third page argument. The
                // category argument is left empty.
                PoiSearch.Query query = new PoiSearch.Query(str, "", city);
                PoiSearch poiSearch = new PoiSearch(context, query);
                // A new list is built for each search, and updateAddressList copies it into the
                // adapter's own list; a reply is dropped once a newer search or a clear has begun.
                List<Address> addressList = new ArrayList<>();
                // The stamp is captured in a final local so that the callback can compare it with
                // the field's value when the reply arrives.
                final int seq = ++addressSearchSeq;
                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int resultCode) {
                        // A reply for a query that is no longer current is ignored. For example,
                        // typing "ab" after "a" gives stamps 1 and 2, and if reply 1 arrives last
                        // it is dropped.
                        if (seq != addressSearchSeq) {
                            return;
                        }
                        // Any result code other than 1000 only logs a message, and the list keeps
                        // whatever it showed before.
                        if (resultCode == 1000) {
                            List<PoiItem> poiItemList = poiResult.getPois();
                            for (int i = 0; i < poiItemList.size(); i++) {
                                // At most 100 places are kept. From the 101st item on, the loop
                                // stops.
                                if (i >= 100) {
                                    break;
                                }
                                PoiItem poiItem = poiItemList.get(i);
                                Address address = new Address();
                                address.setName(poiItem.getTitle());
                                // The display address joins province, city, district and snippet
                                // with no separators between them.
                                address.setAddress(poiItem.getProvinceName() + poiItem.getCityName() +
                                        poiItem.getAdName() + poiItem.getSnippet());
                                address.setLat(poiItem.getLatLonPoint().getLatitude());
                                address.setLng(poiItem.getLatLonPoint().getLongitude());
                                addressList.add(address);
                            }
                            // isEmpty is false here, so a query with no places shows the
                            // placeholder rather than a blank page.
                            updateAddressList(addressList, false);
                        } else {
                            Utils.println("关键字检索poi失败");
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
                    }
                });
                // The query runs asynchronously and the listener fires later. An exception while
                // building or starting it is only printed, and the list is left unchanged.
                poiSearch.searchPOIAsyn();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("contactsSearch".equals(type)) {
            // Colleagues are matched by case-sensitive substring on the name, using
            // String.contains. For example, "Li" matches "Li Ming" but not "li ming". Matches keep
            // the order of the source list.
            List<ContactsBeanResponse> currentContactsList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
            List<ContactsBeanResponse> searchedList = new ArrayList<>();
            for (int i = 0; i < currentContactsList.size(); i++) {
                if (currentContactsList.get(i).getName().contains(str)) {
                    searchedList.add(currentContactsList.get(i));
                }
            }
            updateContactsList(searchedList, false);
        } else if ("addressBookSearch".equals(type)) {
            // The colleague filter is the same as in contactsSearch. Groups are then filtered the
            // same way on their names, and both results are applied in one update.
            List<ContactsBeanResponse> currentContactsList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
            List<ContactsBeanResponse> searchedList1 = new ArrayList<>();
            for (int i = 0; i < currentContactsList.size(); i++) {
                if (currentContactsList.get(i).getName().contains(str)) {
                    searchedList1.add(currentContactsList.get(i));
                }
            }
            List<GroupBeanResponse> currentGroupList = FQUtils.selectedCompanyBeanResponse.getAllGroupList();
            List<GroupBeanResponse> searchedList2 = new ArrayList<>();
            for (int i = 0; i < currentGroupList.size(); i++) {
                if (currentGroupList.get(i).getName().contains(str)) {
                    searchedList2.add(currentGroupList.get(i));
                }
            }
            updateAddressBookList(searchedList1, searchedList2, false);
        } else if ("conversationHomeSearch".equals(type)) {
            // The colleague and group filters are repeated here, plus a third pass over the
            // app-wide conversation list.
            List<ContactsBeanResponse> currentContactsList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
            List<ContactsBeanResponse> searchedList1 = new ArrayList<>();
            for (int i = 0; i < currentContactsList.size(); i++) {
                if (currentContactsList.get(i).getName().contains(str)) {
                    searchedList1.add(currentContactsList.get(i));
                }
            }
            List<GroupBeanResponse> currentGroupList = FQUtils.selectedCompanyBeanResponse.getAllGroupList();
            List<GroupBeanResponse> searchedList2 = new ArrayList<>();
            for (int i = 0; i < currentGroupList.size(); i++) {
                if (currentGroupList.get(i).getName().contains(str)) {
                    searchedList2.add(currentGroupList.get(i));
                }
            }
            List<ConversationBeanResponse> searchedList3 = new ArrayList<>();
            // Keeps only conversations whose session type is neither "singlechat" nor "groupchat"
            // and whose non-empty conversation name contains the keyword. Chats with people and
            // groups are therefore found through the first two sections, not this one.
            for (int i = 0; i < App.sConversationList.size(); i++) {
                if (!App.sConversationList.get(i).getSessionType().equals("singlechat") && !App.sConversationList.get(i).getSessionType().equals("groupchat")
                        && !TextUtils.isEmpty(App.sConversationList.get(i).getConversationName()) && App.sConversationList.get(i).getConversationName().contains(str)) {
                    searchedList3.add(App.sConversationList.get(i));
                }
            }
            // All three result lists go to a single update, so the sections and the placeholder
            // are decided together.
            updateConversationHomeList(searchedList1, searchedList2, searchedList3, false);
        }
    }
}
