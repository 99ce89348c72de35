/*
 * Builds a full-screen popup dial pad whose keys edit a phone number field and report each press
 * to an OnHandlerClick callback as an integer code. The constructor inflates the layout, looks up
 * the views and sends all clicks through one shared listener, which branches on which view was
 * clicked. In non-VoIP mode it also hosts a call log page and a contact page, switched by two
 * toggle tabs, and buttons that slide the keypad out of view and back. Callers read the typed
 * number through getphonenum and swap the call buttons with the show and hide methods.
 */
package com.raltenex.library_tel.module;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.raltenex.library_tel.R;
import com.raltenex.library_tel.mainface.View_calllog;
import com.raltenex.library_tel.mainface.View_contact;
import com.raltenex.sdk.common.Utils;

import java.lang.reflect.Method;

public class FQ_PhonePad extends PopupWindow {
    /**
     * Codes passed to handlerkeyclick are 0-9 for digits, 10 for *, 11 for #, 21 for delete, 22
     * for back, 23 for the net call button and 24 for the local call button. handlercallphone is
     * not called in this class; the callback is handed to the contact view.
     */
    public interface OnHandlerClick {
        public void handlercallphone(String phoneNum);
        public void handlerkeyclick(int type);
    }
    private Context context;
    private ToggleButton tab_cl, tab_cr;
    private LinearLayout conview,padview;
    public View_calllog view_calllog;
    public View_contact view_contact;
    private ImageView sdk_viop_backbtn, sdk_pad_hide_btn, sdk_pad_show_btn, delbtn;
    private LinearLayout key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyx, keyj;
    public EditText phonetxt;
    public Button localbtn, netbtn, appstorebtn;
    /**
     * May be null. Every use in this class is guarded, so the pad still edits text without a
     * listener.
     */
    private OnHandlerClick onHandlerClick = null;

    /**
     * One listener serves every clickable view and compares the clicked view by identity. Views
     * that were not found stay null and never match.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checking one tab unchecks the other, colours it as selected and shows only its own
            // page. These branches run only in non-VoIP mode, the only mode that finds the tabs.
            if (view == tab_cl) {
                tab_cl.setChecked(true);
                tab_cr.setChecked(false);
                tab_cl.setTextColor(0xff2191f9);
                tab_cr.setTextColor(0xffffffff);

                view_calllog.setVisibility(View.VISIBLE);
                view_contact.setVisibility(View.GONE);

            } else if (view == tab_cr) {
                tab_cr.setChecked(true);
                tab_cl.setChecked(false);
                tab_cr.setTextColor(0xff2191f9);
                tab_cl.setTextColor(0xffffffff);

                view_calllog.setVisibility(View.GONE);
                view_contact.setVisibility(View.VISIBLE);

            } else if (view == sdk_pad_hide_btn) {
                // Slides the pad down by 400 dp (converted by Utils.dpToPx) over 200 ms. fillAfter
                // holds the pad at the end position until the listener below hides it.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, Utils.dpToPx(context, 400));
                translateAnimation.setDuration(200);
                translateAnimation.setFillAfter(true);
                padview.startAnimation(translateAnimation);

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the animation before setting GONE drops the held offset, so the
                        // pad is laid out at its normal place when it is shown again.
                        padview.clearAnimation();
                        padview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            } else if (view == sdk_pad_show_btn) {
                // The pad is made visible before the animation starts because a GONE view is not
                // drawn. It then slides up from 400 dp below to its place.
                padview.setVisibility(View.VISIBLE);
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, Utils.dpToPx(context, 400), 0);
                translateAnimation.setDuration(200);
                translateAnimation.setFillAfter(true);
                padview.startAnimation(translateAnimation);

            } else if (view == sdk_viop_backbtn) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(22);
                }

            } else if (view == delbtn) {
                // The delete code is sent before the empty check, so the listener hears a delete
                // press even when there is nothing to remove.
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(21);
                }
                if (phonetxt.getText().toString().length() <= 0) {
                    return;
                }
                int start = phonetxt.getSelectionStart();
                int end = phonetxt.getSelectionEnd();
                // A caret at position 0 has nothing before it and is skipped. A caret removes the
                // one character before it: with "123" and the caret at 2, delete(1, 2) leaves
                // "13". A selection is removed whole.
                if (start != 0 || end != 0) {
                    if (start == end) {
                        phonetxt.getText().delete(start - 1, start);
                    } else {
                        phonetxt.getText().delete(start, end);
                    }
                }

            } else if (view == localbtn) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(24);
                }

            } else if (view == netbtn) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(23);
                }

            } else if (view == key0) {
                // Each key reports its code first and then inserts its character, so the listener
                // runs before the field changes.
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(0);
                }
                insertphonetext("0");
            } else if (view == key1) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(1);
                }
                insertphonetext("1");
            } else if (view == key2) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(2);
                }
                insertphonetext("2");
            } else if (view == key3) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(3);
                }
                insertphonetext("3");
            } else if (view == key4) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(4);
                }
                insertphonetext("4");
            } else if (view == key5) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(5);
                }
                insertphonetext("5");
            } else if (view == key6) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(6);
                }
                insertphonetext("6");
            } else if (view == key7) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(7);
                }
                insertphonetext("7");
            } else if (view == key8) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(8);
                }
                insertphonetext("8");
            } else if (view == key9) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(9);
                }
                insertphonetext("9");
            } else if (view == keyx) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(10);
                }
                insertphonetext("*");
            } else if (view == keyj) {
                if (onHandlerClick != null) {
                    onHandlerClick.handlerkeyclick(11);
                }
                insertphonetext("#");
            }
        }
    };

    /**
     * isvoip chooses which views are looked up, and both modes inflate the same layout. VoIP mode
     * wires only the back button, using the hide-button id, plus the shared keypad. The other mode
     * also builds the tabs, the call log and contact pages, and the pad show and hide buttons.
     */
    public FQ_PhonePad(Context context, boolean isvoip, OnHandlerClick onhandlerClick) {
        super(context);
        this.context = context;
        this.onHandlerClick = onhandlerClick;

        View mMenuView = null;

        if (isvoip) {
            View conView = View.inflate(context, R.layout.sdk_voip_view, null);
            mMenuView = conView;
            sdk_viop_backbtn = conView.findViewById(R.id.sdk_pad_hide_btn);

        } else {
            View conView = View.inflate(context, R.layout.sdk_voip_view, null);
            mMenuView = conView;
            tab_cl = conView.findViewById(R.id.tab_cl_btn);
            tab_cr = conView.findViewById(R.id.tab_cr_btn);
            conview = conView.findViewById(R.id.content_view);
            sdk_viop_backbtn = conView.findViewById(R.id.sdk_viop_backbtn);
            padview = conView.findViewById(R.id.pad_view);

            // The call log is added first and starts visible, matching the default tab, while the
            // contact view starts GONE.
            view_calllog = new View_calllog(this.context);
            view_calllog.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            conview.addView(view_calllog);

            view_contact = new View_contact(this.context);
            view_contact.setVisibility(View.GONE);
            // The contact view gets the same callback, so its actions reach the host through this
            // pad's listener.
            view_contact.onHandlerClick = onHandlerClick;
            view_contact.setGravity(14);
            view_contact.setGravity(Gravity.CENTER_VERTICAL);
            view_contact.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            conview.addView(view_contact);

            sdk_pad_hide_btn = conView.findViewById(R.id.sdk_pad_hide_btn);
            sdk_pad_show_btn = conView.findViewById(R.id.sdk_pad_show_btn);

        }

        phonetxt = mMenuView.findViewById(R.id.pad_phone_txt);
        // keep the system keyboard hidden while the dial pad is in use
        try
        {
            // The method is called by reflection with false. Any exception, such as the method not
            // existing on the running platform, is printed and construction goes on.
            Method setSoftInputShownOnFocus  = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setSoftInputShownOnFocus.setAccessible(true);
            setSoftInputShownOnFocus.invoke(phonetxt, false );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        delbtn = mMenuView.findViewById(R.id.pad_del_btn);
        key0 = mMenuView.findViewById(R.id.keynum_0);
        key1 = mMenuView.findViewById(R.id.keynum_1);
        key2 = mMenuView.findViewById(R.id.keynum_2);
        key3 = mMenuView.findViewById(R.id.keynum_3);
        key4 = mMenuView.findViewById(R.id.keynum_4);
        key5 = mMenuView.findViewById(R.id.keynum_5);
        key6 = mMenuView.findViewById(R.id.keynum_6);
        key7 = mMenuView.findViewById(R.id.keynum_7);
        key8 = mMenuView.findViewById(R.id.keynum_8);
        key9 = mMenuView.findViewById(R.id.keynum_9);
        keyx = mMenuView.findViewById(R.id.keynum_x);
        keyj = mMenuView.findViewById(R.id.keynum_j);
        localbtn = mMenuView.findViewById(R.id.call_local_btn);
        netbtn = mMenuView.findViewById(R.id.call_net_btn);
        appstorebtn = mMenuView.findViewById(R.id.call_appstore_btn);
        
        // Views that exist in only one mode are wired only when found. The keypad and call buttons
        // below are wired without checks, so the layout must contain them.
        if (sdk_pad_hide_btn != null) {
            sdk_pad_hide_btn.setOnClickListener(onClickListener);
        }
        if (sdk_pad_show_btn != null) {
            sdk_pad_show_btn.setOnClickListener(onClickListener);
        }
        
        if (delbtn != null) {
            delbtn.setOnClickListener(onClickListener);
        }
        
        if (tab_cl != null) {
            tab_cl.setOnClickListener(onClickListener);
        }
        if (tab_cr != null) {
            tab_cr.setOnClickListener(onClickListener);
        }
        
        key0.setOnClickListener(onClickListener);
        key1.setOnClickListener(onClickListener);
        key2.setOnClickListener(onClickListener);
        key3.setOnClickListener(onClickListener);
        key4.setOnClickListener(onClickListener);
        key5.setOnClickListener(onClickListener);
        key6.setOnClickListener(onClickListener);
        key7.setOnClickListener(onClickListener);
        key8.setOnClickListener(onClickListener);
        key9.setOnClickListener(onClickListener);
        keyx.setOnClickListener(onClickListener);
        keyj.setOnClickListener(onClickListener);

        localbtn.setOnClickListener(onClickListener);
        netbtn.setOnClickListener(onClickListener);
        
        if (sdk_viop_backbtn != null) {
            sdk_viop_backbtn.setOnClickListener(onClickListener);
        }

        // Fills the screen and takes focus so the number field gets input. The content resizes
        // when a soft keyboard shows, and a translucent black backdrop (alpha 0xb0) is drawn
        // behind it.
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.view_enter_btot_style);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

    }

    /**
     * Replaces both call buttons with the app store button. Unlike the two methods below, it has
     * no null checks.
     */
    public void show_appstore_btn() {
        localbtn.setVisibility(View.GONE);
        netbtn.setVisibility(View.GONE);
        appstorebtn.setVisibility(View.VISIBLE);
    }

    /**
     * Returns an empty string rather than null when there is no number field.
     */
    public String getphonenum() {
        String phonestr = "";
        if (phonetxt != null) phonestr = phonetxt.getText().toString();
        return phonestr;
    }

    /**
     * Inserts at the caret or replaces the selection: with "1234" selected from 1 to 3, pressing 9
     * gives "194".
     */
    private void insertphonetext(String str) {
        int index_start = phonetxt.getSelectionStart();
        int index_end = phonetxt.getSelectionEnd();
        if (index_start == index_end) {
            phonetxt.getText().insert(index_start, str);
        }else {
            phonetxt.getText().replace(index_start, index_end, str);
        }
    }

    /**
     * With the local button gone, the net button switches to its round background;
     * show_localphonebtn undoes both changes.
     */
    public void hide_localphonebtn() {
        if (localbtn != null) {
            localbtn.setVisibility(View.GONE);
        }
        if (netbtn != null) {
            netbtn.setBackgroundResource(R.drawable.pad_net_round_btn);
        }

    }

    public void show_localphonebtn() {
        if (localbtn != null) {
            localbtn.setVisibility(View.VISIBLE);
        }
        if (netbtn != null) {
            netbtn.setBackgroundResource(R.drawable.pad_net_btn);
        }
    }

}
