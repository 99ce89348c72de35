/*
 * Shows the user's customers near a location on a map, with a list, a locate button and a filter
 * drawer. update fills the list with the user's own customers only, but puts a map marker for
 * every customer received. List-item taps, navigation and pull-to-refresh are passed on to the
 * Callback set by the owner. Back and locate clicks go to an external listener.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxNearCustomerAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerBeanResponse;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class NearCustomerView extends HyxBaseView implements HyxBaseView.Callback {

    private ImageView iv_filter, iv_locate;
    private Callback callback;
    public MapView mapView;
    public AMap aMap;
    public LatLng currentRealLatLng;
    public int radius = 10000;
    public HyxNearCustomerAdapter hyxNearCustomerAdapter;
    public List<CustomerBeanResponse> customerList;

    public NearCustomerView(Context context) {

        // Clears the shared static filter selections each time this view is built. The null check
        // covers the case where the list has not been created yet.
        if(FQUtils.searchItemList != null) {
            FQUtils.searchItemList.clear();
        }

        contentView = initializeView(context, R.layout.app_hyx_near_customer);

        this.context = context;

        this.iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        this.iv_filter = (ImageView) contentView.findViewById(R.id.iv_filter);
        this.iv_locate = (ImageView) contentView.findViewById(R.id.iv_locate);
        this.mapView = (MapView) contentView.findViewById(R.id.mapView);
        this.rv = (RecyclerView) contentView.findViewById(R.id.rv);

        defaultImg = (ViewStub) contentView.findViewById(R.id.default_img);

        customerList = new ArrayList<>();
        hyxNearCustomerAdapter = new HyxNearCustomerAdapter(context, customerList);
        // Gives the base class the adapter and a light gray divider drawable.
        initAdapter(hyxNearCustomerAdapter, new ColorDrawable(Color.parseColor("#DEDEDE")));
        // Adapter events are forwarded only when a callback has been set. Otherwise they are
        // dropped.
        hyxNearCustomerAdapter.setCallback(new HyxNearCustomerAdapter.Callback() {
            @Override
            public void navigation(int position) {
                if(callback != null)
                    callback.navigation(position);
            }

            @Override
            public void onItemClick(int position) {
                if(callback != null)
                    callback.onItemClick(position);
            }
        });

        drawerLayout = (DrawerLayout) contentView.findViewById(R.id.drawerLayout);
        // Locked closed so the drawer cannot be swiped open. It opens only through the filter
        // button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ll_menu_parent = (LinearLayout) contentView.findViewById(R.id.ll_menu_parent);
        tv_menu_title = (TextView) contentView.findViewById(R.id.tv_menu_title);

        iv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before toggleFilter on every tap.
                dynamicForFilter();

                toggleFilter();
            }
        });

        // Registers this view for the base class's refresh and loadMore calls.
        setCb(this);
    }

    public void setClickListener(View.OnClickListener onClickListener){
        iv_back.setOnClickListener(onClickListener);
        iv_locate.setOnClickListener(onClickListener);
    }

    /**
     * The list keeps only entries whose isMyCustomer is true, while the markers cover every entry
     * in tempList. For example, 5 results with 2 of them the user's own give 2 list rows and 5
     * markers.
     */
    public void update(List<CustomerBeanResponse> tempList){

        customerList.clear();
        for(int i=0; i<tempList.size(); i++){
            if(tempList.get(i).isMyCustomer()){
                customerList.add(tempList.get(i));
            }
        }
        hyxNearCustomerAdapter.notifyDataSetChanged();

        // Setting the ViewStub visible inflates the empty-state image the first time.
        if(customerList.size() == 0){
            rv.setVisibility(View.GONE);
            defaultImg.setVisibility(View.VISIBLE);
        }else{
            rv.setVisibility(View.VISIBLE);
            if(defaultImg.getVisibility() == View.VISIBLE){
                defaultImg.setVisibility(View.GONE);
            }
        }

        // aMap is never assigned in this class, so it must be set before update is called.
        // Clearing it first removes the previous markers.
        aMap.clear();
        for(int i=0; i<tempList.size(); i++){
            aMap.addMarker(new MarkerOptions().position(new LatLng(tempList.get(i).getLat(), tempList.get(i).getLng())));
        }
    }

    @Override
    public void refresh() {
        if(callback != null)
            callback.refresh();
    }

    @Override
    public void loadMore() {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void navigation(int position);

        void onItemClick(int position);

        void refresh();

    }
}
