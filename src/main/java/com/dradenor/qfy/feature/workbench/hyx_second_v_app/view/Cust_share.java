/*
 * Lists, edits and deletes the co-owners of one customer, whose id is the first page argument.
 * Each OnResume sends getCommonOwner, so the list reloads after returning from the add or edit
 * page. ShareAdapter clicks either open the edit page with the owner's fields or, after
 * confirmation, send removeCommonOwner with the owner id, and a successful delete triggers another
 * fetch. One handler_net builds both requests; its callback refills list_bean, which the adapter
 * shares, and switches between the list and an empty placeholder.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.library.internal.OnAlertClickListener;
import com.raltenex.library.loading.PullToRefreshListView;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.ShareAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_share;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cust_share extends BaseView {
    private String custid = "";
    private PullToRefreshListView rv;
    public ShareAdapter adapter;
    private List<Bean_share> list_bean = new ArrayList<Bean_share>();
    /*空视图*/
    private LinearLayout view_null = null;
    @Override
    public void init(Context c, View v, Obj_page_view pv) {
        super.init(c, v, pv);
        // The header's right button is shown with an add icon; its clicks reach HandlerClick as
        // btn_right_1.
        PublicActivity pa = (PublicActivity) c;
        pa.head_btn_rt_1 = (ImageView) v.findViewById(R.id.btn_right_1);
        pa.head_btn_rt_1.setVisibility(View.VISIBLE);
        pa.head_btn_rt_1.setImageResource(R.drawable.add_4);
        if (pv != null) {
            // With no arguments, init returns before the list and adapter are created.
            if (pv.getArgs().length == 0) {
                Utils_alert.showToast(c, "数据异常 args=0");
                return;
            }
            custid = String.valueOf(pv.getArgs()[0]);

            rv = (PullToRefreshListView) v.findViewById(R.id.rv_list);
            // The adapter shares list_bean, so the callback's clear and addAll are shown after
            // notifyDataSetChanged.
            adapter = new ShareAdapter(c, list_bean);
            adapter.setOnItemClickListener(new ShareAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position, int code) {
                    Bean_share bean_share = list_bean.get(position);
                    // Code 0 opens the editor with custid, owner id, account, name and both
                    // authority values in that order; code 1 asks to delete.
                    if (code == 0) {
                        ((PublicActivity) c).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_share_edit(), R.layout.fq_cust_share_edit,"编辑共有者", new Object[]{custid, bean_share.getId(), bean_share.getCommonAcc(), bean_share.getCommonName(), bean_share.getDataAuthority(), bean_share.getEditAuthority()}));
                    } else if (code == 1) {
                        Utils_alert.shownoticeview(c, "", "是否确认删除该共有者？", "取消", "确定", new OnAlertClickListener() {
                            @Override
                            public void OnClick(String args) {
                                // Only the confirm label sends the removal; the cancel label does
                                // nothing.
                                if (args.equals("确定")) {
                                    handler_net("removeCommonOwner",bean_share.getId());
                                }
                            }
                        });
                    }
                }
            });
            rv.setAdapter(adapter);

        } else {
            Utils_alert.showToast(c, "数据异常");
        }
    }

    @Override
    public void OnResume() {
        super.OnResume();
        // Runs on every resume, including the first display after init.
        handler_net("getCommonOwner","");
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.btn_right_1) {
            ((PublicActivity) context).launchActivity(PublicActivity.class, new Obj_page_view(new Cust_share_edit(), R.layout.fq_cust_share_edit, "添加共有者", new Object[]{custid}));
        }
    }

    /**
     * getCommonOwner sends custId; any other action sends the owner id instead.
     */
    private void handler_net(String action,String id) {
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("action", action);
        JSONObject jsondata = new JSONObject();
        jsondata.put("compid", FQUtils.companyId);
        jsondata.put("userId", FQUtils.userId);
        if (action.equals("getCommonOwner")) {
            jsondata.put("custId", custid);
        } else {
            jsondata.put("id", id);
        }
        jsonobj.put("data", jsondata);

        ICallBack cb = new ICallBack() {
            @Override
            public void complete(Map<String, Object> res) {
                try {
                    String action = (String) res.get("action");
                    String responseBody = (String) res.get("responseBody");
                    if (responseBody == null)
                        return;
                    JSONObject jo = new JSONObject(responseBody);
                    int result = jo.getInt("result");
                    if (result == 1) {
                        // The list is cleared on every success, including a delete, so it stays
                        // empty until the follow-up fetch returns.
                        list_bean.clear();
                        if (action.equals("getCommonOwner")) {
                            List<Bean_share> beans = FQJsonToObj.JsonToObj(jo.getJSONArray("data"), Bean_share.class);
                            list_bean.addAll(beans);
                        } else if (action.equals("removeCommonOwner")) {
                            Utils_alert.showToast(context,"删除成功");
                            // The delete callback starts a new fetch instead of removing the row
                            // locally.
                            handler_net("getCommonOwner","");
                        }
                        adapter.notifyDataSetChanged();
                        if (list_bean.size() == 0) {
                            rv.setVisibility(View.GONE);
                            // The placeholder is created and added only once, guarded by
                            // view_null, and removed again when data arrives.
                            if (view_null == null) {
                                view_null = Utils.getNullView(context, R.drawable.qfy_null, "暂未设置共有者\n可点击“+”添加");
                                ((LinearLayout) rv.getParent()).addView(view_null);
                            }
                        } else {
                            rv.setVisibility(View.VISIBLE);
                            if (view_null != null) {
                                ((LinearLayout) rv.getParent()).removeView(view_null);
                                view_null = null;
                            }
                        }
                    } else if (result == 403) {
                        Utils_alert.showToast(context, "登录信息失效，请重新登录");
                        ((PublicActivity) context).logout("login");
                    } else if (jo.has("msg")) {
                        Utils_alert.showToast(context, jo.getString("msg"));
                    } else {
                        Utils_alert.showToast(context, "未知错误");
                    }
                } catch (Exception e) {
                } finally {
                    // Runs on every path, including the early return on a null body and a
                    // swallowed parse error, so the pull-to-refresh indicator always stops.
                    rv.onRefreshComplete();
                }
            }

            @Override
            public void error() {

            }

        };

        // The request carries the URL, the action and the JSON body as a string.
        new AsyncTaskLibrary(context, 4, cb, false).execute(ConfigInformationUtils.BUSINESS_APPLICATION_URL_2_2, action, jsonobj.toString());
    }
}
