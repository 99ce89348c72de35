package com.dradenor.qfy.feature.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.SelectedContactsAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.feature.calendar.SelectedParticipantView;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter.FQImageAdapter;
import com.dradenor.qfy.util.FQEditField;
import com.dradenor.qfy.util.FQUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the forms that are filled in and committed: the image part (picked through the media
 * window, request 12), the voice part (recorded on the RecordView page, request 64), the
 * attachment part (system file picker, request 3) and the receiver grid fed from
 * FQUtils.selContactsList.
 */
public class FormCommitView extends BaseView {
    /**
     * These request codes are the keys that handlerphoto and onActivityResult match results on; a
     * changed value must match both ends.
     */
    public static final int REQUEST_IMAGE = 12;
    public static final int REQUEST_VOICE = 64;
    public static final int REQUEST_ACCESSORY = 3;

    public TitleBar titleBar;

    public TextView tv_image;
    public GridView gv_image;
    public FQImageAdapter imageAdapter;
    /**
     * The most pictures the media window may pick.
     */
    public int imageLimit = 4;

    public TextView tv_voice;
    public RelativeLayout rl_voice;
    public LinearLayout ll_voice;
    public ImageView iv_voice_delete;
    public int voiceLimit = 1;
    public File voiceFile;
    /**
     * Length of the recorded voice in whole seconds.
     */
    public int duration;
    private MediaPlayer voicePlayer;

    public TextView tv_contacts;
    public GridView gv_contacts;
    public List<ContactsBeanResponse> contactsList = new ArrayList<>();
    public SelectedContactsAdapter selectedContactsAdapter;
    /**
     * Kept from contactsInit so that a picker result redraws the grid with the same cap.
     */
    private int contactsMaxCount = -1;

    /**
     * Kinds of media still uploading before a commit; the commit runs when it is back to 0.
     */
    public int mediaResourceTypeNum = 0;

    /**
     * For forms built outside PublicActivity: inflates the layout and keeps it as this view.
     */
    public View initializeView(Context context, int layoutId) {
        this.context = context;
        // Inflated with no parent, so the root's layout params only take effect once a container
        // adds the view.
        this.view = LayoutInflater.from(context).inflate(layoutId, null);
        return view;
    }

    /**
     * Routes the clicks of the form's buttons to HandlerClick through the hosting activity.
     */
    public void init_click() {
        // Nothing to wire before a layout exists.
        if (view == null) return;
        int[] ids = {R.id.tv_cancel, R.id.tv_commit, R.id.tv_save, R.id.iv_back, R.id.iv_filter,
                R.id.tv_receiver, R.id.tv_image, R.id.tv_voice, R.id.tv_accessory, R.id.iv_voice_delete,
                R.id.tv_publish_announcement, R.id.tv_history_announcement, R.id.iv_address,
                R.id.tv_all_day, R.id.rl_begin_time, R.id.rl_end_time, R.id.rl_reminder_time,
                R.id.rl_repetitive_mode};
        for (int id : ids) {
            View v = view.findViewById(id);
            // The list covers the buttons of several forms; ids this layout lacks are skipped.
            if (v != null) {
                // The context must be a BaseActivity; any other Context fails the cast here.
                v.setOnClickListener((BaseActivity) context);
            }
        }
    }

    public void imagePartInit(Context context) {
        // The adapter is built over selpicarr, the list handlerphoto fills, so deletes by position
        // act on that list.
        imageAdapter = new FQImageAdapter(context, selpicarr);
        gv_image.setAdapter(imageAdapter);
        imageAdapter.setCallback(new FQImageAdapter.Callback() {
            @Override
            public void delete(int position) {
                selpicarr.remove(position);
                updateImageGridView();
            }
        });
        updateImageGridView();
    }

    private void updateImageGridView() {
        if (gv_image == null || imageAdapter == null) return;
        imageAdapter.updata(selpicarr);
        gv_image.setVisibility(selpicarr.size() == 0 ? View.GONE : View.VISIBLE);
        // The height is set so every row shows. Before layout, getNumColumns may not give a
        // positive count, and 4 columns are assumed then.
        UiUtils.setGridViewHeight(gv_image, gv_image.getNumColumns() > 0 ? gv_image.getNumColumns() : 4, 0);
    }

    /**
     * Pictures of a form that keeps them as Image (taken with the camera); null for the forms
     * that pick them into selpicarr.
     */
    public List<Image> getImageList() {
        return null;
    }

    /**
     * Redraws the picture grid after the pictures changed.
     */
    public void updateImageList() {
        updateImageGridView();
    }

    @Override
    public void handlerphoto(int id) {
        super.handlerphoto(id);
        if (id == REQUEST_IMAGE) {
            updateImageGridView();
        }
    }

    public void voicePartInit(Context context) {
        if (rl_voice != null) {
            // The voice row shows only while a recording is kept.
            rl_voice.setVisibility(voiceFile == null ? View.GONE : View.VISIBLE);
        }
        if (ll_voice != null) {
            ll_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // voicePlayer is non-null only while playing, so a tap either stops it or
                    // starts from the beginning.
                    if (voicePlayer != null) {
                        stopRecordedVoice();
                    } else {
                        playRecordedVoice();
                    }
                }
            });
        }
    }

    private void playRecordedVoice() {
        if (voiceFile == null) return;
        try {
            // A new player is built for each play; stopRecordedVoice releases it and sets the
            // field back to null.
            voicePlayer = new MediaPlayer();
            voicePlayer.setDataSource(voiceFile.getAbsolutePath());
            voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopRecordedVoice();
                }
            });
            // prepare is synchronous and blocks the calling thread until the file is ready.
            voicePlayer.prepare();
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed setDataSource or prepare still releases the player, so the next tap can
            // start fresh.
            stopRecordedVoice();
        }
    }

    private void stopRecordedVoice() {
        if (voicePlayer != null) {
            try {
                // stop can throw in some player states; it is caught so release always runs.
                voicePlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    private void showVoice() {
        if (rl_voice != null) {
            rl_voice.setVisibility(voiceFile == null ? View.GONE : View.VISIBLE);
        }
        // The second child of ll_voice is taken as the length label, e.g. duration 7 shows 7''.
        if (ll_voice != null && voiceFile != null && ll_voice.getChildCount() > 1) {
            ((TextView) ll_voice.getChildAt(1)).setText(duration + "''");
        }
    }

    public void accessoryPartInit(Context context) {
        FQEditField.accessoryPartInit(this);
        // The attachment count restarts at 0 before the list is first drawn.
        accessoryNum = 0;
        FQEditField.updateAccessoryList(this);
    }

    public List<AccessoryFile> getAccessoryList() {
        return accessoryList;
    }

    public void updateAccessoryList() {
        FQEditField.updateAccessoryList(this);
    }

    /**
     * @param removable  whether tapping a receiver in the grid takes it out of the selection
     * @param maxCount   how many receivers the grid shows; past it the last cell opens the full
     *                   list. -1 shows all.
     */
    public void contactsInit(final Context context, boolean removable, final int maxCount) {
        contactsList = new ArrayList<>();
        contactsMaxCount = maxCount;
        selectedContactsAdapter = new SelectedContactsAdapter(context, contactsList);
        selectedContactsAdapter.setShowMaxCount(maxCount);
        gv_contacts.setAdapter(selectedContactsAdapter);
        if (removable) {
            gv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // With maxCount 6 and 8 receivers picked, tapping position 5 opens the full
                    // list (request 62) instead of removing that receiver.
                    if (maxCount > 0 && position == maxCount - 1 && FQUtils.selContactsList.size() > maxCount) {
                        ((BaseActivity) context).launchActivityForResult(PublicActivity.class, 62,
                                new Obj_page_view(new SelectedParticipantView(), R.layout.module_selected_participant));
                    } else if (position < FQUtils.selContactsList.size()) {
                        // The receiver is unmarked before removal, so the picker no longer shows
                        // it as chosen.
                        FQUtils.selContactsList.get(position).setSelected(false);
                        FQUtils.selContactsList.remove(position);
                        updateContactsGridView(context, maxCount);
                    }
                }
            });
        }
    }

    /**
     * Shows the receivers picked into FQUtils.selContactsList, at most maxCount of them (-1: all).
     */
    public void updateContactsGridView(Context context, int maxCount) {
        contactsList.clear();
        if (maxCount > 0 && FQUtils.selContactsList.size() > maxCount) {
            // For example, with 8 picked and maxCount 6 the grid gets the first 6. addAll copies
            // them, so contactsList never shares storage with the selection.
            contactsList.addAll(FQUtils.selContactsList.subList(0, maxCount));
        } else {
            contactsList.addAll(FQUtils.selContactsList);
        }
        selectedContactsAdapter.notifyDataSetChanged();
        gv_contacts.setVisibility(contactsList.size() == 0 ? View.GONE : View.VISIBLE);
        // The fallback here is 6 columns, for the same reason as the picture grid.
        UiUtils.setGridViewHeight(gv_contacts, gv_contacts.getNumColumns() > 0 ? gv_contacts.getNumColumns() : 6, 0);
    }

    /**
     * User ids of all picked receivers, not only those the grid shows.
     */
    public List<String> getReceiverUserIds() {
        List<String> userIds = new ArrayList<>();
        for (ContactsBeanResponse contacts : FQUtils.selContactsList) {
            userIds.add(contacts.getUserId());
        }
        return userIds;
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
        if (id == R.id.tv_image) {
            // This returns while the permissions are still being asked for (request 8). The click
            // then has to be repeated.
            if (!Utils.HandlerPermissionTop(context, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 8, "相机权限：用于拍摄照片；\r\n图片权限：选择图片上传"))
                return;
            ((BaseActivity) context).handlermedia(REQUEST_IMAGE, imageLimit, true, 0);
        } else if (id == R.id.tv_voice) {
            // One recording is kept; a new one needs the old one deleted first.
            if (voiceFile != null) {
                Utils_alert.showToast(context, "最多录制" + voiceLimit + "条语音");
                return;
            }
            Obj_page_view recordPage = new Obj_page_view(new RecordView(), R.layout.module_record);
            // The record page hands its result back to this view under REQUEST_VOICE.
            recordPage.setRequestView(this);
            recordPage.setRequestCode(REQUEST_VOICE);
            ((BaseActivity) context).launchActivity(PublicActivity.class, recordPage);
        } else if (id == R.id.iv_voice_delete) {
            stopRecordedVoice();
            if (voiceFile != null) {
                // The file is removed from storage, not only forgotten.
                voiceFile.delete();
            }
            voiceFile = null;
            duration = 0;
            showVoice();
        } else if (id == R.id.tv_accessory) {
            if (!Utils.HandlerPermissionTop(context, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_ACCESSORY, "存储权限：选择文件上传"))
                return;
            // The picker opens only while fewer than accessoryLimit files are attached.
            if (accessoryNum < accessoryLimit) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The picker accepts any type, but only content that can be opened as a stream.
                intent.setType("*/*");
                ((Activity) context).startActivityForResult(intent, REQUEST_ACCESSORY);
            } else {
                Utils_alert.showToast(context, "最多上传" + accessoryLimit + "个附件");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording, or a path whose file is gone, leaves the current voice unchanged.
        if (requestCode == REQUEST_VOICE && resultCode == Activity.RESULT_OK && data != null) {
            String voicePath = data.getStringExtra("voicePath");
            if (voicePath != null && new File(voicePath).exists()) {
                voiceFile = new File(voicePath);
                // duration falls back to 0 seconds when the extra is missing.
                duration = data.getIntExtra("duration", 0);
                showVoice();
            }
        } else if (requestCode == PublicActivity.qfy_SEL_WORKER && selectedContactsAdapter != null) {
            // The receiver picker (and the full list behind the grid's last cell) leaves its
            // choice in FQUtils.selContactsList.
            updateContactsGridView(context, contactsMaxCount);
        }
    }

    @Override
    public void clean() {
        super.clean();
        // Releases the player so playback stops with the page.
        stopRecordedVoice();
    }
}
