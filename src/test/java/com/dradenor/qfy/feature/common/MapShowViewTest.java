package com.dradenor.qfy.feature.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.OfficeSteps;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Cust_Info;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A customer's place on the map, from the customer's page of the CRM (the map tiles are AMap's cloud). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MapShowViewTest {
    @Rule
    public AppRule app = new AppRule();

    /** Scrolls the scroll view holding the view so that it is on the screen. */
    private void scrollTo(View v) {
        // Adds the tops of the view and its parents up to the scroll view's child. For example, a
        // view at 40 in a row at 500 gives 540. Without a scroll view above it, nothing scrolls.
        int y = 0;
        View at = v;
        while (at.getParent() instanceof View && !(at.getParent() instanceof ScrollView || at.getParent() instanceof NestedScrollView)) {
            y += at.getTop();
            at = (View) at.getParent();
        }
        // at is the scroll view's direct child, so its own top completes the offset.
        if (at.getParent() instanceof View) ((View) at.getParent()).scrollTo(0, y + at.getTop());
    }

    @Test
    public void aCustomersAddressShowsOnTheMap() {
        OfficeSteps.workbench(app);
        // the CRM's tiles are below the office apps on the workbench
        scrollTo(findAny(app.top().getWindow().getDecorView(), "客户"));
        OfficeSteps.open(app, "客户", Cust.class);
        app.waitFor(() -> app.shows("杭州明远贸易"));
        // The loop below climbs from the text to the row that is the list's direct child, which
        // performItemClick needs.
        View row = app.findText("杭州明远贸易");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), row.getId());
        OfficeSteps.waitPage(app, Cust_Info.class);
        app.waitFor(() -> app.shows("杭州市西湖区文三路90号"));
        app.click(R.id.tv_address);
        MapShowView map = OfficeSteps.waitPage(app, MapShowView.class);
        assertTrue(app.shows("地点"));
        assertTrue(app.shows("杭州明远贸易"));
        // The saved coordinates come through unchanged, to within 1e-6.
        assertEquals(30.2793, map.cusRealLatLng.latitude, 1e-6);
        assertEquals(120.1312, map.cusRealLatLng.longitude, 1e-6);
    }

    private static View findAny(View v, String text) {
        // Searches depth first for the first view whose text equals the given text exactly, or
        // returns null.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findAny(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
