/*
 * Backs a bottom half-screen dialog for short notes in two modes. show_list loads the user's notes
 * from the server and returns the tapped note's text through OnClickEvent; its settings button
 * opens the RecordList page instead. show_add edits one note or appends a new one in the caller's
 * list and uploads the whole list. One of the two show methods must run before show(), since the
 * constructor sets no layout. Both modes send their requests through handler_net, whose response
 * handler updates the shared list and views by action name.
 */
package com.dradenor.qfy.widget.dialog;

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
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.RecordList;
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
 * @description 易记本
 */
public class DiagRecord extends Dialog {
    private Context context;
    public ListView listView = null;
    public Adapter_Record adapter;
    private TextView btn_cancel, btn_sure, tv_title, btn_setting, tv_null;
    private ImageView btn_close;
    private EditText et_content;

    public interface OnClickEvent {
        public void onSelectItem(String event);
    }

    /**
     * Only stores the context; layout, size and listeners are set by show_list or show_add.
     */
    public DiagRecord(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void show_list() {
        setContentView(R.layout.fq_record_diaglist);

        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = UiUtils.getHeight(context) / 2;
        p.width = UiUtils.getWidth(context);
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);

        tv_null = (TextView) findViewById(R.id.tv_null);

        listView = (ListView) findViewById(R.id.rv);
        // The adapter holds the same list object that handler_net later fills, so
        // notifyDataSetChanged shows the loaded notes without handing a new list over.
        adapter = new Adapter_Record(context, list);
        adapter.isDiag = true;
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        listView.setDividerHeight((int) UiUtils.dpToPx(context, 1));
        listView.setAdapter(adapter);

        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.light_gray_8)));
        listView.setDividerHeight((int) UiUtils.dpToPx(context, 1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The selected position indexes the shared list, and the note's content string is
                // what the listener receives.
                if (clickEvent != null)
                    clickEvent.onSelectItem(list.get(position).getContent());
            }
        });

        btn_setting = (TextView) findViewById(R.id.btn_setting);
        btn_close = (ImageView) findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The cast needs the dialog's context to be a PublicActivity; the dialog closes before the
        // note list page opens.
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Obj_page_view activiy_obj = new Obj_page_view(
                        new RecordList(),
                        R.layout.fq_list,
                        "常用小记"   //activity_title_name
                        , new Object[]{//activity_callback_object
                });
                ((PublicActivity) context).launchActivity(PublicActivity.class, activiy_obj);
            }
        });

        // Sends {"action":"fastNoduleListJson","data":{"compid":...,"userId":...}} with the
        // current company and user ids from FQUtils.
        JSONObject json = new JSONObject();
        json.put("action", "fastNoduleListJson");
        JSONObject paramsObject = new JSONObject();
        paramsObject.put("compid", FQUtils.companyId);
        paramsObject.put("userId", FQUtils.userId);
        json.put("data", paramsObject);
        handler_net(json, "fastNoduleListJson");
    }

    public void setClickEvent(OnClickEvent event) {
        clickEvent = event;
    }

    /**
     * Shared by both modes: the list shown by the adapter and the list whose contents are uploaded
     * on save.
     */
    private List<Bean_xj> list = new ArrayList<>();
    private OnClickEvent clickEvent = null;
    /**
     * The note created by this add session; kept so repeated confirm taps update one new note
     * instead of appending another each time.
     */
    private Bean_xj added_xj = null;

    /**
     * In edit mode position must index an existing entry of _list; in add mode it is not read. A
     * null _list becomes an empty list.
     */
    public void show_add(final boolean isAdd, List<Bean_xj> _list, final int position) {
        setContentView(R.layout.fq_record_diagadd);

        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.height = UiUtils.getHeight(context) / 2;
        p.width = UiUtils.getWidth(context);
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        if (_list == null) {
            _list = new ArrayList<>();
        }
        // The caller's list is used directly, so edits and the appended note change the caller's
        // objects even if the upload fails.
        list = _list;
        // Cleared here so a new add session starts a new note rather than reusing one from an
        // earlier call.
        added_xj = null;

        tv_title = (TextView) findViewById(R.id.tv_title);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_sure = (TextView) findViewById(R.id.btn_assign);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);

        // Only edit mode changes the title; add mode keeps the layout's own title.
        if (!isAdd) {
            tv_title.setText("编辑小记");
        }

        if (!isAdd) {
            et_content.setText(list.get(position).getContent());
        }


        //textwatcher
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input is capped at 50 characters through FQUtils.handler_limit_word, which is
                // given the over-limit message.
                FQUtils.handler_limit_word(context, et_content, s, 50, start, count, "不能超过50字");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //button_sure
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                if (content.isEmpty()) {
                    Utils_alert.showToast(context, "小记内容必填");
                    return;
                }
                if (!isAdd) {
                    list.get(position).setContent(content);
                } else {
                    // E.g. with 3 notes, the first tap appends a fourth; a second tap after a
                    // failed request only rewrites that fourth note's content.
                    if (added_xj == null) {
                        added_xj = new Bean_xj();
                        list.add(added_xj);
                    }
                    added_xj.setContent(content);
                }
                JSONObject json = new JSONObject();
                json.put("action", "fastNoduleUpdateJson");
                JSONObject paramsObject = new JSONObject();
                paramsObject.put("compid", FQUtils.companyId);
                paramsObject.put("userId", FQUtils.userId);
                JSONArray jsonArray = new JSONArray();
                // Every note is sent, each as an object holding only its content, so the server
                // receives the full list, e.g. 4 entries after adding to 3.
                for (Bean_xj bean : list) {
                    JSONObject data = new JSONObject();
                    data.put("content", bean.getContent());
                    jsonArray.put(data);
                }
                paramsObject.put("list", jsonArray);

                json.put("data", paramsObject);
                // The dialog stays open until the update response reports success.
                handler_net(json, "fastNoduleUpdateJson");
            }
        });
        //button_cancel
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Packs the url, action and request body into the array the AsyncTaskLibrary task receives,
     * then runs it with this response handler.
     */
    private void handler_net(JSONObject description, String action) {
        try {
            String ipStr = ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2;
            String[] objects = {ipStr, action, description.toString()};

            ICallBack iBack = new ICallBack() {
                @Override
                public void complete(Map<String, Object> paramsMap) {
                    try {
                        String action = (String) paramsMap.get("action");
                        String result = (String) paramsMap.get("responseBody");
                        // A missing response body ends handling without any notice.
                        if (result == null) return;
                        JSONObject resultJson = new JSONObject(result);
                        // result 1 means success and is dispatched by action; 403 logs the user
                        // out; any other code shows the server's msg or a generic notice.
                        int resultCode = resultJson.getInt("result");
                        if (resultCode == 1) {
                            if (action.equals("fastNoduleListJson")) {
                                List listBean = FQJsonToObj.JsonToObj(resultJson.getJSONArray("data"), Bean_xj.class);
                                // Loaded notes are appended to what the list already holds, then
                                // the empty-state text and the list swap visibility based on the
                                // new size.
                                list.addAll(listBean);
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
                                dismiss();
                            }
                        } else if (resultCode == 403) {
                            // Requires the context to be a PublicActivity, like the settings
                            // button.
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        }                       else {
                            if (resultJson.has("msg")) {
                                Utils_alert.showToast(context, resultJson.getString("msg"));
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
            };

            AsyncTaskLibrary threadTask = new AsyncTaskLibrary(context, 4, iBack, false);
            threadTask.execute(objects);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }
}
