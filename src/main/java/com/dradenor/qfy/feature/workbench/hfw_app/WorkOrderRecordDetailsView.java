/*
 * Shows one work order record as a read-only detail screen. The constructor inflates the layout,
 * sets up the title bar, binds the child views and then calls fillData once. fillData copies the
 * processor name and content, shortens the input time to minutes and hides remarks when they are
 * empty. It also splits the record's file list by fileType into two groups. Images go into a grid
 * that opens a preview dialog. Attachments go into a vertical list that launches a details
 * activity, and title bar clicks are handed to whatever listener the caller passes to
 * setClickListener.
 */
package com.dradenor.qfy.feature.workbench.hfw_app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.adpter.AccessoryAdapter;
import com.dradenor.qfy.base.BaseActivity;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.SimpleFile;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderRecordBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;
import com.dradenor.qfy.widget.CustomDividerItemDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * description ：工单记录详情
 */
public class WorkOrderRecordDetailsView extends HfwBaseView {

    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_operate_content;
    private TextView tv_remarks;
    private GridView gv_image;
    private RecyclerView rv_accessory;

    public WorkOrderRecordDetailsView(Context context, WorkOrderRecordBeanResponse bean) {
        this.context = context;
        contentView = initializeView(context, R.layout.app_hfw_work_order_record_details);
        titleBar = contentView.findViewById(R.id.titleBar);
        titleBar.setViewVisible(true, false, false, false, false)
                .setTitleTvText(this.context.getString(R.string.work_order_record_details))
                .setLeftImage(R.drawable.back)
                .setLeftIvBackground(R.drawable.touch_ripple_has_board);
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_time = contentView.findViewById(R.id.tv_time);
        tv_operate_content = contentView.findViewById(R.id.tv_operate_content);
        tv_remarks = contentView.findViewById(R.id.tv_remarks);
        gv_image = contentView.findViewById(R.id.gv_image);
        rv_accessory = contentView.findViewById(R.id.rv_accessory);
        // Must run after every findViewById above, because fillData writes straight into those
        // fields.
        fillData(bean);
    }

    private void fillData(WorkOrderRecordBeanResponse bean) {
        tv_name.setText(bean.getProcessorName());
        tv_operate_content.setText(bean.getOperateContent());
        try {
            // Reparses the "yyyy-MM-dd HH:mm:ss" input and formats it as "yyyy-MM-dd HH:mm", which
            // drops only the seconds. On a ParseException the trace is printed and tv_time keeps
            // the text it already had.
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getInputTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A null or empty remark clears the text and removes the view from the layout with GONE,
        // so no blank row is left behind.
        if (!TextUtils.isEmpty(bean.getRemarks())) {
            tv_remarks.setText(bean.getRemarks());
            tv_remarks.setVisibility(View.VISIBLE);
        } else {
            tv_remarks.setText("");
            tv_remarks.setVisibility(View.GONE);
        }
        // When the list is null or empty, neither gv_image nor rv_accessory has its visibility
        // changed, so both keep their layout defaults.
        if (bean.getFileList() != null && bean.getFileList().size() > 0) {
            List<Image> imageList = new ArrayList<>();
            List<AccessoryFile> accessoryFileList = new ArrayList<>();
            for (int i = 0; i < bean.getFileList().size(); i++) {
                // fileType 0 becomes a previewable Image and 1 becomes an AccessoryFile; entries
                // with any other type are skipped.
                if (bean.getFileList().get(i).getFileType() == 0) {
                    Image image = new Image();
                    image.setId(bean.getFileList().get(i).getId());
                    image.setLargeImageUrl(bean.getFileList().get(i).getFileUrl());
                    imageList.add(image);
                } else if (bean.getFileList().get(i).getFileType() == 1) {
                    AccessoryFile accessoryFile = new AccessoryFile();
                    accessoryFile.setId(bean.getFileList().get(i).getId());
                    accessoryFile.setUrl(bean.getFileList().get(i).getFileUrl());
                    accessoryFile.setName(bean.getFileList().get(i).getFileName());
                    accessoryFile.setSize(bean.getFileList().get(i).getSize());
                    // The type is the text after the last dot, so "report.final.pdf" gives "pdf".
                    // A name without a dot leaves the type unset, and a name ending in "." gives
                    // an empty type.
                    if (accessoryFile.getName() != null && accessoryFile.getName().contains(".")) {
                        accessoryFile.setType(accessoryFile.getName().substring(accessoryFile.getName().lastIndexOf(".") + 1));
                    }
                    accessoryFileList.add(accessoryFile);
                }
            }
            if (imageList.size() > 0) {
                ImageAdapter adapter = new ImageAdapter(context, imageList);
                // The grid only displays images: delete buttons are hidden and the URLs are loaded
                // from the network.
                adapter.setGoneDeleteButton(true);
                adapter.setLoadNetworkImage(true);
                gv_image.setAdapter(adapter);
                UiUtils.setGridViewHeight(gv_image, 3, 0);
                gv_image.setVisibility(View.VISIBLE);
                gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The adapter was built from imageList, so the tapped position indexes the
                        // same list and the preview opens on that image.
                        ImagePreviewComponents imagePreview = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                        imagePreview.init(imageList, position);
                        imagePreview.show();
                    }
                });
            } else {
                gv_image.setVisibility(View.GONE);
            }
            if (accessoryFileList.size() > 0) {
                AccessoryAdapter adapter = new AccessoryAdapter(context, accessoryFileList);
                // Deletion is turned off here, which is why the delete callback below has an empty
                // body.
                adapter.setEnableDelete(false);
                adapter.setEnableViewDetails(true);
                adapter.setCallback(new AccessoryAdapter.Callback() {
                    @Override
                    public void delete(int position) {
                    }

                    // Casts context to BaseActivity, so a context of any other type throws
                    // ClassCastException. The tapped attachment's id, type, name, size and url are
                    // passed as extras under kind "accessoryDetails".
                    @Override
                    public void viewDetails(int position) {
                        ((BaseActivity) context).launchActivity(PublicActivity.class,
                                new Pair<>("kind", "accessoryDetails"),
                                new Pair<>("id", accessoryFileList.get(position).getId()),
                                new Pair<>("type", accessoryFileList.get(position).getType()),
                                new Pair<>("name", accessoryFileList.get(position).getName()),
                                new Pair<>("size", accessoryFileList.get(position).getSize()),
                                new Pair<>("url", accessoryFileList.get(position).getUrl()));
                    }
                });
                rv_accessory.setLayoutManager(new LinearLayoutManager(context));
                rv_accessory.setAdapter(adapter);
                CustomDividerItemDecoration divider = new CustomDividerItemDecoration(context, LinearLayoutManager.VERTICAL);
                divider.setDrawable(context.getDrawable(R.drawable.inset_recycler_item_divider_3));
                // fillData is called only from the constructor, so only one divider decoration is
                // added.
                rv_accessory.addItemDecoration(divider);
                rv_accessory.setVisibility(View.VISIBLE);
            } else {
                rv_accessory.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards title bar clicks to the caller, which decides what the left button does.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        titleBar.setClickListener(clickListener);
    }
}
