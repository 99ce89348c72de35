/*
 * Shows a drill-down organization tree for the company held in
 * FQUtils.selectedCompanyBeanResponse, with one list of sub-departments, one list of people and a
 * horizontal breadcrumb of the path taken. Opening a department appends a crumb and reloads both
 * lists from that department's children. Tapping an earlier crumb trims the trail back to it and
 * reloads from there. The page arguments decide whether people can be picked and which tree is
 * read: 0 gives departments and contacts, 1 gives salesman departments and salesmen. In pick mode
 * a bottom bar shows the size of the static FQUtils.selContactsList, and confirming returns
 * RESULT_OK to the caller.
 */
package com.dradenor.qfy.feature.address_book;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ContactsAdapter;
import com.dradenor.qfy.adpter.DepartmentAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.bean.DepartmentBeanResponse;
import com.dradenor.qfy.feature.calendar.SelectedParticipantView;
import com.dradenor.qfy.feature.common.SearchView;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * departmentList and contactsList are the same list instances held by the two adapters, so every
 * refresh clears and refills them in place and then notifies the adapter instead of replacing
 * them.
 */
public class OrganizationView extends BaseView {
    private TextView tv_search;
    private HorizontalScrollView hsv;
    private LinearLayout ll_hsv;
    private RecyclerView rv_department;
    private RecyclerView rv_contacts;
    private DepartmentAdapter departmentAdapter;
    private List<DepartmentBeanResponse> departmentList;
    private ConstraintLayout cl_bottom;
    public ContactsAdapter contactsAdapter;
    private List<ContactsBeanResponse> contactsList;
    /**
     * A layer-0 node built from the selected company; its crumb sits at index 2 of ll_hsv, after
     * the root label and one separator.
     */
    DepartmentBeanResponse companyDepartment;
    DepartmentBeanResponse topDepartment;
    List<DepartmentBeanResponse> companyList;
    public boolean enableChoose;// 是否可以选择联系人
    public boolean allowNone;// 是否允许不选人员
    public int dataResource;// 数据源（0表示通讯录，1表示销售人员架构）
    /**
     * Fourth page argument, stored as given; it stays 0 when fewer than four arguments are passed.
     */
    private int num_cansel = 0;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        // Without page arguments the view only shows an error toast and builds nothing, leaving
        // every widget field null.
        if (obj_page_view == null) {
            Utils_alert.showToast(context, "参数错误");
            return;
        }
        // Arguments are positional and optional: index 0 enableChoose, 1 dataResource, 2
        // allowNone, 3 num_cansel. Absent ones keep false or 0, and a value of another type fails
        // the cast with an exception.
        if (obj_page_view.getArgs().length > 0) {
            enableChoose = (boolean) obj_page_view.getArgs()[0];
        }
        if (obj_page_view.getArgs().length > 1) {
            dataResource = (int) obj_page_view.getArgs()[1];
        }
        if (obj_page_view.getArgs().length > 2) {
            allowNone = (boolean) obj_page_view.getArgs()[2];
        }
        if (obj_page_view.getArgs().length > 3) {
            num_cansel = (int) obj_page_view.getArgs()[3];
        }
        tv_search = view.findViewById(R.id.tv_search);
        // Search is offered only for the contacts tree, dataResource 0.
        if (dataResource != 0) {
            tv_search.setVisibility(View.GONE);
        }
        hsv = view.findViewById(R.id.hsv);
        ll_hsv = view.findViewById(R.id.ll_hsv);
        rv_department = view.findViewById(R.id.rv_department);
        rv_contacts = view.findViewById(R.id.rv_contacts);
        cl_bottom = view.findViewById(R.id.cl_bottom);
        if (enableChoose) {
            cl_bottom.setVisibility(View.VISIBLE);
        } else {
            cl_bottom.setVisibility(View.GONE);
        }

        // 部门列表
        departmentList = new ArrayList<>();
        departmentAdapter = new DepartmentAdapter(context, departmentList);
        departmentAdapter.setDataResource(dataResource);
        departmentAdapter.setEnableChoose(enableChoose);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_department.setLayoutManager(layoutManager);
        rv_department.setAdapter(departmentAdapter);
        CustomDividerItemDecoration itemDivider = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDivider.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
        rv_department.addItemDecoration(itemDivider);
        departmentAdapter.setOnItemClickListener(new DepartmentAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // In browse mode a row tap drills into the department; in pick mode the tap only
                // refreshes the bottom bar's count.
                if (!enableChoose) {
                    updateHsv(1, departmentList.get(position));
                    if (dataResource == 0) {
                        updateContactsList(departmentList.get(position).getContactsList());
                        updateDepartmentList(departmentList.get(position).getDirectSubDepartmentList());
                    } else if (dataResource == 1) {
                        updateContactsList(departmentList.get(position).getHyxSalesmanList());
                        updateDepartmentList(departmentList.get(position).getDirectSubHyxSalesmanDeptList());
                    }
                } else {
                    updateClBottom();
                }
            }

            @Override
            public void next(int position) {
                // next drills down in both modes, so it is the only way to open a department while
                // picking. The crumb is appended before the two lists are refilled from the
                // department's own child lists.
                updateHsv(1, departmentList.get(position));
                if (dataResource == 0) {
                    updateContactsList(departmentList.get(position).getContactsList());
                    updateDepartmentList(departmentList.get(position).getDirectSubDepartmentList());
                } else if (dataResource == 1) {
                    updateContactsList(departmentList.get(position).getHyxSalesmanList());
                    updateDepartmentList(departmentList.get(position).getDirectSubHyxSalesmanDeptList());
                }
            }
        });

        // 员工列表
        contactsList = new ArrayList<>();
        contactsAdapter = new ContactsAdapter(context, contactsList);
        contactsAdapter.setContainPosition(true);
        contactsAdapter.setEnableChoose(enableChoose, 0);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        rv_contacts.setLayoutManager(layoutManager2);
        rv_contacts.setAdapter(contactsAdapter);
        CustomDividerItemDecoration itemDivider2 = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        itemDivider2.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_2));
        rv_contacts.addItemDecoration(itemDivider2);
        contactsAdapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Browse mode opens the person's detail page. Position indexes contactsList, which
                // is the adapter's own list, and the arguments are a leading true followed by the
                // person's fields.
                if (!enableChoose) {
                    //通讯录人员列表
                    ContactsBeanResponse contactsBeanResponse = getContactsList().get(position);
                    ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ContactsInformationView(), R.layout.module_contacts_information,
                            new Object[]{true, contactsBeanResponse.getUserId(), contactsBeanResponse.getImAccount(),
                            contactsBeanResponse.getName(), contactsBeanResponse.getHeadImg(), contactsBeanResponse.getCompanyName(), contactsBeanResponse.getDepartmentName(), contactsBeanResponse.getPositionName(), contactsBeanResponse.getPhone()}));
                } else {
                    updateClBottom();
                }
            }
        });

        // Root label at index 0 of the breadcrumb; tapping it closes the current page instead of
        // navigating the tree.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(context.getResources().getColor(R.color.blue));
        textView.setText(context.getString(R.string.address_book));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityManager.finishCurrentActivity();
            }
        });
        ll_hsv.addView(textView);

        // FQUtils.selectedCompanyBeanResponse must be set before init, since its name is read here
        // unconditionally.
        companyDepartment = new DepartmentBeanResponse();
        companyDepartment.setLayer(0);
        companyDepartment.setDepartmentName(FQUtils.selectedCompanyBeanResponse.getCompanyName());
        // Only the child lists for the chosen data source are copied; for any dataResource other
        // than 0 or 1 the node stays empty and neither list is ever filled.
        if (dataResource == 0) {
            companyDepartment.setDirectSubDepartmentList(FQUtils.selectedCompanyBeanResponse.getDepartmentList());
            companyDepartment.setContactsList(FQUtils.selectedCompanyBeanResponse.getDirectContactsList());
        } else if (dataResource == 1) {
            companyDepartment.setDirectSubHyxSalesmanDeptList(FQUtils.selectedCompanyBeanResponse.getHyxSalesmanDeptList());
            companyDepartment.setHyxSalesmanList(FQUtils.selectedCompanyBeanResponse.getDirectHyxSalesmanList());
        }
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.gray));
        tv.setText(">");
        TextView tv2 = new TextView(context);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv2.setTextColor(context.getResources().getColor(R.color.gray));
        tv2.setText(companyDepartment.getDepartmentName());
        tv2.setTag(companyDepartment);
        // Tapping the company crumb trims the trail back to index 2 (layer 0 × 2 + 2) and reloads
        // the top-level lists.
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateHsv(2, companyDepartment);
                if (dataResource == 0) {
                    updateDepartmentList(companyDepartment.getDirectSubDepartmentList());
                    updateContactsList(companyDepartment.getContactsList());
                } else if (dataResource == 1) {
                    updateDepartmentList(companyDepartment.getDirectSubHyxSalesmanDeptList());
                    updateContactsList(companyDepartment.getHyxSalesmanList());
                }
            }
        });
        // The last crumb is the current location and starts disabled; updateHsv(1) enables it once
        // a deeper crumb is appended after it.
        tv2.setEnabled(false);
        ll_hsv.addView(tv);
        ll_hsv.addView(tv2);
        if (dataResource == 0) {
            updateDepartmentList(companyDepartment.getDirectSubDepartmentList());
            updateContactsList(companyDepartment.getContactsList());
        } else if (dataResource == 1) {
            updateDepartmentList(companyDepartment.getDirectSubHyxSalesmanDeptList());
            updateContactsList(companyDepartment.getHyxSalesmanList());
        }
        // Refreshing at start shows any count already carried in FQUtils.selContactsList.
        if (enableChoose) {
            updateClBottom();
        }
    }

    /**
     * Returns the live list backing contactsAdapter, so positions from the adapter index it
     * directly.
     */
    public List<ContactsBeanResponse> getContactsList() {
        return contactsList;
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Confirm sends RESULT_OK with no data either to the requesting view, when one was set, or
        // to the hosting activity, then closes the page; the picked people stay in
        // FQUtils.selContactsList. Search is opened with request code 54, passing "contactsSearch"
        // and enableChoose, and the selected-participant list with request code 69.
        if (id == R.id.tv_confirm) {
            if (obj_page_view.getRequestView() != null) {
                obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, null);
            } else {
                ((BaseActivity) context).setResult(Activity.RESULT_OK);
            }
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_search) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 54, new Obj_page_view(new SearchView(), R.layout.module_contacts_search, new Object[]{"contactsSearch", enableChoose}));
        } else if (id == R.id.tv_people) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 69, new Obj_page_view(new SelectedParticipantView(), R.layout.module_selected_participant));
        }
    }

    /**
     * 重新获取部门列表
     */
    public void updateDepartmentList(List<DepartmentBeanResponse> list) {
        // Clearing first and skipping null means a department with no children shows an empty
        // list.
        departmentList.clear();
        if (list != null) {
            departmentList.addAll(list);
        }
        // Sorts ascending by getOrderBy, reducing the difference to -1, 0 or 1. Equal values keep
        // their incoming order because Collections.sort is stable.
        Collections.sort(departmentList, new Comparator<DepartmentBeanResponse>() {
            @Override
            public int compare(DepartmentBeanResponse o1, DepartmentBeanResponse o2) {
                int i = o1.getOrderBy() - o2.getOrderBy();
                if (i == 0)
                    return 0;
                if (i > 0)
                    return 1;
                else
                    return -1;
            }
        });
        // A department is marked unselected as soon as any member of its getAllContactsList is
        // unselected; with three members of which the second is unselected, the flag is cleared at
        // j = 1 and the scan stops. The loop never sets the flag to true, and a null member list
        // leaves it unchanged.
        for (int i = 0; i < departmentList.size(); i++) {
            if (departmentList.get(i).getAllContactsList() != null) {
                for (int j = 0; j < departmentList.get(i).getAllContactsList().size(); j++) {
                    if (!departmentList.get(i).getAllContactsList().get(j).isSelected()) {
                        departmentList.get(i).setSelected(false);
                        break;
                    }
                }
            }
        }
        // One notify after both the sort and the flag updates, so the adapter redraws from the
        // final state.
        departmentAdapter.notifyDataSetChanged();
    }

    /**
     * 重新获取联系人列表
     */
    public void updateContactsList(List<ContactsBeanResponse> list) {
        // Same in-place refill as the department list; null gives an empty list.
        contactsList.clear();
        if (list != null) {
            contactsList.addAll(list);
        }
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * 改变hsv中的UI
     *
     * @param state 1表示添加控件，2表示移除控件
     * @param departmentBeanResponse 对应的部门
     */
    public void updateHsv(int state, DepartmentBeanResponse departmentBeanResponse) {
        // ll_hsv holds the root label at index 0 and then pairs of ">" and a department name, so a
        // department at layer n has its crumb at index 2n + 2. Trimming relies on each
        // department's layer matching its depth along the path.
        if (state == 1) {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv.setTextColor(context.getResources().getColor(R.color.gray));
            tv.setText(">");
            TextView tv2 = new TextView(context);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv2.setTextColor(context.getResources().getColor(R.color.gray));
            tv2.setText(departmentBeanResponse.getDepartmentName());
            tv2.setTag(departmentBeanResponse);//存储对象用于处理点击事件
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateHsv(2, (DepartmentBeanResponse) tv2.getTag());
                    if (dataResource == 0) {
                        updateContactsList(((DepartmentBeanResponse) tv2.getTag()).getContactsList());
                        updateDepartmentList(((DepartmentBeanResponse) tv2.getTag()).getDirectSubDepartmentList());
                    } else if (dataResource == 1) {
                        updateContactsList(((DepartmentBeanResponse) tv2.getTag()).getHyxSalesmanList());
                        updateDepartmentList(((DepartmentBeanResponse) tv2.getTag()).getDirectSubHyxSalesmanDeptList());
                    }
                }
            });
            // The newly added crumb is the current location, so it is created disabled.
            tv2.setEnabled(false);
            ll_hsv.addView(tv);
            // Once the pair is added, the previous name crumb is third from the end; it turns blue
            // to show it can be tapped.
            ll_hsv.addView(tv2);
            ((TextView) ll_hsv.getChildAt(ll_hsv.getChildCount() - 3)).setTextColor(context.getResources().getColor(R.color.blue));
            // Every child except the new separator and name is enabled. For example, going from
            // company > A (5 children) to company > A > B (7 children) turns index 4 (A) blue and
            // enables indices 0 to 4.
            for (int i = 0; i < ll_hsv.getChildCount() - 2; i++) {
                ll_hsv.getChildAt(i).setEnabled(true);
            }
        } else if (state == 2) {
            // Removes every child above index layer × 2 + 2, working from the end so the remaining
            // indices stay valid. With root, >, company, >, A, >, B and a tap on A at layer 1, i
            // runs 6 and 5, leaving A as the last child.
            for (int i = ll_hsv.getChildCount() - 1; i > departmentBeanResponse.getLayer() * 2 + 2; i--) {
                ll_hsv.removeViewAt(i);
            }
            // The crumb that is now last becomes disabled and gray as the current location;
            // earlier crumbs keep their blue color and enabled state.
            ll_hsv.getChildAt(ll_hsv.getChildCount() - 1).setEnabled(false);
            ((TextView) ll_hsv.getChildAt(ll_hsv.getChildCount() - 1)).setTextColor(context.getResources().getColor(R.color.gray));
        }
        // The scroll is posted so that it runs after the new crumbs are laid out, keeping the
        // rightmost crumb in view.
        hsv.post(new Runnable() {
            @Override
            public void run() {
                hsv.fullScroll(ScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * 改变底部的样式
     */
    public void updateClBottom() {
        ((TextView) cl_bottom.getChildAt(1)).setText("已选：" + FQUtils.selContactsList.size() + "人");
        // Relies on cl_bottom's child order: index 1 is the count label and index 2 the action
        // button, both TextViews. With at least one pick, both are enabled, the label shows an up
        // arrow and the button turns blue.
        if (FQUtils.selContactsList.size() > 0) {
            ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
            ((TextView) cl_bottom.getChildAt(1)).setEnabled(true);
            ((TextView) cl_bottom.getChildAt(2)).setBackgroundResource(R.drawable.shape_blue_bg);
            ((TextView) cl_bottom.getChildAt(2)).setEnabled(true);
        } else {
            ((TextView) cl_bottom.getChildAt(1)).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            ((TextView) cl_bottom.getChildAt(1)).setEnabled(false);
            // With nothing picked the label is disabled and allowNone decides the button's state;
            // for example, allowNone false with 0 selected gives a gray, disabled button.
            if (allowNone) {
                ((TextView) cl_bottom.getChildAt(2)).setBackgroundResource(R.drawable.shape_blue_bg);
                ((TextView) cl_bottom.getChildAt(2)).setEnabled(true);
            } else {
                ((TextView) cl_bottom.getChildAt(2)).setBackgroundResource(R.drawable.shape_gray_bg);
                ((TextView) cl_bottom.getChildAt(2)).setEnabled(false);
            }
        }
    }

}
