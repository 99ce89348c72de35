/*
 * A bottom-anchored dialog, as wide as the screen and half as high, that works in one of two
 * modes. show_list fetches the user's saved notes into a ListView and passes the content of a
 * tapped note to the registered OnClickEvent. show_add edits one entry of a caller-supplied list,
 * or appends a new one, and then posts the whole list back. Both modes send their requests through
 * handler_net. Its callback branches first on the action name and then on the result code: 1 for
 * success, 403 for an expired login, and anything else for a message. The list field is shared
 * state: show_add replaces it, and the list-fetch callback appends to it.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.Adapter_Record;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_xj;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Use each instance through show_list or show_add, since each sets its own layout and wires its
 * own views; the list-fetch branch of the callback uses adapter, tv_null and listView, which only
 * show_list assigns.
 */
public class AIDiagRecord extends Dialog {
    private Context context;
    private ImageView btn_close;
    private TextView btn_setting;
    private TextView tv_null;
    public ListView listView = null;
    public Adapter_Record adapter;
    /**
     * Backs the adapter in list mode and is the list that gets posted in add mode; show_add points
     * it at the caller's list, so edits change the caller's objects.
     */
    private List<Bean_xj> list = new ArrayList<>();
    private OnClickEvent clickEvent = null;
    /**
     * Holds the entry appended by the first confirm tap in add mode, so that a later tap after a
     * failed save rewrites that entry instead of appending another; show_add resets it to null.
     */
    private Bean_xj added_xj = null;

    private TextView tv_title;
    private EditText et_content;
    private TextView btn_sure;
    private TextView btn_cancel;

    public AIDiagRecord(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Builds the list UI and then starts the fetch; the items arrive asynchronously and are
     * appended in handler_net's callback, which also switches between the empty text and the list.
     */
    public void show_list() {
        setContentView(R.layout.fq_record_diaglist);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080×2340 screen gives a dialog 1080 wide and 1170 high, pinned to the
        // bottom of the window.
        lp.height = (int) (UiUtils.getHeight(context) / 2);
        lp.width = (int) (UiUtils.getWidth(context));
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        tv_null = findViewById(R.id.tv_null);
        listView = findViewById(R.id.rv);
        // The adapter wraps the same list object, so appending to list and calling
        // notifyDataSetChanged is enough to refresh it.
        adapter = new Adapter_Record(context, list);
        adapter.isDiag = true;
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8))); // 设置
        // item分割线颜色.
        listView.setDividerHeight((int) UiUtils.dpToPx(context, 1f)); // 设置分割线高度.
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8))); // 设置
        // item分割线颜色.
        listView.setDividerHeight((int) UiUtils.dpToPx(context, 1f)); // 设置分割线高度.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, which matches the rows because the adapter
                // shares that list; a null listener means a tap only dismisses the dialog.
                AIDiagRecord.this.dismiss();
                if (clickEvent != null) {
                    clickEvent.onSelectItem(list.get(position).getContent());
                }
            }
        });

        btn_setting = findViewById(R.id.btn_setting);
        btn_close = findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到常用小记列表
                AIDiagRecord.this.dismiss();
                // The cast requires that the dialog was created with a PublicActivity context.
                PublicActivity activity = (PublicActivity) context;
                activity.launchActivity(PublicActivity.class, new Obj_page_view(new AIRecordList(), R.layout.fq_list, "常用小记"));
            }
        });

        // Body is {"action":"fastNoduleListJson","data":{"compid":…,"userId":…}}; the same action
        // name is also handed to handler_net as its own argument.
        JSONObject json = new JSONObject();
        json.put("action", "fastNoduleListJson");
        JSONObject json_data = new JSONObject();
        json_data.put("compid", FQUtils.companyId);
        json_data.put("userId", FQUtils.qfyEntpAcctId);
        json.put("data", json_data);
        handler_net(json, "fastNoduleListJson");
    }

    /**
     * isAdd true appends a new note; false edits list1 at position, so position must then be a
     * valid index. A null list1 becomes an empty list, and the title keeps the layout's text when
     * adding.
     */
    public void show_add(boolean isAdd, List<Bean_xj> list1, int position) {
        setContentView(R.layout.fq_record_diagadd);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = (int) (UiUtils.getHeight(context) / 2);
        lp.width = (int) (UiUtils.getWidth(context));
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);

        if (list1 == null) {
            list1 = new ArrayList<>();
        }
        list = list1;
        added_xj = null;

        tv_title = findViewById(R.id.tv_title);
        et_content = findViewById(R.id.et_content);
        btn_sure = findViewById(R.id.btn_assign);
        btn_cancel = findViewById(R.id.btn_cancel);

        if (!isAdd) {
            tv_title.setText("编辑小记");
        }
        if (!isAdd) {
            et_content.setText(list.get(position).getContent());
        }

        //监听
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change is checked against a 50-character limit, and the given text is
                // shown when the limit is exceeded.
                FQUtils.handler_limit_word(context, et_content, s, 50, start, count, "不能超过50字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //确定添加或编辑
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et_content.getText().toString();
                // Empty input is rejected before the list is touched; whitespace-only text is not
                // empty here.
                if (str.isEmpty()) {
                    Utils_alert.showToast(context, "小记内容必填");
                    return;
                }
                // The list is changed locally before the request, so on failure it already holds
                // the new text.
                if (!isAdd) {//编辑
                    list.get(position).setContent(str);
                } else {
                    // Example: a first tap with "A" appends one entry with content "A"; if the
                    // save fails and the user taps again with "B", the same entry becomes "B" and
                    // the list grows by only one.
                    if (added_xj == null) {
                        added_xj = new Bean_xj();
                        list.add(added_xj);
                    }
                    added_xj.setContent(str);
                }
                JSONObject json = new JSONObject();
                json.put("action", "fastNoduleUpdateJson");
                JSONObject json_data = new JSONObject();
                json_data.put("compid", FQUtils.companyId);
                json_data.put("userId", FQUtils.qfyEntpAcctId);
                JSONArray jsonArray = new JSONArray();
                // The full list is sent, not just the changed item, with each entry reduced to its
                // content, e.g. [{"content":"A"},{"content":"B"}].
                for (Bean_xj searchTag : list) {
                    JSONObject json3 = new JSONObject();
                    json3.put("content", searchTag.getContent());
                    jsonArray.put(json3);
                }
                json_data.put("list", jsonArray);
                json.put("data", json_data);

                handler_net(json, "fastNoduleUpdateJson");
            }
        });

        //取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AIDiagRecord.this.dismiss();
            }
        });
    }

    /**
     * Runs the request asynchronously; error() is empty and exceptions inside complete are
     * swallowed, so a failed or malformed response leaves the dialog as it is.
     */
    private void handler_net(JSONObject json, String action) {
        try {
            AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> resultMap) {
                    try {
                        // This local shadows the parameter; dispatch uses the action name read
                        // from the result map.
                        String action = (String) resultMap.get("action");//方法名称
                        String responseBody = (String) resultMap.get("responseBody");
                        if (responseBody == null) {
                            return;
                        }

                        JSONObject json = new JSONObject(responseBody);
                        int result = json.getInt("result");//公共接口返回结果
                        // A 403 result casts context to PublicActivity and logs out with "login".
                        if (result == 1) {
                            if (action.equals("fastNoduleListJson")) {
                                JSONArray jsonArray = json.getJSONArray("data");
                                List<Bean_xj> list1 = FQJsonToObj.JsonToObj(jsonArray, Bean_xj.class);
                                // Fetched items are appended to whatever list already holds, then
                                // visibility is set by the total size.
                                list.addAll(list1);
                                adapter.notifyDataSetChanged();

                                if (list.size() > 0) {
                                    tv_null.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                } else {
                                    tv_null.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } else if (action.equals("fastNoduleUpdateJson")) {
                                Utils_alert.showToast(context, "编辑成功");
                                // The dialog closes only on a successful save, so after an error
                                // the user can tap confirm again.
                                AIDiagRecord.this.dismiss();
                            }
                        } else if (result == 403) {
                            //登录信息失效，重新登录
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            // 退出登录
                            ((PublicActivity) context).logout("login");

                        } else {
                            // Any other result code shows the server's msg when it is present, and
                            // a generic text otherwise.
                            if (json.has("msg")) {
                                Utils_alert.showToast(context, json.getString("msg"));
                            } else {
                                Utils_alert.showToast(context, "未知错误");
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error() {
                }
            }, false);


            // Arguments are the base URL, the action name and the serialized body.
            asyncTask.execute(ConfigInformationUtils.qfsz_url, action, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    /**
     * The listener is only called in list mode, after the dialog has been dismissed.
     */
    public void setClickEvent(OnClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    public interface OnClickEvent {
        void onSelectItem(String str);
    }
}
