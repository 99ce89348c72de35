package com.dradenor.qfy.components.image_preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.AppRule;
import com.dradenor.qfy.R;
import com.dradenor.qfy.components.photo_view.PhotoView;
import com.dradenor.qfy.feature.common.AccessoryDetailsViewTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewComponentsTest {
    @Rule
    public AppRule app = new AppRule();

    @Test
    public void aLogsPictureOpensInTheGallery() {
        AccessoryDetailsViewTest.openLog(app, "说明.txt", new byte[]{'a'});
        GridView grid = app.top().findViewById(R.id.gv_image);
        // The log carries a single picture, so clicking the first cell opens a gallery of one
        // page.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The latest dialog is checked for its type as well as for showing, so an earlier dialog
        // cannot satisfy the wait.
        app.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImagePreviewComponents && ShadowDialog.getLatestDialog().isShowing());
        ViewPager pages = ShadowDialog.getLatestDialog().findViewById(R.id.vp);
        assertEquals(1, pages.getAdapter().getCount());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_image) instanceof PhotoView);
    }
}
