/*
 * Shows a swipeable, full-screen pager of the images described by the Obj_File list in the hosting
 * Activity's intent, opening at the given index. One empty page per item is built up front.
 * handlerview fills a page when it is selected, giving it four children read back by position: 0
 * message text, 1 thumbnail, 2 zoomable full image, 3 progress spinner. A page first shows a
 * thumbnail cached in HandlerImgSql, then the full bitmap held on its Obj_File or, failing that,
 * one downloaded by FQReceiveThread_new. destroyItem recycles the displayed bitmap and clears the
 * item's loaded state, so a page that comes back is loaded again.
 */
package com.raltenex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltenex.sdk.common.FQReceiveThread_new;
import com.raltenex.sdk.common.HandlerImgSql;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Obj_File;
import com.raltenex.sdk.publicview.BaseView;

import java.util.ArrayList;

public class FQ_Net_ImageView extends BaseView {

    private Context context;
    private ViewPager viewPager;
    private TextView pagetxt = null;
    private HandlerImgSql his;
    /**
     * Database directory shared by the thumbnail store and the downloader.
     */
    private String datapath = "";
    /**
     * One page layout per entry of selpicarr, at the same index; the adapter hands these out and
     * takes them back.
     */
    private ArrayList<View> viewarr = new ArrayList<View>();

    private PagerAdapter pagerAdapter = new PagerAdapter() {                                            // viewpager适配器

        @Override
        public boolean isViewFromObject(View src, Object obj) {                                      // 判断View和object的对应
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return (src == obj);
        }

        @Override
        public int getCount() {                                                         // 取得viewpager尺寸
            return viewarr.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {         // 销毁页面

            // A page that was never filled has no children, so the zoom view is null here and only
            // the item state is reset.
            RelativeLayout pagelayout = (RelativeLayout) viewarr
                    .get(position);
            ZoomImageView thum_pic = (ZoomImageView) pagelayout
                    .getChildAt(2);
            if (thum_pic != null) {
                Drawable rawable = thum_pic.getDrawable();
                if (rawable != null && rawable instanceof BitmapDrawable) {
                    Bitmap drawbit = ((BitmapDrawable) rawable)
                            .getBitmap();
                    thum_pic.setImageDrawable(null);
                    if (drawbit != null) {
                        // In the download path this bitmap is also the one kept in the item's
                        // picbit, which is why picbit is cleared next and isload reset, so the
                        // page reloads later.
                        drawbit.recycle();
                    }
                }
            }
            Obj_File obj = selpicarr.get(position);
            obj.setIsload(false);
            obj.setPicbit(null);
            // The page keeps its four children, so refilling it skips the rebuild step in
            // handlerview.
            container.removeView(pagelayout);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {      // 初始化滑动view

            // Pages are attached only while the pager keeps them near the current position.
            container.addView(viewarr.get(position));
            return viewarr.get(position);
        }
    };

    public FQ_Net_ImageView(Context context, LinearLayout layout,
                            TextView pagetxt) {
        this.context = context;
        // The context must be an Activity whose intent carries sourcelist, a list of Obj_File, and
        // the int selindex.
        selpicarr = (ArrayList<Obj_File>) ((Activity) this.context)
                .getIntent().getSerializableExtra("sourcelist");
        int startpage = ((Activity) this.context).getIntent().getExtras()
                .getInt("selindex");
        this.pagetxt = pagetxt;
        // With a data directory of /data and package a.b this yields /data/data/a.b/databases/.
        datapath = "/data"
                + Environment.getDataDirectory().getAbsolutePath()
                + "/" + this.context.getPackageName() + "/databases/";
        his = new HandlerImgSql(datapath);


        viewPager = new ViewPager(this.context);
        LayoutParams pagelayput = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(pagelayput);
        viewPager.setBackgroundColor(0xff333333);
        layout.addView(viewPager);

        // Pages start empty; their children are created on first selection.
        for (int i = 0; i < selpicarr.size(); i++) {
            RelativeLayout pagelayout = new RelativeLayout(this.context);
            pagelayout.setGravity(Gravity.CENTER);
            pagelayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            viewarr.add(pagelayout);
        }
        viewPager.setAdapter(pagerAdapter);// 设置适配器连接
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                handlerview(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is added first so this selection fills the start page; moving to the page
        // already current fires no selection event, so page 0 is filled directly.
        viewPager.setCurrentItem(startpage);
        if (startpage == 0) {
            handlerview(0);
        }
    }

    private void handlerview(final int index) {
        // The counter is one-based: index 2 of 5 items shows 3/5.
        pagetxt.setText((index + 1) + "/" + selpicarr.size());
        final RelativeLayout pagelayout = (RelativeLayout) viewarr.get(index);
        final Obj_File file = selpicarr.get(index);
        // A new page has 0 children; any count other than 4 rebuilds all four, since later code
        // finds them by position.
        if (pagelayout.getChildCount() != 4) {
            pagelayout.removeAllViews();
            TextView nulltxt = new TextView(context);
            nulltxt.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            nulltxt.setGravity(Gravity.CENTER);
            nulltxt.setTextColor(Color.WHITE);
            nulltxt.setVisibility(View.GONE);
            pagelayout.addView(nulltxt);

            ImageView thum_img = new ImageView(context);
            thum_img.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            thum_img.setVisibility(View.GONE);
            pagelayout.addView(thum_img);
            // The thumbnail is looked up under thumb_ plus the network path and kept on the item,
            // so it is decoded only when the page is built.
            byte[] imgbft = his.getimg("thumb_" + file.getFile_net());

            if (imgbft != null && imgbft.length > 0) {
                Bitmap btp = BitmapFactory
                        .decodeByteArray(imgbft, 0, imgbft.length);
                if (btp != null) {
                    thum_img.setImageBitmap(btp);
                    thum_img.setVisibility(View.VISIBLE);
                    file.setPicthum(btp);
                }
            }

            // Hidden until a full bitmap is set; destroyItem finds it again at child index 2.
            final ZoomImageView img = new ZoomImageView(context);
            img.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            img.setVisibility(View.GONE);
            pagelayout.addView(img);
            final LinearLayout proview = new LinearLayout(context);
            proview.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            proview.setGravity(Gravity.CENTER);
            proview.setVisibility(View.GONE);
            pagelayout.addView(proview);
            proview.addView(new ProgressBar(context));
        }

        // A loaded item is redrawn from its stored bitmap scaled to screen width: on a 1080-wide
        // screen a 540×800 bitmap gets factor 2.0 and becomes 1080×1600. A new scaled copy is made
        // on each selection.
        if (file.isIsload()) {
            ZoomImageView img = (ZoomImageView) pagelayout.getChildAt(2);
            if (file.getPicbit() != null) {
                Bitmap btp = file.getPicbit();
                Matrix matrix = new Matrix();
                float groomsize = Utils.getScreenWidth(context)
                        / (float) btp.getWidth();
                matrix.postScale(groomsize, groomsize);
                Bitmap data = Bitmap.createBitmap(btp, 0, 0, btp.getWidth(),
                        btp.getHeight(), matrix, true);
                img.setVisibility(View.VISIBLE);
                img.setImageBitmap(data);
                img.destroyDrawingCache();
            }
        } else {
            // Names ending in lowercase .gif get only a message and are not downloaded.
            if (file.getFile_net().endsWith(".gif")) {
                TextView nulltxt = (TextView) pagelayout.getChildAt(0);
                nulltxt.setText("本组件暂不支持查看gif图片");
                nulltxt.setVisibility(View.VISIBLE);

            } else {
                final ImageView thum_img = (ImageView) pagelayout.getChildAt(1);
                final ZoomImageView img = (ZoomImageView) pagelayout
                        .getChildAt(2);
                final LinearLayout proview = (LinearLayout) pagelayout
                        .getChildAt(3);
                final TextView nulltxt = (TextView) pagelayout.getChildAt(0);

                // Preset so each failure path below only has to make the text visible.
                nulltxt.setText("加载图片失败");
                if (file.getPicthum() != null) {
                    thum_img.setVisibility(View.VISIBLE);
                    thum_img.setImageBitmap(file.getPicthum());
                    thum_img.destroyDrawingCache();
                }
                // A bitmap already held but not marked loaded is shown without downloading,
                // replacing the thumbnail.
                if (file.getPicbit() != null) {
                    Bitmap btp = file.getPicbit();
                    Matrix matrix = new Matrix();
                    float groomsize = Utils.getScreenWidth(context)
                            / (float) btp.getWidth();
                    matrix.postScale(groomsize, groomsize);
                    Bitmap data = Bitmap.createBitmap(btp, 0, 0,
                            btp.getWidth(), btp.getHeight(), matrix, true);
                    img.setVisibility(View.VISIBLE);
                    img.setImageBitmap(data);
                    img.destroyDrawingCache();
                    thum_img.setVisibility(View.GONE);
                } else {
                    // An empty network path shows a no-image message instead of downloading.
                    if (file.getFile_net().length() > 0) {
                        proview.setVisibility(View.VISIBLE);
                        // Created without a looper, the handler uses the looper of the thread
                        // calling handlerview, the UI thread for pager events. Only what == 1 with
                        // a non-empty byte array counts as success, and any reply hides the
                        // spinner.
                        new FQReceiveThread_new(file.getFile_net(), datapath,
                                0, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                proview.setVisibility(View.GONE);
                                if (msg.what == 1) {
                                    byte[] bfr = (byte[]) msg.obj;
                                    if (bfr != null && bfr.length != 0) {

                                        Bitmap btp = BitmapFactory
                                                .decodeByteArray(
                                                        bfr,
                                                        0,
                                                        bfr.length);
                                        if (btp != null) {
                                            if (img == null) {
                                                btp.recycle();
                                                btp = null;
                                            }
                                            Matrix matrix = new Matrix();
                                            float groomsize = Utils
                                                    .getScreenWidth(context)
                                                    / (float) btp
                                                    .getWidth();
                                            matrix.postScale(
                                                    groomsize,
                                                    groomsize);
                                            Bitmap data = Bitmap
                                                    .createBitmap(
                                                            btp,
                                                            0,
                                                            0,
                                                            btp.getWidth(),
                                                            btp.getHeight(),
                                                            matrix,
                                                            true);
                                            // Marking the item loaded lets a return to this page
                                            // before destroyItem resets it reuse the scaled bitmap
                                            // without a new download.
                                            file.setIsload(true);
                                            file.setPicbit(data);
                                            img.setVisibility(View.VISIBLE);
                                            img.setImageBitmap(data);
                                            img.destroyDrawingCache();
                                            thum_img.setVisibility(View.GONE);
                                        } else {
                                            // Bytes that do not decode show the preset failure
                                            // text.
                                            nulltxt.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        nulltxt.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }).start();
                    } else {
                        nulltxt.setText("没有检测到图片");
                        nulltxt.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void clean() {
        // Only asks the runtime to collect garbage; bitmaps are released in destroyItem.
        System.gc();
    }

}
