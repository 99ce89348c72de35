/*
 * Shows the signed-in user's IM groups in two tabs, groups they own and groups they only joined.
 * initOwnGroup asks the IM group service for one page at a time and calls itself from its callback
 * until a page comes back empty. The whole result is then split by owner account and the active
 * tab's list is shown through update. If no IM account is known yet, it is fetched first and
 * HandlerNet starts the loading once the reply arrives. A swipe refresh clears the lists and runs
 * the same paging from page one.
 */
package com.dradenor.qfy.feature.address_book;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.GroupAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.GroupBeanResponse;
import com.dradenor.qfy.feature.im.ChooseGroupTypeView;
import com.dradenor.qfy.feature.im.FQChatView;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.sort.SortManager;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyGroupView extends BaseView {
    private TextView tv_my_create;       //我创建的
    private TextView tv_my_join;         //我加入的
    private GroupAdapter groupAdapter;
    public SwipeRefreshLayout srl;
    private RecyclerView rv;
    private ViewStub viewStub;

    /**
     * Every group found by the current load, across all pages; it keeps growing until an empty
     * page arrives and is emptied only by a refresh.
     */
    public List<GroupBeanResponse> totalGroupList;
    public List<GroupBeanResponse> myCreateGroupList;
    public List<GroupBeanResponse> myJoinGroupList;
    /**
     * The list handed to the adapter; update refills it in place and then notifies the adapter,
     * and this class never reassigns it.
     */
    public List<GroupBeanResponse> groupList;

    /**
     * View id of the selected tab, either tv_my_create or tv_my_join; the paging callback uses it
     * to pick the list to show.
     */
    public int currentTabRes;    //当前Tab页面
    /**
     * Page number for the next search request: it starts at 1, goes up by one after each non-empty
     * page and is set back to 1 on refresh.
     */
    public int currentPage = 1;


    @Override
    public void init(Context context, View convertView, Obj_page_view obj_page_view) {
        super.init(context, convertView, obj_page_view);
        this.context = context;
        //初始化控件
        tv_my_create = convertView.findViewById(R.id.tv_my_create);
        tv_my_join = convertView.findViewById(R.id.tv_my_join);

        srl = convertView.findViewById(R.id.srl);
        srl.setColorSchemeColors(context.getResources().getColor(R.color.blue));

        rv = convertView.findViewById(R.id.rv);
        viewStub = convertView.findViewById(R.id.viewStub);

        //初始化数据
        totalGroupList = new ArrayList<>();
        myCreateGroupList = new ArrayList<>();
        myJoinGroupList = new ArrayList<>();
        groupList = new ArrayList<>();
        groupAdapter = new GroupAdapter(context, groupList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(groupAdapter);

        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(context, 1);
        decoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
        rv.addItemDecoration(decoration);

        groupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ((BaseActivity) context).launchActivity(PublicActivity.class,
                        new Obj_page_view(
                                new FQChatView(),
                                R.layout.module_chat,
                                new Object[]{"groupchat",groupList.get(position).getId(),groupList.get(position).getName(),false,""}));
            }
        });

        // Set directly rather than through viewStateChange, so a first tap on tv_my_create finds
        // the ids equal and leaves the tab colors and underline as they are.
        currentTabRes = R.id.tv_my_create;

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The callback adds each page to these lists, so without clearing them a second
                // load would show every group twice.
                currentPage = 1;
                totalGroupList.clear();
                myCreateGroupList.clear();
                myJoinGroupList.clear();
                initOwnGroup();
            }
        });
        // The IM account is filled by the message tab's get_im_user; opened before it, this page
        // asks for it the same way first.
        if (TextUtils.isEmpty(FQUtils.myselfInformation.getImAccount())) {
            HandlerNet_imOwn.getImAccount(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), false);
        } else {
            initOwnGroup();
        }
    }

    @Override
    public void HandlerNet(String method, JSONObject object) {
        super.HandlerNet(method, object);
        // Only a successful get_im_user reply is handled here; the data field is Base64-encoded
        // JSON. The stored account is what initOwnGroup sends as memberAccount and compares with
        // ownerAccount.
        if (method.equals("get_im_user") && object.getBooleanValue("returnStatus")) {
            JSONObject jsonObject = JSONObject.parseObject(new String(Base64.decode(object.getString("data"))));
            FQUtils.myselfInformation.setImAccount(jsonObject.getString("imAccount"));
            FQUtils.myselfInformation.setImPassword(jsonObject.getString("imPassword"));
            initOwnGroup();
        }
    }


    /**
     * 点击事件
     */
    @Override
    public void HandlerClick(int view_resource) {
        super.HandlerClick(view_resource);

        // The tab branches switch the styling first and then show the list cached by the last
        // load, without a new request.
        if (view_resource == R.id.tv_create_group) {
            //选择新建什么类型的群组
            ((BaseActivity) context).launchActivity(PublicActivity.class,
                    new Obj_page_view(
                            new ChooseGroupTypeView(),
                            R.layout.module_choose_group_type
                    ));

        } else if (view_resource == R.id.tv_my_create) {
            //点击了我创建的
            viewStateChange(view_resource);
            update(myCreateGroupList);

        } else if (view_resource == R.id.tv_my_join) {
            //点击了我加入的
            viewStateChange(view_resource);
            update(myJoinGroupList);
        }
    }

    /**
     * 切换tab页
     */
    public void viewStateChange(int viewResource) {
        // Tapping the tab that is already active skips the styling; the caller still re-renders
        // its list.
        if (currentTabRes != viewResource) {
            currentTabRes = viewResource;
            switch (viewResource) {
                case R.id.tv_my_create: {
                    tv_my_create.setTextColor(context.getResources().getColor(R.color.blue));
                    tv_my_join.setTextColor(context.getResources().getColor(R.color.gray));
                    tv_my_create.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    tv_my_join.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                }
                case R.id.tv_my_join: {
                    tv_my_join.setTextColor(context.getResources().getColor(R.color.blue));
                    tv_my_create.setTextColor(context.getResources().getColor(R.color.gray));
                    tv_my_join.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.horizontal_blue_line_tag);
                    tv_my_create.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                }
            }
        }
    }


    /**
     * 更新界面
     *
     * @param groupResponseList 新的数据
     */
    public void update(List<GroupBeanResponse> groupResponseList) {
        // The shown list is a sorted copy, so sorting it does not reorder myCreateGroupList or
        // myJoinGroupList.
        groupList.clear();
        groupList.addAll(groupResponseList);
        SortManager.sortAsLetters(groupList);

        groupAdapter.notifyDataSetChanged();
        if (totalGroupList.size() == 0) {
            rv.setVisibility(View.GONE);
            viewStub.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            if (viewStub.getVisibility() == View.VISIBLE){
                viewStub.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 分页查询我所在的群组(每页100条)，直到返回空页为止
     */
    public void initOwnGroup() {
        // The request is an envelope: type names the operation and data carries the real query as
        // Base64 of its JSON text.
        JSONObject IMJson = new JSONObject();
        IMJson.put("type", "search_groups");

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orgId", FQUtils.selectedCompanyBeanResponse.getCompanyId());
        // With groupIds and name left null, the search is limited only by orgId and memberAccount.
        jsonObject.put("groupIds", null);    //按群组ID查询
        jsonObject.put("name", null);
        jsonObject.put("memberAccount", FQUtils.myselfInformation.getImAccount());   //群组成员
        // With 230 matching groups, pages 1, 2 and 3 return 100, 100 and 30 and page 4 returns
        // none, which ends the loop with currentPage at 4.
        jsonObject.put("pageNo", currentPage);   //pageNo
        jsonObject.put("pageSize", 100);  //pageSize
        Utils.println("搜索群组请求体：\n" + jsonObject.toJSONString());

        IMJson.put("data", Base64.encode_2(jsonObject.toJSONString().getBytes()));

        // The callback runs per request, and the next page is requested only from inside it, so
        // page requests run one after another.
        AsyncTaskLibrary asyncTaskLibrary = new AsyncTaskLibrary(context, 8, "正在加载数据", new ICallBack() {
            @Override
            public void complete(Map<String, Object> result) {
                // The response data is Base64-encoded JSON whose groups array holds the page's
                // entries.
                JSONObject resultBody = JSONObject.parseObject((String) result.get("responseBody"));
                if (resultBody.getBooleanValue("returnStatus")) {
                    //获取成功
                    JSONObject data = JSONObject.parseObject(new String(Base64.decode(resultBody.getString("data"))));
                    Utils.println("公司IM后端返回的群组数据：\n" + data.toJSONString());

                    List<GroupBeanResponse> groupBeanResponses = data.getJSONArray("groups").toJavaList(GroupBeanResponse.class);
                    // The page is added before the emptiness check; an empty page adds nothing and
                    // ends the paging.
                    totalGroupList.addAll(groupBeanResponses);

                    if (groupBeanResponses.size() != 0) {
                        //继续分页查询
                        currentPage++;
                        initOwnGroup();
                    } else {
                        //没有数据了
                        srl.setRefreshing(false);

                        // The full list is sorted before the split, so both tab lists keep that
                        // order.
                        SortManager.sortAsLetters(totalGroupList);
                        for (int i = 0; i < totalGroupList.size(); i++) {
                            // A group counts as created when its ownerAccount equals the user's IM
                            // account; every other group goes to the joined list.
                            if (totalGroupList.get(i).getOwnerAccount().equals(FQUtils.myselfInformation.getImAccount())) {
                                //我创建的
                                myCreateGroupList.add(totalGroupList.get(i));
                            } else {
                                //我加入的
                                myJoinGroupList.add(totalGroupList.get(i));
                            }
                        }

                        // Only the active tab is rendered; the other list is shown later from
                        // HandlerClick.
                        if (currentTabRes == R.id.tv_my_create) {
                            update(myCreateGroupList);
                        } else if (currentTabRes == R.id.tv_my_join) {
                            update(myJoinGroupList);
                        }

                    }

                } else {
                    // The service's returnDesc replaces the default message when present. Paging
                    // stops here, so the two tab lists stay as they were.
                    String msg = "获取数据错误";
                    if (resultBody.containsKey("returnDesc")) {
                        msg = resultBody.getString("returnDesc");
                    }
                    Utils_alert.showToast(context, msg);
                }
            }

            @Override
            public void error() {
                // A transport error ends the paging too, and the spinner is stopped so the user
                // can pull to retry.
                srl.setRefreshing(false);
                Utils_alert.showToast(context, "获取数据错误");
            }
        });

        // IMJson is sent as text to the group pipeline URL under the searchGroup name.
        asyncTaskLibrary.execute(ConfigInformationUtils.IM_URL_GROUP_PIPELINE, "searchGroup", IMJson.toJSONString());
    }
}
