/*
 * Version description page; init adds nothing to the base view setup, so it shows only what its
 * layout holds.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.view.View;

import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

/**
 * 版本说明界面
 */
public class VersionDescriptionView extends BaseView {

    @Override
    public void init(Context context, View view, Obj_page_view obj) {
        super.init(context, view, obj);

    }


}
