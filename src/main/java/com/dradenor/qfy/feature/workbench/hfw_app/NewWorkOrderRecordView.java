/*
 * Builds the form for adding a record to a work order, in one of four kinds chosen by recordType:
 * comment, deliver-to, cooperation or restart. The constructor inflates the layout, titles the bar
 * by kind, hides the staff row for comments, watches the text box, and wires the image grid and
 * the accessory list kept in fields inherited from FormCommitView. The host hands clicks in
 * through setClickListener and writes the picked staff into serviceStaffId. It then calls
 * getWorkOrderRecord to turn the form into a WorkOrderRecord.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltenex.sdk.common.Utils;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.feature.common.FormCommitBaseActivity;
import com.dradenor.qfy.feature.common.FormCommitView;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderRecord;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class NewWorkOrderRecordView extends FormCommitView {
    private Context context;
    private String workOrderId;

    /**
     * Values accepted for recordType; they choose the title, whether the staff row shows, and
     * which fields getWorkOrderRecord fills.
     */
    public final static int COMMENT_RECORD = 1;
    public final static int DELIVER_TO_RECORD = 2;
    public final static int COOPERATION_RECORD = 3;
    public final static int RESTART_RECORD = 4;
    public int recordType;

    private ViewGroup newWorkOrderRecordView;
    private TextView tv_commit;
    public RelativeLayout rl_service_staff;
    /**
     * Set from outside this class; for a cooperation record it may hold several ids joined by "、",
     * and for deliver-to and restart it is passed as the receiver.
     */
    public String serviceStaffId;
    private EditText et;

    private GridView gv_image;
    private List<Image> imageList;
    private ImageAdapter imageAdapter;

    public NewWorkOrderRecordView(Context context, String workOrderId, int recordType) {
        this.context = context;
        this.workOrderId = workOrderId;
        this.recordType = recordType;

        newWorkOrderRecordView = initializeView(context, R.layout.app_hfw_new_work_order_record);

        //sub view of the content
        titleBar = newWorkOrderRecordView.findViewById(R.id.titleBar);
        // A recordType outside the four constants matches no case and leaves the title empty.
        String title = "";
        switch (this.recordType) {
            case COMMENT_RECORD:
                title = this.context.getString(R.string.comment);
                break;
            case DELIVER_TO_RECORD:
                title = this.context.getString(R.string.deliver_to);
                break;
            case COOPERATION_RECORD:
                title = this.context.getString(R.string.cooperation);
                break;
            case RESTART_RECORD:
                title = this.context.getString(R.string.restart);
                break;
        }
        //set the title bar
        titleBar.setViewVisible(true, false, false, false, false)
                .setTitleTvText(title)
                .setLeftImage(R.drawable.back)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board);

        tv_commit = newWorkOrderRecordView.findViewById(R.id.tv_commit);
        if (this.recordType == COMMENT_RECORD) {
            //the comment record does not need select the service staff
            rl_service_staff = newWorkOrderRecordView.findViewById(R.id.rl_service_staff);
            rl_service_staff.setVisibility(View.GONE);
            newWorkOrderRecordView.findViewById(R.id.divider_service_staff).setVisibility(View.GONE);
        } else {
            // Looked up in both branches because setClickListener attaches a listener to it for
            // every kind, so it must not be null even when hidden.
            rl_service_staff = newWorkOrderRecordView.findViewById(R.id.rl_service_staff);
        }
        et = newWorkOrderRecordView.findViewById(R.id.et);
        String hint = "请输入处理内容";
        UiUtils.setEditTextHintTextSize(hint, 12, et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is handed to FQUtils.handler_limit_word together with 256 and the
                // message for reaching the limit.
                FQUtils.handler_limit_word(context, et, s, 256, start, count, "已达字数上限");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        gv_image = newWorkOrderRecordView.findViewById(R.id.gv_image);
        imageList = new ArrayList<>();
        imageAdapter = new ImageAdapter(context, imageList);
        // The adapter gets a trailing add cell after the images, which is why the click handler
        // below treats position imageList.size() as that cell.
        imageAdapter.setContainAddIcon(true, R.drawable.camera, 6);
        gv_image.setAdapter(imageAdapter);
        imageAdapter.setCallback(new ImageAdapter.Callback() {
            @Override
            public void delete(int position) {
                // Removing from the shared list and then calling updateImageList keeps the adapter
                // and grid height in step; deleting position 1 of 3 images leaves 2 images with
                // the add cell at position 2.
                imageList.remove(position);
                updateImageList();
            }
        });
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add cell reacts; camera and media permissions are checked first and
                // capture starts only when they are granted, and the cast requires the context to
                // be a FormCommitBaseActivity.
                if (position == imageList.size()) {
                    boolean permission = Utils.HandlerPermission(context, new String[]{"android.permission.CAMERA"
                            , "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}, 8, null);
                    if (permission) ((FormCommitBaseActivity) context).handler_capture(5);

                }
            }
        });

        tv_accessory = newWorkOrderRecordView.findViewById(R.id.tv_accessory);
        rv_accessory = newWorkOrderRecordView.findViewById(R.id.rv_accessory);
        // The accessory views and the limit are assigned to the inherited fields before
        // accessoryPartInit is called, so that call sees these values.
        accessoryLimit = 5;
        accessoryPartInit(context);
    }

    public View getNewWorkOrderRecordView() {
        return newWorkOrderRecordView;
    }

    @Override
    public List<Image> getImageList() {
        return imageList;
    }

    @Override
    public void updateImageList() {
        imageAdapter.notifyDataSetChanged();
        UiUtils.setContainAddGridViewHeight(gv_image, 3, 0, 6);
    }

    @Override
    public List<AccessoryFile> getAccessoryList() {
        return accessoryList;
    }

    /**
     * All three clickable parts share one listener, so the caller tells them apart by view id;
     * rl_service_staff gets it even when hidden for comments.
     */
    public void setClickListener(View.OnClickListener listener) {
        titleBar.setClickListener(listener);
        tv_commit.setOnClickListener(listener);
        rl_service_staff.setOnClickListener(listener);
    }

    /**
     * get the work order record
     */
    public WorkOrderRecord getWorkOrderRecord() {
        WorkOrderRecord workOrderRecord = new WorkOrderRecord();
        // The user id comes from the static FQUtils.selectedCompanyBeanResponse, so it must be set
        // before this is called.
        workOrderRecord.setUserId(FQUtils.selectedCompanyBeanResponse.getQfyCompanyAccountId());
        workOrderRecord.setWorkOrderId(workOrderId);
        switch (recordType) {
            case COMMENT_RECORD:
                workOrderRecord.setType(1);
                break;
            case DELIVER_TO_RECORD:
                workOrderRecord.setType(2);
                workOrderRecord.setReceiverAcc(serviceStaffId);
                break;
            // The cooperation kind sets no type and no receiver; the order id goes into its
            // cooperation field and serviceStaffId is split on "、", so "a01、a02" becomes {"a01",
            // "a02"}, while a null or empty id leaves the assist array unset.
            case COOPERATION_RECORD:
                workOrderRecord.setWorkOrderIdForCooperation(workOrderId);
                if (!TextUtils.isEmpty(serviceStaffId)) {
                    workOrderRecord.setAssistAccountArray(serviceStaffId.split("、"));
                }
                break;
            case RESTART_RECORD:
                workOrderRecord.setType(4);
                workOrderRecord.setReceiverAcc(serviceStaffId);
                break;
        }
        // The content is read as typed at call time, with no check for empty text.
        workOrderRecord.setContent(et.getText().toString());
        return workOrderRecord;
    }


}
