/*
 * Provides shared building blocks for a paged list screen with a filter drawer and for a form
 * built in code. It supplies a RecyclerView whose scroll and pull-to-refresh gestures report
 * through Callback, a row of sort chips, and form rows that edit customer fields (businessType 1)
 * or contact fields (businessType 2). Rows write user input straight back into the CustomField
 * objects they are given. Rows that pick their value on another screen first park the field in
 * static slots on HyxActivity. The filter drawer is built from filterItemList, and its confirm
 * button rebuilds FQUtils.searchItemList before asking the callback to refresh. currentPage and
 * isEnd are paging state shared by the scroll listener, the refresh handler and judgeIsEnd.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.AddressListView;
import com.dradenor.qfy.feature.common.EndlessRecyclerOnScrollListener;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.feature.common.LoadMoreWrapper;
import com.dradenor.qfy.feature.workbench.hyx_app.adpter.HyxFilterItemAdapter;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ContactsField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CustomerField;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.FilterItem;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.HyxSearchItem;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.SortItem;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every builder here uses the inherited context field for inflation, resources and dp conversion,
 * so it must be set before any of them runs.
 */
public class HyxBaseView extends FormCommitView {
    protected View divider_top;
    protected ViewGroup contentView;
    protected LinearLayout ll_sort;
    protected LinearLayout ll_filter;
    /**
     * These five chip views are created on demand by dynamicForFilter the first time their filter
     * is built and reused on every later build. Each rebuild detaches them with the other drawer
     * children and adds them again, so they keep their text between drawer openings.
     */
    public TextView tv_selected_res_group;//资源分组
    public TextView tv_selected_group_organization;//资源录入部门
    public TextView tv_selected_owner;//所有者
    public TextView tv_selected_down_recorder;//跟进人
    public TextView tv_selected_area;//地区
    public ViewStub defaultImg;
    public TextView tv_menu_title;
    /**
     * Container of the filter drawer. dynamicForFilter keeps its first child and regenerates
     * everything after it. The chips and time-range rows inside it are located again by their
     * tags.
     */
    public LinearLayout ll_menu_parent;
    public DrawerLayout drawerLayout;
    protected RecyclerView rv;
    protected LoadMoreWrapper loadMoreWrapper;
    public SwipeRefreshLayout srl;
    /**
     * Set by judgeIsEnd when a page after the first comes back empty. While it is true, the scroll
     * listener stops requesting further pages.
     */
    public boolean isEnd;
    /**
     * Zero-based page index. Refresh resets it to 0, and each load-more step increments it before
     * calling back, so the callback reads the page it should fetch.
     */
    public int currentPage;
    public TitleBar titleBar;
    public List<HyxSearchItem> ownerlist = new ArrayList<>();
    protected TextView tv_title;
    protected ImageView iv_back;
    protected ImageView iv_add;
    protected ImageView iv_search;
    /**
     * Filter definitions that drive the drawer. Each item also caches its grid adapter and its
     * chosen ids, names and custom times, so a user's picks survive when the drawer is rebuilt.
     */
    protected List<FilterItem> filterItemList;
    public View getContentView() {
        return contentView;
    }
    /**
     * Receiver for refresh and load-more requests. It may be null, and every call site in this
     * class checks it before use.
     */
    protected Callback callback;

    /**
     * Inflating with a null parent drops the layout params declared on the XML root. Setting
     * MATCH_PARENT here makes the returned group fill whatever container it is later added to.
     */
    public ViewGroup initializeView(Context context, @LayoutRes int sourceId) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(sourceId, null);
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return viewGroup;
    }
    /**
     * Sets rv up as a vertical list with loadMoreWrapper as its adapter, so rv and loadMoreWrapper
     * must be assigned before this call. A null divider skips the decoration; a non-null one goes
     * into the custom divider decoration.
     */
    public void initAdapter(Drawable divider) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        if(divider != null) {
            CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(divider);
            rv.addItemDecoration(dividerItemDecoration);
        }
        rv.setAdapter(loadMoreWrapper);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Paging trigger. When the list nears its end, one more page is requested only if the last
        // page was not empty and no load is already in flight. This keeps a fast fling from
        // requesting the same page twice.
        rv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // load state 1: loading more
                if(!isEnd && loadMoreWrapper.getLoadState() != loadMoreWrapper.LOADING) {
                    loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING);
                    // Incremented before loadMore so the callback sees the page to fetch. After a
                    // refresh, page 0 is loaded, and the first scroll to the end asks for page 1.
                    currentPage++;
                    if(callback != null) {
                        callback.loadMore();
                    }
                }
            }
        });
    }

    /**
     * Variant for lists that use their own adapter and have no paging listener. If the first extra
     * argument is a RecyclerView, it replaces rv for this and all later calls. Passing any extra
     * argument also switches to the plain androidx DividerItemDecoration, which rejects a null
     * drawable, so a divider is required on that path.
     */
    public void initAdapter(RecyclerView.Adapter adapter, Drawable divider, Object ...objs) {
        if(objs.length > 0) {
            if(objs[0] instanceof RecyclerView) {
                rv = (RecyclerView) objs[0];
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        if(objs.length > 0) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(divider);
            rv.addItemDecoration(dividerItemDecoration);
        } else {
            CustomDividerItemDecoration dividerItemDecoration = new CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(divider);
            rv.addItemDecoration(dividerItemDecoration);
        }
        rv.setAdapter(adapter);
    }

    /**
     * Wires pull-to-refresh to the callback, so srl must be set first. Resetting the page to 0
     * before refresh() makes the reload start at the first page. judgeIsEnd then treats an empty
     * result on page 0 as open rather than ended.
     */
    public void enableSwipeRefresh() {
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                if(callback != null) {
                    callback.refresh();
                }
            }
        });
    }
    /**
     * Rebuilds the whole chip row from itemList on every call, including each click, instead of
     * patching a single chip. Each chip is a TextView inside a LinearLayout whose right and bottom
     * padding spaces the chips apart inside the WrapView.
     */
    public void showSortItem(WrapView wrapView, List<SortItem> itemList) {
        wrapView.removeAllViews();
        for (int j = 0; j< itemList.size(); j++) {
            final SortItem sortItem = itemList.get(j);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout ll_sortItem = new LinearLayout(context);
            ll_sortItem.setLayoutParams(layoutParams);
            ll_sortItem.setPadding(0,0, (int) UiUtils.dpToPx(context, 10), (int) UiUtils.dpToPx(context, 10));
            wrapView.addView(ll_sortItem);
            TextView tv_sortItem = new TextView(context);
            tv_sortItem.setLayoutParams(layoutParams);
            tv_sortItem.setPadding((int) UiUtils.dpToPx(context, 10), (int) UiUtils.dpToPx(context, 7), (int) UiUtils.dpToPx(context, 10), (int) UiUtils.dpToPx(context, 7));
            tv_sortItem.setText(sortItem.getSortName());
            // The selected flag on SortItem is the only state. Selected chips get white text on
            // the blue shape, and the rest get dark text on the light gray shape.
            if(!sortItem.isSelected()) {
                tv_sortItem.setTextColor(context.getResources().getColor(R.color.light_black));
                tv_sortItem.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            } else {
                tv_sortItem.setTextColor(context.getResources().getColor(R.color.white));
                tv_sortItem.setBackgroundResource(R.drawable.shape_blue_bg);
            }
            tv_sortItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ll_sortItem.addView(tv_sortItem);
            ll_sortItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every item first, so at most one item is selected. Because the tapped
                    // item has just been cleared, the toggle below always sets it to true, and
                    // tapping the chip that is already selected keeps it selected.
                    for (int i=0;i<itemList.size();i++) {
                        itemList.get(i).setSelected(false);
                    }
                    sortItem.setSelected(!sortItem.isSelected());
                    // Redraws the row so the colors follow the new flags. The old chips and their
                    // listeners go away with removeAllViews at the start of the call.
                    showSortItem(wrapView, itemList);
                }
            });
        }

    }
    /**
     * Appends a 50dp text-entry row and a 1dp divider to linearLayout. businessType 1 casts the
     * field to CustomerField and uses its other-value pair; businessType 2 casts it to
     * ContactsField and uses its show value. Any other type leaves the box unfilled and never
     * writes back.
     */
    public void funForInput(Context context, LinearLayout linearLayout, CustomField customField, int businessType, boolean enable) {
        LinearLayout ll_field = new LinearLayout(context);
        ll_field.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int padding15Dp = (int) UiUtils.dpToPx(context, 15);
        ll_field.setPadding(padding15Dp,0,padding15Dp,0);
        ll_field.setOrientation(LinearLayout.HORIZONTAL);
        ll_field.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_key = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_key.setLayoutParams(layoutParams);
        tv_key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_key.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_key.setText(customField.getFieldName());
        // An isRequired value of 1 marks the field as mandatory, placing the required drawable at
        // the start side of the label with 10dp of padding.
        if (customField.getIsRequired() == 1) {
            tv_key.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
            tv_key.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        }
        EditText et_value = new EditText(context);
        // Weight 1 lets the box take the width left over after the label, and the right gravity
        // set below pushes the text against the row end.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams2.leftMargin = padding15Dp;
        et_value.setLayoutParams(layoutParams2);
        et_value.setTextColor(context.getResources().getColor(R.color.gray));
        et_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        et_value.setSingleLine(true);
        et_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        et_value.setBackground(null);
        // A one-element array so the anonymous listeners below can read and clear the flag. It is
        // true while the box shows a desensitized phone number instead of the real value.
        final boolean[] masked = {false};
        if(businessType == 1) {
            // Phone codes get a numeric keyboard. For customers the codes are mobilephone and
            // telphone; the contact branch below uses telphone and telphonebak.
            if ("mobilephone".equals(customField.getFieldCode()) || "telphone".equals(customField.getFieldCode())) {
                et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // Masking applies only when the stored value is non-empty, the field has a phone code,
            // and the global phone-hide setting is on. Otherwise the stored text is shown
            // unchanged.
            if (!TextUtils.isEmpty(((CustomerField) customField).getOtherShowValue())) {
                if (("mobilephone".equals(customField.getFieldCode()) || "telphone".equals(customField.getFieldCode()))
                        && FQUtils.commonSet.getPhoneHide()) {
                    et_value.setText(UiUtils.desensitizeString(((CustomerField) customField).getOtherShowValue()));
                    masked[0] = true;
                } else {
                    et_value.setText(((CustomerField) customField).getOtherShowValue());
                }
            } else {
                // An empty value on a read-only row shows the none placeholder. On an editable row
                // it stays blank so the hint set below is visible.
                if(!enable) {
                    et_value.setText("无");
                }
            }
        } else if(businessType == 2) {
            if ("telphone".equals(customField.getFieldCode()) || "telphonebak".equals(customField.getFieldCode())) {
                et_value.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            if (!TextUtils.isEmpty(((ContactsField) customField).getShowValue())) {
                if (("telphone".equals(customField.getFieldCode()) || "telphonebak".equals(customField.getFieldCode()))
                        && FQUtils.commonSet.getPhoneHide()) {
                    et_value.setText(UiUtils.desensitizeString(((ContactsField) customField).getShowValue()));
                    masked[0] = true;
                } else {
                    et_value.setText(((ContactsField) customField).getShowValue());
                }
            } else {
                if(!enable) {
                    et_value.setText("无");
                }
            }
        }
        // Editable rows get a hint and the write-back listeners. Read-only rows, in the else
        // branch, only display the value.
        if(enable) {
            et_value.setHintTextColor(context.getResources().getColor(R.color.gray));
            UiUtils.setEditTextHintTextSize("请输入", 16, et_value);
            et_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Shows the cursor once the user touches the box. Returning false lets the
                    // EditText still handle the touch and take focus.
                    et_value.setCursorVisible(true);
                    return false;
                }
            });
            // A masked number is cleared when the row gains focus, by touch or by the keyboard,
            // so the user types the whole number and no mask character is stored.
            et_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The clearing runs while masked[0] is still true, so the text watcher ignores
                    // the resulting empty text. The field keeps its stored number until the user
                    // actually types.
                    if(hasFocus && masked[0]) {
                        et_value.setText("");
                        masked[0] = false;
                    }
                }
            });
            // Attached after the initial setText calls, so filling the box from the field does not
            // echo back into the field; only later edits are written.
            et_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Skips writes while the masked text is shown, so the desensitized number
                    // never replaces the real one in the field object.
                    if(masked[0]) {
                        return;
                    }
                    // Each change stores the trimmed text, so typing ' 12 ' stores '12'. Emptying
                    // the box stores an empty string rather than null.
                    if(businessType == 1) {
                        ((CustomerField)customField).setOtherFieldValue(s.toString().trim());
                    } else if(businessType == 2) {
                        ((ContactsField)customField).setShowValue(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // Read-only rows are unfocusable by both keyboard and touch, and long values are cut
            // to one line with an ellipsis at the end.
            et_value.setFocusable(false);
            et_value.setFocusableInTouchMode(false);
            et_value.setSingleLine();
            et_value.setEllipsize(TextUtils.TruncateAt.END);
        }
        // Label first, then value, then a full-width 1dp divider after the row, the same order the
        // other builders use.
        ll_field.addView(tv_key);
        ll_field.addView(et_value);
        linearLayout.addView(ll_field);
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        linearLayout.addView(divider);
    }

    /**
     * Appends a 50dp row that shows a date and, when enabled, opens a year-month-day picker on
     * tap. It splits on businessType the same way as funForInput: 1 uses the CustomerField
     * other-value pair, and 2 uses the ContactsField show value.
     */
    public void funForChooseDate(Context context, LinearLayout linearLayout, CustomField customField, int businessType, boolean enable) {
        LinearLayout ll_field = new LinearLayout(context);
        ll_field.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int padding15Dp = (int) UiUtils.dpToPx(context, 15);
        ll_field.setPadding(padding15Dp,0,padding15Dp,0);
        ll_field.setOrientation(LinearLayout.HORIZONTAL);
        ll_field.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_key = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_key.setLayoutParams(layoutParams);
        tv_key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_key.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_key.setText(customField.getFieldName());
        if (customField.getIsRequired() == 1) {
            tv_key.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
            tv_key.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        }
        TextView tv_value = new TextView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.leftMargin = padding15Dp;
        tv_value.setLayoutParams(layoutParams2);
        tv_value.setTextColor(context.getResources().getColor(R.color.gray));
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_value.setSingleLine(true);
        tv_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(businessType == 1) {
            if (!TextUtils.isEmpty(((CustomerField) customField).getOtherShowValue())) {
                // Birthday values are parsed with the full date-time pattern and reformatted with
                // the date-only pattern, which drops the time part. A value ending in 00:00:00
                // shows only its date. Other date codes are shown exactly as stored.
                if("birthday".equals(((CustomerField) customField).getFieldCode())) {
                    try {
                        SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = normalFormat.parse(((CustomerField) customField).getOtherShowValue());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        tv_value.setText(simpleDateFormat.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        tv_value.setText(((CustomerField) customField).getOtherShowValue());
                    }
                } else {
                    tv_value.setText(((CustomerField) customField).getOtherShowValue());
                }
            } else {
                // An empty value shows the choose placeholder when the row is editable and the
                // none placeholder when it is read-only.
                if(enable) {
                    tv_value.setText("请选择");
                } else {
                    tv_value.setText("无");
                }
            }
        } else if(businessType == 2) {
            if (!TextUtils.isEmpty(((ContactsField) customField).getShowValue())) {
                if("birthday".equals(((ContactsField) customField).getFieldCode())) {
                    try {
                        SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = normalFormat.parse(((ContactsField) customField).getShowValue());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        tv_value.setText(simpleDateFormat.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                        tv_value.setText(((ContactsField) customField).getShowValue());
                    }
                } else {
                    tv_value.setText(((ContactsField) customField).getShowValue());
                }
            } else {
                if(enable) {
                    tv_value.setText("请选择");
                } else {
                    tv_value.setText("无");
                }
            }
        }
        if(enable) {
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
            tv_value.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
            // The whole row is the tap target, so taps on the label open the picker too. Read-only
            // rows get neither the arrow nor a listener.
            ll_field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimePickerBuilder builder = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The picked date is written in yyyy-MM-dd form, without the time part
                            // that stored birthdays carry. The display and the field are updated
                            // together.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String time = simpleDateFormat.format(date);
                            tv_value.setText(time);
                            if(businessType == 1) {
                                ((CustomerField) customField).setOtherFieldValue(time);
                            } else if(businessType == 2) {
                                ((ContactsField) customField).setShowValue(time);
                            }
                        }
                    });
                    // Only the year, month and day wheels are shown. The three empty labels belong
                    // to the hidden hour, minute and second wheels.
                    builder.setType(new boolean[]{true, true, true, false, false, false}).setCancelColor(context.getResources().getColor(R.color.gray)).setSubmitColor(context.getResources().getColor(R.color.blue)).setLabel("年", "月", "日", "", "", "");
                    // No start bound and an end bound of the current moment, taken fresh on each
                    // tap, so the range moves forward as days pass.
                    Calendar calendar = Calendar.getInstance();
                    builder.setRangDate(null, calendar);
                    builder.build().show();
                }
            });
        }
        ll_field.addView(tv_key);
        ll_field.addView(tv_value);
        linearLayout.addView(ll_field);
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        linearLayout.addView(divider);
    }

    /**
     * Appends a row that shows a province, city and district and, when enabled, a three-level
     * picker. Customers keep the area as arrays, with names read for display and codes written
     * back. Contacts keep a single comma-joined code string whose parts are looked up in the
     * field's option list for display.
     */
    public void funForChooseArea(Context context, LinearLayout linearLayout, CustomField customField, int businessType, boolean enable) {
        LinearLayout ll_field = new LinearLayout(context);
        ll_field.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int padding15Dp = (int) UiUtils.dpToPx(context, 15);
        ll_field.setPadding(padding15Dp,0,padding15Dp,0);
        ll_field.setOrientation(LinearLayout.HORIZONTAL);
        ll_field.setGravity(Gravity.CENTER_VERTICAL);
        TextView tv_key = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_key.setLayoutParams(layoutParams);
        tv_key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_key.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_key.setText(customField.getFieldName());
        if (customField.getIsRequired() == 1) {
            tv_key.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
            tv_key.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        }
        TextView tv_value = new TextView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.leftMargin = padding15Dp;
        tv_value.setLayoutParams(layoutParams2);
        tv_value.setTextColor(context.getResources().getColor(R.color.gray));
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_value.setSingleLine(true);
        tv_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(businessType == 1) {
            String[] areaItems = ((CustomerField) customField).getMultipleShowValue();
            if(areaItems != null && areaItems.length > 0) {
                StringBuilder builder = new StringBuilder();
                // Joins the names with single spaces and cuts the trailing space, so three names
                // A, B and C show as 'A B C'. The picker later splits on that same space to find
                // the current selection.
                for (int j = 0; j < areaItems.length; j++) {
                    builder.append(areaItems[j]).append(" ");
                }
                tv_value.setText(builder.subSequence(0, builder.length() - 1));
            } else {
                if(enable) {
                    tv_value.setText("请选择");
                } else {
                    tv_value.setText("无");
                }
            }
        } else if(businessType == 2) {
            if (!TextUtils.isEmpty(((ContactsField) customField).getShowValue())) {
                // Each comma-separated id is replaced by the name of the first option with that
                // id, and ids with no matching option are dropped. If none match, the row shows
                // empty text rather than a placeholder.
                String[] areaItems = ((ContactsField) customField).getShowValue().split(",");
                StringBuilder builder = new StringBuilder();
                for (int k = 0; k < areaItems.length; k++) {
                    for (int n = 0; n < ((ContactsField) customField).getOptionList().size(); n++) {
                        if (areaItems[k].equals(((ContactsField) customField).getOptionList().get(n).getOptionId())) {
                            builder.append(((ContactsField) customField).getOptionList().get(n).getOptionName()).append(" ");
                            break;
                        }
                    }
                }
                tv_value.setText(builder.length() > 0 ? builder.subSequence(0, builder.length() - 1).toString() : "");
            } else {
                if(enable) {
                    tv_value.setText("请选择");
                } else {
                    tv_value.setText("无");
                }
            }
        }
        if(enable) {
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
            tv_value.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
            ll_field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Area tables are loaded on every tap before the picker reads them. The
                    // province, city and district lists are parallel, indexed by
                    // [province][city][district].
                    FQUtils.initAreaData(context);
                    OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // The three picked indexes select names for the display and codes for
                            // storage. Names are joined with spaces so the preselect search below
                            // can split them again.
                            String area = FQUtils.provinceBeanList.get(options1).getName() + " " + FQUtils.cityList.get(options1).get(options2).getName()
                                    + " " + FQUtils.districtList.get(options1).get(options2).get(options3).getName();
                            tv_value.setText(area);
                            if(businessType == 1) {
                                String[] areaCode = new String[3];
                                areaCode[0] = FQUtils.provinceBeanList.get(options1).getCode();
                                areaCode[1] = FQUtils.cityList.get(options1).get(options2).getCode();
                                areaCode[2] = FQUtils.districtList.get(options1).get(options2).get(options3).getCode();
                                ((CustomerField) customField).setMultipleFieldValue(areaCode);
                            } else if(businessType == 2) {
                                // Contacts store the codes as 'province,city,district', the same
                                // layout the display branch above splits on commas.
                                StringBuilder builder = new StringBuilder();
                                builder.append(FQUtils.provinceBeanList.get(options1).getCode())
                                        .append(",").append(FQUtils.cityList.get(options1).get(options2).getCode())
                                        .append(",").append(FQUtils.districtList.get(options1).get(options2).get(options3).getCode());
                                ((ContactsField) customField).setShowValue(builder.toString());
                            }
                        }
                    });
                    builder.setCancelColor(context.getResources().getColor(R.color.gray));
                    builder.setSubmitColor(context.getResources().getColor(R.color.blue));
                    OptionsPickerView pvNoLinkOptions = builder.build();
                    // Preselects the wheels from the text on the row. Only text that splits into
                    // exactly three space-separated names is searched, so a placeholder, being a
                    // single word, leaves the picker at its default position.
                    if(!TextUtils.isEmpty(tv_value.getText())) {
                        String[] areaItems = tv_value.getText().toString().split(" ");
                        if (areaItems != null && areaItems.length == 3) {
                            // Nested search: the first province whose name matches, then a city
                            // inside it, then a district inside that city. Each break stops at the
                            // first match, and a miss at any level leaves the wheels unset.
                            for (int j = 0; j < FQUtils.provinceBeanList.size(); j++) {
                                if (areaItems[0].equals(FQUtils.provinceBeanList.get(j).getName())) {
                                    for (int k = 0; k < FQUtils.cityList.get(j).size(); k++) {
                                        if (areaItems[1].equals(FQUtils.cityList.get(j).get(k).getName())) {
                                            for (int n = 0; n < FQUtils.districtList.get(j).get(k).size(); n++) {
                                                if (areaItems[2].equals(FQUtils.districtList.get(j).get(k).get(n).getName())) {
                                                    pvNoLinkOptions.setSelectOptions(j, k, n);
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // The name lists are attached after the selection indexes are set, and show()
                    // is called last.
                    pvNoLinkOptions.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList, FQUtils.districtNameList);
                    pvNoLinkOptions.show();
                }
            });
        }
        ll_field.addView(tv_key);
        ll_field.addView(tv_value);
        linearLayout.addView(ll_field);
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        linearLayout.addView(divider);
    }

    /**
     * Appends a row whose value is chosen on another screen and registers its value view in mapTv
     * under the field code, so code holding the map can reach it later. Customers with fieldType 3
     * show a single stored text, and other customer types show an array joined by commas. Contacts
     * map stored option ids to option names.
     */
    public void funForSelect(Context context, LinearLayout linearLayout, Map<String, TextView> mapTv, CustomField customField, int businessType, boolean enable) {
        LinearLayout ll_field = new LinearLayout(context);
        ll_field.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int padding15Dp = (int) UiUtils.dpToPx(context, 15);
        ll_field.setPadding(padding15Dp,0,padding15Dp,0);
        ll_field.setOrientation(LinearLayout.HORIZONTAL);
        ll_field.setGravity(Gravity.CENTER_VERTICAL);
        ll_field.setBackgroundResource(R.drawable.touch_ripple_has_board);
        TextView tv_key = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_key.setLayoutParams(layoutParams);
        tv_key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_key.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_key.setText(customField.getFieldName());
        if (customField.getIsRequired() == 1) {
            tv_key.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
            tv_key.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        }
        TextView tv_value = new TextView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.leftMargin = padding15Dp;
        tv_value.setLayoutParams(layoutParams2);
        tv_value.setTextColor(context.getResources().getColor(R.color.gray));
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_value.setSingleLine(true);
        tv_value.setEllipsize(TextUtils.TruncateAt.END);
        tv_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        if(businessType == 1) {
            // Customer fieldType 3 carries its display text directly in the other-show value.
            // Every other type is read from the multiple-show array.
            if (((CustomerField) customField).getFieldType() == 3) {
                if(!TextUtils.isEmpty(((CustomerField) customField).getOtherShowValue())) {
                    tv_value.setText(((CustomerField) customField).getOtherShowValue());
                } else {
                    if(enable) {
                        tv_value.setText("请选择");
                    } else {
                        tv_value.setText("无");
                    }
                }
            } else {
                String[] values = ((CustomerField) customField).getMultipleShowValue();
                if (values != null && values.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    // Values are joined with commas and the trailing comma is cut, so values x and
                    // y show as 'x,y'.
                    for (int n = 0; n < values.length; n++) {
                        builder.append(values[n]).append(",");
                    }
                    tv_value.setText(builder.subSequence(0, builder.length() - 1));
                } else {
                    if(enable) {
                        tv_value.setText("请选择");
                    } else {
                        tv_value.setText("无");
                    }
                }
            }
        } else if(businessType == 2) {
            if (!TextUtils.isEmpty(((ContactsField) customField).getShowValue())) {
                // Any contact type other than 4 is treated as a single option id. The first option
                // whose id equals the whole stored value supplies the name; with no match, the
                // value view is left without text.
                if (((ContactsField) customField).getFieldType() != 4) {
                    for (int n = 0; n < ((ContactsField) customField).getOptionList().size(); n++) {
                        if (((ContactsField) customField).getShowValue().equals(((ContactsField) customField).getOptionList().get(n).getOptionId())) {
                            tv_value.setText(((ContactsField) customField).getOptionList().get(n).getOptionName());
                            break;
                        }
                    }
                } else {
                    // Type 4 holds several ids joined by commas. Matched names are joined with '、'
                    // and the last separator is trimmed, so ids 1 and 3 with options named A and C
                    // show 'A、C'.
                    String[] values = ((ContactsField) customField).getShowValue().split(",");
                    StringBuilder builder = new StringBuilder();
                    for (int n = 0; n < values.length; n++) {
                        for (int m = 0; m < ((ContactsField) customField).getOptionList().size(); m++) {
                            if (values[n].equals(((ContactsField) customField).getOptionList().get(m).getOptionId())) {
                                builder.append(((ContactsField) customField).getOptionList().get(m).getOptionName()).append("、");
                                break;
                            }
                        }
                    }
                    tv_value.setText(builder.length() > 0 ? builder.subSequence(0, builder.length() - 1).toString() : "");
                }
            } else {
                if(enable) {
                    tv_value.setText("请选择");
                } else {
                    tv_value.setText("无");
                }
            }
        }
        if(enable) {
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.arrow_right,0);
            tv_value.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
            ll_field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field being edited is parked in a static slot on HyxActivity before the
                    // launch. A later tap replaces it, so only one customer field and one contact
                    // field are held at a time.
                    if(businessType == 1) {
                        HyxActivity.selectedCustomerField = (CustomerField) customField;
                    } else if(businessType == 2) {
                        HyxActivity.selectedContactsField = (ContactsField) customField;
                    }
                    // The context passed in must be a HyxActivity, or the cast throws. custGroup
                    // opens the resource-group selector with request code 60; every other code
                    // opens the list selector with request code 51, passing the business type and
                    // whether fieldType is 4 as the multi-choose flag.
                    if("custGroup".equals(customField.getFieldCode())) {
                        ((HyxActivity)context).launchActivityForResult(HyxActivity.class,
                                60, new Pair<>("kind", "resGroupSelect"));
                    } else {
                        ((HyxActivity)context).launchActivityForResult(HyxActivity.class,
                                51, new Pair<>("kind", "listSelect"), new Pair<>("businessType", businessType), (new Pair<>("isMultiChoose", customField.getFieldType() == 4)));
                    }
                }
            });
        }

        ll_field.addView(tv_key);
        ll_field.addView(tv_value);
        mapTv.put(customField.getFieldCode(), tv_value);
        linearLayout.addView(ll_field);
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        linearLayout.addView(divider);
    }

    /**
     * Appends a row whose value is picked from the address list screen and registers its value
     * view in mapTv by field code. Unlike the other builders, the row and its divider are added to
     * linearLayout before the value text is filled in.
     */
    public void funForLocateAddress(Context context, LinearLayout linearLayout, Map<String, TextView> mapTv, CustomField customField, int businessType, boolean enable) {
        LinearLayout ll_field = new LinearLayout(context);
        ll_field.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 50)));
        int padding15Dp = (int) UiUtils.dpToPx(context, 15);
        ll_field.setPadding(padding15Dp,0,padding15Dp,0);
        ll_field.setOrientation(LinearLayout.HORIZONTAL);
        ll_field.setGravity(Gravity.CENTER_VERTICAL);
        ll_field.setBackgroundResource(R.drawable.touch_ripple_has_board);
        TextView tv_key = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_key.setLayoutParams(layoutParams);
        tv_key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_key.setTextColor(context.getResources().getColor(R.color.light_black));
        tv_key.setText(customField.getFieldName());
        if (customField.getIsRequired() == 1) {
            tv_key.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.required, 0, 0, 0);
            tv_key.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 10));
        }
        TextView tv_value = new TextView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.leftMargin = padding15Dp;
        tv_value.setLayoutParams(layoutParams2);
        tv_value.setTextColor(context.getResources().getColor(R.color.gray));
        tv_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv_value.setSingleLine(true);
        tv_value.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        ll_field.addView(tv_key);
        ll_field.addView(tv_value);
        mapTv.put(customField.getFieldCode(), tv_value);
        linearLayout.addView(ll_field);
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UiUtils.dpToPx(context, 1)));
        divider.setBackgroundColor(context.getResources().getColor(R.color.light_gray_8));
        linearLayout.addView(divider);
        if(businessType == 1) {
            String[] values = ((CustomerField) customField).getMultipleShowValue();
            // Customer addresses are read as an array, and only its third element is shown. Any
            // other length leaves the row blank when editable and shows the none placeholder when
            // read-only.
            if (values != null && values.length == 3) {
                tv_value.setText(values[2]);
            } else {
                if(!enable) {
                    tv_value.setText("无");
                }
            }
        } else if(businessType == 2) {
            // Contacts show the stored text as is. An empty value shows the none placeholder even
            // on an editable row.
            if(!TextUtils.isEmpty(((ContactsField) customField).getShowValue())) {
                tv_value.setText(((ContactsField) customField).getShowValue());
            } else {
                tv_value.setText("无");
            }
        }
        if(enable) {
            tv_value.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.address,0);
            tv_value.setCompoundDrawablePadding((int) UiUtils.dpToPx(context, 5));
            // Tapping parks the field in HyxActivity's static slot and opens the address list
            // inside PublicActivity with request code 55. Here the context only needs to be a
            // BaseActivity.
            ll_field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(businessType == 1) {
                        HyxActivity.selectedCustomerField = (CustomerField) customField;
                    } else if(businessType == 2) {
                        HyxActivity.selectedContactsField = (ContactsField) customField;
                    }
                    ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 55,
                            new Obj_page_view(new AddressListView(),
                                    R.layout.layout_address_list));
                }
            });
        }
    }

    /**
     * Implemented by the host screen. refresh() is called after pull-to-refresh, filter confirm
     * and filter reset; loadMore() is called after the scroll listener has advanced currentPage
     * and marked the wrapper as loading.
     */
    public interface Callback {
        void refresh();
        void loadMore();
    }

    /**
     * Hands the host's click listener to the views of the screen; each screen attaches it to its
     * own buttons.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
    }

    /**
     * Stops a voice the screen plays; screens without one have nothing to stop.
     */
    public void stopVoice() {
    }

    /**
     * Rebuilds the drawer content from filterItemList each time it runs. For each item it adds a
     * label, then, by field code, either a chip for the current pick with a handler that opens a
     * picker or regenerated time options. Next come an option grid when the item has options and,
     * for time fields, a begin/end row. The build ends with reset and confirm buttons.
     */
    protected void dynamicForFilter() {
        tv_menu_title.setText("筛选");
        // Keeps child 0 and removes the rest, so running this again never duplicates rows. Chip
        // views created earlier are detached here and added back below.
        ll_menu_parent.removeViews(1, ll_menu_parent.getChildCount() - 1);
        // With a null list, the drawer keeps only its first child and gets no confirm or reset
        // buttons.
        if(filterItemList != null) {
            int rowDimens = (int) UiUtils.dpToPx(context, 50);
            int padding20Dp = (int) UiUtils.dpToPx(context, 20);
            int padding15Dp = (int) UiUtils.dpToPx(context, 15);
            int padding10Dp = (int) UiUtils.dpToPx(context, 10);
            for(int i = 0; i < filterItemList.size(); i++) {
                TextView tv_label = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowDimens);
                tv_label.setLayoutParams(layoutParams);
                tv_label.setPadding(padding15Dp, 0,padding15Dp,0);
                tv_label.setGravity(Gravity.CENTER_VERTICAL);
                tv_label.setTextColor(context.getResources().getColor(R.color.light_gray_6));
                tv_label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv_label.setText(filterItemList.get(i).getFieldName());
                ll_menu_parent.addView(tv_label);
                // groupList: tapping the label seeds the shared static CustomerField with this
                // filter's name and code, then opens the resource-group selector with request code
                // 60, the same code funForSelect uses for form rows.
                if("groupList".equals(filterItemList.get(i).getFieldCode())) {
                    tv_label.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.add_3,0);
                    tv_label.setBackgroundResource(R.drawable.touch_ripple_has_board);
                    tv_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The static field is created on demand so the filter also works when
                            // no form row has set it. Its name and code are overwritten on each
                            // tap.
                            if(HyxActivity.selectedCustomerField == null) {
                                HyxActivity.selectedCustomerField = new CustomerField();
                            }
                            HyxActivity.selectedCustomerField.setFieldName("资源分组");
                            HyxActivity.selectedCustomerField.setFieldCode("groupList");
                            ((HyxActivity) context).launchActivityForResult(HyxActivity.class,
                                    60, new Pair<>("kind", "resGroupSelect"));
                        }
                    });
                    if(tv_selected_res_group == null) {
                        tv_selected_res_group = new TextView(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams2.leftMargin = padding15Dp;
                        tv_selected_res_group.setLayoutParams(layoutParams2);
                        tv_selected_res_group.setPadding(padding15Dp, padding10Dp, padding15Dp,padding10Dp);
                        tv_selected_res_group.setGravity(Gravity.CENTER_VERTICAL);
                        tv_selected_res_group.setTextColor(context.getResources().getColor(R.color.white));
                        tv_selected_res_group.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tv_selected_res_group.setMaxLines(2);
                        tv_selected_res_group.setBackgroundResource(R.drawable.shape_blue_bg);
                    }
                    // The chip is visible only when the item already has a chosen id, and its text
                    // is the stored display name.
                    if(!TextUtils.isEmpty(filterItemList.get(i).getShowId())) {
                        tv_selected_res_group.setText(filterItemList.get(i).getShowName());
                        tv_selected_res_group.setVisibility(View.VISIBLE);
                    } else {
                        tv_selected_res_group.setVisibility(View.GONE);
                    }
                    // The tag marks the chip so it can be picked out among ll_menu_parent's
                    // children.
                    tv_selected_res_group.setTag("selectedGroup");
                    ll_menu_parent.addView(tv_selected_res_group);
                } else if("resAddGroup".equals(filterItemList.get(i).getFieldCode())) {
                    tv_label.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.add_3,0);
                    tv_label.setBackgroundResource(R.drawable.touch_ripple_has_board);
                    // resAddGroup opens the department selector with request code 61 and choosing
                    // enabled, after labeling the static field with this filter's name and code.
                    tv_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(HyxActivity.selectedCustomerField == null) {
                                HyxActivity.selectedCustomerField = new CustomerField();
                            }
                            HyxActivity.selectedCustomerField.setFieldName("资源录入部门");
                            HyxActivity.selectedCustomerField.setFieldCode("resAddGroup");
                            ((HyxActivity) context).launchActivityForResult(HyxActivity.class,
                                    61, new Pair<>("kind", "deptOrigination"), new Pair<>("enableChoose", true));
                        }
                    });
                    if(tv_selected_group_organization == null) {
                        tv_selected_group_organization = new TextView(context);
                        tv_selected_group_organization = new TextView(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams2.leftMargin = padding15Dp;
                        tv_selected_group_organization.setLayoutParams(layoutParams2);
                        tv_selected_group_organization.setPadding(padding15Dp, padding10Dp, padding15Dp,padding10Dp);
                        tv_selected_group_organization.setTextColor(context.getResources().getColor(R.color.blue));
                        tv_selected_group_organization.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    if(!TextUtils.isEmpty(filterItemList.get(i).getShowId())) {
                        tv_selected_group_organization.setText(filterItemList.get(i).getShowName());
                        tv_selected_group_organization.setVisibility(View.VISIBLE);
                    } else {
                        tv_selected_group_organization.setVisibility(View.GONE);
                    }
                    tv_selected_group_organization.setTag("selectedGroupOrganization");
                    ll_menu_parent.addView(tv_selected_group_organization);
                } else if("ownerAcc".equals(filterItemList.get(i).getFieldCode())) {
                    tv_label.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.add_3,0);
                    tv_label.setBackgroundResource(R.drawable.touch_ripple_has_board);
                    // ownerAcc and followPeople both open the participant selector in
                    // PublicActivity with request code 58. Only the name and code written to the
                    // static field beforehand differ between them.
                    tv_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(HyxActivity.selectedCustomerField == null) {
                                HyxActivity.selectedCustomerField = new CustomerField();
                            }
                            HyxActivity.selectedCustomerField.setFieldName("所有者");
                            HyxActivity.selectedCustomerField.setFieldCode("ownerAcc");
                            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 58,
                                    new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
                        }
                    });
                    if(tv_selected_owner == null) {
                        tv_selected_owner = new TextView(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams2.leftMargin = padding15Dp;
                        tv_selected_owner.setLayoutParams(layoutParams2);
                        tv_selected_owner.setPadding(padding15Dp, padding10Dp, padding15Dp,padding10Dp);
                        tv_selected_owner.setTextColor(context.getResources().getColor(R.color.blue));
                        tv_selected_owner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    if(!TextUtils.isEmpty(filterItemList.get(i).getShowId())) {
                        tv_selected_owner.setText(filterItemList.get(i).getShowName());
                        tv_selected_owner.setVisibility(View.VISIBLE);
                    } else {
                        tv_selected_owner.setVisibility(View.GONE);
                    }
                    tv_selected_owner.setTag("selectedOwner");
                    ll_menu_parent.addView(tv_selected_owner);
                } else if("followPeople".equals(filterItemList.get(i).getFieldCode())) {
                    tv_label.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.add_3,0);
                    tv_label.setBackgroundResource(R.drawable.touch_ripple_has_board);
                    tv_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(HyxActivity.selectedCustomerField == null) {
                                HyxActivity.selectedCustomerField = new CustomerField();
                            }
                            HyxActivity.selectedCustomerField.setFieldName("跟进人");
                            HyxActivity.selectedCustomerField.setFieldCode("followPeople");
                            ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 58,
                                    new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
                        }
                    });
                    if(tv_selected_down_recorder == null) {
                        tv_selected_down_recorder = new TextView(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams2.leftMargin = padding15Dp;
                        tv_selected_down_recorder.setLayoutParams(layoutParams2);
                        tv_selected_down_recorder.setPadding(padding15Dp, padding10Dp, padding15Dp,padding10Dp);
                        tv_selected_down_recorder.setTextColor(context.getResources().getColor(R.color.blue));
                        tv_selected_down_recorder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    if(!TextUtils.isEmpty(filterItemList.get(i).getShowId())) {
                        tv_selected_down_recorder.setText(filterItemList.get(i).getShowName());
                        tv_selected_down_recorder.setVisibility(View.VISIBLE);
                    } else {
                        tv_selected_down_recorder.setVisibility(View.GONE);
                    }
                    tv_selected_down_recorder.setTag("selectedDownRecorder");
                    ll_menu_parent.addView(tv_selected_down_recorder);
                } else if("allotTime".equals(filterItemList.get(i).getFieldCode())
                        || "lastFollowTime".equals(filterItemList.get(i).getFieldCode())
                        || "nextFollowTime".equals(filterItemList.get(i).getFieldCode())
                        || "callDate".equals(filterItemList.get(i).getFieldCode())) {
                    // Time fields get no chip. Their options are regenerated from the current date
                    // on each rebuild, and the grid and custom-range row below handle them.
                    fillTimeList(filterItemList.get(i), filterItemList.get(i).getFieldCode());
                } else if("area".equals(filterItemList.get(i).getFieldCode())) {
                    // area uses a local three-level picker instead of another screen, so the pick
                    // is written straight into the matching FilterItem without a round trip.
                    tv_label.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.add_3,0);
                    tv_label.setBackgroundResource(R.drawable.touch_ripple_has_board);
                    if(tv_selected_area == null) {
                        tv_selected_area = new TextView(context);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams2.leftMargin = padding15Dp;
                        tv_selected_area.setLayoutParams(layoutParams2);
                        tv_selected_area.setPadding(padding15Dp, padding10Dp, padding15Dp,padding10Dp);
                        tv_selected_area.setTextColor(context.getResources().getColor(R.color.blue));
                        tv_selected_area.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    }
                    if(!TextUtils.isEmpty(filterItemList.get(i).getShowId())) {
                        tv_selected_area.setText(filterItemList.get(i).getShowName());
                        tv_selected_area.setVisibility(View.VISIBLE);
                    } else {
                        tv_selected_area.setVisibility(View.GONE);
                    }
                    ll_menu_parent.addView(tv_selected_area);
                    tv_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FQUtils.initAreaData(context);
                            OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    String area = FQUtils.provinceBeanList.get(options1).getName() + " " + FQUtils.cityList.get(options1).get(options2).getName()
                                            + " " + FQUtils.districtList.get(options1).get(options2).get(options3).getName();
                                    tv_selected_area.setText(area);
                                    tv_selected_area.setVisibility(View.VISIBLE);
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(FQUtils.provinceBeanList.get(options1).getCode())
                                            .append(",").append(FQUtils.cityList.get(options1).get(options2).getCode())
                                            .append(",").append(FQUtils.districtList.get(options1).get(options2).get(options3).getCode());
                                    // Finds the first item whose code is area and stores the codes
                                    // as 'province,city,district' for the search and the spaced
                                    // names for the chip, so a rebuild shows the same pick.
                                    for(FilterItem filterItem : filterItemList) {
                                        if("area".equals(filterItem.getFieldCode())) {
                                            filterItem.setShowId(builder.toString());
                                            filterItem.setShowName(area);
                                            break;
                                        }
                                    }
                                }
                            });
                            builder.setCancelColor(context.getResources().getColor(R.color.gray));
                            builder.setSubmitColor(context.getResources().getColor(R.color.blue));
                            OptionsPickerView pvNoLinkOptions = builder.build();
                            // Preselects from the chip text the same way funForChooseArea does:
                            // three space-separated names, searched by province, then city, then
                            // district.
                            if(!TextUtils.isEmpty(tv_selected_area.getText())) {
                                String[] areaItems = tv_selected_area.getText().toString().split(" ");
                                if (areaItems != null && areaItems.length == 3) {
                                    for (int j = 0; j < FQUtils.provinceBeanList.size(); j++) {
                                        if (areaItems[0].equals(FQUtils.provinceBeanList.get(j).getName())) {
                                            for (int k = 0; k < FQUtils.cityList.get(j).size(); k++) {
                                                if (areaItems[1].equals(FQUtils.cityList.get(j).get(k).getName())) {
                                                    for (int n = 0; n < FQUtils.districtList.get(j).get(k).size(); n++) {
                                                        if (areaItems[2].equals(FQUtils.districtList.get(j).get(k).get(n).getName())) {
                                                            pvNoLinkOptions.setSelectOptions(j, k, n);
                                                            break;
                                                        }
                                                    }
                                                    break;
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            pvNoLinkOptions.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList, FQUtils.districtNameList);
                            pvNoLinkOptions.show();
                        }
                    });

                }
                // Items with at least one option get a three-column grid. Time fields always
                // qualify, because fillTimeList has just filled their lists.
                if(filterItemList.get(i).getOptionList() != null && filterItemList.get(i).getOptionList().size() != 0) {
                    GridView gridView = new GridView(context);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.leftMargin = padding15Dp;
                    layoutParams2.rightMargin = padding15Dp;
                    gridView.setLayoutParams(layoutParams2);
                    gridView.setNumColumns(3);
                    gridView.setHorizontalSpacing(padding10Dp);
                    gridView.setVerticalSpacing(padding10Dp);
                    HyxFilterItemAdapter hyxFilterItemAdapter;
                    // The adapter is created once per FilterItem and cached on it, so the user's
                    // selection survives rebuilds. Its style follows dataType: 2 and 3 use style
                    // 1, 4 uses style 2, and other types keep the adapter's default.
                    if(filterItemList.get(i).getHyxFilterItemAdapter() != null) {
                        hyxFilterItemAdapter = filterItemList.get(i).getHyxFilterItemAdapter();
                    } else {
                        hyxFilterItemAdapter = new HyxFilterItemAdapter(context, filterItemList.get(i).getOptionList());
                        hyxFilterItemAdapter.setFilterItem(filterItemList.get(i));
                        if(filterItemList.get(i).getDataType() == 3 || filterItemList.get(i).getDataType() == 2) {
                            hyxFilterItemAdapter.setStyle(1);
                        } else if(filterItemList.get(i).getDataType() == 4) {
                            hyxFilterItemAdapter.setStyle(2);
                        }
                        hyxFilterItemAdapter.setCallback(new HyxFilterItemAdapter.Callback() {
                            @Override
                            public void onClick(int position) {
                                // Only time items (dataType 2) react here. Tapping the custom-time
                                // option shows the begin/end row if that option is now selected
                                // and hides it if it was deselected; tapping any other option
                                // hides the row. The row is found by a tag equal to the field
                                // code.
                                if(hyxFilterItemAdapter.getFilterItem().getDataType() == 2) {
                                    if("自定义时间".equals(hyxFilterItemAdapter.getList().get(position).getOpName())) {
                                        for (int j = 0; j< ll_menu_parent.getChildCount(); j++) {
                                            if(hyxFilterItemAdapter.getFilterItem().getFieldCode().equals(ll_menu_parent.getChildAt(j).getTag())) {
                                                View RelativeLayout = ll_menu_parent.getChildAt(j);
                                                if(hyxFilterItemAdapter.selectedPosition != -1) {
                                                    RelativeLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    RelativeLayout.setVisibility(View.GONE);
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        for (int j = 0; j< ll_menu_parent.getChildCount(); j++) {
                                            if(hyxFilterItemAdapter.getFilterItem().getFieldCode().equals(ll_menu_parent.getChildAt(j).getTag())) {
                                                ll_menu_parent.getChildAt(j).setVisibility(View.GONE);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        filterItemList.get(i).setHyxFilterItemAdapter(hyxFilterItemAdapter);
                    }
                    gridView.setAdapter(hyxFilterItemAdapter);
                    UiUtils.setGridViewHeight(gridView, 3 , 0);
                    ll_menu_parent.addView(gridView);

                    if("allotTime".equals(filterItemList.get(i).getFieldCode())
                            || "lastFollowTime".equals(filterItemList.get(i).getFieldCode())
                            || "nextFollowTime".equals(filterItemList.get(i).getFieldCode())
                            || "callDate".equals(filterItemList.get(i).getFieldCode())) {
                        // Custom-range row for time fields: begin text on the left, end text
                        // aligned right, and a short centered dash between them. It is tagged with
                        // the field code so the adapter callback and confirm can find it.
                        RelativeLayout relativeLayout = new RelativeLayout(context);
                        // Height is the row height minus 10 raw pixels, not 10dp. At a density of
                        // 3, 50dp is 150px, giving 140px.
                        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowDimens - 10);
                        layoutParams3.leftMargin = padding15Dp;
                        layoutParams3.rightMargin = padding15Dp;
                        layoutParams3.topMargin = padding10Dp;
                        relativeLayout.setLayoutParams(layoutParams3);
                        relativeLayout.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
                        TextView tv_begin_time = new TextView(context);
                        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        tv_begin_time.setLayoutParams(layoutParams4);
                        tv_begin_time.setPadding(padding20Dp, 0,padding20Dp, 0);
                        tv_begin_time.setGravity(Gravity.CENTER);
                        tv_begin_time.setTextColor(context.getResources().getColor(R.color.light_black));
                        tv_begin_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tv_begin_time.setText("开始时间");
                        View divider = new View(context);
                        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(padding10Dp, (int) UiUtils.dpToPx(context, 1));
                        divider.setLayoutParams(layoutParams5);
                        // The rule is added after the params are attached to the view. Since the
                        // view holds the same params object, it still sees the rule at layout
                        // time.
                        layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
                        divider.setBackgroundColor(context.getResources().getColor(R.color.gray));
                        TextView tv_end_time = new TextView(context);
                        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        tv_end_time.setLayoutParams(layoutParams6);
                        layoutParams6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        tv_end_time.setPadding(padding20Dp, 0,padding20Dp, 0);
                        tv_end_time.setGravity(Gravity.CENTER);
                        tv_end_time.setTextColor(context.getResources().getColor(R.color.light_black));
                        tv_end_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        tv_end_time.setText("结束时间");
                        tv_begin_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Begin and end pickers are handed each other's text views in the
                                // second and third argument slots, with the tapped view last.
                                FQEditField.chooseDate(HyxBaseView.this, null, tv_end_time, tv_begin_time, 0);
                            }
                        });
                        tv_end_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FQEditField.chooseDate(HyxBaseView.this, tv_begin_time, null, tv_end_time, 0);
                            }
                        });
                        // Child order matters: confirm reads child 0 as the begin text and child 1
                        // as the end text, so the divider goes last.
                        relativeLayout.addView(tv_begin_time);
                        relativeLayout.addView(tv_end_time);
                        relativeLayout.addView(divider);
                        relativeLayout.setTag(filterItemList.get(i).getFieldCode());
                        // The row starts visible only when the cached adapter has the last option
                        // selected. For time items, fillTimeList always adds the custom-time
                        // option last. Stored custom times then replace the placeholder texts.
                        if(hyxFilterItemAdapter.selectedPosition == filterItemList.get(i).getOptionList().size() - 1) {
                            relativeLayout.setVisibility(View.VISIBLE);
                            if(!TextUtils.isEmpty(filterItemList.get(i).getCustomBeginTime())) {
                                tv_begin_time.setText(filterItemList.get(i).getCustomBeginTime());
                            }
                            if(!TextUtils.isEmpty(filterItemList.get(i).getCustomEndTime())) {
                                tv_end_time.setText(filterItemList.get(i).getCustomEndTime());
                            }
                        } else {
                            relativeLayout.setVisibility(View.GONE);
                        }
                        ll_menu_parent.addView(relativeLayout);
                    }
                }
            }
            // Bottom bar with confirm on the right and reset to its left, 40dp of space above and
            // 20dp below.
            RelativeLayout rl_bottom_menu = new RelativeLayout(context);
            rl_bottom_menu.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rl_bottom_menu.setPadding(0, (int) UiUtils.dpToPx(context, 40), padding15Dp, (int) UiUtils.dpToPx(context, 20));
            ll_menu_parent.addView(rl_bottom_menu);
            TextView tv_confirm = new TextView(context);
            // A generated id lets the reset button be placed to the left of confirm in the
            // RelativeLayout.
            tv_confirm.setId(View.generateViewId());
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) UiUtils.dpToPx(context, 120), (int) UiUtils.dpToPx(context, 40));
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tv_confirm.setLayoutParams(layoutParams3);
            tv_confirm.setGravity(Gravity.CENTER);
            tv_confirm.setTextColor(context.getResources().getColor(R.color.white));
            tv_confirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tv_confirm.setBackgroundResource(R.drawable.shape_blue_bg);
            tv_confirm.setText(context.getString(R.string.confirm));
            rl_bottom_menu.addView(tv_confirm);
            TextView tv_reset = new TextView(context);
            RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int) UiUtils.dpToPx(context, 80), (int) UiUtils.dpToPx(context, 40));
            layoutParams4.addRule(RelativeLayout.LEFT_OF, tv_confirm.getId());
            layoutParams4.rightMargin = padding20Dp;
            tv_reset.setLayoutParams(layoutParams4);
            tv_reset.setGravity(Gravity.CENTER);
            tv_reset.setTextColor(context.getResources().getColor(R.color.blue));
            tv_reset.setBackgroundResource(R.drawable.shape_blue_stroke_normal);
            tv_reset.setText(context.getString(R.string.reset));
            rl_bottom_menu.addView(tv_reset);
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm builds a new search list from scratch. Each item adds at most one
                    // entry carrying its code, dataType and value, and items with nothing chosen
                    // are left out.
                    FQUtils.searchItemList = new ArrayList<>();
                    for(int j = 0; j < filterItemList.size(); j++) {
                        HyxSearchItem hyxSearchItem = new HyxSearchItem();
                        FilterItem filterItem = filterItemList.get(j);
                        hyxSearchItem.setItemCode(filterItem.getFieldCode());
                        hyxSearchItem.setDataType(filterItem.getDataType());
                        // Picker-backed codes send the stored id: the selector's result or, for
                        // area, the comma-joined codes. An empty id adds nothing.
                        if("groupList".equals(filterItem.getFieldCode())
                                || "ownerAcc".equals(filterItem.getFieldCode())
                                || "followPeople".equals(filterItem.getFieldCode())
                                || "area".equals(filterItem.getFieldCode())
                                || "resAddGroup".equals(filterItem.getFieldCode())) {
                            if(!TextUtils.isEmpty(filterItem.getShowId())) {
                                hyxSearchItem.setItemValue(filterItem.getShowId());
                                FQUtils.searchItemList.add(hyxSearchItem);
                            }
                        } else {
                            // dataType 3 is a single choice. The selected option's code is sent,
                            // and a position of -1 means nothing was chosen.
                            if(filterItem.getDataType() == 3) {
                                if(filterItem.getHyxFilterItemAdapter() != null) {
                                    int position = filterItem.getHyxFilterItemAdapter().selectedPosition;
                                    if (position != -1) {
                                        hyxSearchItem.setItemValue(filterItem.getOptionList().get(position).getOpCode());
                                        FQUtils.searchItemList.add(hyxSearchItem);
                                    }
                                }
                            } else if(filterItem.getDataType() == 2) {
                                if(filterItem.getHyxFilterItemAdapter() != null) {
                                    int position = filterItem.getHyxFilterItemAdapter().selectedPosition;
                                    if (position != -1) {
                                        // The last option on a time item is the custom range. If
                                        // either text still shows its placeholder, a toast appears
                                        // and confirm stops, leaving the drawer open with no
                                        // refresh.
                                        if(position == filterItem.getOptionList().size() - 1) {
                                            for (int m = 0; m< ll_menu_parent.getChildCount(); m++) {
                                                if(filterItem.getFieldCode().equals(ll_menu_parent.getChildAt(m).getTag())) {
                                                    RelativeLayout RelativeLayout = (RelativeLayout) ll_menu_parent.getChildAt(m);
                                                    if("开始时间".equals(((TextView)RelativeLayout.getChildAt(0)).getText())
                                                            || "结束时间".equals(((TextView)RelativeLayout.getChildAt(1)).getText())) {
                                                        Utils_alert.showToast(context, "有必填项未输入");
                                                        return;
                                                    } else {
                                                        StringBuilder builder = new StringBuilder();
                                                        builder.append(((TextView)RelativeLayout.getChildAt(0)).getText())
                                                                .append(",").append(((TextView)RelativeLayout.getChildAt(1)).getText());
                                                        // The custom range is written into the option's code
                                                        // as 'begin,end', so begin B and end E give 'B,E',
                                                        // the same layout as the preset ranges. The range is
                                                        // also kept on the item so a rebuild shows it again.
                                                        filterItem.getOptionList().get(position).setOpCode(builder.toString());
                                                        hyxSearchItem.setItemValue(filterItem.getOptionList().get(position).getOpCode());
                                                        FQUtils.searchItemList.add(hyxSearchItem);
                                                        filterItem.setCustomBeginTime(((TextView)RelativeLayout.getChildAt(0)).getText().toString());
                                                        filterItem.setCustomEndTime(((TextView)RelativeLayout.getChildAt(1)).getText().toString());
                                                    }
                                                    break;
                                                }
                                            }
                                        } else {
                                            hyxSearchItem.setItemValue(filterItem.getOptionList().get(position).getOpCode());
                                            FQUtils.searchItemList.add(hyxSearchItem);
                                        }
                                    }
                                }
                            } else if(filterItem.getDataType() == 4) {
                                if(filterItem.getHyxFilterItemAdapter() != null) {
                                    // dataType 4 is multiple choice. The values in selectedMap are
                                    // joined with commas in the map's iteration order and the
                                    // trailing comma is cut, so values a and b give 'a,b'. An
                                    // empty map adds nothing.
                                    Iterator<Map.Entry<Integer, String>> iterator = filterItem.getHyxFilterItemAdapter().selectedMap.entrySet().iterator();
                                    StringBuilder builder = new StringBuilder();
                                    while (iterator.hasNext()) {
                                        builder.append(iterator.next().getValue()).append(",");
                                    }
                                    if(builder.length() != 0) {
                                        hyxSearchItem.setItemValue(builder.substring(0, builder.length() - 1));
                                        FQUtils.searchItemList.add(hyxSearchItem);
                                    }
                                }
                            }
                        }
                    }
                    // Closes the right drawer, then calls refresh() so the host reloads with the
                    // new search list.
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    if(callback != null) {
                        callback.refresh();
                    }
                }
            });

            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset sets the shared search list to null rather than to an empty list. It
                    // then clears each item's pick: ids and names for picker-backed codes, a
                    // position of -1 for dataType 2 and 3, and an empty selectedMap for 4.
                    FQUtils.searchItemList = null;
                    for(int j = 0; j < filterItemList.size(); j++) {
                        FilterItem filterItem = filterItemList.get(j);
                        if("groupList".equals(filterItem.getFieldCode())
                                || "ownerAcc".equals(filterItem.getFieldCode())
                                || "followPeople".equals(filterItem.getFieldCode())
                                || "area".equals(filterItem.getFieldCode())
                                || "resAddGroup".equals(filterItem.getFieldCode())) {
                            filterItem.setShowId(null);
                            filterItem.setShowName(null);
                        } else {
                            if(filterItem.getDataType() == 3 || filterItem.getDataType() == 2) {
                                if(filterItem.getHyxFilterItemAdapter() != null) {
                                    filterItem.getHyxFilterItemAdapter().selectedPosition = -1;
                                }
                            } else if(filterItem.getDataType() == 4) {
                                if(filterItem.getHyxFilterItemAdapter() != null) {
                                    filterItem.getHyxFilterItemAdapter().selectedMap.clear();
                                }
                            }
                        }
                        // Each cached adapter is told its data changed so its grid drops the
                        // highlight straight away.
                        if(filterItem.getHyxFilterItemAdapter() != null) {
                            filterItem.getHyxFilterItemAdapter().notifyDataSetChanged();
                        }
                    }
                    // Detaches the group and owner chips. The other chips stay in place until the
                    // next rebuild, which re-adds them hidden because their ids were cleared.
                    if(tv_selected_res_group != null) {
                        ll_menu_parent.removeView(tv_selected_res_group);
                    }
                    if(tv_selected_owner != null) {
                        ll_menu_parent.removeView(tv_selected_owner);
                    }
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    if(callback != null) {
                        callback.refresh();
                    }
                }
            });
        }
    }

    /**
     * Refills the option list of a time filter in place, creating the list only when it is absent,
     * so the same list object stays on the item. Each field code gets its own preset order, and
     * every set ends with the custom-time option, which the range row and confirm treat as the
     * last position. An unknown code leaves the list empty.
     */
    public void fillTimeList(FilterItem filterItem, String fieldCode) {
        if(filterItem.getOptionList() == null) {
            filterItem.setOptionList(new ArrayList<FilterItem.Option>());
        }
        filterItem.getOptionList().clear();
        if("allotTime".equals(fieldCode) || "lastFollowTime".equals(fieldCode)) {
            filterItem.getOptionList().add(getTimeElement("昨天"));
            filterItem.getOptionList().add(getTimeElement("今天"));
            filterItem.getOptionList().add(getTimeElement("本周"));
            filterItem.getOptionList().add(getTimeElement("上周"));
            filterItem.getOptionList().add(getTimeElement("本月"));
            filterItem.getOptionList().add(getTimeElement("半年"));
            filterItem.getOptionList().add(getTimeElement("自定义时间"));
        } else if("nextFollowTime".equals(fieldCode)) {
            filterItem.getOptionList().add(getTimeElement("今天"));
            filterItem.getOptionList().add(getTimeElement("本周"));
            filterItem.getOptionList().add(getTimeElement("本月"));
            filterItem.getOptionList().add(getTimeElement("半年"));
            filterItem.getOptionList().add(getTimeElement("自定义时间"));
        } else if("callDate".equals(fieldCode)) {
            filterItem.getOptionList().add(getTimeElement("今天"));
            filterItem.getOptionList().add(getTimeElement("昨天"));
            filterItem.getOptionList().add(getTimeElement("本周"));
            filterItem.getOptionList().add(getTimeElement("上周"));
            filterItem.getOptionList().add(getTimeElement("本月"));
            filterItem.getOptionList().add(getTimeElement("上月"));
            filterItem.getOptionList().add(getTimeElement("自定义时间"));
        }
    }

    /**
     * Builds one option with the label as its name and the matching preset range as its code, as
     * 'start,end' dates. Single-day presets repeat the same date, so day D gives 'D,D'. The
     * custom-time label matches no case and has no code until confirm writes one.
     */
    private FilterItem.Option getTimeElement(String name) {
        FilterItem.Option option = new FilterItem.Option();
        option.setOpName(name);
        switch (name) {
            // Yesterday uses a day offset of -1 for both ends. Today formats the current date
            // twice with the same pattern.
            case "昨天":
                StringBuilder builder = new StringBuilder();
                builder.append(TimeUtils.getSpecifiedDayTime(-1, "yyyy-MM-dd"))
                        .append(",").append(TimeUtils.getSpecifiedDayTime(-1, "yyyy-MM-dd"));
                option.setOpCode(builder.toString());
                break;
            case "今天":
                builder = new StringBuilder();
                builder.append(TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd"))
                        .append(",").append(TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd"));
                option.setOpCode(builder.toString());
                break;
            case "本周":
                // Week, month, last-month and half-year ranges come from TimeUtils as two-element
                // arrays, start first, and are joined with a comma.
                String[] arr = TimeUtils.getTheWeek2();
                builder = new StringBuilder();
                builder.append(arr[0])
                        .append(",").append(arr[1]);
                option.setOpCode(builder.toString());
                break;
            case "上周":
                arr = TimeUtils.getTheLastWeek();
                builder = new StringBuilder();
                builder.append(arr[0])
                        .append(",").append(arr[1]);
                option.setOpCode(builder.toString());
                break;
            case "本月":
                arr = TimeUtils.getTheMonth2();
                builder = new StringBuilder();
                builder.append(arr[0])
                        .append(",").append(arr[1]);
                option.setOpCode(builder.toString());
                break;
            case "上月":
                arr = TimeUtils.getTheLastMonth();
                builder = new StringBuilder();
                builder.append(arr[0])
                        .append(",").append(arr[1]);
                option.setOpCode(builder.toString());
                break;
            case "半年" :
                arr = TimeUtils.getTheHalfYear();
                builder = new StringBuilder();
                builder.append(arr[0])
                        .append(",").append(arr[1]);
                option.setOpCode(builder.toString());
                break;
        }
        return option;
    }

    /**
     * Called with each page's result to update paging state. Only an empty result on a page after
     * the first ends paging: page 3 returning 0 rows sets isEnd and shows the end footer, while
     * page 0 returning 0 rows keeps paging open. Either state clears LOADING, so the scroll
     * listener can fire again.
     */
    public void judgeIsEnd(List result) {
        if(currentPage > 0 && result.size() == 0) {
            isEnd = true;
            // load state 3: no more data
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_END);
        } else {
            isEnd = false;
            // load state 2: loading complete
            loadMoreWrapper.setLoadState(loadMoreWrapper.LOADING_COMPLETE);
        }
    }

    /**
     * Stores the receiver for refresh and load-more requests. Passing null stops those calls,
     * because every caller checks for null.
     */
    public void setCb(Callback callback) {
        this.callback = callback;
    }

    /**
     * Opens or closes the right-side drawer. drawerLayout must be set and hold a drawer with right
     * gravity, or DrawerLayout throws.
     */
    public void toggleFilter() {
        if(drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }
}
