/*
 * Shows the resource customer list (type 1) with sort, filter, add and search actions. The
 * constructor sets the owner filter in the shared FQUtils.searchItemList, builds the RecyclerView
 * with a load-more wrapper around HyxResAdapter, wires the item and call callbacks, and starts
 * loading with sort code OWNER_START_DATE. refresh and loadMore ask the host activity's presenter
 * for a page. Results come back through update, which replaces the list on page 0 and appends
 * otherwise, then sets the load state and the empty view. The context must be a
 * HyxSecondVersionActivity, which is also cast as a BaseActivity.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.HyxBaseView;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.adpter.HyxResAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.CustomerBeanResponseSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.EditCust;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class ResourceView extends HyxSecondVBaseView implements HyxBaseView.Callback {
  
  public ResourceView(Context context) {
    type = 1;
    // Limits the search to items owned by the current user. The shared list is cleared first so
    // filters left from an earlier screen don't carry over.
    ownerlist.add(new HyxSearchItem("ownerAcc", FQUtils.userId));
    FQUtils.searchItemList.clear();
    FQUtils.searchItemList.addAll(ownerlist);
  
    contentView = initializeView(context, R.layout.app_hyx_second_v_base_common);
    mContext = context;
    titleBar = contentView.findViewById(R.id.titleBar);
    titleBar.setViewVisible(true, true, true, false, false).setTitleTvText("资源").setLeftImage(R.drawable
      .back).setRight1Image(R.drawable.add_4).setRight2Image(R.drawable
      .search_2).setLeftIvBackground(R.drawable
      .touch_ripple_has_board).setRightIv1Background(R.drawable
      .touch_ripple_has_board).setRightIv2Background(R.drawable
      .touch_ripple_has_board);
  
    ll_sort = contentView.findViewById(R.id.ll_sort);
    ll_filter = contentView.findViewById(R.id.ll_filter);
  
    srl = contentView.findViewById(R.id.srl);
    srl.setColorSchemeColors(context.getResources().getColor(R.color
      .blue));
  
    rv = contentView.findViewById(R.id.rv);
    view_null = contentView.findViewById(R.id.default_img);
    
    
    beanResponseList = new ArrayList<>();
    // The adapter holds this same list object, so update changes its contents in place and never
    // reassigns it.
    final HyxResAdapter custAdapter = new HyxResAdapter(context, beanResponseList);
    loadMoreWrapper = new LoadMoreWrapper(custAdapter);
    initAdapter(context.getDrawable(R.drawable
      .inset_recycler_item_divider_3));
    custAdapter.setCallback(new HyxResAdapter.Callback() {
      @Override
      public void onItemClick(int position) {
        // Stores the tapped position in FQUtils.index_cust and opens the detail page. Its
        // arguments are the customer id, 17, the current sort type and code, and the type.
        final CustomerBeanResponseSecondV c = getBeanResponseList().get(position);
        FQUtils.index_cust = position;
    
        BaseActivity activity = (BaseActivity) mContext;
        activity.launchActivity(PublicActivity.class, new Obj_page_view(Cust_Info.class, R.layout.fq_cust_info, new Object[]{c.getResCustId(), 17,sortType,sortCode, type}));
    
    
      }
  
      @Override
      public void onCall(String phone,String custName,String resCustId) {
        // Passes the number, name and customer id straight to FQTel.
        FQTel.make_call(mContext, phone,custName,resCustId);
      }
    });

    // Registers this view to receive the refresh and loadMore callbacks.
    setCb(this);
  
    drawerLayout = contentView.findViewById(R.id.drawerLayout);
    // The drawer can't be swiped open; the sort and filter rows open it through toggleFilter.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    ll_menu_parent = contentView.findViewById(R.id.ll_menu_parent);
    tv_menu_title = contentView.findViewById(R.id.tv_menu_title);
    
    ll_sort.setOnClickListener(clickListener);
    ll_filter.setOnClickListener(clickListener);
  
    // The sort code is set before make_data and before any refresh or loadMore call reads it.
    sortCode = "OWNER_START_DATE";
    make_data("resource");
    enableSwipeRefresh();
    
    type = 1;
    titleBar.setClickListener(clickListener);
  
    FQUtils.handler_filter(context,
      "findCustParamsList", type);
    
  }
  
  public List<CustomerBeanResponseSecondV> getBeanResponseList() {
    return beanResponseList;
  }
  
  private List<CustomerBeanResponseSecondV>beanResponseList;
  private LinearLayout view_null;
  /**
   * This is a field initializer, so the listener already exists when the constructor body hands it
   * to the title bar and to the sort and filter rows.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.iv_left:
          ActivityManager.finishCurrentActivity();
          break;
        
        // The plus icon opens the edit page titled for a new resource, with arguments 1, two empty
        // strings and 0.
        case R.id.iv_right_1:
          ((HyxSecondVersionActivity) mContext).launchActivity(
            PublicActivity.class, new Obj_page_view(
              EditCust.class, R.layout.fq_edit_common, "新增资源", new Object[]{1,"",""
              ,0}));
         
          break;
    
        // The search icon opens a new HyxSecondVersionActivity in search mode, passing the
        // activity's kind and this list's customer type.
        case R.id.iv_right_2:
          BaseActivity a = (BaseActivity) mContext;
          a.launchActivity(HyxSecondVersionActivity.class, new Pair<String, Object>("kind", "search"),new Pair<String, Object>("type",
            a.kind),new Pair<String, Object>("custType", type));
          break;
    
        case R.id.ll_filter:
          // Each row rebuilds the drawer content first and then opens or closes the drawer.
          dynamicForFilter_secondV();
          toggleFilter();
          break;
    
        case R.id.ll_sort:
          dynamicForSort_secondV();
          toggleFilter();
          break;
      }
    }
  };
  
  public void update(List<CustomerBeanResponseSecondV> list) {
    // Page 0 means a fresh load, so the old rows are dropped; any other page appends to them.
    if (currentPage == 0) {
      beanResponseList.clear();
    }
  
    beanResponseList.addAll(list);
  
    // 3: all loaded, 2: page loaded
    loadMoreWrapper.setLoadState(isEnd ? loadMoreWrapper.LOADING_END : loadMoreWrapper.LOADING_COMPLETE);
    //显示空的页面
    if (beanResponseList.size() == 0) {
      rv.setVisibility(View.GONE);
      view_null.setVisibility(View.VISIBLE);
      // The placeholder is rebuilt on every empty result and cleared first, so repeated empty
      // results don't stack several placeholders.
      view_null.removeAllViews();
      view_null.addView(Utils.getNullView(mContext, R.drawable.qfy_null, "暂无资源\n点击右上角加号添加资源"));
    } else {
      rv.setVisibility(View.VISIBLE);
      if (view_null.getVisibility() == View.VISIBLE) {
        view_null.setVisibility(View.GONE);
      }
    }
    
  }
  
  /**
   * Requests the page held in currentPage with the current type and sort, and leaves currentPage
   * as it is.
   */
  @Override
  public void loadMore() {
    ((HyxSecondVersionActivity)mContext).hyxSecondVPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),
      type,sortCode,sortType,currentPage);
  }
  
  @Override
  public void refresh() {
    // Resetting to 0 before the request makes the following update replace the list instead of
    // appending to it.
    currentPage = 0;
    ((HyxSecondVersionActivity)mContext).hyxSecondVPresenter.getCustomerList(FQUtils.selectedCompanyBeanResponse.getCompanyId(),FQUtils.selectedCompanyBeanResponse.getHyxAcct(),
      type,sortCode,sortType,currentPage);
  }
}
