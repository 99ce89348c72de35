/*
 * Empty LinearLayout subclass: the constructor runs initdata, which has no body, so the view
 * starts with no children.
 */
package com.raltenex.library_tel.module;

import android.content.Context;
import android.widget.LinearLayout;

public class FQ_contact extends LinearLayout {

    public FQ_contact(Context context) {
        super(context);
        initdata();
    }

    private void initview() {

    }

    private void initdata() {

    }

}
