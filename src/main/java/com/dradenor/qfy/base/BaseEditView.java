/*
 * Builds an editable form from a list of field beans and checks it on submit. initView binds
 * fieldList to a ListView through the inner adapter once; later calls only refresh it. For data
 * types 1, 2, 3 and 13 the adapter builds each row as a labelled text input from a small
 * description string and writes every edit back into that field's bean. handlerSubmit walks the
 * same list in order and stops at the first field that fails the required, minimum or pattern
 * check, with a toast naming the problem. The network helpers fill in a generated contract code or
 * display names, then refresh the list when a reply arrives.
 */
package com.dradenor.qfy.base;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.obj.Bean_field;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_Worker;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseEditView extends com.raltenex.sdk.base.BaseView {
    /**
     * The adapter keeps this same list object, so after initView has run, callers should change
     * the list's contents rather than assign a new list, or the adapter keeps showing the old one.
     */
    public List<Bean_field> fieldList = new ArrayList<>();
    /**
     * Stays null until the first initView call, which is how that method tells a first bind from a
     * refresh.
     */
    private FieldItemAdapter adapter = null;

    public BaseEditView() {
    }

    public BaseEditView(Context context) {
        super(context);
    }

    public BaseEditView(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Only the first call uses item_list and kind. Later calls ignore both and just notify the
     * existing adapter, so passing another ListView later does not bind it.
     */
    public void initView(ListView item_list, String kind) {
        if (adapter == null) {
            this.adapter = new FieldItemAdapter(this, this.fieldList, kind);
            item_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fields are checked in list order and the method returns at the first failure, so at most one
     * toast shows per call.
     */
    public void handlerSubmit() {
        if (fieldList == null || fieldList.isEmpty()) {
            return;
        }

        for (Bean_field bean : fieldList) {
            if (bean.getIsRequired() == 1) {
                // Attachment fields are checked through getFieldValue1 instead of getFieldValue: a
                // null or empty value fails.
                if ("fileList".equals(bean.getFieldCode())) {
                    if (bean.getFieldValue1() == null || bean.getFieldValue1().isEmpty()) {
                        Utils_alert.showToast(context, bean.getFieldName() + "必填！");
                        return;
                    }
                } else if (bean.getFieldValue() instanceof String) {
                    if (TextUtils.isEmpty((String) bean.getFieldValue())) {
                        Utils_alert.showToast(context, bean.getFieldName() + "必填！");
                        return;
                    }
                } else {
                    // Any other value type fails only when it is null. An empty collection or a
                    // zero still passes.
                    if (bean.getFieldValue() == null) {
                        Utils_alert.showToast(context, bean.getFieldName() + "必填！");
                        return;
                    }
                }
            }

            // Runs for optional fields too, and only when limit_min is non-zero and the value is a
            // non-empty string that Utils.isdbnum accepts. Example: limit_min 10 and value "5"
            // gives 5 < 10, so a toast shows and the method stops; "12" passes.
            if (bean.getLimit_min() != 0 && bean.getFieldValue() instanceof String && !TextUtils.isEmpty((String) bean.getFieldValue())
                    && Utils.isdbnum((String) bean.getFieldValue()) && Double.parseDouble((String) bean.getFieldValue()) < bean.getLimit_min()) {
                Utils_alert.showToast(context, "最小不能小于" + bean.getLimit_min());
                return;
            }

            // Fields with no pattern end their checks here, after the required and minimum checks
            // above.
            if (TextUtils.isEmpty(bean.getRegex())) {
                continue;
            }
            if (bean.getFieldValue() instanceof String && !TextUtils.isEmpty((String) bean.getFieldValue())) {
                // 正则表达式以 Base64 编码下发
                String str = new String(Base64.decode(bean.getRegex()));
                Utils.println("正则表达式：" + str);
                Pattern pattern = Pattern.compile(str);
                Matcher matcher = pattern.matcher((String) bean.getFieldValue());
                // matches() needs the whole value to fit the pattern, not just a part of it. With
                // [0-9]{3}, "123" passes but "1234" fails.
                boolean isOK = matcher.matches();
                if (!isOK) {
                    Utils_alert.showToast(context, bean.getFieldName() + "格式错误！");
                    return;
                }
            }

        }
    }

    /**
     * Shows one row per field bean and, through its network helpers, fills values that the server
     * supplies.
     */
    private class FieldItemAdapter extends BaseAdapter {

        private com.raltenex.sdk.base.BaseView baseView;
        private List<Bean_field> list;
        private Context context;
        private String kind = "";
        /**
         * Adapter-wide flag, so the contract code is requested at most once per adapter, however
         * often the "code" row is rebound.
         */
        private boolean codeRequested = false;

        public FieldItemAdapter(com.raltenex.sdk.base.BaseView baseView, List<Bean_field> list, String kind) {
            this.baseView = baseView;
            this.context = baseView.context;
            this.list = list;
            this.kind = kind;
        }

        @Override
        public int getCount() {
            // The list is the caller's fieldList, so the row count follows its current size at
            // each refresh.
            return list.size();
        }

        @Override
        public Bean_field getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row keeps its ViewHolder, but its content is always rebuilt from the
            // bean, so the row's state lives in the bean and not in the view.
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_empty, viewGroup, false);
                viewHolder.item_root = (LinearLayout) view.findViewById(R.id.item_root);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // 先移除
            if (viewHolder.item_root != null) {
                // Without clearing, a recycled row would stack the new content under the old one.
                viewHolder.item_root.removeAllViews();
            }

            final Bean_field bean = list.get(i);

            // 新建或非只读字段可编辑
            boolean input = true;
            // New records, and fields with isRead 0, start out editable. Every other field is
            // read-only, unless the override below makes it read-only anyway.
            if ("new".equals(baseView.mEditType) || bean.getIsRead() == 0) {//新建
                input = true;
            } else {//编辑
                input = false;
            }
            // 合同名称、签约人、金额在特定情况下不可编辑
            if (("contractName".equals(bean.getFieldCode()) && "orderForm".equals(kind)) || ("signAcc".equals(bean.getFieldCode())
                    && "edit".equals(baseView.mEditType)) || ("money".equals(bean.getFieldCode()) && "orderForm".equals(kind))) {
                input = false;
            }

            // The three strings below are object-like descriptions joined into an array and handed
            // to Utils.make_item. This one is the left column: width dp20, with the required
            // icon's resource id, or 0 when the field is optional.
            String left_number = "{str:\"\",width:" + Utils.dp20 + ",iconr:" + (bean.getIsRequired() == 1 ? R.drawable.required : 0) +
                    "}";//必填
            // The label column: the field name, width dp80 and left padding dp5.
            String item_name = "{str:\"" + bean.getFieldName() + "\",width:" + Utils.dp80 + ",pl:" + Utils.dp5 + "}";
            String Text01 = "";//控件内容
            View ly_item_content = null;
            // Only these four data types build a row. For any other type ly_item_content stays
            // null and the row is left as an empty item_root.
            switch (bean.getDataType()) {
                case 1:
                case 2:
                case 3:
                case 13:
                    // A null value shows as empty text. The input flag set above decides
                    // editability, and tag 1001 is how the EditText is found again just below.
                    Text01 = "{str:\"" + (bean.getFieldValue() != null ? String.valueOf(bean.getFieldValue()) : "") + "\"" +
                            ",hint:\"请输入\",width:" + -1 + ",height:" + Utils.dp50 + ",weight:" + 1 +
                            ",input:" + input + ",stroke:0,tag:1001}";//输入框
                    ly_item_content = Utils.make_item(context, "[" + left_number + "," + item_name + "," + Text01 + "]");
                    // The int literal is boxed, and the view's tag is matched to it with equals.
                    final EditText tv = ly_item_content.findViewWithTag(1001);//输入框
                    //如果输入框不可编辑，则不监听输入
                    if (tv != null && input) {
                        // The EditText is rebuilt on every bind, so each watcher belongs to a
                        // fresh view and watchers do not pile up on a recycled row.
                        tv.addTextChangedListener(new TextWatcher() {
                                                      @Override
                                                      public void beforeTextChanged
                                                              (CharSequence s, int
                                                                      start, int count, int after) {
                                                      }

                                                      @Override
                                                      public void onTextChanged
                                                              (CharSequence s, int
                                                                      strat, int before, int count) {
                                                          Utils.println(
                                                                  "--------------CharSequence===" + s);
                                                          // Type 2 fields with isDefined 1 get a fixed cap of
                                                          // 500 characters. When numWord is also positive,
                                                          // both limit calls run on the same keystroke.
                                                          if (bean.getDataType() == 2 && bean.getIsDefined() == 1) {
                                                              FQUtils.handler_limit_word(baseView.context, tv, s, 500, strat, count, "不能超过" + 500 + "字");
                                                          }
                                                          if (bean.getNumWord() > 0) {
                                                              FQUtils.handler_limit_word(baseView.context, tv, s, bean.getNumWord(), strat, count, "不能超过" + bean.getNumWord() + "字");
                                                          }
                                                          // 检查数字最小值和最大值
                                                          String str = tv.getText().toString();
                                                          if (!TextUtils.isEmpty(str)) {
                                                              // A zero limit means no bound, so a real minimum or
                                                              // maximum of 0 cannot be enforced. On a maximum breach,
                                                              // the characters just typed are removed: the range from
                                                              // strat to strat + count. The minimum is enforced on submit.
                                                              if (bean.getLimit_min() != 0 && Utils.isdbnum(str) && (Double.parseDouble(str) < bean.getLimit_min())) {
                                                                  Utils_alert.showToast(baseView.context, "最小不能小于" + bean.getLimit_min());
                                                              }
                                                              // Example: limit_max 100, current text "10", and "5"
                                                              // typed at position 2 gives "105". That is above
                                                              // 100, so a toast showing 100.00 appears and
                                                              // delete(2, 3) removes the new character. The delete
                                                              // calls this watcher again, and that nested pass
                                                              // stores "10".
                                                              if (bean.getLimit_max() != 0 && Utils.isdbnum(str) && (Double.parseDouble(str) > bean.getLimit_max())) {
                                                                  Utils_alert.showToast(baseView.context, "最大不能大于" + new DecimalFormat("0.00").format(bean.getLimit_max()));
                                                                  tv.getText().delete(strat, strat + count);
                                                              }
                                                          }
                                                          // This stores the current text, after any
                                                          // out-of-range deletion above.
                                                          bean.setFieldValue(tv.getText().toString());

                                                          // Emptying the input also clears any warning message
                                                          // held on the bean.
                                                          if (TextUtils.isEmpty(tv.getText())) {
                                                              bean.setWarnMsg("");
                                                          }
                                                      }

                                                      @Override
                                                      public void
                                                      afterTextChanged(Editable s) {
                                                      }
                                                  }
                        );

                    }

                    // The first time a new-record "code" row is bound, a contract code is requested.
                    // The reply overwrites the field and refreshes the list.
                    if (bean.getFieldCode().equals("code") && baseView.mEditType.equals("new") && !codeRequested) {
                        // The flag is set before the request goes out, so rebinds while it is in
                        // flight do not send it again. This check is only reached for the four
                        // input data types.
                        codeRequested = true;
                        // The view's context is cast to PublicActivity, so the form must be hosted
                        // by that activity type.
                        handler_net(baseView, (PublicActivity) baseView.context, "getContractCode", bean);
                    }

                    break;
            }
            if (ly_item_content != null) {
                // The right padding is set only on rows that got content; empty rows are left as
                // they are.
                viewHolder.item_root.setPadding(0, 0, Utils.dp15, 0);

                viewHolder.item_root.addView(ly_item_content);
            }
            return view;
        }

        /**
         * Searches a tree of workers for the member whose id equals the field value. "M" entries
         * are compared; "G" entries are descended into only when authority is null or 1 and they
         * have children. The search does not stop at a match, so every matching member sets the
         * name and triggers a refresh.
         */
        private void getUserInfo(List<Bean_Worker> children, Bean_field bean) {
            for (Bean_Worker item : children) {
                if (item.getType().equals("M")) {
                    if (item.getId().equals(bean.getFieldValue())) {
                        bean.setShowName(item.getName());
                        notifyDataSetChanged();
                    }
                } else if (item.getType().equals("G")) {
                    if (item.getAuthority() == null || item.getAuthority() == 1) {
                        if (item.getChildren() != null && item.getChildren().size() > 0)
                            getUserInfo(item.getChildren(), bean);
                    }
                }
            }
        }

        public class ViewHolder {
            LinearLayout item_root;
        }

        /**
         * Sends {"action": action, "data": {compid, userId, and custId when the view has a
         * non-empty customerId}} through AsyncTaskLibrary, and the action name is also passed with
         * the URL. The reply is handled according to which action was sent.
         */
        private void handler_net(final com.raltenex.sdk.base.BaseView view, final Activity activity, final String action, final Bean_field bean) {
            JSONObject json = new JSONObject();
            json.put("action", action);
            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);
            if(view.customerId != null && !view.customerId.isEmpty()){
                data.put("custId", view.customerId);
            }

            json.put("data", data);

            AsyncTaskLibrary task = new AsyncTaskLibrary(activity, 4,
                    new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> result_map) {
                            // Replies that arrive after the activity is destroyed are dropped, so
                            // no destroyed screen is updated or shown a toast.
                            if (activity.isDestroyed()) return;
                            String response = (String) result_map.get("responseBody");
                            JSONObject result_json = JSONObject.parseObject(response);
                            // Only result 1 counts as success. Any other value shows the server's
                            // msg, or the fallback text when there is none.
                            int result = result_json.getIntValue("result");
                            if (result == 1) {
                                JSONObject data_json = result_json.getJSONObject("data");
                                // Both the value and the display name get the code, and the
                                // refresh rebuilds the row's EditText so it shows the new code.
                                if (action.equals("getContractCode")) {
                                    String code = data_json.getString("code");
                                    bean.setFieldValue(code);
                                    bean.setShowName(code);
                                    notifyDataSetChanged();
                                } else if (action.equals("getAllGroupUserJson")) {
                                    // The user tree is parsed every time, but names are looked up
                                    // only for the signAcc field.
                                    List<Bean_Worker> list = FQJsonToObj.JsonToObj(result_json.getJSONArray("data"), Bean_Worker.class);
                                   if (bean.getFieldCode().equals("signAcc")) {
                                        getUserInfo(list,bean);
                                    }
                                }

                            } else {
                                if (result_json.has("msg")) {
                                    Utils_alert.showToast(activity, result_json.getString("msg"));
                                } else {
                                    Utils_alert.showToast(activity, "未知错误");
                                }
                            }

                        }

                        @Override
                        public void error() {
                        }
                    }, false);
            task.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,
                    action, json.toString());
        }

        /**
         * The request's action is the field's own fetchUrl. The reply is read as a tree of {id,
         * text, children} nodes, and the first node whose id equals the field value gives its text
         * as the display name. Only the top level and one level of children are searched.
         */
        private void handler_net(final Activity activity, final Bean_field bean) {
            JSONObject json = new JSONObject();
            json.put("action", bean.getFetchUrl());
            JSONObject data = new JSONObject();
            data.put("compid", FQUtils.companyId);
            data.put("userId", FQUtils.userId);

            json.put("data", data);

            AsyncTaskLibrary task = new AsyncTaskLibrary(activity, 4,
                    new ICallBack() {
                        @Override
                        public void complete(Map<String, Object> result_map) {
                            if (activity.isDestroyed()) return;
                            String response = (String) result_map.get("responseBody");
                            JSONObject result_json = JSONObject.parseObject(response);
                            int result = result_json.getIntValue("result");
                            if (result == 1) {
                                JSONArray jsonArray = result_json.getJSONArray("data");
                                // An empty reply, or a field with no value, ends the lookup with
                                // no change and no refresh.
                                if (jsonArray == null || jsonArray.size() == 0) return;
                                if (bean.getFieldValue() == null) return;
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // The comparison goes through the value's equals, so only a
                                    // String field value can match the string id.
                                    if (bean.getFieldValue().equals(jsonObject.getString("id"))) {
                                        bean.setShowName(jsonObject.getString("text"));
                                        notifyDataSetChanged();
                                        return;
                                    } else {
                                        JSONArray children = jsonObject.getJSONArray("children");
                                        // A node without children is skipped, and the search moves
                                        // on to the next top-level node.
                                        if (children == null || children.length() <= 0) continue;
                                        for (int j = 0; j < children.size(); j++) {
                                            JSONObject child = children.getJSONObject(j);
                                            if (bean.getFieldValue().equals(child.getString("id"))) {
                                                bean.setShowName(child.getString("text"));
                                                notifyDataSetChanged();
                                                return;
                                            }
                                        }
                                    }
                                }

                            } else {
                                if (result_json.has("msg")) {
                                    Utils_alert.showToast(activity, result_json.getString("msg"));
                                } else {
                                    Utils_alert.showToast(activity, "未知错误");
                                }
                            }

                        }

                        @Override
                        public void error() {
                        }
                    }, false);
            task.execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2,
                    bean.getFetchUrl(), json.toString());
        }
    }
}
