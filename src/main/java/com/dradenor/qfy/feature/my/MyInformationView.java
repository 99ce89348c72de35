/*
 * Shows the signed-in user's profile and the companies they have joined, reading everything from
 * the shared FQUtils.myselfInformation object. init binds the rows and draws the cached values. It
 * then posts to /acct/myInfo, copies the returned fields into the cache and redraws. Sex, birthday
 * and region are edited in place through pickers that call updateInfo, which posts to
 * /acct/updInfo and, on success, writes the new value to both the cache and the label; the other
 * editable rows open pages hosted by PublicActivity. OnResume redraws so changes made on those
 * pages appear, and every label is found by its child index in its row.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.CompanyAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.custom_view.CircleImageView;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class MyInformationView extends BaseView {
    private ImageView iv_back; // 返回按钮
    public RelativeLayout rl_avatar, rl_birthday, rl_region, rl_sex;
    private RelativeLayout rl_email, rl_name, rl_phone, rl_real_name_auth;
    private RecyclerView rv_company;
    /**
     * Built over the company list held in myselfInformation, so OnResume only has to notify it
     * after that list changes elsewhere.
     */
    public CompanyAdapter companyAdapter;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        rl_avatar = (RelativeLayout) view.findViewById(R.id.rl_avatar);
        rl_name = (RelativeLayout) view.findViewById(R.id.rl_name);
        rl_phone = (RelativeLayout) view.findViewById(R.id.rl_phone);
        rl_sex = (RelativeLayout) view.findViewById(R.id.rl_sex);
        rl_birthday = (RelativeLayout) view.findViewById(R.id.rl_birthday);
        rl_region = (RelativeLayout) view.findViewById(R.id.rl_region);
        rl_email = (RelativeLayout) view.findViewById(R.id.rl_email);
        rl_real_name_auth = (RelativeLayout) view.findViewById(R.id.rl_real_name_auth);
        rv_company = (RecyclerView) view.findViewById(R.id.rv_company);


        // Draws the cached values straight away so the page is filled before the network reply;
        // the same method runs again once fresh data is stored.
        initInfo();

        // 加入的企业
        companyAdapter = new CompanyAdapter(context, FQUtils.myselfInformation.getCompanyBeanResponseList(), 2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_company.setLayoutManager(linearLayoutManager);
        rv_company.setAdapter(companyAdapter);
        CustomDividerItemDecoration customDividerItemDecoration = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        rv_company.addItemDecoration(customDividerItemDecoration);
        // The detail page gets only the clicked position, so it must index the same
        // myselfInformation company list that backs this adapter.
        companyAdapter.setOnItemClickListener(new CompanyAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new CompanyDetailsView(), R.layout.module_company_details, "加入的企业", new Object[]{position}));
            }
        });


        // 获取个人信息
        new AsyncTaskLibrary(context, 2, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                // The action string echoes the second execute argument, "myInformation", and the
                // body is parsed as JSON; a reply whose code is not "00000" is ignored, and
                // error() does nothing, so the cached values stay on screen.
                String action = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                final JSONObject object = JSONObject.parseObject(responseBody);
                String code = object.getString("code");
                if ("00000".equals(code)) {
                    if (action.equals("myInformation")) {
                        JSONObject data = object.getJSONObject("data");
                        // Each field is copied only when its key is present, so a missing key
                        // keeps the cached value; isAuth below is the exception and is written on
                        // every successful reply.
                        if (data.containsKey("birthday")) {
                            FQUtils.myselfInformation.setBirthday(data.getString("birthday"));
                        }
                        if (data.containsKey("region")) {
                            JSONArray region = data.getJSONArray("region");
                            // Region parts are joined with single spaces, for example
                            // ["A","B","C"] gives "A B C "; the trailing space is cut below. An
                            // empty region array leaves an empty string, which is kept as is.
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < region.size(); i++) {
                                stringBuilder.append(region.get(i)).append(" ");
                            }
                            String region_str = stringBuilder.toString();
                            FQUtils.myselfInformation.setRegion(region_str.isEmpty() ? region_str : region_str.substring(0, region_str.length() - 1));
                        }
                        if (data.containsKey("mailAcct")) {
                            FQUtils.myselfInformation.setEmail(data.getString("mailAcct"));
                        }
                        if (data.containsKey("sex")) {
                            // Only "1" maps to 男; any other value, "2" included, becomes 女, the
                            // same mapping updateInfo uses.
                            FQUtils.myselfInformation.setSex(data.getString("sex").equals("1") ? "男" : "女");
                        }
                        FQUtils.myselfInformation.setAuth(data.getBooleanValue("isAuth"));
                        if (data.containsKey("cardNo")) {
                            FQUtils.myselfInformation.setIdNumber(data.getString("cardNo"));
                        }
                        if (data.containsKey("cardName")) {
                            FQUtils.myselfInformation.setRealAuthName(data.getString("cardName"));
                        }

                        // Redraws from the cache now that it holds the server's values.
                        initInfo();

                    }
                }
            }

            @Override
            public void error() {


            }
        }, false).execute(new String[]{ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/myInfo", "myInformation", new JSONObject().toString()});
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        // Dispatches on the clicked view id: sex, birthday and region open pickers on this page,
        // while name, phone, email and real-name rows open other views inside PublicActivity with
        // their title and arguments.
        switch (id) {
            case R.id.rl_name:
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ModifyInfoView(), R.layout.module_modify_info, "修改姓名", new Object[]{"modifyUsername"}));
                break;
            case R.id.rl_phone:
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ModifyMobilePhoneNumberView(), R.layout.module_modify_mobile_number_phone, new Object[]{true}));
                break;
            case R.id.rl_sex:
                chooseSex();
                break;
            case R.id.rl_birthday:
                chooseBirthday();
                break;
            case R.id.rl_region:
                chooseArea();
                break;
            case R.id.rl_email:
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new ModifyInfoView(), R.layout.module_modify_info, "修改邮箱", new Object[]{"modifyEmail"}));
                break;
            case R.id.rl_real_name_auth:
                ((BaseActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new RealNameAuthView(), R.layout.module_real_name_auth, "实名认证"));
                break;
        }
    }

    /**
     * One listener is shared by the back button and the phone, sex, birthday, region and real-name
     * rows, which HandlerClick then tells apart by id; the avatar row is disabled rather than
     * wired.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);
        rl_avatar.setEnabled(false);
        rl_phone.setOnClickListener(onClickListener);
        rl_sex.setOnClickListener(onClickListener);
        rl_birthday.setOnClickListener(onClickListener);
        rl_region.setOnClickListener(onClickListener);
        rl_real_name_auth.setOnClickListener(onClickListener);
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Redraws from myselfInformation and refreshes the company list so values changed on pages
        // opened from here show on return.
        initInfo();
        companyAdapter.notifyDataSetChanged();
    }

    /**
     * Each row's value view is reached by child index: 1 for name and email, 2 for phone, sex,
     * birthday, region and real-name status, so the layouts must keep that child order. An empty
     * value shows the not_set string.
     */
    public void initInfo() {
        if (!TextUtils.isEmpty(FQUtils.myselfInformation.getHeadImg())) {
            // A head image starting with "http" is loaded by Glide into the circular image at
            // child 1, with the avatar drawable as placeholder and on error; any other non-empty
            // value is shown as text in child 2. An empty value leaves the avatar row unchanged.
            if (FQUtils.myselfInformation.getHeadImg().startsWith("http")) {
                rl_avatar.getChildAt(1).setVisibility(View.VISIBLE);
                rl_avatar.getChildAt(2).setVisibility(View.GONE);
                Glide.with(context).load(FQUtils.myselfInformation.getHeadImg()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(((CircleImageView) rl_avatar.getChildAt(1)));
            } else {
                rl_avatar.getChildAt(1).setVisibility(View.GONE);
                rl_avatar.getChildAt(2).setVisibility(View.VISIBLE);
                ((TextView) rl_avatar.getChildAt(2)).setText(FQUtils.myselfInformation.getHeadImg());
            }
        }
        if (!TextUtils.isEmpty(FQUtils.myselfInformation.getUsername())) {
            ((TextView) rl_name.getChildAt(1)).setText(FQUtils.myselfInformation.getUsername());
        } else {
            ((TextView) rl_name.getChildAt(1)).setText(context.getString(R.string.not_set));
        }

        if (!TextUtils.isEmpty(FQUtils.myselfInformation.getMobilePhoneNumber())) {
            ((TextView) rl_phone.getChildAt(2)).setText(FQUtils.myselfInformation.getMobilePhoneNumber());
        } else {
            ((TextView) rl_phone.getChildAt(2)).setText(context.getString(R.string.not_set));
        }

        // Only the exact strings 男 or 女 are shown; any other stored value shows not_set.
        if (!TextUtils.isEmpty(FQUtils.myselfInformation.getSex()) && ("男".equals(FQUtils.myselfInformation.getSex()) || "女".equals(FQUtils.myselfInformation.getSex()))) {
            ((TextView) rl_sex.getChildAt(2)).setText(FQUtils.myselfInformation.getSex());
        } else {
            ((TextView) rl_sex.getChildAt(2)).setText(context.getString(R.string.not_set));
        }

        if (!TextUtils.isEmpty(FQUtils.myselfInformation.getBirthday())) {
            ((TextView) rl_birthday.getChildAt(2)).setText(FQUtils.myselfInformation.getBirthday());
        } else {
            ((TextView) rl_birthday.getChildAt(2)).setText(context.getString(R.string.not_set));
        }

        if (!TextUtils.isEmpty(FQUtils.myselfInformation.getRegion())) {
            ((TextView) rl_region.getChildAt(2)).setText(FQUtils.myselfInformation.getRegion());
        } else {
            ((TextView) rl_region.getChildAt(2)).setText(context.getString(R.string.not_set));
        }

        if (!TextUtils.isEmpty(FQUtils.myselfInformation.getEmail())) {
            ((TextView) rl_email.getChildAt(1)).setText(FQUtils.myselfInformation.getEmail());
        } else {
            ((TextView) rl_email.getChildAt(1)).setText(context.getString(R.string.not_set));
        }
        // An authenticated user gets the real_name_auth text in green with the person_auth icon;
        // otherwise the text is un_real_name_auth in red with the person_un_auth icon.
        if (FQUtils.myselfInformation.isAuth()) {
            ((TextView) rl_real_name_auth.getChildAt(2)).setText(context.getString(R.string.real_name_auth));
            ((TextView) rl_real_name_auth.getChildAt(2)).setTextColor(context.getResources().getColor(R.color.green));
            ((TextView) rl_real_name_auth.getChildAt(2)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.person_auth, 0, 0, 0);
        } else {
            ((TextView) rl_real_name_auth.getChildAt(2)).setText(context.getString(R.string.un_real_name_auth));
            ((TextView) rl_real_name_auth.getChildAt(2)).setTextColor(context.getResources().getColor(R.color.red));
            ((TextView) rl_real_name_auth.getChildAt(2)).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.person_un_auth, 0, 0, 0);
        }
    }


    /**
     * 选择性别
     */
    public void chooseSex() {
        // The list order fixes the picker index: index 0 is 男 and is sent as "1", index 1 is 女 and
        // is sent as "2".
        final List sexList = new ArrayList();
        sexList.add("男");
        sexList.add("女");
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only sex is passed, so updateInfo chooses the updateSex action.
                updateInfo(sexList.get(options1).equals("男") ? "1" : "2", null, null);
            }
        });
        optionsPickerBuilder.setCancelColor(context.getResources().getColor(R.color.gray));
        optionsPickerBuilder.setSubmitColor(context.getResources().getColor(R.color.blue));
        OptionsPickerView pvOptions = optionsPickerBuilder.build();
        // Preselection compares the current label with the options; a not_set label matches
        // neither, so no index is chosen.
        String sex = (String) ((TextView) rl_sex.getChildAt(2)).getText();
        for (int i = 0; i < sexList.size(); i++) {
            if (sex.equals(sexList.get(i))) {
                optionsPickerBuilder.setSelectOptions(i);
                break;
            }
        }
        pvOptions.setPicker(sexList);
        pvOptions.show();
    }

    /**
     * 选择生日
     */
    public void chooseBirthday() {
        // The same yyyy-MM-dd pattern parses the current label and formats the chosen date, so the
        // label and the value sent to the server share one form, e.g. 1990-05-01.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String birthday = simpleDateFormat.format(date);
                updateInfo(null, birthday, null);
            }
        });
        // The six flags cover year, month, day, hour, minute and second; only the date parts are
        // shown.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.setCancelColor(context.getResources().getColor(R.color.gray));
        timePickerBuilder.setSubmitColor(context.getResources().getColor(R.color.blue));
        timePickerBuilder.setLabel("年", "月", "日", "", "", "");
        Calendar calendar = Calendar.getInstance();
        // When the label is not_set or holds any other unparseable text, the ParseException is
        // caught and the picker opens on today's date.
        try {
            calendar.setTime(simpleDateFormat.parse(((TextView) rl_birthday.getChildAt(2)).getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePickerBuilder.setDate(calendar);
        Calendar calendar1 = Calendar.getInstance();
        // Calendar months start at 0, so this is 1 January 1900; the range runs from there to the
        // current moment.
        calendar1.set(1900, 0, 1);
        Calendar calendar2 = Calendar.getInstance();
        timePickerBuilder.setRangDate(calendar1, calendar2);
        timePickerBuilder.build().show();
    }

    /**
     * 选择地区
     */
    public void chooseArea() {
        // Fills the FQUtils province, city and district lists; both the listener and the
        // preselection below index into them.
        FQUtils.initAreaData(context);
        OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx;
                // A city with district entries gives "province,city,district"; one with a null or
                // empty district list gives "province,city". The value is comma-joined, unlike the
                // space-joined region from /acct/myInfo.
                if (FQUtils.districtList.get(options1).get(options2) != null && FQUtils.districtList.get(options1).get(options2).size() != 0) {
                    tx = FQUtils.provinceBeanList.get(options1).getName() + "," +
                            FQUtils.cityList.get(options1).get(options2).getName() + "," +
                            FQUtils.districtList.get(options1).get(options2).get(options3).getName();
                } else {
                    // 如果选中的县级市数据为null
                    tx = FQUtils.provinceBeanList.get(options1).getName() + "," +
                            FQUtils.cityList.get(options1).get(options2).getName();
                }
                updateInfo(null, null, tx);

            }
        });
        builder.setCancelColor(context.getResources().getColor(R.color.gray));
        builder.setSubmitColor(context.getResources().getColor(R.color.blue));
        OptionsPickerView pvOptions = builder.build();
        String area = (String) ((TextView) rl_region.getChildAt(2)).getText();
        // Preselection needs exactly three space-separated parts, as produced by the /acct/myInfo
        // join; after an update the label holds the comma form, which splits into one part and
        // leaves the default selection.
        String[] area_arr = area.split(" ");
        if (area_arr != null && area_arr.length == 3) {
            for (int i = 0; i < FQUtils.provinceBeanList.size(); i++) {
                if (area_arr[0].equals(FQUtils.provinceBeanList.get(i).getName())) {
                    // Each level searches only inside the match one level up and stops at its
                    // first match; a name not found at any level leaves the earlier levels
                    // unselected.
                    for (int i1 = 0; i1 < FQUtils.cityList.get(i).size(); i1++) {
                        if (area_arr[1].equals(FQUtils.cityList.get(i).get(i1).getName())) {
                            for (int i2 = 0; i2 < FQUtils.districtList.get(i).get(i1).size(); i2++) {
                                if (area_arr[2].equals(FQUtils.districtList.get(i).get(i1).get(i2).getName())) {
                                    pvOptions.setSelectOptions(i, i1, i2);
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
        // The three name lists must line up index for index with the object lists used in the
        // listener above.
        pvOptions.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList, FQUtils.districtNameList);
        pvOptions.show();
    }

    /**
     * Callers pass exactly one non-null argument. All three keys go into the body, the null ones
     * included, and the action is chosen from the first non-null argument in the order sex,
     * birthday, region, or stays empty if all are null.
     */
    public void updateInfo(final String sex, final String birthday, final String region) {
        final JSONObject object = new JSONObject();
        object.put("sex", sex);
        object.put("birthday", birthday);
        object.put("region", region);
        String _action = "";
        if (sex != null) {
            _action = "updateSex";
        } else if (birthday != null) {
            _action = "updateBirthday";
        } else if (region != null) {
            _action = "updateRegion";
        }
        new AsyncTaskLibrary(context, 2, new ICallBack() {
            @Override
            public void complete(Map<String, Object> map) {
                String action = (String) map.get("action");
                String responseBody = (String) map.get("responseBody");
                final JSONObject object = JSONObject.parseObject(responseBody);
                String code = object.getString("code");
                // When the reply has no desc, the message becomes the action name plus a fixed
                // unknown-error text, e.g. "updateBirthday:" followed by that text.
                String desc = object.containsKey("desc") ? object.getString("desc") : action + ":" + "未知错误";
                if ("00000".equals(code)) {
                    // Both the on-screen label and the shared myselfInformation cache are
                    // updated, so the next initInfo shows the new value.
                    if (action.equals("updateSex")) {
                        // sex is the "1" or "2" code sent to the server, turned back into the
                        // display string the same way init does.
                        FQUtils.myselfInformation.setSex(sex.equals("1") ? "男" : "女");
                        ((TextView) rl_sex.getChildAt(2)).setText(sex.equals("1") ? "男" : "女");
                    } else if (action.equals("updateBirthday")) {
                        FQUtils.myselfInformation.setBirthday(birthday);
                        ((TextView) rl_birthday.getChildAt(2)).setText(birthday);
                    } else if (action.equals("updateRegion")) {
                        FQUtils.myselfInformation.setRegion(region);
                        ((TextView) rl_region.getChildAt(2)).setText(region);
                    }
                } else {
                    ((PublicActivity) context).handler_json_err(code, desc);
                }
            }

            // A failed request does nothing, so the label and cache keep their old values.
            @Override
            public void error() {


            }
        }, false).execute(new String[]{ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/updInfo", _action, object.toString()});
    }

}
