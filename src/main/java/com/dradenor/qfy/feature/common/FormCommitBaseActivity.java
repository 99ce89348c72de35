package com.dradenor.qfy.feature.common;

import android.os.Bundle;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dradenor.qfy.base.BaseActivity;

/**
 * Host of the app screens that pick their page by the "kind" extra and may have a right-hand
 * filter drawer; back closes an open drawer before it leaves the screen.
 */
public class FormCommitBaseActivity extends BaseActivity {
    public String kind = "";
    public DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // kind stays "" when the extra is absent, so pages can compare it without a null check.
        if (receivedIntent.hasExtra("kind")) {
            kind = receivedIntent.getStringExtra("kind");
        }
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onBackPressed() {
        // An open right-hand drawer takes the back press; only a closed or missing drawer lets the
        // screen leave.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
