/*
 * Shows one saved follow-up record, whose id comes in as the first page argument. init binds the
 * views and requests findFollowInfo. HandlerNet converts the returned "data" object into a
 * DownRecordDetailsBeanResponseSecondV and hands it to setData. setData fills the text fields and,
 * when image URLs exist, fills a grid that opens a full-screen preview on tap.
 */
package com.dradenor.qfy.feature.workbench.shuzhi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.DownRecordDetailsBeanResponseSecondV;
import com.dradenor.qfy.network.HandlerNet_shuzhi;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class AIFollowInfo extends BaseView {
    /**
     * Stays null when no page argument is given, and the request is then sent with null.
     */
    public String downRecordId;
    /**
     * Last record passed to setData.
     */
    public DownRecordDetailsBeanResponseSecondV downRecordDetailsBeanResponse;
    private TextView tv_name_and_time, tv_content, ll_contact_cooper, ll_contact_time;
    private ImageAdapter imageAdapter;
    private GridView gv;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        if (obj_page_view != null) {
            if (obj_page_view.getArgs().length > 0) {
                downRecordId = (String) obj_page_view.getArgs()[0];
            }
        }

        tv_name_and_time = (TextView) view.findViewById(R.id.tv_name_and_time);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        ll_contact_cooper = (TextView) view.findViewById(R.id.ll_contact_cooper);
        ll_contact_time = (TextView) view.findViewById(R.id.ll_contact_time);
        ll_contact_time = (TextView) view.findViewById(R.id.ll_contact_time);
        gv = (GridView) view.findViewById(R.id.gv);
        // The result arrives asynchronously as the "findFollowInfo" event in HandlerNet.
        HandlerNet_shuzhi.findFollowInfo(context, downRecordId);
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);

    }

    /**
     * Fills the views from the record. The image grid is set up only when getImageUrls is
     * non-empty.
     */
    public void setData(DownRecordDetailsBeanResponseSecondV data) {
        downRecordDetailsBeanResponse = data;
        tv_name_and_time.setText(data.getFollowName());
        tv_name_and_time.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.line_shu_blue, 0, 0, 0);
        tv_name_and_time.setCompoundDrawablePadding(10);
        tv_content.setText(data.getFeedbackComment());
        ll_contact_time.setText(data.getActionDate());
        ll_contact_cooper.setText(data.getCooperIntenId());
        if (!TextUtils.isEmpty(data.getImageUrls())) {
            // URLs are comma-separated; for example, "u1,u2" gives two Image entries, each with
            // only its large URL set.
            String[] arr = data.getImageUrls().split(",");
            List<Image> imageUrlList = new ArrayList<>();
            for (int i = 0; i < arr.length; i++) {
                Image entity = new Image();
                entity.setLargeImageUrl(arr[i]);
                imageUrlList.add(entity);
            }

            imageAdapter = new ImageAdapter(context, imageUrlList);
            // Read-only display, so delete buttons are hidden and images load from the network.
            imageAdapter.setGoneDeleteButton(true);
            imageAdapter.setLoadNetworkImage(true);
            gv.setAdapter(imageAdapter);
            UiUtils.setGridViewHeight(gv, 4, 0);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImagePreviewComponents imagePreviewComponents = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                    // The preview opens on the same list, starting at the tapped position.
                    imagePreviewComponents.init(imageUrlList, position);
                    imagePreviewComponents.show();
                }
            });
            gv.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void clean() {
        super.clean();
    }

    @Override
    public void HandlerNet(String event, JSONObject obj) {
        super.HandlerNet(event, obj);
        if (event.equals("findFollowInfo")) {
            // The "data" object must map onto DownRecordDetailsBeanResponseSecondV; setData then
            // reads its fields directly.
            DownRecordDetailsBeanResponseSecondV dataInfo = (DownRecordDetailsBeanResponseSecondV) FQJsonToObj.JsonToObj(obj.getJSONObject("data"), DownRecordDetailsBeanResponseSecondV.class);
            setData(dataInfo);
        }
    }

}
