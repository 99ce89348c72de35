/*
 * Renders a list of filter fields as adapter rows, building each row's widgets in code according
 * to the dataType of an EditItemSecondV. getView clears the recycled row container and adds a
 * label row, then one kind of editor: a picker link that opens a selection page or an area picker,
 * a numeric text field, a date text, preset date-range chips, a numeric begin/end pair, or a
 * begin/end date strip built by handlerRangDate. Entered values go back into the bean, either as
 * showId/showName or as the values of its two range Options. The bean also keeps a reference to
 * its current editor view in showContentView. Selections made on other pages are matched to their
 * bean through the static FQUtils.selFilterItem, which is set just before each page is launched.
 */
package com.dradenor.qfy.adpter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.EditItemSecondV;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_Group;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.Sel_tree;
import com.dradenor.qfy.feature.workbench.shuzhi.AIMark;
import com.dradenor.qfy.feature.workbench.shuzhi.AISelWorker;
import com.dradenor.qfy.feature.workbench.shuzhi.AIView;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each row inflates only an empty container, and every child view is created again on each getView
 * call, so no widget from an earlier bean survives recycling.
 */
public class FQFilterItemAdapter extends BaseAdapter {
    /**
     * Supplies the context and is passed to FQEditField.chooseDate as the host for date pickers.
     */
    private BaseView baseView;

    private Context context;
    /**
     * Raw list; only EditItemSecondV entries get content, and any other object renders as the
     * empty inflated row.
     */
    private List list;

    /**
     * These start as dp counts and are replaced with pixel sizes in the constructor, so code
     * outside the constructor always sees pixels; on a 3x-density screen, for example, dp50
     * becomes about 150.
     */
    int dp50=50;
    int dp20=20;
    int dp15=15;
    int dp10=10;
    int dp40=40;
    int dp80 = 80;


    /**
     * Holds only the container; all row content is rebuilt on every bind, so there is nothing else
     * to cache.
     */
    public class ViewHolder{

        LinearLayout item_root;
    }

    public FQFilterItemAdapter(BaseView baseView, List list) {
        this.baseView = baseView;
        this.context = baseView.context;
        this.list = list;
        // The conversions need the context, so they run after it has been taken from baseView.
        dp50 = Utils.dp2px(context,50f);
        dp20 = Utils.dp2px(context,20f);
        dp15 = Utils.dp2px(context,15f);
        dp10 = Utils.dp2px(context,10f);
        dp40 = Utils.dp2px(context,40f);
        dp80 = Utils.dp2px(context,80f);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView==null){
            // The row is inflated with a null parent, so the layout_* attributes on the XML root
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_empty,null);
            viewHolder = new ViewHolder();
            viewHolder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(viewHolder.item_root!=null){
            // A recycled convertView still holds the widgets of the position it showed before, so
            // they are removed before building.
            viewHolder.item_root.removeAllViews();
        }
        final Object object = list.get(position);
        if(object instanceof EditItemSecondV){
            final EditItemSecondV bean = (EditItemSecondV) object;

            // Clears the bean's view references on every bind, so each branch below finds a null
            // showContentView and creates a new view for this row.
            bean.setTv_key(null);
            bean.setTv_val(null);
            bean.setShowContentView(null);

            // These data types get no editor in this list: the row is collapsed and returned
            // before any label is added.
            if(bean.getDataType()==0||bean.getDataType()==13
                    ||bean.getDataType()==1||
                    bean.getDataType()==2||bean.getDataType()==3){
                viewHolder.item_root.setVisibility(View.GONE);
                return convertView;
            }
            // Visibility is reset explicitly because a recycled row may have been collapsed by the
            // branch above.
            viewHolder.item_root.setVisibility(View.VISIBLE);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the same numbers are used for every
            // LayoutParams in this file.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1,-2);
            LinearLayout item_main = new LinearLayout(context);
            item_main.setOrientation(LinearLayout.HORIZONTAL);
            item_main.setLayoutParams(lp);
            viewHolder.item_root.addView(item_main);

            TextView tv_name = new TextView(context);
            tv_name.setText(bean.getFieldName());
            // A weight of 1 lets the label take whatever width the wrapped value text beside it
            // leaves over.
            lp = new LinearLayout.LayoutParams(-1,dp50,1);
            tv_name.setLayoutParams(lp);
            tv_name.setPadding(dp15,0,dp15,0);
            tv_name.setGravity(Gravity.CENTER_VERTICAL);
            tv_name.setTextColor(0xFFA5A9AF);
            tv_name.setTextSize(15);
            item_main.addView(tv_name);

            // Types 8 and 10 show a "select" link that opens another page; the current choice
            // appears below the label row in the text added by initSelectDataUI.
            if(bean.getDataType()==10||bean.getDataType()==8){
                //添加选择 UI界面
                TextView tv_val = new TextView(context);

                lp = new LinearLayout.LayoutParams(-2,-2);
                tv_val.setLayoutParams(lp);

                tv_val.setTextColor(0xFF333333);
                tv_val.setText("请选择 ");
                tv_val.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.sel_jt_right,0);
                tv_val.setPadding(0,0,Utils.dp2px(context,20),0);
                item_main.addView(tv_val);
                tv_val.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored statically so the result handler of the launched page can tell
                        // which filter item the selection belongs to.
                        FQUtils.selFilterItem = bean;
                        if(bean.getDataType()==8){
                            // Example: a fetchUrl of "getResGroupJson" gives 0, any other value
                            // gives 1. fetchUrl must not be null, since equals is called on it
                            // here and in the branches below.
                            int isNotResGroup = !bean.getFetchUrl().equals("getResGroupJson") ? 1 : 0;
                            ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 88,
                                    new Obj_page_view(new Sel_tree(),-1, bean.getFieldName(),new Object[]{isNotResGroup, bean.getFetchUrl(), bean.getShowId()}));
                        }else if(bean.getDataType()==10){
                            //检查fetchUrl
                            if(bean.getFetchUrl().equals("getGroupJson")){
                                ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 87,
                                        new Obj_page_view(new Sel_Group(),-1,"选择部门",new Object[]{bean.getFetchUrl()}));
                            }else if(bean.getFetchUrl().equals("getResResourceJson")||bean.getFetchUrl().equals("getResGroupJson")){
                                ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 88,
                                        new Obj_page_view(new Sel_tree(),-1,bean.getFieldName(),new Object[]{0,bean.getFetchUrl(),bean.getShowId()}));

                            }else if(bean.getFieldCode().equals("custPortraitIds")||bean.getFieldCode().equals("custPortrait")){
                                ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 91,
                                        new Obj_page_view(new AIMark(), R.layout.fq_mark,"客户标签",new Object[]{}));
                            }else{
                                // The shared contact selection is emptied first, so the
                                // participant page starts only from the ids passed in idArray.
                                FQUtils.selContactsList.clear();
                                // showId is split into preselected ids: "a、b" and "a,b" both give
                                // {"a","b"}, "a" gives {"a"}, and an empty showId gives an empty
                                // array. "、" is checked first, so "a、b,c" gives {"a","b,c"}.
                                String[] idArray = new String[]{};
                                if(!TextUtils.isEmpty(bean.getShowId())){
                                    if(bean.getShowId().contains("、")){
                                        idArray = bean.getShowId().split("、");
                                    }else if(bean.getShowId().contains(",")){
                                        idArray = bean.getShowId().split(",");
                                    }else{
                                        idArray = new String[]{bean.getShowId()};
                                    }
                                }
                                // When the current page is an AIView, the AI worker picker is
                                // opened instead of the general participant picker; both get the
                                // same arguments.
                                if(((BaseActivity)context).currentview instanceof AIView){
                                    ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 89,
                                            new Obj_page_view(new AISelWorker(), R.layout.module_select_participant_home, new Object[]{bean.getFetchUrl(), 1, false, 0, idArray}));
                                }else{
                                    ((BaseActivity)context).launchActivityForResult(PublicActivity.class, 89,
                                            new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home, new Object[]{bean.getFetchUrl(), 1, false, 0, idArray}));
                                }

                            }
                        }
                    }
                });
                // Adds the selected-value text under the label row and registers it as the bean's
                // showContentView.
                initSelectDataUI(bean,viewHolder.item_root);
            }else if(bean.getDataType()==9){
                //省市区
                TextView tv_val = new TextView(context);
                lp = new LinearLayout.LayoutParams(-2,-2);
                tv_val.setLayoutParams(lp);

                tv_val.setTextColor(0xFF333333);
                tv_val.setText("请选择 ");
                tv_val.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.sel_jt_right,0);
                tv_val.setPadding(0,0,Utils.dp2px(context,20),0);
                item_main.addView(tv_val);

                tv_val.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The FQUtils area lists must be filled before they are read below and
                        // given to the picker.
                        FQUtils.initAreaData(context);
                        // options1, options2 and options3 are the selected indexes into the
                        // province, city and district columns.
                        OptionsPickerView addressPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                StringBuilder selAddress = new StringBuilder();
                                String addressCodes = "";
                                // areaType 0 picks up to three levels and areaType 1 two levels;
                                // any other areaType leaves both the name and the codes empty.
                                if(bean.getAreaType()==0){//省市区
                                    // A city with no districts falls back to two levels. For
                                    // example, for province P (code 11) and city C (code 1101),
                                    // the name is "P C" and the codes are "11,1101".
                                    if(FQUtils.districtList.get(options1).get(options2)==null||FQUtils.districtList.get(options1).get(options2).size()==0){
                                        selAddress.append(FQUtils.provinceBeanList.get(options1).getName()+" "+
                                                FQUtils.cityList.get(options1).get(options2).getName());
                                        addressCodes = FQUtils.provinceBeanList.get(options1).getCode()+","+FQUtils.cityList.get(options1).get(options2).getCode();
                                    }else{
                                        selAddress.append(FQUtils.provinceBeanList.get(options1).getName()+" "+
                                                FQUtils.cityList.get(options1).get(options2).getName()+" "+
                                                FQUtils.districtList.get(options1).get(options2).get(options3).getName());
                                        addressCodes = FQUtils.provinceBeanList.get(options1).getCode()+","+FQUtils.cityList.get(options1).get(options2).getCode()+","+FQUtils.districtList.get(options1).get(options2).get(options3).getCode();
                                    }
                                }else if(bean.getAreaType()==1){//省市
                                    selAddress.append(FQUtils.provinceBeanList.get(options1).getName()+" "+
                                            FQUtils.cityList.get(options1).get(options2).getName());
                                    addressCodes = FQUtils.provinceBeanList.get(options1).getCode()+","+FQUtils.cityList.get(options1).get(options2).getCode();

                                }
                                ((TextView)bean.getShowContentView()).setText(selAddress.toString());
                                bean.getShowContentView().setVisibility(View.VISIBLE);

                                // The codes are stored comma-joined in showId and the space-joined
                                // names in showName, which is the form initSelectDataUI reads back
                                // on the next bind.
                                bean.setShowId(addressCodes);
                                bean.setShowName(selAddress.toString());
                            }
                        })
                                .setCancelColor(0xFF666666)
                                .setSubmitColor(0xFF3E7BF8)
                                .build();

                        // The column count must match areaType: three lists for 0 and two for 1.
                        // Any other areaType sets no data before the picker is shown.
                        if(bean.getAreaType()==0){//省市区
                            addressPicker.setPicker(FQUtils.provinceNameList, FQUtils.cityNameList,FQUtils.districtNameList);
                        }else if(bean.getAreaType()==1){//省市
                            addressPicker.setPicker(FQUtils.provinceNameList,FQUtils.cityNameList);
                        }
                        addressPicker.show();
                    }
                });
                initSelectDataUI(bean,viewHolder.item_root);

            }else if(bean.getDataType()==3||bean.getDataType()==16){
                //单行输入
                tv_name.setText(bean.getFieldName()+"：");
                EditText et_input;
                // showContentView was cleared at the top of getView, so a new EditText is built on
                // each bind.
                if(bean.getShowContentView()==null){
                    et_input = new EditText(context);
                    LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(-1,-2);
                    lp_text.leftMargin = dp15;
                    et_input.setLayoutParams(lp_text);
                    et_input.setTextColor(context.getResources().getColor(R.color.light_black));
                    et_input.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                    et_input.setHintTextColor(context.getResources().getColor(R.color.light_gray_6));
                    String hint = context.getString(R.string.please_input);
                    // The hint is applied through UiUtils so that it gets its own 14dp size.
                    UiUtils.setEditTextHintTextSize(hint,14,et_input);//设置提示语大小

                    et_input.setBackground(null);
                    if(bean.getDataType()==3||bean.getDataType()==16){//数字
                        // The numeric keyboard limits input to digits.
                        et_input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }

                    et_input.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Every change writes the full text into both fields, so for this type
                            // showId and showName always hold the same string.
                            bean.setShowId(s.toString());
                            bean.setShowName(s.toString());
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    bean.setShowContentView(et_input);
                }else{
                    et_input = (EditText) bean.getShowContentView();
                }

                // Restores the saved text. setText fires the watcher above, which writes the same
                // string back into the bean.
                if(!TextUtils.isEmpty(bean.getShowId())){
                    et_input.setText(bean.getShowName());
                }

                // The input is added to the row container below the label row, not beside the
                // label.
                viewHolder.item_root.addView(et_input);

            } else if(bean.getDataType()==6){
                //日期
                TextView tv_data;
                if(bean.getShowContentView()==null){
                    tv_data = new TextView(context);

                    // The height is a fixed 40dp, and the left and right margins match the label
                    // padding.
                    LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(-1, (int) UiUtils.dpToPx(context,40));
                    lp_text.leftMargin = dp15;
                    lp_text.rightMargin = dp15;
                    tv_data.setLayoutParams(lp_text);
                    tv_data.setPadding(dp15,dp10,dp15,dp10);
                    tv_data.setTextColor(0xFF333333);
                    tv_data.setTextSize(12);
                    tv_data.setGravity(Gravity.CENTER);
                    tv_data.setSingleLine();
                    tv_data.setBackgroundResource(R.drawable.shape_light_gray_3_bg);

                    tv_data.setText(bean.getFieldName());
                    final TextView tv = tv_data;
                    tv_data.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // chooseDate is given only this TextView; the two null slots are the
                            // paired begin/end views that the range strip uses.
                            FQEditField.chooseDate(baseView,null,null,tv,0);
                        }
                    });
                    bean.setShowContentView(tv_data);
                }else{
                    tv_data = (TextView) bean.getShowContentView();
                }

                // Text is filled in only when the view is empty or still shows the field name. The
                // saved name wins over the field name, which acts as the placeholder.
                if(TextUtils.isEmpty(tv_data.getText().toString())||tv_data.getText().toString().equals(bean.getFieldName())) {
                    if (!TextUtils.isEmpty(bean.getShowId())) {
                        tv_data.setText(bean.getShowName());
                    }else{
                        tv_data.setText(bean.getFieldName());
                    }
                }
                viewHolder.item_root.addView(tv_data);

            }else if(bean.getDataType()==7){
                //日期快捷选项，生成 "开始,结束" 的时间范围
                if(bean.getOptions()==null||bean.getOptions().size()==0){
                    // Presets are built only when the bean has no options yet; after that they
                    // persist on the bean across binds.
                    bean.setOptions(new ArrayList<EditItemSecondV.Option>());
                    String[] thisWeek = TimeUtils.getTheWeek2();
                    String[] lastWeek = TimeUtils.getTheLastWeek();
                    String[] thisMonth = TimeUtils.getTheMonth2();
                    String[] lastMonth = TimeUtils.getTheLastMonth();
                    String[] thisSeason = TimeUtils.getTheSeason2();
                    String pattern;
                    // For birthdays, the pattern drops the year and the week, month and season
                    // ranges come from the "3" variants. The last-week and last-month ranges keep
                    // the default variants.
                    if(bean.getFieldCode().equals("birthday")){
                        thisWeek = TimeUtils.getTheWeek3();
                        thisMonth = TimeUtils.getTheMonth3();
                        thisSeason = TimeUtils.getTheSeason3();
                        pattern = "MM-dd";
                    }else{
                        pattern = "yyyy-MM-dd";
                    }
                    // The default label set depends on fieldCode: "expectLoanTime" gets day spans,
                    // "appointDate" and "nextActionTime" get "明日" instead of "昨日", and every other
                    // field gets "昨日".
                    if(bean.getLb_date()==null||bean.getLb_date().length==0){
                        if(bean.getFieldCode().equals("expectLoanTime")){
                            bean.setLb_date(new String[]{"7天","15天","30天","本月","自定义时间"});
                        }else if(!bean.getFieldCode().equals("appointDate")&&!bean.getFieldCode().equals("nextActionTime")){
                            bean.setLb_date(new String[]{"今日","昨日","本周","本月","自定义时间"});
                        }else{
                            bean.setLb_date(new String[]{"今日","明日","本周","本月","自定义时间"});
                        }
                    }
                    // Each label becomes an Option with a "start,end" value; labels not matched
                    // below add nothing.
                    for(String label : bean.getLb_date()){
                        // An option is marked as the default when its label equals
                        // getDf_lb_date(), which must not be null here.
                        int isDefault = bean.getDf_lb_date().equals(label) ? 1 : 0;
                        if(label.equals("全部")){
                            bean.getOptions().add(new EditItemSecondV.Option("全部","",isDefault));
                        }else if(label.equals("7天")){
                            bean.getOptions().add(new EditItemSecondV.Option("7天",
                                    TimeUtils.getDateFormat(new Date(),pattern)+","+TimeUtils.getSpecifiedDayTime(7,pattern),isDefault));
                        }else if(label.equals("15天")){
                            bean.getOptions().add(new EditItemSecondV.Option("15天",
                                    TimeUtils.getDateFormat(new Date(),pattern)+","+TimeUtils.getSpecifiedDayTime(15,pattern),isDefault));
                        }else if(label.equals("30天")){
                            bean.getOptions().add(new EditItemSecondV.Option("30天",
                                    TimeUtils.getDateFormat(new Date(),pattern)+","+TimeUtils.getSpecifiedDayTime(30,pattern),isDefault));
                        }else if(label.equals("今日")){
                            // Example: "今日" with "yyyy-MM-dd" stores the same formatted date
                            // twice, joined by a comma, so the range is one day.
                            bean.getOptions().add(new EditItemSecondV.Option("今日",
                                    TimeUtils.getDateFormat(new Date(),pattern)+","+TimeUtils.getDateFormat(new Date(),pattern),isDefault));
                        }else if(label.equals("昨日")){
                            bean.getOptions().add(new EditItemSecondV.Option("昨日",
                                    TimeUtils.getSpecifiedDayTime(-1,pattern)+","+TimeUtils.getSpecifiedDayTime(-1,pattern),isDefault));
                        }else if(label.equals("明日")){
                            bean.getOptions().add(new EditItemSecondV.Option("明日",
                                    TimeUtils.getSpecifiedDayTime(1,pattern)+","+TimeUtils.getSpecifiedDayTime(1,pattern),isDefault));
                        }else if(label.equals("明天")){
                            bean.getOptions().add(new EditItemSecondV.Option("明天",
                                    TimeUtils.getSpecifiedDayTime(1,pattern)+","+TimeUtils.getSpecifiedDayTime(1,pattern),isDefault));
                        }else if(label.equals("本周")){
                            bean.getOptions().add(new EditItemSecondV.Option("本周",
                                    thisWeek[0]+","+thisWeek[1],isDefault));
                        }else if(label.equals("上周")){
                            bean.getOptions().add(new EditItemSecondV.Option("上周",
                                    lastWeek[0]+","+lastWeek[1],isDefault));
                        }else if(label.equals("本月")){
                            bean.getOptions().add(new EditItemSecondV.Option("本月",
                                    thisMonth[0]+","+thisMonth[1],isDefault));
                        }else if(label.equals("上月")){
                            bean.getOptions().add(new EditItemSecondV.Option("上月",
                                    lastMonth[0]+","+lastMonth[1],isDefault));
                        }else if(label.equals("本季度")){
                            bean.getOptions().add(new EditItemSecondV.Option("本季度",
                                    thisSeason[0]+","+thisSeason[1],isDefault));
                        }else if(label.equals("自定义时间")){
                            // The custom option carries an empty value and uses the constructor
                            // without an isDefault flag. Its range comes from the date strip added
                            // below the chips.
                            bean.getOptions().add(new EditItemSecondV.Option("自定义时间",""));
                        }
                    }
                }

            } else if(bean.getDataType()==99||bean.getDataType()==19){//日期/数字 范围时间
                // The previous view reference is dropped, because a new pair of inputs is built
                // below and registered at the end.
                if(bean.getShowContentView()!=null){//删除日期范围 控件
                    bean.setShowContentView(null);
                }
                LinearLayout root = new LinearLayout(context);
                root.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
                root.setOrientation(LinearLayout.HORIZONTAL);
                root.setGravity(Gravity.CENTER);
                root.setPadding(dp10,0,dp10,0);
                viewHolder.item_root.addView(root);

                Object beginValue = null,endValue=null;
                // Exactly two options are read as begin and end. Any other count, for example one
                // or three, is replaced by two placeholder options with the value 0.
                if(bean.getOptions()!=null&&bean.getOptions().size()==2){
                     beginValue = bean.getOptions().get(0).getOptionValue();
                     endValue = bean.getOptions().get(1).getOptionValue();
                }else{
                    bean.setOptions(new ArrayList<EditItemSecondV.Option>());
                    bean.getOptions().add(new EditItemSecondV.Option("未知",0));
                    bean.getOptions().add(new EditItemSecondV.Option("未知",0));
                }
                //创建输入框,第一个输入框:
                LinearLayout ll_begin = new LinearLayout(context);
                ll_begin.setLayoutParams(new LinearLayout.LayoutParams(-1,Utils.dp2px(context,36),1));
                ll_begin.setOrientation(LinearLayout.HORIZONTAL);
                ll_begin.setGravity(Gravity.CENTER_VERTICAL);
                ll_begin.setBackgroundResource(R.drawable.input_line);
                root.addView(ll_begin);
                final EditText first_value = new EditText(context);
                final EditText second_value = new EditText(context);

                first_value.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,1));
                first_value.setGravity(Gravity.CENTER);
                first_value.setPadding(Utils.dp2px(context,10),0,Utils.dp2px(context,10),0);
                first_value.setTextColor(context.getResources().getColor(R.color.light_black));
                first_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                first_value.setHintTextColor(0xFFAAAAAA);
                first_value.setHint("请输入");

                first_value.setBackground(null);
                // A stored "0" means no value, so the hint is shown; an actually entered zero also
                // comes back blank.
                if(beginValue!=null&&!String.valueOf(beginValue).equals("0")){
                    first_value.setText(String.valueOf(beginValue));
                }
                first_value.setInputType(InputType.TYPE_CLASS_NUMBER);

                ll_begin.addView(first_value);


                if(!TextUtils.isEmpty(bean.getUnit())){
                    TextView tv_unit = new TextView(context);
                    tv_unit.setLayoutParams(new LinearLayout.LayoutParams(-2,-2));
                    tv_unit.setTextColor(0xFF333333);
                    tv_unit.setText(bean.getUnit());
                    ll_begin.addView(tv_unit);
                }
                // Index 0 ties this field to the begin option and index 1 to the end option, in
                // handlerTextChangedListener.
                handlerTextChangedListener(bean,first_value,0);
                first_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {//开始值不可以大于结束值
                        // On leaving the field, a value below limit_min is raised to it, but only
                        // when the limits differ. A begin value above the end value is then
                        // replaced by the end text; for example, begin 80 with end 30 becomes 30.
                        if(!hasFocus){
                            if(bean.getLimit_min()!=bean.getLimit_max()&&!TextUtils.isEmpty(first_value.getText().toString())&&Double.parseDouble(first_value.getText().toString())<bean.getLimit_min()){
                                first_value.setText(bean.getLimit_min()+"");
                            }
                            if(!TextUtils.isEmpty(first_value.getText().toString())&&!TextUtils.isEmpty(second_value.getText().toString())&&Double.parseDouble(first_value.getText().toString())>Double.parseDouble(second_value.getText().toString())){
                                first_value.setText(second_value.getText().toString());
                            }
                        }
                    }
                });

                // A 20dp by 1dp bar with 10dp side margins separates the two inputs.
                View divideView = new View(context);
                RelativeLayout.LayoutParams divideLp = new RelativeLayout.LayoutParams(Utils.dp2px(context,20), (int) UiUtils.dpToPx(context,1));
                divideLp.setMargins(Utils.dp2px(context,10),0,Utils.dp2px(context,10),0);
                divideView.setLayoutParams(divideLp);
                divideLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                divideView.setBackgroundColor(0xFFF0F0F0);
                root.addView(divideView);
                LinearLayout ll_end = new LinearLayout(context);
                ll_end.setLayoutParams(new LinearLayout.LayoutParams(-1,Utils.dp2px(context,36),1));
                ll_end.setOrientation(LinearLayout.HORIZONTAL);
                ll_end.setGravity(Gravity.CENTER_VERTICAL);
                ll_end.setBackgroundResource(R.drawable.input_line);
                root.addView(ll_end);
                second_value.setLayoutParams(new LinearLayout.LayoutParams(-1,-1,1));
                second_value.setGravity(Gravity.CENTER);
                second_value.setTextColor(context.getResources().getColor(R.color.light_black));
                second_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
                second_value.setPadding(Utils.dp2px(context,10),0,Utils.dp2px(context,10),0);
                // Both inputs accept digits only, which is what lets the focus handlers parse them
                // with Double.parseDouble.
                second_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                second_value.setBackground(null);
                ll_end.addView(second_value);

                second_value.setHint("请输入");
                second_value.setHintTextColor(0xFFAAAAAA);
                if(endValue!=null&&!String.valueOf(endValue).equals("0")){
                    second_value.setText(String.valueOf(endValue));
                }

                if(!TextUtils.isEmpty(bean.getUnit())){
                    TextView tv_unit = new TextView(context);
                    tv_unit.setLayoutParams(new LinearLayout.LayoutParams(-2,-2));
                    tv_unit.setTextColor(0xFF333333);
                    tv_unit.setText(bean.getUnit());
                    ll_end.addView(tv_unit);
                }
                handlerTextChangedListener(bean,second_value,1);
                second_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {//结束值不可以小于开始值
                        // Mirrors the begin handler: a value below limit_min is raised to it, and
                        // an end value below the begin value is replaced by the begin text.
                        if(!hasFocus){
                            if(bean.getLimit_min()!=bean.getLimit_max()&&!TextUtils.isEmpty(second_value.getText().toString())&&Double.parseDouble(second_value.getText().toString())<bean.getLimit_min()){
                                second_value.setText(bean.getLimit_min()+"");
                            }
                            if(!TextUtils.isEmpty(first_value.getText().toString())&&!TextUtils.isEmpty(second_value.getText().toString())&&Double.parseDouble(first_value.getText().toString())>Double.parseDouble(second_value.getText().toString())){
                                second_value.setText(first_value.getText().toString());
                            }
                        }
                    }
                });
                // The row returns early, so the option chips below are never drawn for these
                // types.
                bean.setShowContentView(root);
                return convertView;

            }else if(bean.getDataType()==98){//范围日期
                RelativeLayout ranDate;
                // Type 98 gets only the begin/end date strip, with no chips.
                if(bean.getShowContentView()==null){
                    ranDate = this.handlerRangDate(bean);
                    bean.setShowContentView(ranDate);
                }else{
                    ranDate = (RelativeLayout) bean.getShowContentView();
                }
                viewHolder.item_root.addView(ranDate);
                return convertView;
            }
            // Types that reach this point with options show them as a wrap of chips; type 7 always
            // does, because its presets were filled above.
            if(bean.getOptions()!=null&&bean.getOptions().size()!=0){
                boolean isDefaultSelect = false;//是否选中
                //性别不参与默认选择
                if(!bean.getFieldCode().equals("sex")){
                    for (int i = 0; i < bean.getOptions().size(); i++) {
                        if(bean.getFieldValue()!=null&&!TextUtils.isEmpty(String.valueOf(bean.getFieldValue()))){
                            if((bean.getOptions().get(i).getOptionValue() instanceof Integer&&bean.getOptions().get(i).getOptionValue()==bean.getFieldValue())||
                                    (bean.getOptions().get(i).getOptionValue() instanceof String&&bean.getOptions().get(i).getOptionValue().equals(bean.getFieldValue()))){
                                isDefaultSelect = true;
                                break;
                            }
                        }else{
                            if(bean.getOptions().get(i).getIsDefault()==1){
                                isDefaultSelect = true;
                                break;
                            }
                        }
                    }
                }

                // WrapView lays the chips out, wrapping to new lines when a row is full.
                WrapView nodeWarp = new WrapView(context);
                lp = new LinearLayout.LayoutParams(-1,-2);
                lp.leftMargin = dp15;
                lp.rightMargin = dp15;
                nodeWarp.setLayoutParams(new LinearLayout.LayoutParams(lp));
                viewHolder.item_root.addView(nodeWarp);

                for (final EditItemSecondV.Option option : bean.getOptions()) {
                    TextView optionTitle = new TextView(context);
                    // Each chip is a fixed 80dp by 40dp, so long option names are cut to two lines
                    // with an ellipsis.
                    optionTitle.setLayoutParams(new LinearLayout.LayoutParams(dp80,dp40));
                    optionTitle.setBackgroundColor(0xFFF5F5F5);
                    optionTitle.setTextColor(0xFF333333);
                    optionTitle.setTextSize(12);
                    optionTitle.setGravity(Gravity.CENTER);
                    optionTitle.setEllipsize(TextUtils.TruncateAt.END);
                    optionTitle.setMaxLines(2);
                    optionTitle.setText(option.getOptionName());
                    nodeWarp.addView(optionTitle);

                    optionTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                // Type 7 also gets the begin/end date strip below its preset chips, for custom
                // ranges.
                if(bean.getDataType()==7){//范围日期
                    RelativeLayout ranDate;
                    if(bean.getShowContentView()==null){
                        ranDate = this.handlerRangDate(bean);
                        bean.setShowContentView(ranDate);
                    }else{
                        ranDate = (RelativeLayout) bean.getShowContentView();
                    }
                    viewHolder.item_root.addView(ranDate);
                }
            }
        }
        return convertView;
    }

    /**
     * 添加选择数据类型的UI，将TEXT赋值成本地保存的数据
     */
    private void initSelectDataUI(EditItemSecondV bean,LinearLayout root) {
        TextView tv_showContent;
        // showContentView was cleared in getView, so this builds a new blue TextView and registers
        // it on the bean. The area picker later writes its result into this view.
        if(bean.getShowContentView()==null){
            tv_showContent = new TextView(context);
            LinearLayout.LayoutParams lp_showContent = new LinearLayout.LayoutParams(-2,-2);
            lp_showContent.leftMargin = dp15;
            tv_showContent.setLayoutParams(lp_showContent);
            tv_showContent.setPadding(dp15,dp10,dp15,dp10);

            tv_showContent.setTextColor(context.getResources().getColor(R.color.blue));
            tv_showContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            //VISIBLE = 0  INVISIBLE = 4 GONE = 8
            bean.setShowContentView(tv_showContent);

        }else{
            tv_showContent = (TextView) bean.getShowContentView();
        }
        // A non-empty showId means that a value was saved, so showName is displayed. Otherwise the
        // view stays GONE until a selection is made.
        if(!TextUtils.isEmpty(bean.getShowId())){
            tv_showContent.setText(bean.getShowName());
            tv_showContent.setVisibility(View.VISIBLE);
        }else{
            tv_showContent.setVisibility(View.GONE);
        }
        // Added to the row container below the label row, not inside it.
        root.addView(tv_showContent);
    }

    //日期范围
    private RelativeLayout handlerRangDate(final EditItemSecondV bean) {
        // A 40dp gray strip holds the begin text on the left, the end text on the right and a
        // short divider in the center. The chosen dates live only in the text of these views.
        RelativeLayout ll_showDate = new RelativeLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,dp40);
        layoutParams.leftMargin = dp15;
        layoutParams.rightMargin = dp15;
        layoutParams.topMargin = dp10;
        ll_showDate.setLayoutParams(layoutParams);
        ll_showDate.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
        final TextView tv_begin_time = new TextView(context);
        tv_begin_time.setLayoutParams(new RelativeLayout.LayoutParams(-2,-1));
        tv_begin_time.setPadding(dp20,0,dp20,0);
        tv_begin_time.setGravity(Gravity.CENTER);
        tv_begin_time.setTextColor(0xFF333333);
        tv_begin_time.setTextSize(12);
        tv_begin_time.setText("开始时间");

        View divideView = new View(context);
        RelativeLayout.LayoutParams divideLp = new RelativeLayout.LayoutParams(dp10, Utils.dp2px(context,1));
        divideView.setLayoutParams(divideLp);
        divideLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        divideView.setBackgroundColor(context.getResources().getColor(R.color.gray));

        final TextView tv_end_time = new TextView(context);
        RelativeLayout.LayoutParams end_time_lp = new RelativeLayout.LayoutParams(-2,-1);
        tv_end_time.setLayoutParams(end_time_lp);
        // ALIGN_PARENT_RIGHT pins the end text to the right edge; the begin text keeps the default
        // top-left placement.
        end_time_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv_end_time.setPadding(dp20,0,dp20,0);
        tv_end_time.setGravity(Gravity.CENTER);
        tv_end_time.setTextColor(0xFF333333);
        tv_end_time.setTextSize(12);
        tv_end_time.setText("结束时间");


        tv_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Birthdays use the birthday picker, which takes the context, and all other fields
                // use the date picker, which takes the host view.
                if(bean.getFieldCode().equals("birthday")){
                    // The begin click passes the end view in the second slot and leaves the first
                    // null. The end click mirrors this, so each picker receives the opposite end
                    // of the range.
                    FQEditField.chooseBirthday(context,null,tv_end_time,tv_begin_time,0);
                }else{
                    FQEditField.chooseDate(baseView,null,tv_end_time,tv_begin_time,0);
                }
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean.getFieldCode().equals("birthday")){
                    FQEditField.chooseBirthday(context,tv_begin_time,null,tv_end_time,0);
                }else{
                    FQEditField.chooseDate(baseView,tv_begin_time,null,tv_end_time,0);
                }
            }
        });

        ll_showDate.addView(tv_begin_time);
        ll_showDate.addView(tv_end_time);
        // The divider is added last, so it is drawn above the two texts in the middle of the
        // strip.
        ll_showDate.addView(divideView);

        return ll_showDate;
    }
    /**
     * Keeps option postion (0 = begin, 1 = end) of a two-option range item in step with the text
     * of etText on every keystroke, applying limit_min and limit_max.
     */
    private void handlerTextChangedListener(final EditItemSecondV filterItem, final EditText etText, final int postion) {
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a two-option begin/end list is updated; any other shape just logs the line
                // below.
                if(filterItem.getOptions()!=null&&filterItem.getOptions().size()==2){
                    if(TextUtils.isEmpty(s)){
                        // Clearing the field stores the integer 0, which the range rows treat as
                        // "no value" when they show it again.
                        filterItem.getOptions().get(postion).setOptionValue(0);
                    }else{
                        try{
                            double value =  Double.valueOf(s.toString());
                            // Equal limits, for example both 0, mean that no range check applies.
                            if(filterItem.getLimit_min()!=filterItem.getLimit_max()){//需要校验限制
                                // Example with min 10 and max 50: "6" is replaced by min because
                                // 60 > 50, so no further digit can bring it into range. "2" is
                                // kept because 20 < 50 and typing on can still reach, for example,
                                // 25.
                                if(value<filterItem.getLimit_min()&&value*10>filterItem.getLimit_max()){
                                    double changeValue = filterItem.getLimit_min();
                                    Utils_alert.showToast(context,"范围"+filterItem.getLimit_min()+"-"+filterItem.getLimit_max());
                                    // changeValue is a double, so the text becomes, for example,
                                    // "10.0". setText re-enters this watcher, which finds the
                                    // value in range and stores it; setSelection then puts the
                                    // cursor after the text.
                                    etText.setText(changeValue+"");
                                    etText.setSelection(etText.getText().length());
                                }else if(value>filterItem.getLimit_max()){
                                    double changeValue = filterItem.getLimit_max();
                                    Utils_alert.showToast(context,"范围"+filterItem.getLimit_min()+"-"+filterItem.getLimit_max());
                                    etText.setText(changeValue+"");
                                    etText.setSelection(etText.getText().length());

                                }
                            }
                            // Stores the current text of the field rather than s, so a value
                            // replaced above is saved in its corrected form. Entered values are
                            // saved as Strings, while cleared values are the Integer 0.
                            filterItem.getOptions().get(postion).setOptionValue(etText.getText().toString());
                        }catch (Exception e){
                           // Text that cannot be parsed as a number is saved as 0, the same as an
                           // empty field.
                           filterItem.getOptions().get(postion).setOptionValue(0);
                           e.printStackTrace();
                            Utils.println(e.toString());
                        }
                    }
                }else{
                    Utils.println("------filterItem.getOptions()==null||filterItem.getOptions().size()!=2----");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

}
