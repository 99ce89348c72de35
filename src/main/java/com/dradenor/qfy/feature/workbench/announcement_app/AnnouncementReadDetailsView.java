package com.dradenor.qfy.feature.workbench.announcement_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.ReceiverAdapter;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.SimpleUserBeanResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告的已读详情view
 */
public class AnnouncementReadDetailsView extends BaseView
{
    private TextView tv_read, tv_unread;
    private GridView gv;
    private ReceiverAdapter receiverAdapter;
    private List<SimpleUserBeanResponse> responseList;
    public List<SimpleUserBeanResponse> readList, unreadList;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view)
    {
        super.init(context, view, obj_page_view);
        if (context != null && obj_page_view != null)
        {
            String id = "";
            if (obj_page_view.getArgs().length > 0)
            {
                id = (String) obj_page_view.getArgs()[0];
            }
            tv_read = view.findViewById(R.id.tv_read);
            tv_unread = view.findViewById(R.id.tv_unread);
            gv = view.findViewById(R.id.gv);

            responseList = new ArrayList<>();
            receiverAdapter = new ReceiverAdapter(context, responseList);
            gv.setAdapter(receiverAdapter);

            readList = new ArrayList<>();
            unreadList = new ArrayList<>();

            AnnouncementPresenter.getTheReadDetails(context, id);
        } else
        {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void HandlerClick(int resourceId)
    {
        super.HandlerClick(resourceId);
        if (resourceId == R.id.iv_back)
        {
            if (readList.size() != 0)
            {
                Intent intent = new Intent();
                intent.putExtra("read", readList.size());

                if (obj_page_view.getRequestView() != null)
                {
                    obj_page_view.getRequestView().onActivityResult(obj_page_view.getRequestCode(), Activity.RESULT_OK, intent);
                } else
                {
                    ((Activity) context).setResult(Activity.RESULT_OK, intent);
                }
            }
            ActivityManager.finishCurrentActivity();
        } else if (resourceId == R.id.tv_read || resourceId == R.id.tv_unread)
        {
            viewStateChange(resourceId);
        }
    }

    /**
     * 刷新界面
     *
     * @param responseList
     */
    public void init(List<SimpleUserBeanResponse> responseList)
    {
        this.responseList.clear();
        this.responseList.addAll(responseList);
        receiverAdapter.notifyDataSetChanged();

        tv_read.setText("已读（" + readList.size() + "人）");
        tv_unread.setText("未读（" + unreadList.size() + "人）");
    }

    /**
     * view 状态的切换(视图、数据)
     */
    public void viewStateChange(int type)
    {
        tv_read.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        tv_unread.setTextColor(context.getResources().getColor(R.color.light_gray_6));
        responseList.clear();

        switch (type)
        {
            case R.id.tv_read:
                tv_read.setTextColor(context.getResources().getColor(R.color.blue));
                responseList.addAll(readList);
                break;
            case R.id.tv_unread:
                tv_unread.setTextColor(context.getResources().getColor(R.color.blue));
                responseList.addAll(unreadList);
                break;
            default:
                break;
        }
        receiverAdapter.notifyDataSetChanged();
    }

    @Override
    public void HandlerNet(String funcID, JSONObject jsonObject)
    {
        super.HandlerNet(funcID, jsonObject);
        if (funcID.equals("theReadDetails"))
        {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray reads = data.getJSONArray("reads");
            JSONArray unreads = data.getJSONArray("unreads");

            readList.addAll(reads.toJavaList(SimpleUserBeanResponse.class));
            unreadList.addAll(unreads.toJavaList(SimpleUserBeanResponse.class));

            init(readList);
        }
    }
}
