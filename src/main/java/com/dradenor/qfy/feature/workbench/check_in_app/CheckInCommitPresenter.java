/*
 * Submits a check-in after it checks that receivers were chosen and uploads any attached images
 * and voice recording. With no media the record is sent at once. Otherwise each media kind is
 * uploaded through FQOSS, and one shared callback writes the returned URLs into the CheckIn. The
 * view's mediaResourceTypeNum counts the upload kinds still pending: each upload start raises it
 * and each callback lowers it, and the record is sent when it reaches zero. The final request
 * wraps the record in a method, timestamp and data envelope.
 */
package com.dradenor.qfy.feature.workbench.check_in_app;

import android.content.Context;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BasePresenter;
import com.dradenor.qfy.base.IBaseView;
import com.dradenor.qfy.bean.SimpleFile;
import com.dradenor.qfy.feature.workbench.check_in_app.bean.CheckIn;
import com.dradenor.qfy.network.FQOSS;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.ConfigInformationUtils;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CheckInCommitPresenter extends BasePresenter {

    private CheckInCommitView checkInCommitView;

    public CheckInCommitPresenter(IBaseView iBaseView, Context context, CheckInCommitView checkInCommitView) {
        super(iBaseView, context);
        this.checkInCommitView = checkInCommitView;
    }

    public void checkInCommitPrepare(CheckIn checkIn) {

        // A null or empty receiver list only shows a toast; nothing is uploaded or sent.
        if (checkIn.getSendUserIds() == null || checkIn.getSendUserIds().size() <= 0) {

            Utils_alert.showToast(context, context.getString(R.string.please_select_the_receiver_first));

        } else {

            ((BaseActivity) context).hideSoftInputWindow();

            // With no images and no voice file there is nothing to upload, so the record is sent
            // directly.
            if ((checkInCommitView.imageList == null || checkInCommitView.imageList.size() == 0) && (checkInCommitView.voiceFile == null)) {

                checkInCommit(checkIn);

            } else {

                // One callback serves both uploads; fileType tells it whether the result holds
                // images (0) or a voice file (2).
                FQOSS.Callback callback = new FQOSS.Callback() {
                    @Override
                    public void complete(Map<String, Object> result) {

                        int fileType = (int) result.get("fileType");
                        String resourceUrls = (String) result.get("resourceUrls");

                        if (resourceUrls.length() != 0) {

                            // resourceUrls is cut by its last character and split on commas, so
                            // "a.jpg,b.jpg," becomes [a.jpg, b.jpg].
                            String[] urls = resourceUrls.substring(0, resourceUrls.length() - 1).split(",");
                            switch (fileType) {

                                case 0:

                                    List<SimpleFile> images = new ArrayList<>();

                                    for (int i = 0; i < urls.length; i++) {

                                        SimpleFile image = new SimpleFile();
                                        image.setType(0);
                                        // The upload returns relative paths, which get the oss_url
                                        // prefix to form full URLs.
                                        image.setUrl(FQUtils.oss_url + urls[i]);

                                        images.add(image);
                                    }

                                    checkIn.setImageList(images);

                                    checkInCommitView.mediaResourceTypeNum--;

                                    break;
                                case 2:

                                    List<SimpleFile> voices = new ArrayList<>();

                                    for (int i = 0; i < urls.length; i++) {

                                        SimpleFile voice = new SimpleFile();
                                        voice.setType(2);
                                        voice.setUrl(FQUtils.oss_url + urls[i]);
                                        JSONObject attributes = new JSONObject();
                                        // Each voice entry gets the view's recorded duration in
                                        // its attributes.
                                        attributes.put("duration", checkInCommitView.duration);
                                        voice.setAttributes(attributes);

                                        voices.add(voice);
                                    }

                                    checkIn.setVoiceList(voices);

                                    checkInCommitView.mediaResourceTypeNum--;
                                    break;

                            }

                            // The record is sent only when no upload kind is still pending. For
                            // example, images plus voice raise the counter to 2, the first
                            // callback brings it to 1 and the second brings it to 0, which sends
                            // the record.
                            if (checkInCommitView.mediaResourceTypeNum == 0) {

                                checkInCommit(checkIn);
                            }
                        }

                    }
                };

                if (checkInCommitView.imageList != null && checkInCommitView.imageList.size() > 0) {

                    // The counter is raised before the upload starts, so its callback has a
                    // pending kind to lower.
                    checkInCommitView.mediaResourceTypeNum++;

                    List<String> paths = new ArrayList<>();

                    for (int i = 0; i < checkInCommitView.imageList.size(); i++) {

                        paths.add(checkInCommitView.imageList.get(i).getAbsolutePath());

                    }

                    // Type 0 marks images and matches case 0 in the callback; all selected image
                    // paths go up in one upload.
                    new FQOSS(context, "正在上传媒体资源...", callback).execute(paths, 0);

                }

                if (checkInCommitView.voiceFile != null) {

                    checkInCommitView.mediaResourceTypeNum++;

                    List<String> paths = new ArrayList<>();
                    paths.add(checkInCommitView.voiceFile.getAbsolutePath());

                    // Type 2 marks voice and matches case 2 in the callback; only the single
                    // recorded file is uploaded.
                    new FQOSS(context, "正在上传媒体资源...", callback).execute(paths, 2);
                }
            }
        }

    }

    public void checkInCommit(CheckIn checkIn) {
        JSONObject params = new JSONObject();
        // The record is sent inside an envelope: the method name "saveSign", the current time in
        // yyyy-MM-dd HH:mm:ss, and the check-in serialized to JSON as data.
        params.put("method", "saveSign");
        params.put("timestamp", TimeUtils.getDateFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("data", JSONObject.toJSON(checkIn));
        callNetworkLibrary(3, ConfigInformationUtils.BUSINESS_APPLICATION_URL_1, "checkInCommit", params, true);

    }
}
