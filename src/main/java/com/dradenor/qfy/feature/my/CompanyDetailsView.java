/*
 * Shows one company the user belongs to and lets the user leave it. init picks the company by
 * index from the shared company list, shows its name, and asks the server for its auth state,
 * department and account name, which the shared callBack fills in. Leaving takes a confirm dialog
 * and an /acct/exit request with isForceDel false. If the reply carries appName, a second dialog
 * offers to resend with isForceDel true. A plain success removes the company from the shared list,
 * then either restarts the session or just closes the page, depending on whether it was the
 * selected company.
 */
package com.dradenor.qfy.feature.my;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.App;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.CompanyBeanResponse;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.Map;

/**
 * 企业详情
 */

public class CompanyDetailsView extends BaseView {
    /**
     * Bound in init; the auth, username and department views keep their layout text until the
     * companyAuthState reply arrives.
     */
    public TextView tv_company_name_content, tv_company_auth_content, tv_username_content, tv_department_content;
    /**
     * The entry from FQUtils.myselfInformation's company list shown here; on exit this same
     * reference is passed to that list's remove and its id is compared with the selected company.
     */
    public CompanyBeanResponse companyBeanResponse;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        tv_company_name_content = view.findViewById(R.id.tv_company_name_content);
        tv_company_auth_content = view.findViewById(R.id.tv_company_auth_content);
        tv_username_content = view.findViewById(R.id.tv_username_content);
        tv_department_content = view.findViewById(R.id.tv_department_content);

        // The first page argument must be an Integer index into the shared company list, e.g. args
        // {2} shows the third company; another type throws ClassCastException and an index outside
        // the list throws too.
        companyBeanResponse = FQUtils.myselfInformation.getCompanyBeanResponseList().get((Integer) ((PublicActivity) context).obj_page_view.getArgs()[0]);
        tv_company_name_content.setText(companyBeanResponse.getCompanyName());
        // The action name passed to execute comes back in the result map, so the one shared
        // callBack can tell this reply apart from quitCompany.
        AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, 2, callBack, false);
        asyncTask.execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/getEntpAuthState", "companyAuthState", new JSONObject() {
            {
                put("entpId", companyBeanResponse.getCompanyId());
            }
        }.toString());
    }


    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        switch (id) {
            case R.id.tv_quit_company:
                // Only the 确定 label sends the exit request; 取消 does nothing.
                Utils_alert.shownoticeview(context, "", "退出企业后，你将脱离该企业的组织结构，并退出相关群聊，是否确定退出？", "取消", "确定", new OnAlertClickListener() {
                    @Override
                    public void OnClick(String str) {
                        if (str.equals("确定")) {
                            AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, 2, callBack, false);
                            asyncTask.execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/exit", "quitCompany", new JSONObject() {
                                {
                                    put("entpId", companyBeanResponse.getCompanyId());
                                    // false asks for a normal exit; the server may answer with
                                    // appName instead, which leads to the forced retry handled in
                                    // callBack.
                                    put("isForceDel", false);
                                }
                            }.toString());
                        }
                    }
                });


                break;
            default:
                break;
        }
    }

    /**
     * Handles every request on this page by its action name; any code other than 00000 goes to the
     * activity's handler_json_err with desc, or with "<action>:未知错误" when desc is absent.
     */
    private ICallBack callBack = new ICallBack() {
        @Override
        public void complete(Map<String, Object> resultMap) {
            final String action = (String) resultMap.get("action");
            final JSONObject responseBody = JSONObject.parseObject((String) resultMap.get("responseBody"));
            String code = responseBody.getString("code");

            if ("00000".equals(code)) {
                if (action.equals("companyAuthState")) {
                    JSONObject jsonObjectTemp = responseBody.getJSONObject("data");
                    // Each field is applied only when its key is present, so a reply without
                    // deptName leaves the department text as it was.
                    if (jsonObjectTemp.containsKey("authState")) {
                        // Any authState other than exactly 已认证 counts as not certified, and the
                        // result is also written back to the shared company bean through setAuth.
                        if ("已认证".equals(jsonObjectTemp.getString("authState"))) {
                            tv_company_auth_content.setText(context.getString(R.string.certified_company));
                            tv_company_auth_content.setTextColor(context.getResources().getColor(R.color.green));
                            tv_company_auth_content.setBackgroundResource(R.drawable.shape_green_stroke);
                            companyBeanResponse.setAuth(true);
                        } else {
                            tv_company_auth_content.setText(context.getString(R.string.un_certified_company));
                            tv_company_auth_content.setTextColor(context.getResources().getColor(R.color.red));
                            tv_company_auth_content.setBackgroundResource(R.drawable.shape_red_stroke);
                            companyBeanResponse.setAuth(false);
                        }
                    }
                    if (jsonObjectTemp.containsKey("deptName")) {
                        tv_department_content.setText(jsonObjectTemp.getString("deptName"));
                    }
                    if (jsonObjectTemp.containsKey("qfyEntpAcctName")) {
                        tv_username_content.setText(jsonObjectTemp.getString("qfyEntpAcctName"));
                    }
                } else if (action.equals("quitCompany")) {
                    // An appName in a successful reply means the user is an admin there and has
                    // not left yet; a confirmed second request with isForceDel true follows, and
                    // its reply comes back here under the same quitCompany action.
                    if (responseBody.containsKey("appName")) {
                        Utils_alert.shownoticeview(context, "", "该用户是" + responseBody.getString("appName") + "管理员，" + "是否确定退出？", "取消", "确定", new OnAlertClickListener() {
                            @Override
                            public void OnClick(String str) {
                                if (str.equals("确定")) {
                                    AsyncTaskLibrary asyncTask = new AsyncTaskLibrary(context, 2, callBack, false);
                                    asyncTask.execute(ConfigInformationUtils.BOSS_BUSINESS_URL + "/acct/exit", "quitCompany", new JSONObject() {
                                        {
                                            put("entpId", companyBeanResponse.getCompanyId());
                                            put("isForceDel", true);
                                        }
                                    }.toString());
                                }
                            }
                        });
                    } else {
                        // The exit is done, so the company is dropped from the shared list before
                        // deciding where to go.
                        FQUtils.myselfInformation.getCompanyBeanResponseList().remove(companyBeanResponse);
                        // Leaving the selected company: if companies remain, the first one left is
                        // stored as companyId and the app restarts through logout("launch"); with
                        // none left it goes to login. Leaving any other company only closes this
                        // page.
                        if (FQUtils.selectedCompanyBeanResponse.getCompanyId().equals(companyBeanResponse.getCompanyId())) {
                            if (FQUtils.myselfInformation.getCompanyBeanResponseList().size() != 0) {
                                // 更新可用的企业
                                App.appInfoSPEditor.putString("companyId", FQUtils.myselfInformation.getCompanyBeanResponseList().get(0).getCompanyId()).commit();
                                ((PublicActivity) context).logout("launch");
                            } else {
                                ((PublicActivity) context).logout("login");
                            }
                        } else {
                            ActivityManager.finishCurrentActivity();
                        }
                    }
                }
            } else {
                ((PublicActivity) context).handler_json_err(code, responseBody.containsKey("desc") ? responseBody.getString("desc") : action + ":未知错误");
            }

        }

        @Override
        public void error() {

        }
    };
}
