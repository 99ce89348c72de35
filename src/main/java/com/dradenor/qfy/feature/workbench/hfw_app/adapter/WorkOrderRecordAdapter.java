/*
 * Binds work order processing records to rows showing processor, operation, a reformatted time,
 * remarks and attachments. Each item's file list is split by file type. Type 0 entries become
 * Image objects in a GridView capped at three thumbnails plus a remaining count; type 1 entries
 * become AccessoryFile objects, of which only the first is shown, along with the total count.
 * Tapping a thumbnail opens an image preview dialog, tapping the attachment block launches
 * PublicActivity through the hosting HfwActivity, and tapping the row starts HfwActivity with the
 * record as a Serializable extra.
 */
package com.dradenor.qfy.feature.workbench.hfw_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.PublicActivity;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.AccessoryFile;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.components.image_preview.ImagePreviewComponents;
import com.dradenor.qfy.feature.common.ImageAdapter;
import com.dradenor.qfy.feature.workbench.hfw_app.HfwActivity;
import com.dradenor.qfy.feature.workbench.hfw_app.bean.WorkOrderRecordBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.util.FQUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单记录
 *
 */
public class WorkOrderRecordAdapter extends RecyclerView.Adapter<WorkOrderRecordAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<WorkOrderRecordBeanResponse> list;
    /**
     * Two formats work together: simpleDateFormat2 parses the stored time, which includes seconds,
     * and simpleDateFormat renders it again without seconds, so "HH:mm:ss" input is shown cut to
     * "HH:mm".
     */
    private SimpleDateFormat simpleDateFormat;
    private SimpleDateFormat simpleDateFormat2;

    public WorkOrderRecordAdapter(Context context, List<WorkOrderRecordBeanResponse> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.recycler_item_hfw_work_order_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).getProcessorName());
        holder.tv_operate_content.setText(list.get(position).getOperateContent());
        // If parsing fails, the exception is only printed, and tv_time keeps whatever text the
        // recycled holder already had.
        try {
            holder.tv_time.setText(simpleDateFormat.format(simpleDateFormat2.parse(list.get(position).getInputTime())));
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // Empty remarks clear the text and collapse the view with GONE, so a recycled row shows no
        // remarks from an earlier item.
        if (!TextUtils.isEmpty(list.get(position).getRemarks())) {
            holder.tv_remarks.setText(list.get(position).getRemarks());
            holder.tv_remarks.setVisibility(View.VISIBLE);
        } else {
            holder.tv_remarks.setText("");
            holder.tv_remarks.setVisibility(View.GONE);
        }
        // A null or empty file list skips all attachment work and hides both the grid and the
        // attachment block in the final else.
        if (list.get(position).getFileList() != null && list.get(position).getFileList().size() > 0) {
            List<Image> imageList = new ArrayList<>();
            List<AccessoryFile> accessoryList = new ArrayList<>();
            // Each file is sorted by type. Type 0 becomes an Image with id and URL, type 1 becomes
            // an AccessoryFile with id, URL, name and size, and any other type is skipped.
            for (int i = 0; i < list.get(position).getFileList().size(); i++) {
                if (list.get(position).getFileList().get(i).getFileType() == 0) {
                    Image image = new Image();
                    image.setId(list.get(position).getFileList().get(i).getId());
                    image.setLargeImageUrl(list.get(position).getFileList().get(i).getFileUrl());
                    imageList.add(image);
                } else if (list.get(position).getFileList().get(i).getFileType() == 1) {
                    AccessoryFile accessoryFile = new AccessoryFile();
                    accessoryFile.setId(list.get(position).getFileList().get(i).getId());
                    accessoryFile.setUrl(list.get(position).getFileList().get(i).getFileUrl());
                    accessoryFile.setName(list.get(position).getFileList().get(i).getFileName());
                    accessoryFile.setSize(list.get(position).getFileList().get(i).getSize());
                    // The type is the text after the last dot, so "report.v2.pdf" gives "pdf". A
                    // name with no dot leaves the type null, which later selects the unknown-type
                    // icon.
                    if (accessoryFile.getName() != null && accessoryFile.getName().contains(".")) {
                        accessoryFile.setType(accessoryFile.getName().substring(accessoryFile.getName().lastIndexOf(".") + 1));
                    }
                    accessoryList.add(accessoryFile);
                }
            }

            if (imageList.size() > 0) {
                ImageAdapter imageAdapter;
                // With more than three images, only the first three are handed to the grid and the
                // rest are counted. For example, five images give a three-item sublist and a rest
                // count of 2.
                if (imageList.size() > 3) {
                    imageAdapter = new ImageAdapter(context, imageList.subList(0, 3));
                    imageAdapter.setRestImageCount(imageList.size() - 3);
                } else {
                    imageAdapter = new ImageAdapter(context, imageList);
                }
                imageAdapter.setGoneDeleteButton(true);  // 隐藏删除按钮
                imageAdapter.setLoadNetworkImage(true);  // 从网络中加载图片
                holder.gv_image.setAdapter(imageAdapter);
                UiUtils.setGridViewHeight(holder.gv_image, 3, 0);
                holder.gv_image.setVisibility(View.VISIBLE);

                // The listener's position parameter shadows the row position and is the tapped
                // thumbnail's index. The preview receives the full imageList rather than the
                // three-item sublist and starts at that index.
                holder.gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ImagePreviewComponents imagePreviewComponents = new ImagePreviewComponents(context, R.style.DialogNoAnimationStyle);
                        imagePreviewComponents.init(imageList, position);
                        imagePreviewComponents.show();
                    }
                });
            } else {
                holder.gv_image.setVisibility(View.GONE);
            }

            if (accessoryList.size() > 0) {
                // Only the first attachment is described. Its icon comes from FQUtils by
                // extension, or is the unknown-type icon when no extension was found. The block's
                // children are addressed by index (0 icon, 1 total count, 2 name, 3 formatted
                // size), so the layout's child order must match these casts.
                AccessoryFile accessoryFile = accessoryList.get(0);
                if (accessoryFile.getType() != null) {
                    ((ImageView) holder.cl_accessory.getChildAt(0)).setImageResource(FQUtils.getAccessoryTypeIconResId(accessoryFile.getType(), false));
                } else {
                    ((ImageView) holder.cl_accessory.getChildAt(0)).setImageResource(R.drawable.unknown_type_icon);
                }
                ((TextView) holder.cl_accessory.getChildAt(1)).setText("(共" + accessoryList.size() + "个文件)");
                ((TextView) holder.cl_accessory.getChildAt(2)).setText(accessoryFile.getName());
                ((TextView) holder.cl_accessory.getChildAt(3)).setText(UiUtils.getFormatSize2(accessoryFile.getSize()));
                holder.cl_accessory.setVisibility(View.VISIBLE);
                // The listener captures this first AccessoryFile and passes its fields as
                // key/value pairs, with kind "accessoryDetails", to PublicActivity. Because of the
                // cast, a tap only works when the adapter's context is an HfwActivity.
                holder.cl_accessory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((HfwActivity) context).launchActivity(PublicActivity.class,
                                new Pair<String, Object>("kind", "accessoryDetails"),
                                new Pair<String, Object>("id", accessoryFile.getId()),
                                new Pair<String, Object>("type", accessoryFile.getType()),
                                new Pair<String, Object>("name", accessoryFile.getName()),
                                new Pair<String, Object>("size", accessoryFile.getSize()),
                                new Pair<String, Object>("url", accessoryFile.getUrl())
                        );
                    }
                });
            } else {
                // Hidden when the files held only images or only types other than 0 and 1.
                holder.cl_accessory.setVisibility(View.GONE);
            }
        } else {
            holder.gv_image.setVisibility(View.GONE);
            holder.cl_accessory.setVisibility(View.GONE);
        }

        // This listener is set on every bind, with no callback involved. The whole record is
        // passed under "data" with kind "workOrderRecordDetails", so the record class must
        // implement Serializable or the cast throws on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HfwActivity.class);
                intent.putExtra("kind", "workOrderRecordDetails");
                intent.putExtra("data", (Serializable) list.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views; onBindViewHolder treats cl_accessory as a container with four
     * children whose order is fixed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_operate_content;
        TextView tv_time;
        TextView tv_remarks;
        GridView gv_image;
        ConstraintLayout cl_accessory;

        public ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_operate_content = (TextView) v.findViewById(R.id.tv_operate_content);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            tv_remarks = (TextView) v.findViewById(R.id.tv_remarks);
            gv_image = (GridView) v.findViewById(R.id.gv_image);
            cl_accessory = (ConstraintLayout) v.findViewById(R.id.cl_accessory);
        }
    }

}
