/*
 * Lets the user pick a kind of group to create: back closes the screen, and each of two buttons
 * opens CreateGroupView in PublicActivity with one argument, 2 from tv_create_dept_group and 1
 * from tv_create_normal_group.
 */
package com.dradenor.qfy.feature.im;

import android.content.Context;
import android.view.View;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

/**
 * 建群
 */
public class ChooseGroupTypeView extends BaseView {

    /**
     * No setup beyond the base class; all behaviour is in HandlerClick.
     */
    @Override
    public void init(Context context, View lay, Obj_page_view obj) {
        super.init(context, lay, obj);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_create_dept_group) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CreateGroupView(), R.layout.module_create_group, new Object[]{2}));
        } else if (id == R.id.tv_create_normal_group) {
            ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CreateGroupView(), R.layout.module_create_group, new Object[]{1}));
        }
    }
}
