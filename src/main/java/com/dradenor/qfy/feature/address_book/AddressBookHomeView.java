/*
 * Shows the selected company's contacts in a pull-to-refresh list and opens the detail,
 * organization, group and search pages from it. A pull chains two requests: the first stores all
 * accounts on the shared selected-company object, and the second fetches departments. The second
 * step then rewrites the local account_member and department tables and starts a sort thread with
 * the departments. That thread's handler stops the spinner and redraws the list from the stored
 * accounts. update() refills the adapter's list in place and switches between the list and an
 * empty-state stub.
 */
package com.dradenor.qfy.feature.address_book;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ContactsAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.db.DbManager;
import com.dradenor.qfy.feature.common.SearchView;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.network.SortAddressBookOrganizationThread;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录
 */
public class AddressBookHomeView extends BaseView {
    private TextView tv_title;
    private View divider_1;
    private ConstraintLayout cl_group;
    public SwipeRefreshLayout srl;
    private RecyclerView rv;
    private ViewStub viewStub;
    private List<ContactsBeanResponse> contactsList;
    private ContactsAdapter contactsAdapter;

    public AddressBookHomeView(Context context, View contentView) {
        this.context = context;

        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_title.getLayoutParams();
        // The title's top margin is the status bar height plus 10dp in pixels, so the title sits
        // below the status bar; e.g. a 24px status bar plus 10dp at density 3 (30px) gives 54px.
        layoutParams.topMargin = (int) (UiUtils.getStatusBarHeight(context) + UiUtils.dpToPx(context, 10));
        tv_title.setLayoutParams(layoutParams);

        divider_1 = contentView.findViewById(R.id.divider_1);
        cl_group = contentView.findViewById(R.id.cl_group);
        // The group entry and its divider are hidden only when the stored "account" equals this
        // fixed string; with no stored account, getString returns null, equals is false and both
        // stay visible.
        if ("12011112222".equals(App.appInfoSP.getString("account", null))) {
            cl_group.setVisibility(View.GONE);
            divider_1.setVisibility(View.GONE);
        }

        srl = contentView.findViewById(R.id.srl);
        srl.setColorSchemeResources(R.color.blue);
        rv = (RecyclerView) contentView.findViewById(R.id.rv);
        viewStub = contentView.findViewById(R.id.viewStub);

        // The adapter keeps this same list object, so update() clears and refills it rather than
        // assigning a new list; a new list would leave the adapter showing the old rows.
        contactsList = new ArrayList<>();
        contactsAdapter = new ContactsAdapter(context, contactsList);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(contactsAdapter);
        contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ContactsBeanResponse contactsBeanResponse = contactsList.get(position);
                // The slot order must match the indices 0 to 8 read in
                // ContactsInformationView.init, which requires more than eight entries. Slot 0 set
                // to true makes that page's send-message button open a chat instead of closing the
                // page.
                Object[] args = new Object[9];
                args[0] = true;
                args[1] = contactsBeanResponse.getUserId();
                args[2] = contactsBeanResponse.getImAccount();
                args[3] = contactsBeanResponse.getName();
                args[4] = contactsBeanResponse.getHeadImg();
                args[5] = contactsBeanResponse.getCompanyName();
                args[6] = contactsBeanResponse.getDepartmentName();
                args[7] = contactsBeanResponse.getPositionName();
                args[8] = contactsBeanResponse.getPhone();
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContactsInformationView()
                        , R.layout.module_contacts_information, args));

            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts the first of two chained requests; the spinner is stopped at the
                // end of the second step, or when either step fails.
                handler_net(ConfigInformationUtils.BOSS_BUSINESS_URL + "/aeAcct/data", "accountAddressBook");
            }
        });

        // The first fill uses the contacts already cached on the shared selected-company object,
        // with no network request.
        update(FQUtils.selectedCompanyBeanResponse.getAllContactsList());
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.cl_organization) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new OrganizationView(), R.layout.module_organization));
        } else if (id == R.id.cl_group) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new MyGroupView(), R.layout.module_my_group));
        } else if (id == R.id.tv_search) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new SearchView(), R.layout.module_address_book_search, new Object[]{"addressBookSearch"}));
        }
    }

    /**
     * The action string is sent as the second execute argument and is read back from the result
     * map in complete(); error() receives no map, so its toast uses this parameter instead.
     */
    private void handler_net(String url, final String action) {
        ICallBack callBack = new ICallBack() {
            @Override
            public void complete(Map<String, Object> result) {
                // This local action, taken from the result map, shadows the parameter and decides
                // which of the two chained steps runs.
                String action = (String) result.get("action");
                String returnData = (String) result.get("responseBody");
                JSONObject jsonReturnData = JSONObject.parseObject(returnData);
                // Any code other than "00000" shows the server's desc if present, or else the
                // action name with a generic error; the spinner is also stopped on this path.
                if (jsonReturnData.getString("code").equals("00000")) {
                    if (action.equals("accountAddressBook")) {
                        List<ContactsBeanResponse> allContactsList = jsonReturnData.getJSONArray("data").toJavaList(ContactsBeanResponse.class);
                        // The accounts are stored here before the department request starts,
                        // because the second step writes this stored list to the database and
                        // redraws from it.
                        FQUtils.selectedCompanyBeanResponse.setAllContactsList(allContactsList);//保存所有联系人
                        handler_net(ConfigInformationUtils.BOSS_BUSINESS_URL + "/dept/data", "departmentAddressBook");
                    } else if (action.equals("departmentAddressBook")) {
                        // The no-argument Handler binds to the Looper of the thread that creates
                        // it. Handing it to the sort thread delays the spinner stop and the redraw
                        // until sorting finishes.
                        Handler handler = new Handler() {
                            public void handleMessage(Message m) {
                                super.handleMessage(m);
                                srl.setRefreshing(false);
                                update(FQUtils.selectedCompanyBeanResponse.getAllContactsList());
                            }
                        };
                        List<DepartmentBeanResponse> departmentsList = jsonReturnData.getJSONArray("data").toJavaList(DepartmentBeanResponse.class);
                        //将人员和部门数据保存到数据库
                        SQLiteDatabase db = DbManager.getInstance(context).getWritableDatabase();
                        // Both tables are emptied before the inserts, so the database holds only
                        // this refresh's accounts and departments. The connection is closed before
                        // the sort thread starts.
                        DbManager.execDataSql(db, "delete from account_member");
                        DbManager.execDataSql(db, "delete from department");
                        DbManager.insertContacts(db, FQUtils.selectedCompanyBeanResponse.getAllContactsList());
                        DbManager.insertDepartment(db, departmentsList);
                        DbManager.closeDb(db);

                        SortAddressBookOrganizationThread sortOrganizationThread = new SortAddressBookOrganizationThread(handler, departmentsList);
                        sortOrganizationThread.start();
                    }
                } else {
                    String toast = action + ":未知错误";
                    if (jsonReturnData.containsKey("desc")) {
                        toast = jsonReturnData.getString("desc");
                    }
                    Utils_alert.showToast((PublicActivity) context, toast);
                    srl.setRefreshing(false);
                }
            }

            @Override
            public void error() {
                // On a request failure a toast is shown and the refresh spinner is stopped.
                Utils_alert.showToast((PublicActivity) context, action + ":请求数据错误");
                srl.setRefreshing(false);
            }
        };
        // The request body is a freshly created, empty JSON object serialized to a string.
        AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 2, callBack, true);
        asyncTaskLibrary.execute(url, action, new JSONObject().toString());
    }

    /**
     * Rows come only from the given list. An empty list hides the refresh layout and shows the
     * stub, so the user cannot pull to refresh from that state. A non-empty list shows the refresh
     * layout again, and the stub is hidden only if it was visible.
     */
    public void update(List<ContactsBeanResponse> newContactsList) {
        contactsList.clear();
        contactsList.addAll(newContactsList);
        contactsAdapter.notifyDataSetChanged();
        if (contactsList.size() == 0) {
            srl.setVisibility(View.GONE);
            viewStub.setVisibility(View.VISIBLE);
        } else {
            srl.setVisibility(View.VISIBLE);
            if (viewStub.getVisibility() == View.VISIBLE) {
                viewStub.setVisibility(View.GONE);
            }
        }
    }
}
