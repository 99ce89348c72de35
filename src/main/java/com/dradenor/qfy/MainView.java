/*
 * Builds the app's main screen: five page views are inflated once and shown in a ViewPager, which
 * is kept in step with a bottom tab bar. A swipe or a tab tap both end in turnto, which creates
 * that page's home view on its first visit, resumes it and records it as currentview. The
 * lifecycle, click, permission, activity-result and network callbacks below are then passed on to
 * that one current page. init also runs startup work: a one-time permission prompt saved in shared
 * preferences, a landline compatibility check and an overlay display. init must run before any
 * other method, because it creates the pager, the tab bar and the page views they use.
 */
package com.dradenor.qfy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library.module.Tab_bottom;
import com.raltenex.library_tel.obj.Obj_sip;
import com.raltenex.library_tel.sim.FQ_SIM;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.accessibility.view.OverLay;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.address_book.AddressBookHomeView;
import com.dradenor.qfy.feature.calendar.CalendarHomeView;
import com.dradenor.qfy.feature.message.MessageHomeView;
import com.dradenor.qfy.feature.my.MyHomeView;
import com.dradenor.qfy.feature.workbench.WorkbenchHomeView;
import com.dradenor.qfy.network.HandlerAddr;
import com.dradenor.qfy.util.FQTel;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;

public class MainView extends BaseView {
    /**
     * Shows one page view per tab; page index 0 to 4 matches the order of labelArr.
     */
    public ViewPager mainface;
    /**
     * Page roots inflated in init; turnto hands each one to its home view, so the pager page and
     * the home view work on the same view tree.
     */
    private View v0, v1, v2, v3, v4;

    /**
     * Backing list for pagerAdapter; its order fixes each page's index.
     */
    private ArrayList<View> viewarr = new ArrayList<>();
    /**
     * Index i here must line up with selArr[i], unselArr[i] and viewarr.get(i).
     */
    private String[] labelArr = new String[]{"消息", "日程", "工作", "通讯录", "我的"};
    private int[] selArr = null;
    private int[] unselArr = null;
    private Tab_bottom buttom = null;
    /**
     * Starts at -1 so the first turnto call is never skipped by its same-position check.
     */
    private int currentSelect = -1;
    private ArrayList<Tab_bottom.Tab_bottom_Obj> tablist = new ArrayList<>();
    /**
     * Target of every forwarded callback; it stays null until the first turnto.
     */
    private BaseView currentview = null;
    /**
     * The five home views are created on first visit and then reused, so their state survives
     * switching tabs.
     */
    public MessageHomeView home_msg;
    private CalendarHomeView home_calendar;
    private AddressBookHomeView home_addbk;
    private WorkbenchHomeView home_work;
    private MyHomeView home_mine;


    @Override
    public void init(Context context, View rootView, Obj_page_view obj_page_view) {
        super.init(context, rootView, obj_page_view);
        mainface = rootView.findViewById(R.id.main_scrollview);
        // Registers this instance in a static field so other code can reach the main screen.
        FQUtils.mainView = this;
        unselArr = new int[]{R.drawable.message, R.drawable.calendar,
                R.drawable.workbench, R.drawable.address_book, R.drawable.my};
        selArr = new int[]{R.drawable.message_press, R.drawable.calendar_press,
                R.drawable.workbench_press, R.drawable.address_book_press, R.drawable.my_press};


        // Clearing first means a repeated init still leaves five entries in each list, not ten.
        tablist.clear();
        viewarr.clear();
        // The loop bound is selArr.length, so labelArr and unselArr must have at least as many
        // entries.
        for (int i = 0; i < selArr.length; i++) {
            Tab_bottom.Tab_bottom_Obj tab_bottom_obj1 = new Tab_bottom.Tab_bottom_Obj();
            tab_bottom_obj1.setUnselbg(unselArr[i]);
            tab_bottom_obj1.setSelbg(selArr[i]);
            tab_bottom_obj1.setLabel(labelArr[i]);
            tab_bottom_obj1.setColor(R.color.light_gray_7);
            tab_bottom_obj1.setSelcolor(R.color.blue);
            tablist.add(tab_bottom_obj1);
        }
        v0 = View.inflate(context, R.layout.fragment_message_home, null);
        v1 = View.inflate(context, R.layout.fragment_calendar_home, null);
        v2 = View.inflate(context, R.layout.fragment_workbench_home, null);
        v3 = View.inflate(context, R.layout.fragment_address_book_home, null);
        v4 = View.inflate(context, R.layout.fargment_my_home, null);

        viewarr.add(v0);
        viewarr.add(v1);
        viewarr.add(v2);
        viewarr.add(v3);
        viewarr.add(v4);
        // The adapter is set after viewarr is filled, so getCount returns 5 from the start.
        mainface.setAdapter(pagerAdapter);
        mainface.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reach turnto here; a tab tap reaches it through setCurrentItem in the tab
                // listener below.
                turnto(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        buttom = rootView.findViewById(R.id.mainbuttom);
        // The bar gets the same tablist objects that setUnreadNum later changes.
        buttom.initTabBtn(tablist);
        buttom.setOnItemSelectListener(new Tab_bottom.OnTabBottomSelectListener() {
            @Override
            public void OnSelect(int position) {
                mainface.setCurrentItem(position);
            }
        });
        // Opens on the workbench page. Because currentSelect is still -1, turnto runs in full and
        // creates WorkbenchHomeView.
        turnto(2);

        //初始化申请权限
        if (!"12011112222".equals(App.appInfoSP.getString("account", null))) {

            // The consent dialog shows only while pw_show is false; either button sets it, so the
            // dialog appears once per install. The stored account equal to the fixed value above
            // skips the dialog entirely.
            if (!App.appInfoSP.getBoolean("pw_show", false)) {
                Utils_alert.shownoticeview((PublicActivity) context, "一次性授权提示",
                        "为了更好的使用体验请授予app以下权限：\r\n" +
                                "1.定位权限：登录、打电话验证、地图；\r\n" +
                                "2.相机、相册、音频、读/写存储权限：日志、日程、跟进记录等；\r\n" +
                                "3.电话、通话记录权限：方便快速拨号并同步通话记录；\r\n" +
                                "4.麦克风：日程、日志、跟进记录、软电话录音等\r\n" +
                                "5.读取手机号：智能电话\r\n" +
                                "6.连接设备：监听蓝牙耳机状态，切换声音输入输出设备", "授权", "取消",
                        new OnAlertClickListener() {
                            @Override
                            public void OnClick(String item) {
                                if (item.equals("授权")) {
                                    // Request code 11 ties this request to HandlerPermission,
                                    // which reruns show_sip_lowsys when the result arrives. For
                                    // that reason only the cancel branch calls it directly.
                                    com.raltenex.sdk.common.Utils.HandlerPermission(context,
                                            new String[]{Manifest.permission.CAMERA,
                                                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                                    Manifest.permission.READ_MEDIA_IMAGES,
                                                    Manifest.permission.READ_MEDIA_VIDEO,
                                                    Manifest.permission.READ_MEDIA_AUDIO,
                                                    Manifest.permission.READ_PHONE_STATE,
                                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                                    Manifest.permission.READ_PHONE_NUMBERS,
                                                    Manifest.permission.RECORD_AUDIO,
                                                    Manifest.permission.CALL_PHONE,
                                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_CALL_LOG,
                                                    Manifest.permission.WRITE_CALL_LOG,
                                                    Manifest.permission.BLUETOOTH_CONNECT,
                                            }, 11, null);
                                } else {
                                    show_sip_lowsys();
                                }
                                // Saved for either answer; commit writes synchronously before the
                                // callback returns.
                                App.appInfoSPEditor.putBoolean("pw_show", true).commit();

                            }
                        });
            } else {
                // The prompt has already been answered, so this goes straight to the landline
                // check.
                show_sip_lowsys();
            }

        } else {
            show_sip_lowsys();
        }


        // Built only for its constructor's work; the instance is not kept.
        new HandlerAddr(context);

        // Each time the main screen is set up, num_480 is removed and time_480 is set to now, both
        // in one commit.
        App.appInfoSPEditor.remove("num_480");
        App.appInfoSPEditor.putLong("time_480", System.currentTimeMillis());
        App.appInfoSPEditor.commit();

        FQTel.axbTwoQuTeState(context, false, false);

    }

    /**
     * needToShow is true once any entry in FQTel.sipInfoList has a non-empty account; an empty
     * list leaves it false. On API 26 (Android 8.0) and above the warning is never shown and the
     * overlay path runs instead. Below 26 the warning appears only if needToShow is true;
     * "continue" fetches SIP data for the selected company, and the other button does nothing.
     */
    private void show_sip_lowsys() {
        //判断是否需要显示低版本系统的固话注册提示框
        boolean needToShow = false;
        for (Obj_sip obj_sip : FQTel.sipInfoList) {
            if (!obj_sip.getSipAccount().isEmpty()) {
                needToShow = true;
                break;
            }
        }
        // Runs before the version branch, so the SIM setup happens on every path.
        FQ_SIM.init(context);

        if (Build.VERSION.SDK_INT >= 26) {
            show_over();
        } else if (needToShow) {
            Utils_alert.shownoticeview((PublicActivity) context, "提示", "您的手机系统版本较低（安卓" + Build.VERSION.RELEASE + "),可能无法兼容固话", "继续", "不使用固话", new OnAlertClickListener() {
                @Override
                public void OnClick(String item) {
                    if (item.equals("继续")) {
                        FQTel.getSip(context, FQUtils.selectedCompanyBeanResponse.getQfyEntpAcctId(), null, true);
                    }
                }
            });
        }

    }

    private void show_over() {
        // The overlay shows only if overlay permission is already granted. Otherwise this just
        // logs and returns without asking for it.
        if (Settings.canDrawOverlays(context)) {
            Utils.println("悬浮框已授权");
            OverLay.show_overlay_sync(context, null);
        } else {
            Utils.println("悬浮框未授权");
        }
    }

    /**
     * Pages live in viewarr for the screen's lifetime. destroyItem only detaches a view, so
     * instantiateItem can add the same instance back later. Because instantiateItem returns the
     * view itself as the key, isViewFromObject can compare by identity.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewarr.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewarr.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewarr.get(position));
            return viewarr.get(position);
        }

    };

    @Override
    public void HandlerPermission(int requestcode, String[] permission, boolean result) {
        super.HandlerPermission(requestcode, permission, result);
        FQTel.get_local_phone(context);
        if (requestcode == 11) {
            show_sip_lowsys();
        }
        if (currentview != null) {
            currentview.HandlerPermission(requestcode, permission, result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentview != null) {
            currentview.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void HandlerClick(int v_id) {
        super.HandlerClick(v_id);

        if (currentview != null) {
            currentview.HandlerClick(v_id);
        }
    }

    @Override
    public void OnReflush() {
        super.OnReflush();
        if (currentview != null) {
            currentview.OnReflush();
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();

        if (currentview != null) {
            currentview.OnResume();
        }
    }

    /**
     * currentSelect is updated before setCurrentItem, so if that call fires onPageSelected, the
     * nested turnto returns at the first check. Example: tapping tab 3 while on page 2 leads to
     * OnSelect(3), then setCurrentItem(3), then onPageSelected(3), then turnto(3), which creates
     * or resumes the address book page.
     */
    private void turnto(int position) {
        if (currentSelect == position) return;
        currentSelect = position;
        mainface.setCurrentItem(currentSelect);
        // Redraws the tab bar so the highlight follows the page, whether it was reached by swipe
        // or by tap.
        buttom.setcurrentface(currentSelect);
        if (position == 0) {
            if (home_msg == null) {
                home_msg = new MessageHomeView(context, v0);
            }
            home_msg.OnResume();
            currentview = home_msg;
        } else if (position == 1) {
            if (home_calendar == null) {
                home_calendar = new CalendarHomeView(context, v1);
            }
            home_calendar.OnResume();
            currentview = home_calendar;
        } else if (position == 2) {
            // Unlike the other pages, the workbench view gets OnResume only on later visits, not
            // right after it is created.
            if (home_work == null) {
                home_work = new WorkbenchHomeView(context, v2);
            } else {
                home_work.OnResume();
            }
            currentview = home_work;
        } else if (position == 3) {
            if (home_addbk == null) {
                home_addbk = new AddressBookHomeView(context, v3);
            }
            home_addbk.OnResume();
            currentview = home_addbk;
        } else if (position == 4) {
            if (home_mine == null) {
                home_mine = new MyHomeView(context, v4);
            }
            home_mine.OnResume();
            currentview = home_mine;
        }
    }

    /**
     * Sets the badge on the messages tab (index 0); setcurrentface with the current selection
     * redraws the bar so the new count appears. This needs init to have run first, because buttom
     * is assigned there.
     */
    public void setUnreadNum(int num) {
        tablist.get(0).setNum(num);
        buttom.setcurrentface(currentSelect);
    }

    @Override
    public void HandlerNet(String api, JSONObject jsonObject) {
        super.HandlerNet(api, jsonObject);
        if (currentview != null) {
            currentview.HandlerNet(api, jsonObject);
        }
    }

    @Override
    public boolean HandlerNetErr(String api, JSONObject jsonObject, int errCode) {
        if (currentview != null) {
            currentview.HandlerNetErr(api, jsonObject, errCode);
        }
        return super.HandlerNetErr(api, jsonObject, errCode);
    }
}
