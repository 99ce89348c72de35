/*
 * Full-screen dialog that pages through a list of Image objects with a ViewPager, one
 * ImagePreviewItem per image. init must follow construction: it builds every page view up front,
 * but each picture loads only when its page becomes current, first for the start page and then on
 * each page selection. Each item gets this dialog as its parent so a tap on a picture can dismiss
 * it.
 */
package com.dradenor.qfy.components.image_preview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.dradenor.qfy.R;
import com.dradenor.qfy.dradenor_library.common.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewComponents extends Dialog {
    private ViewPager vp;
    private ViewPagerAdapter viewPagerAdapter;
    private Context context;
    private List<ImagePreviewItem> imagePreviewItemList = new ArrayList<>();

    public ImagePreviewComponents(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        setContentView(R.layout.layout_image_preview);

        // Stretches the dialog window to match the parent in both directions instead of the
        // theme's window size.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        vp = (ViewPager) findViewById(R.id.vp);
    }

    /**
     * @param imageList            相册中所包括的图片集合
     * @param current              当前所要显示图的位置
     */
    public void init(List<Image> imageList, int current) {
        List<View> views = new ArrayList<>();
        for (int index = 0; index < imageList.size(); index++) {
            ImagePreviewItem imagePreviewItem = new ImagePreviewItem(context);
            imagePreviewItem.setParent(this);
            imagePreviewItem.init(imageList.get(index));
            imagePreviewItemList.add(imagePreviewItem);
            views.add(imagePreviewItem.getImagePreviewItemView());
        }
        viewPagerAdapter = new ViewPagerAdapter(views);
        vp.setAdapter(viewPagerAdapter);
        // Passing false jumps to the start page without a scroll animation.
        vp.setCurrentItem(current, false);

        // The listener is added only after setCurrentItem, so the start page never gets an
        // onPageSelected call and is loaded here. An empty list, or a current index outside
        // 0..size-1, throws here.
        imagePreviewItemList.get(current).loadImage();

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loads again on every selection, including pages already visited.
                imagePreviewItemList.get(position).loadImage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
