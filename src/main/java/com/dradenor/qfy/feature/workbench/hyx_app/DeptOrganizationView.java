/*
 * Shows the company's sales departments as a drill-down list with a breadcrumb trail above it,
 * plus a bottom bar whose confirm button is enabled once a department is selected, but only in
 * choose mode. The constructor puts the root crumb into ll_hsv. init must follow it: it adds the
 * company crumb at child index 2 and loads the company's top-level departments. Each drill-down
 * calls updateHsv to append a crumb and updateDepartmentList to refill the list the adapter
 * shares. Tapping an earlier crumb trims the trail back to that department's layer.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.DepartmentAdapter;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门组织架构界面
 */
public class DeptOrganizationView extends HyxBaseView{

    /**
     * 返回图标
     */
    private ImageView iv_back;

    /**
     * 部门层级布局
     */
    private HorizontalScrollView hsv;
    /**
     * Breadcrumb row: the root crumb sits at index 0, then each level adds a ">" separator and a
     * department name, so the name for layer n sits at index 2n+2.
     */
    private LinearLayout ll_hsv;

    /**
     * 部门列表
     */
    private RecyclerView rv_department;

    /**
     * Its child at index 1 is the confirm button, which setClickListener wires and updateClBottom
     * toggles.
     */
    private ConstraintLayout cl_bottom;



    private Context context;

    /**
     * 部门列表
     */
    private List<DepartmentBeanResponse> departmentList;

    /**
     * 部门列表适配器
     */
    private DepartmentAdapter departmentAdapter;

    /**
     * 公司对象
     */
    private DepartmentBeanResponse companyDepartment;


    /**
     * true 可选择部门
     */
    public boolean enableChoose;








    public DeptOrganizationView(Context context, boolean enableChoose) {
        contentView = initializeView(context, R.layout.app_hyx_dept_organization);

        this.context = context;
        this.enableChoose = enableChoose;

        iv_back = contentView.findViewById(R.id.iv_back);


        hsv = contentView.findViewById(R.id.hsv);
        ll_hsv = contentView.findViewById(R.id.ll_hsv);
        rv_department = contentView.findViewById(R.id.rv_department);

        cl_bottom = contentView.findViewById(R.id.cl_bottom);

        if (enableChoose) {
            cl_bottom.setVisibility(View.VISIBLE);
        } else {
            cl_bottom.setVisibility(View.GONE);
        }







        // The adapter is handed this same list object, so updateDepartmentList edits it in place
        // rather than replacing it; a new list would leave the adapter showing the old rows.
        departmentList = new ArrayList<>();
        departmentAdapter = new DepartmentAdapter(context, departmentList);
        departmentAdapter.setDataResource(2);
        departmentAdapter.setEnableChoose(enableChoose);
        rv_department.setLayoutManager(new LinearLayoutManager(context));
        rv_department.setAdapter(departmentAdapter);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
        rv_department.addItemDecoration(itemDecoration);
        departmentAdapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Outside choose mode a row tap drills into that department; in choose mode it
                // only refreshes the confirm button from HyxActivity.selectedDeptList.
                if (!DeptOrganizationView.this.enableChoose) {
                    updateHsv(1, departmentList.get(position));
                    updateDepartmentList(departmentList.get(position).getDirectSubHyxSalesmanDeptList());
                } else {
                    // 更新底部布局
                    updateClBottom();
                }

            }

            @Override
            public void next(int position) {
                // next always drills down, whatever the mode, so sub-departments can still be
                // browsed while choosing.
                updateHsv(1, departmentList.get(position));
                updateDepartmentList(departmentList.get(position).getDirectSubHyxSalesmanDeptList());
            }
        });




        // hsv 初始化
        TextView tv_1 = new TextView(context);
        tv_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_1.setTextColor(context.getResources().getColor(R.color.blue));
        tv_1.setText(context.getString(R.string.address_book));
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });
        ll_hsv.addView(tv_1);

    }

    public void setClickListener(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);

        // The back icon and the confirm button share this one listener.
        cl_bottom.getChildAt(1).setOnClickListener(onClickListener);

    }

    /**
     * Builds a layer-0 department from FQUtils.selectedCompanyBeanResponse, so the company sits in
     * the trail like any other department and updateHsv mode 2 can return to it.
     */
    public void init() {
        companyDepartment = new DepartmentBeanResponse();
        companyDepartment.setLayer(0);
        companyDepartment.setDepartmentName(FQUtils.selectedCompanyBeanResponse.getCompanyName());
        companyDepartment.setDirectSubHyxSalesmanDeptList(FQUtils.selectedCompanyBeanResponse.getHyxSalesmanDeptList());


        TextView tv_1 = new TextView(context);
        tv_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_1.setTextColor(context.getResources().getColor(R.color.gray));
        tv_1.setText(">");
        TextView tv_2 = new TextView(context);
        tv_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_2.setTextColor(context.getResources().getColor(R.color.gray));
        tv_2.setText(companyDepartment.getDepartmentName());
        tv_2.setTag(companyDepartment);
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateHsv(2, companyDepartment);
                updateDepartmentList(companyDepartment.getDirectSubHyxSalesmanDeptList());
            }
        });
        // The newest crumb is gray and disabled because it is the current level; updateHsv
        // re-enables it once a deeper crumb is added.
        tv_2.setEnabled(false);
        ll_hsv.addView(tv_1);
        ll_hsv.addView(tv_2);



        updateDepartmentList(companyDepartment.getDirectSubHyxSalesmanDeptList());

    }

    /**
     * A null list leaves the view empty instead of failing; the adapter then redraws every row.
     */
    public void updateDepartmentList(List<DepartmentBeanResponse> departmentBeanResponseList) {
        departmentList.clear();
        if (departmentBeanResponseList != null) {
            departmentList.addAll(departmentBeanResponseList);
        }
        departmentAdapter.notifyDataSetChanged();

    }

    /**
     * Mode 1 appends a crumb for department, and mode 2 trims the trail back to department's crumb
     * using its layer. Any other mode changes nothing but still scrolls.
     */
    public void updateHsv(int SPMode, DepartmentBeanResponse department) {

        if (SPMode == 1) { // 在横向布局的末尾添加子布局

            TextView tv_1 = new TextView(context);
            tv_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_1.setTextColor(context.getResources().getColor(R.color.gray));
            tv_1.setText(">");
            TextView tv_2 = new TextView(context);
            tv_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_2.setTextColor(context.getResources().getColor(R.color.gray));
            tv_2.setText(department.getDepartmentName());
            tv_2.setTag(department);
            tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the department back from the tag, then trims the trail to this crumb
                    // and lists its sub-departments.
                    updateHsv(2, (DepartmentBeanResponse) tv_2.getTag());
                    updateDepartmentList(((DepartmentBeanResponse) tv_2.getTag()).getDirectSubHyxSalesmanDeptList());
                }
            });
            tv_2.setEnabled(false);
            // After these two adds, the third child from the end is the previous current name. It
            // turns blue, and every child except the new ">" and name is enabled, so earlier
            // crumbs become clickable.
            ll_hsv.addView(tv_1);
            ll_hsv.addView(tv_2);



            // 倒数第3个文本颜色变成可点击的颜色
            ((TextView) ll_hsv.getChildAt(ll_hsv.getChildCount() - 3)).setTextColor(context.getResources().getColor(R.color.blue));

            // 最后两个控件以前的控件Enable变为true
            for (int i = 0; i < ll_hsv.getChildCount() - 2; i++) {
                ll_hsv.getChildAt(i).setEnabled(true);
            }



        } else if (SPMode == 2) { // 在传入的层级部门处停止
             // Keeps children 0 to layer*2+2. For example, layer 1 keeps indices 0 to 4 (root,
             // ">", company, ">", department) and removes the rest. The surviving last name is
             // then grayed and disabled as the current level. This relies on each department's
             // layer matching its depth in the trail.
             for (int i = ll_hsv.getChildCount() - 1; i > department.getLayer() * 2 + 2; i--) {
                 ll_hsv.removeViewAt(i);
             }

            // 修改文本最后一个控件不可用
            ll_hsv.getChildAt(ll_hsv.getChildCount() - 1).setEnabled(false);

            // 倒数第1个文本颜色变成不可点击的颜色
            ((TextView) ll_hsv.getChildAt(ll_hsv.getChildCount() - 1)).setTextColor(context.getResources().getColor(R.color.gray));

        }

        // hsv滑动到最右边
        hsv.post(new Runnable() {
            // Posted so the scroll runs after the new crumbs are laid out; scrolling right away
            // would use the old width.
            @Override
            public void run() {
                hsv.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });


    }

    public void updateClBottom() {
        // The confirm button is blue and enabled only while HyxActivity.selectedDeptList holds at
        // least one department; when the list is empty it is gray and disabled.
        if (HyxActivity.selectedDeptList.size() > 0) {
            ((TextView)cl_bottom.getChildAt(1)).setBackgroundResource(R.drawable.shape_blue_bg);
            ((TextView)cl_bottom.getChildAt(1)).setEnabled(true);
        } else {
            ((TextView)cl_bottom.getChildAt(1)).setBackgroundResource(R.drawable.shape_gray_bg);
            ((TextView)cl_bottom.getChildAt(1)).setEnabled(false);
        }

    }







}
