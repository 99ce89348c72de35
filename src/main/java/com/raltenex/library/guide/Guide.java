/*
 * Shows a white full-screen onboarding pager of drawable images, with a row of page dots, an
 * optional skip button near the top right and an optional end button at the bottom. The
 * constructor stores its arguments and builds everything in initView. initView stacks the pager
 * first and the smaller views after it, fills pointArr with one dot per image, and only then
 * attaches the adapter. The page-change listener reads pointArr, linearPointView and btn to
 * stretch the dot of the current page, and to cross-fade the dots into the button as the user
 * reaches the last page.
 */
package com.raltenex.library.guide;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltenex.library.R;
import com.raltenex.sdk.common.Utils;

import java.util.ArrayList;

public class Guide extends RelativeLayout {
    private ViewPager pager;
    /**
     * Public so callers can attach click handling; after initView it holds the default button
     * built there if showBtn was true and no view was passed, otherwise whatever was passed,
     * possibly null.
     */
    public View btn;
    /**
     * Public for the same reason; after initView it holds the default skip label if canJump was
     * true and no view was passed, otherwise whatever was passed, possibly null.
     */
    public View jumpBtn;
    private Context context;
    private String jumpLabel;
    private String btnLabel;
    private int[] imageArr;
    private LinearLayout linearPointView;
    private LinearLayout linearBottom;
    /**
     * Holds one dot per image in page order, so index i is the dot for page i, which the listener
     * relies on when it reads pos and pos + 1.
     */
    private ArrayList<ImageView> pointArr = new ArrayList<>();
    /**
     * Set false when a drag starts and true when the pager starts settling; the idle state leaves
     * it unchanged.
     */
    private boolean isScrollCom;
    private boolean canJump;
    private boolean showBtn;

    public Guide(Context context, int[] imageArr, boolean canJump, View jumpBtn, String jumpLabel, boolean showBtn, View btn, String btnLabel) {
        super(context);
        this.context = context;
        this.imageArr = imageArr;
        this.jumpBtn = jumpBtn;
        this.btn = btn;
        this.canJump = canJump;
        this.showBtn = showBtn;
        this.jumpLabel = jumpLabel;
        this.btnLabel = btnLabel;
        // initView reads every field set above, so it must run last.
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        /*pager*/
        pager = new ViewPager(context);
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(pagerParams);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
                Utils.println("position=====================" + pos);
                // posOffset runs from 0 to 1 as page pos slides away, so the current dot's width
                // scale shrinks from 7 to 1; at posOffset 0.5 it is 4.
                if (pos > -1) {
                    pointArr.get(pos).setScaleX(7 - posOffset * 6);
                }
                // Moving from the second-to-last page onto the last, the button fades in and the
                // dot row fades out by the same amount: an offset of 0.3 gives the button alpha
                // 0.3 and the dots alpha 0.7.
                if (pos == pointArr.size() - 2) {
                    if (btn != null) {
                        btn.setAlpha(posOffset);
                    }
                    linearPointView.setAlpha(1 - posOffset);
                    // The last dot is rescaled only while its scale is exactly 7, the value the
                    // line above gives it once the last page itself is reported at offset 0.
                    if (pointArr.get(pos + 1).getScaleX() == 7) {
                        pointArr.get(pos + 1).setScaleX(7 - posOffset * 6);
                    }
                } else if (pos < pointArr.size() - 2) {
                    // For earlier pages the next dot grows from 1 to 7 while the current one
                    // shrinks, so in each callback the two scales add up to 8.
                    pointArr.get(pos + 1).setScaleX(1 + posOffset * 6);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                Utils.println("pos<<<<<<<<<<<<<<<<<<<<<<<<<" + pos);
                // Snaps to the final state after a page change, whatever alpha the scroll left
                // behind: the button shows only on the last page and the dot row only on the
                // others.
                if (pos == pointArr.size() - 1) {
                    if (btn != null) {
                        btn.setAlpha(1);
                    }
                    linearPointView.setAlpha(0);
                } else {
                    if (btn != null) {
                        btn.setAlpha(0);
                    }
                    linearPointView.setAlpha(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Utils.println("state<<>>>>>>>>>>>>>>>>>>>>>>" + state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isScrollCom = false;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    isScrollCom = true;
                }
            }
        });
        // Added first so that every later child of this RelativeLayout is drawn on top of the
        // full-screen pager.
        addView(pager);

		/*后添加范围小的view*/
        if (canJump) {
            // A skip view passed by the caller is added as it is, keeping whatever layout params
            // it already carries.
            if (jumpBtn != null) {
                addView(jumpBtn);
            } else {
                /*按钮*/
                TextView jumpLabelV = new TextView(context);
                LayoutParams jumpLabelVParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Pinned to the top right corner with 10dp margins; no vertical rule is given, so
                // it sits at the top.
                jumpLabelVParams.addRule(ALIGN_PARENT_RIGHT);
                jumpLabelVParams.topMargin = Utils.dpToPx(context, 10);
                jumpLabelVParams.rightMargin = Utils.dpToPx(context, 10);
                jumpLabelV.setPadding(Utils.dpToPx(context, 10), Utils.dpToPx(context, 5), Utils.dpToPx(context, 10), Utils.dpToPx(context, 5));
                jumpLabelV.setBackgroundResource(R.drawable.circle_jump_btn);
                jumpLabelV.setText("跳过");
                jumpLabelV.setTextColor(Color.WHITE);
                jumpLabelV.setGravity(Gravity.CENTER);
                jumpLabelV.setLayoutParams(jumpLabelVParams);
                addView(jumpLabelV);
                // Stored in the public field so that callers can attach the skip action to the
                // default label too.
                jumpBtn = jumpLabelV;
            }
        }

        /*bar*/
        linearBottom = new LinearLayout(context);
        linearBottom.setGravity(Gravity.CENTER_HORIZONTAL);
        // Makes a 100dp strip along the bottom; the dot row placed inside it is 50dp tall and
        // keeps the dots at its bottom edge.
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 100));
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        linearBottom.setLayoutParams(barParams);
        addView(linearBottom);


        /*点的容器*/
        linearPointView = new LinearLayout(context);
        linearPointView.setOrientation(LinearLayout.HORIZONTAL);
        linearPointView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams linearPointViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 50));
        linearPointView.setLayoutParams(linearPointViewParams);
        linearBottom.addView(linearPointView);
        /*点*/
        for (int i = 0; i < imageArr.length; i++) {
            LinearLayout linearParent = new LinearLayout(context);
            // Each dot sits in a 25dp-wide slot, so the spacing stays even whatever the dots'
            // scale; a dot is 5dp square, and scaleX 7 draws it as a 35dp bar.
            LinearLayout.LayoutParams linearParentParams = new LinearLayout.LayoutParams(Utils.dpToPx(context, 25), LayoutParams.WRAP_CONTENT);
            linearParent.setLayoutParams(linearParentParams);
            linearPointView.addView(linearParent);
            ImageView point = new ImageView(context);
            LayoutParams viewParams = new LayoutParams(Utils.dpToPx(context, 5), Utils.dpToPx(context, 5));
            point.setLayoutParams(viewParams);
            point.setBackgroundColor(0xff2191f9);
            // The first page starts selected, so only its dot begins stretched; the listener keeps
            // the dots in step after that.
            if (i == 0) {
                point.setScaleX(7);
            }
            linearParent.addView(point);
            pointArr.add(point);
        }
        if (showBtn) {
            if (btn != null) {
                addView(btn);
            } else {
                LinearLayout linearBtnPos = new LinearLayout(context);
                linearBtnPos.setGravity(Gravity.CENTER_HORIZONTAL);
                // Reuses barParams, so this wrapper covers the same 100dp bottom strip as the dot
                // bar and centers the 200x36dp button horizontally in it.
                linearBtnPos.setLayoutParams(barParams);
                addView(linearBtnPos);
                /*btn*/
                TextView btnV = new TextView(context);
                LayoutParams btnParams = new LayoutParams(Utils.dpToPx(context, 200), Utils.dpToPx(context, 36));
                btnV.setBackgroundResource(R.drawable.btn_circle_blue);
                btnV.setText(btnLabel);
                btnV.setTextColor(Color.WHITE);
                btnV.setGravity(Gravity.CENTER);
                btnV.setLayoutParams(btnParams);
                linearBtnPos.addView(btnV);
                btn = btnV;
            }
            // The button starts hidden unless the first page is already the last one.
            btn.setAlpha(imageArr.length > 1 ? 0 : 1);
        }

        // Set last so that pointArr and linearPointView are already filled when the listener
        // starts getting callbacks for the pages.
        pager.setAdapter(pagerAdapter);
    }

    /**
     * Field initializers run before the constructor body, but the adapter reads imageArr only when
     * the pager asks for pages, and by then it is set.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a wrapper LinearLayout around one ImageView whose background is the
            // drawable id at this position. The wrapper is returned as the key object, which is
            // why isViewFromObject compares identity and destroyItem can remove it directly.
            LinearLayout line = new LinearLayout(context);
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            image.setLayoutParams(imageParams);
            image.setBackgroundResource(imageArr[position]);
            line.addView(image);
            container.addView(line);
            return line;
        }

        @Override
        public int getCount() {
            // Has the same length as pointArr, so page positions and dot indexes match one to one.
            return imageArr.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };
}
