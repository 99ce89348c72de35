/*
 * Lets the user pick a business-opportunity stage and submit it to reactivate the opportunity.
 * init reads the opportunity id and a customer id from the page arguments. It then renders one
 * selectable chip for each entry of the shared FQUtils.stageList_show into a WrapView. Selection
 * is stored in the sel flag of those shared stage objects, and show_stage redraws from them after
 * every tap. The assign button sends a loseChange request with the selected stage id; on success
 * the opportunity list is flagged to refresh and the activity closes with RESULT_OK.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.BusinessOppView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.BusinessOppDetailsBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

public class Bs_activate extends BaseView {
    private String custId = "", bsId = "";
    private WrapView wrapView = null;

    @Override
    public void init(Context context, View contentView, Obj_page_view obj) {
        super.init(context, contentView, obj);
        if (obj != null) {
            if (obj.getArgs().length == 0) {
                Utils_alert.showToast(context, "数据异常 args=0");
            } else {
                // Arguments are positional: index 0 is the opportunity id and index 1 the customer
                // id.
                bsId = String.valueOf(obj.getArgs()[0]);
                custId = String.valueOf(obj.getArgs()[1]);
                wrapView = contentView.findViewById(R.id.view_grid);
                wrapView.space_hor = 20;
                wrapView.space_ver = 20;//上下间距
                show_stage();
            }
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    private void show_stage() {
        // Clearing first makes each call a full rebuild, so a tap redraws every chip instead of
        // adding duplicates.
        wrapView.removeAllViews();
        for (final BusinessOppDetailsBeanResponse.BusinessOppStage bsStage : FQUtils.stageList_show) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setPadding(Utils.dp2px(context, 15), Utils.dp2px(context, 10), Utils.dp2px(context, 15), Utils.dp2px(context, 10));
            textView.setText(bsStage.getName());
            // Unselected chips show dark text on light gray; the selected one shows white text on
            // blue.
            if (!bsStage.isSel()) {
                textView.setTextColor(0xff333333);
                textView.setBackgroundResource(R.drawable.shape_light_gray_3_bg);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.shape_blue_bg);
            }
            wrapView.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every flag before setting this one leaves exactly one stage
                    // selected after a tap, and the redraw then shows it.
                    for (BusinessOppDetailsBeanResponse.BusinessOppStage stage : FQUtils.stageList_show) {
                        stage.setSel(false);
                    }
                    bsStage.setSel(true);
                    show_stage();
                }
            });
        }
    }

    @Override
    public void HandlerClick(int resId) {
        super.HandlerClick(resId);
        if (resId == R.id.btn_assign) {
            String stageId = "";
            // Scans the whole list; if several stages are flagged, the last one in list order
            // wins.
            for (BusinessOppDetailsBeanResponse.BusinessOppStage stage : FQUtils.stageList_show) {
                if (stage.isSel()) stageId = stage.getId();
            }
            // With no selection no request is sent; the user is only prompted to choose a stage.
            if (stageId.isEmpty()){
                Utils_alert.showToast(context,"请选择商机阶段");
                return;
            }
            JSONObject object_json = new JSONObject();
            object_json.put("action", "loseChange");

            JSONObject object_data = new JSONObject();
            object_data.put("compid", FQUtils.companyId);
            object_data.put("userId", FQUtils.userId);
            object_data.put("id", bsId);
            // The opportunity id goes in data.id and the chosen stage in data.stageId. The action
            // name is repeated in the execute call so the callback can match it.
            object_data.put("stageId", stageId);
            object_json.put("data", object_data);

            handler_net(object_json, "loseChange");
        }
    }

    private void handler_net(JSONObject object_json, final String action) {
        try {
            new AsyncTaskLibrary(context, 4, new ICallBack() {
                @Override
                public void complete(Map<String, Object> rst) {
                    try {
                        String resAction = (String) rst.get("action");
                        String result = (String) rst.get("responseBody");

                        if (result == null) {
                            return;
                        }

                        JSONObject res = new JSONObject(result);
                        // result 1 is success, and 403 shows an expired-login toast and logs out.
                        // Any other value shows the server's msg, or a generic error if msg is
                        // absent.
                        int s = res.getInt("result");
                        if (s == 1) {
                            if (resAction.equals("loseChange")) {
                                Utils_alert.shownoticeview(context, "", "激活成功！", "确定", null, new OnAlertClickListener() {
                                    @Override
                                    public void OnClick(String button) {
                                        // Flags BusinessOppView to reload and reports RESULT_OK to
                                        // the caller before closing; the cast requires the context
                                        // to be a PublicActivity.
                                        BusinessOppView.Refresh = true;
                                        ((PublicActivity) context).setResult(Activity.RESULT_OK);
                                        ActivityManager.finishCurrentActivity();
                                    }
                                });
                            }
                        } else if (s == 403) {
                            Utils_alert.showToast(context, "登录信息失效，请重新登录");
                            ((PublicActivity) context).logout("login");
                        } else if (res.has("msg")) {
                            Utils_alert.showToast(context, res.getString("msg"));
                        } else {
                            Utils_alert.showToast(context, "未知错误");
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void error() {
                }
            }, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, object_json.toString());
        } catch (Exception e) {
            // This outer catch covers failures while building or starting the task. Errors inside
            // the callback are caught by the inner block and show no message.
            e.printStackTrace();
            Utils.println(e.toString());
        }
    }

    @Override
    public void clean() {
        super.clean();
    }
}
