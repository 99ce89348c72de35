/*
 * Shows the details of one check-in and lets the user share it with chosen contacts. `init` takes
 * a tag from the first page argument, creates a static map, and requests the details. The
 * "theCheckInDetails" response is parsed and passed to `init(CheckInDetailsBeanResponse)`, which
 * fills the map marker, name, time, device, text, address, contact, image grid and voice clip.
 * Sharing opens the participant picker with request code 62. `onActivityResult` then reads the
 * shared `FQUtils.selContactsList` and sends a share request. Whether the voice clip is playing is
 * kept in the tag of `ll_voice`, and the `MediaPlayer` is released by `stopVoice` or `clean`.
 */
package com.dradenor.qfy.feature.workbench.check_in_app;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.calendar.SelectParticipantHomeView;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckInDetailsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.AudioFocusManager;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckInDetailsView extends BaseView {

    public CheckInDetailsBeanResponse checkInDetailsBeanResponse;

    private TextView tv_time, tv_device, tv_content, tv_address_value, tv_visit_object_value,
            tv_contact_key, tv_contact_value, tv_avatar, tv_name, tv_share;
    private LinearLayout ll_voice;
    private ImageView iv_avatar, iv_hyx_customer_tag;
    private GridView gv_image;
    public MapView mapView;
    public AMap aMap;

    public MediaPlayer mediaPlayer;
    public boolean isSoundPlaying;

    @Override
    public void init(final Context context, View contentView, Obj_page_view obj_page_view) {
        super.init(context, contentView, obj_page_view);
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.resetSelectedContacts();
        if (context != null && obj_page_view != null) {
            // With no page arguments the tag stays empty, and the details request is still sent
            // with it.
            String tag = "";
            // The first argument must be a `String`; any other type throws `ClassCastException` on
            // this cast.
            if (obj_page_view.getArgs().length > 0) {
                tag = (String) obj_page_view.getArgs()[0];
            }

            tv_share = (TextView) contentView.findViewById(R.id.tv_share);

            mapView = (MapView) contentView.findViewById(R.id.mapView);
            iv_avatar = (ImageView) contentView.findViewById(R.id.iv_avatar);
            iv_hyx_customer_tag = (ImageView) contentView.findViewById(R.id.iv_hyx_customer_tag);
            tv_name = (TextView) contentView.findViewById(R.id.tv_name);
            tv_avatar = (TextView) contentView.findViewById(R.id.tv_avatar);
            tv_time = (TextView) contentView.findViewById(R.id.tv_time);
            tv_device = (TextView) contentView.findViewById(R.id.tv_device);
            tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            tv_address_value = (TextView) contentView.findViewById(R.id.tv_address_value);
            tv_visit_object_value = (TextView) contentView.findViewById(R.id.tv_visit_object_value);
            tv_contact_key = (TextView) contentView.findViewById(R.id.tv_contact_key);
            tv_contact_value = (TextView) contentView.findViewById(R.id.tv_contact_value);
            gv_image = (GridView) contentView.findViewById(R.id.gv_image);
            ll_voice = (LinearLayout) contentView.findViewById(R.id.ll_voice);

            // The map view is given the activity's saved state so the AMap view can restore
            // itself.
            mapView.onCreate(baseActivity.savedInstanceState);
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomControlsEnabled(false); // 是否显示地图中放大缩小按钮
            settings.setAllGesturesEnabled(false); // 所有手势是否可用

            // The answer arrives asynchronously through `HandlerNet` under the tag
            // "theCheckInDetails". Until then `checkInDetailsBeanResponse` stays null.
            CheckInListPresenter.getTheCheckInDetails(context, tag);
        } else {
            Utils_alert.showToast(context, "数据异常");
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.iv_back) {
            ActivityManager.finishCurrentActivity();
        } else if (id == R.id.tv_share) {
            ((BaseActivity) context).launchActivityForResult(PublicActivity.class,
                    62, new Obj_page_view(new SelectParticipantHomeView(), R.layout.module_select_participant_home));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 62 is the request code used when the picker is launched from `HandlerClick`. An empty
        // selection sends nothing.
        if (requestCode == 62 && FQUtils.selContactsList.size() != 0 && checkInDetailsBeanResponse != null) {
            final List<String> userIds = new ArrayList<>();
            // Collects the user ids in the order the contacts appear in the shared selection list.
            for (int i = 0; i < FQUtils.selContactsList.size(); i++) {
                userIds.add(FQUtils.selContactsList.get(i).getUserId());
            }
            // Uses checkInDetailsBeanResponse, which is set only after the details response
            // arrives. Before then no share request is sent.
            CheckInListPresenter.shareCheckIn(context, checkInDetailsBeanResponse.getId(), userIds);
        }
    }

    /**
     * Fills the whole page from one details response. The map camera and marker require the `aMap`
     * set up in the first `init`.
     */
    public void init(CheckInDetailsBeanResponse checkInDetailsBeanResponse) {
        this.checkInDetailsBeanResponse = checkInDetailsBeanResponse;

        // `LatLng` takes latitude first, then longitude.
        LatLng latLng = new LatLng(checkInDetailsBeanResponse.getLat(), checkInDetailsBeanResponse.getLng());
        // Centres the camera on the check-in point at zoom 16 with no tilt and no bearing.
        CameraPosition mCameraPosition = new CameraPosition(latLng, 16f, 0, 0);
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
        // Each call adds one more marker. One details response therefore gives one marker.
        aMap.addMarker(new MarkerOptions().position(latLng));

        // The avatar is always shown as text derived from the user name; the image view is hidden
        // but keeps its space.
        tv_avatar.setVisibility(View.VISIBLE);
        iv_avatar.setVisibility(View.INVISIBLE);
        tv_avatar.setText(UiUtils.getIconName2(checkInDetailsBeanResponse.getUserName()));
        tv_name.setText(checkInDetailsBeanResponse.getUserName());

        // The commit time must match year-month-day hour:minute:second. A time from an earlier
        // calendar year shows only the date. A time from the current year shows month-day
        // hour:minute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date initCommitTime = formatter.parse(checkInDetailsBeanResponse.getCommitTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initCommitTime);
            Calendar calendar2 = Calendar.getInstance();
            if (calendar.get(Calendar.YEAR) < calendar2.get(Calendar.YEAR)) {
                tv_time.setText(formatter3.format(initCommitTime));
            } else {
                tv_time.setText(formatter2.format(initCommitTime));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Device values other than 0, 1 and 2 leave `tv_device` unchanged.
        switch (checkInDetailsBeanResponse.getDevice()) {
            case 0: // Android设备
                tv_device.setText("来自Android设备");
                break;
            case 1: // IOS设备
                tv_device.setText("来自iPhone");
                break;
            case 2: // PC端
                tv_device.setText("来自PC端");
                break;
        }

        if (!TextUtils.isEmpty(checkInDetailsBeanResponse.getContent())) {
            tv_content.setText(checkInDetailsBeanResponse.getContent());
        } else {
            tv_content.setVisibility(View.GONE);
        }

        tv_address_value.setText(checkInDetailsBeanResponse.getAddress());

        // The tag icon appears only when a customer id is present.
        if (!TextUtils.isEmpty(checkInDetailsBeanResponse.getHyxCustomerId())) {
            iv_hyx_customer_tag.setVisibility(View.VISIBLE);
        } else {
            iv_hyx_customer_tag.setVisibility(View.GONE);
        }

        tv_visit_object_value.setText(checkInDetailsBeanResponse.getVisitObject());
        // An empty contact hides both the label and the value, so no blank row remains.
        if (!TextUtils.isEmpty(checkInDetailsBeanResponse.getContact())) {
            tv_contact_value.setText(checkInDetailsBeanResponse.getContact());
        } else {
            tv_contact_key.setVisibility(View.GONE);
            tv_contact_value.setVisibility(View.GONE);
        }

        // Each image becomes an `Image` with only its large URL set. The adapter loads network
        // images and hides delete buttons, and tapping a cell opens a preview dialog at that
        // position.
        if (checkInDetailsBeanResponse.getImageList() != null && checkInDetailsBeanResponse.getImageList().size() != 0) {
            final List<Image> imageList = new ArrayList<>();
            for (int i = 0; i < checkInDetailsBeanResponse.getImageList().size(); i++) {
                Image image = new Image();
                image.setLargeImageUrl(checkInDetailsBeanResponse.getImageList().get(i).getUrl());
                imageList.add(image);
            }

            ImageAdapter imageAdapter = new ImageAdapter(context, imageList);
            imageAdapter.setLoadNetworkImage(true);
            imageAdapter.setGoneDeleteButton(true);
            gv_image.setAdapter(imageAdapter);
            gv_image.setVisibility(View.VISIBLE);
            gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImagePreviewComponents imagePreviewComponents = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                    imagePreviewComponents.init(imageList, position);
                    imagePreviewComponents.show();
                }
            });
        }

        // Only the first voice record is used. Its attributes string is parsed as JSON, and the
        // "duration" value is shown with a '' suffix, for example 5 becomes 5''. Child 1 of
        // `ll_voice` must be a `TextView` and child 0 an `ImageView`.
        if (checkInDetailsBeanResponse.getVoiceRecordList() != null && checkInDetailsBeanResponse.getVoiceRecordList().size() != 0) {
            JSONObject jsonObject = JSONObject.parseObject(checkInDetailsBeanResponse.getVoiceRecordList().get(0).getAttributes());
            int duration = jsonObject.getIntValue("duration");
            ((TextView) ll_voice.getChildAt(1)).setText(duration + "''");
            ll_voice.setVisibility(View.VISIBLE);
            // A tag of `true` means the next tap plays the clip; `false` means the next tap stops
            // it.
            ll_voice.setTag(true);
            ll_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ((Boolean) ll_voice.getTag()) {
                        playVoice(checkInDetailsBeanResponse.getVoiceRecordList().get(0).getUrl(), context);
                    } else {
                        stopVoice();
                    }
                }
            });
        }
    }

    /**
     * Requests audio focus, then switches the tag and icon to the playing state before the player
     * is even prepared. Each call creates a new `MediaPlayer`. When playback completes, only the
     * tag and icon go back to the play state; the player stays held until `stopVoice` or `clean`
     * releases it.
     */
    public void playVoice(String urlPath, Context context) {
        AudioFocusManager.getInstance(CheckInDetailsView.this.context).requestFocus();
        isSoundPlaying = true;
        ll_voice.setTag(false);
        ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.pause_4);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ll_voice.setTag(true);
                    ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.play);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setDataSource(urlPath);
            // prepareAsync() buffers a remote URL off the calling thread; playback starts once
            // the player is prepared.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the toggle to play. Nulling the player after release keeps `clean` from releasing it
     * a second time.
     */
    public void stopVoice() {
        isSoundPlaying = false;
        ll_voice.setTag(true);
        ((ImageView) ll_voice.getChildAt(0)).setImageResource(R.drawable.play);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void HandlerNet(String tag, com.raltenex.sdk.json.JSONObject responseData) {
        super.HandlerNet(tag, responseData);
        if (tag.equals("theCheckInDetails")) {
            // The detail object is read from the response's "data" field and bound to
            // `CheckInDetailsBeanResponse`.
            com.raltenex.sdk.json.JSONObject body = responseData.getJSONObject("data");
            init(JSONObject.parseObject(body, CheckInDetailsBeanResponse.class));
        } else if (tag.equals("shareCheckIn")) {
            Utils_alert.showToast(context, "分享成功");
        }
    }

    @Override
    public void clean() {
        super.clean();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
