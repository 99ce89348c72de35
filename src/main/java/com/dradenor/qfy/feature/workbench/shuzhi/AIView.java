/*
 * Hosts four pages (resources, customers, data, public pool) in a ViewPager tied to a bottom tab
 * bar, where page index and tab index are the same number. A swipe reports through onPageSelected
 * and a tab tap calls setCurrentItem, and both routes end in turnto, which rebuilds the controller
 * for the chosen page and stores it as currentview. Activity results, clicks, refreshes, resumes
 * and network callbacks run the base handling and are then passed to currentview only. init must
 * run before any of these.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltenex.library.module.Tab_bottom;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

import java.util.ArrayList;

public class AIView extends BaseView {

    /**
     * The resource, customer and pool pages all use AICust over the same layout; they differ only
     * in the argument array each gets in turnto.
     */
    public AICust aiCust;   //客户
    public AICust aiRes;   //资源
    private AICust aiPool;   //公海
    private AIData aiData;   //数据

    public ViewPager mainface;
    private View resView,    //资源
            custView,   //客户
            dataView,   //数据
            poolView    //公海
            ;
    /**
     * Position in this list is the pager page index and must follow the order of labelArr and the
     * drawable arrays, so tab i shows page i.
     */
    private ArrayList<View> viewarr=new ArrayList<>();;

    private String[] labelArr={"资源","客户","数据","公海池"};
    private int[] selArr = null,unselArr = null;
    private Tab_bottom buttom = null;
    /**
     * -1 matches no page, so the turnto(0) call at the end of init is not skipped by its same-page
     * guard.
     */
    private int currentSelect = -1;
    private ArrayList<Tab_bottom.Tab_bottom_Obj> tablist=new ArrayList<>();
    /**
     * Null until the first turnto; each forwarding method checks it before passing a call on.
     */
    private BaseView currentview = null;

    @Override
    public void init(Context act, View root, Obj_page_view opv) {
        super.init(act, root, opv);
        mainface=root.findViewById(R.id.main_scrollview);

        unselArr=new int[]{R.drawable.ai_res,R.drawable.ai_cust,R.drawable.ai_data,R.drawable.ai_sea};
        selArr=new int[]{R.drawable.ai_res_sel,R.drawable.ai_cust_sel,R.drawable.ai_data_sel,R.drawable.ai_sea_sel};

        // The loop length comes from selArr, so labelArr and unselArr need at least as many
        // entries; with four of each, four tabs are built.
        for (int i = 0; i < selArr.length; i++) {
            Tab_bottom.Tab_bottom_Obj obj =new Tab_bottom.Tab_bottom_Obj();
            obj.setUnselbg(unselArr[i]);
            obj.setSelbg(selArr[i]);
            obj.setLabel(labelArr[i]);
            obj.setColor(R.color.light_gray_7);
            obj.setSelcolor(R.color.blue);

            tablist.add(obj);
        }

        //视图
        resView= View.inflate(act, R.layout.ai_cust,null);
        custView= View.inflate(act, R.layout.ai_cust,null);
        dataView= View.inflate(act, R.layout.ai_data,null);
        poolView= View.inflate(act, R.layout.ai_cust,null);

        viewarr.add(resView);
        viewarr.add(custView);
        viewarr.add(dataView);
        viewarr.add(poolView);

        mainface.setAdapter(pagerAdapter);
        mainface.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tapping tab 2 calls setCurrentItem(2), which reports page 2 here; turnto(2) sets
                // currentSelect to 2 before its own setCurrentItem, so that call cannot lead to a
                // second build.
                turnto(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        buttom = root.findViewById(R.id.mainbuttom);
        buttom.initTabBtn(tablist);
        buttom.setOnItemSelectListener(new Tab_bottom.OnTabBottomSelectListener() {
            @Override
            public void OnSelect(int i) {
                mainface.setCurrentItem(i);
            }
        });
        // Runs after buttom is assigned because turnto calls buttom.setcurrentface; it builds the
        // first page and sets currentview.
        turnto(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentview!=null) {
            currentview.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (currentview!=null) {
            currentview.HandlerClick(id);
        }
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        if (currentview!=null) {
            currentview.OnReflush();
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        if (currentview!=null) {
            currentview.OnResume();
        }
    }

    @Override
    public void HandlerNet(String tag, JSONObject response) {
        super.HandlerNet(tag, response);
        if (currentview!=null) {
            currentview.HandlerNet(tag,response);
        }
    }

    @Override
    public boolean HandlerNetErr(String tag, JSONObject response,int code) {
        // The page is told first, and the value returned comes from the base class.
        if (currentview!=null) {
            currentview.HandlerNetErr(tag,response,code);
        }
        return super.HandlerNetErr(tag, response, code);
    }

    /**
     * All four views are built once in init and kept in viewarr; the adapter only attaches and
     * detaches them, using the view itself as the page key, so isViewFromObject is an identity
     * check.
     */
    private PagerAdapter pagerAdapter=new PagerAdapter() {
        @Override
        public int getCount() {
            return viewarr.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in viewarr, so the same instance is added back when the pager needs
            // this page again.
            container.removeView(viewarr.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewarr.get(position));
            return viewarr.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    };

    private void turnto(int select){
        // Selecting the page already shown does nothing; this guard also ends the loop between
        // setCurrentItem and onPageSelected.
        if (currentSelect==select) return;
        currentSelect=select;
        mainface.setCurrentItem(select);
        buttom.setcurrentface(currentSelect);

        // Entering a page cleans and replaces only that page's controller, so each visit starts
        // with a fresh controller over the same inflated view; controllers of the other pages are
        // left as they are.
        if (select==0){//资源
            if (aiRes!=null){
                aiRes.clean();
                aiRes=null;
            }
            aiRes=new AICust();
            // The page object wraps a separate new AICust, not aiRes, and carries a one-element
            // argument array that differs per page.
            aiRes.init(context, resView,new Obj_page_view(new AICust(),-1,new Object[]{2}));
            aiRes.OnResume();
            // body_root is looked up from this view's root, not the page view, after init and
            // OnResume have run.
            aiRes.body_root=view.findViewById(R.id.body_root);
            currentview = aiRes;
        }else if (select==1){//客户
            if (aiCust!=null){
                aiCust.clean();
                aiCust=null;
            }
            aiCust=new AICust();
            aiCust.init(context, custView,new Obj_page_view(new AICust(),-1,new Object[]{1}));
            aiCust.OnResume();
            aiCust.body_root=view.findViewById(R.id.body_root);
            currentview = aiCust;
        }else if (select==2){//数据
            if (aiData!=null){
                aiData.clean();
                aiData=null;
            }
            aiData=new AIData();
            aiData.init(context, dataView,null);
            aiData.OnResume();
            currentview = aiData;
        }else if (select==3){//公海
            if (aiPool!=null){
                aiPool.clean();
                aiPool=null;
            }
            aiPool=new AICust();
            aiPool.init(context, poolView,new Obj_page_view(new AICust(),-1,new Object[]{4}));
            aiPool.OnResume();
            aiPool.body_root=view.findViewById(R.id.body_root);
            currentview = aiPool;
        }
    }
}
