/*
 * Builds the first-run guide: four GuideItem pages in a ViewPager, with a row of small blue dots
 * that stretch horizontally as the pages are swiped. On the last page the dots are hidden and a
 * button is shown instead. Tapping that button clears the FirstInstall preference, opens the
 * password login page in UnLoginActivity and finishes the top activity through ActivityManager.
 * The page count of four is fixed in both the build loop and onPageSelected.
 */
package com.dradenor.qfy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.login.PasswordLoginView;
import com.dradenor.qfy.dradenor_library.common.ViewPagerAdapter;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：程序引导界面
 */

public class GuideView extends BaseView {


    private ViewPager vp;
    private LinearLayout ll_point;
    private TextView tv_try_it_now;


    @Override
    public void init(Context context, View bodyView, Obj_page_view obj_page_view) {
        super.init(context, bodyView, obj_page_view);

        //控件绑定
        vp=(ViewPager)bodyView.findViewById(R.id.vp);
        ll_point=(LinearLayout)bodyView.findViewById(R.id.ll_point);
        tv_try_it_now=(TextView)bodyView.findViewById(R.id.tv_try_it_now);
        //添加item
        List<ImageView> pointList = new ArrayList<ImageView>();
        List<View> itemList = new ArrayList<>();
        // Pages and dots are created in the same loop, so pointList index i always matches pager
        // page i.
        for (int i=0;i<4;i++){
            GuideItem guideItem = new GuideItem(context,i);
            itemList.add(guideItem.getGuideItemView());
//大小设置固定
            ImageView ivPoint = new ImageView(context);
            // Each dot is 5dp square inside its own 25dp-wide wrapper, which spaces the dots
            // evenly across ll_point.
            LinearLayout.LayoutParams pointParams=new LinearLayout.LayoutParams((int)UiUtils.dpToPx(context,5), (int)UiUtils.dpToPx(context,5));
            ivPoint.setLayoutParams(pointParams);
            ivPoint.setBackgroundColor(context.getResources().getColor(R.color.blue));
            pointList.add(ivPoint);
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int)UiUtils.dpToPx(context,25), ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
            ll_point.addView(layout);
            layout.addView(ivPoint);

        }

        ViewPagerAdapter vpa = new ViewPagerAdapter(itemList);
        vp.setAdapter(vpa);
        //viewpager滚动效果监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //当前
                if(position>-1) {
                    // The scale runs from 7 to 1 as the offset goes from 0 to 1. At rest the
                    // current dot is 7 times wide (35dp); halfway through a swipe it is 4.
                    pointList.get(position).setScaleX(7 - positionOffset * 6);
                }
                //最后一页的情况
                if(position==pointList.size()-2){
                    // Covers the swipe between the third and last page. The last dot is rescaled
                    // only while its scale is exactly 7; after that, later calls leave it
                    // unchanged.
                    if(pointList.get(position+1).getScaleX()==7) {
                        pointList.get(position + 1).setScaleX(7 - positionOffset * 6);
                    }
                }else if(position<pointList.size()-2){
                    // For earlier pages the next dot grows from 1 to 7 while the current one
                    // shrinks, so the two scales always sum to 8. For example, at offset 0.5 both
                    // are 4.
                    pointList.get(position+1).setScaleX(1 +positionOffset * 6);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the four pages.
                if(position==3){
                    tv_try_it_now.setVisibility(View.VISIBLE);
                    ll_point.setVisibility(View.INVISIBLE);
                }else{
                    tv_try_it_now.setVisibility(View.GONE);
                    ll_point.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void HandlerClick(int CurrentID) {
        super.HandlerClick(CurrentID);
        switch (CurrentID) {
            case R.id.tv_try_it_now://开启体验之旅，进入登录界面
                // The view's context must be an UnLoginActivity, or the cast on the next line
                // throws. commit() writes synchronously, so the flag is stored before the login
                // screen starts.
                App.appInfoSPEditor.putBoolean("FirstInstall",false).commit();
                ((UnLoginActivity) context).launchActivity(UnLoginActivity.class,new Obj_page_view(new PasswordLoginView(),(R.layout.module_password_login)));//登录
                // Runs after the login page is launched and closes whatever activity is on top of
                // the ActivityManager stack.
                ActivityManager.finishCurrentActivity();//finish当前界面
                break;
        }
    }
}
