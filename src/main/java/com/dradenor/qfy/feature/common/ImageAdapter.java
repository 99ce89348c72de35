package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradenor.qfy.R;
import com.dradenor.qfy.components.image_preview.Image;
import com.dradenor.qfy.dradenor_library.util.BitmapUtils;

import java.util.List;

/**
 * Grid of pictures: local files (absolutePath or bitmap) or, with setLoadNetworkImage, their
 * large image urls. It may end in an add cell, show "+n" over the last picture for the ones left
 * out, and give each picture a delete button.
 */
public class ImageAdapter extends BaseAdapter {
    private final Context context;
    private final List<Image> list;
    private boolean loadNetworkImage;
    private boolean goneDeleteButton;
    private boolean containAddIcon;
    private int addIconResId;
    private int maxCount;
    private int restImageCount;
    private Callback callback;

    public ImageAdapter(Context context, List<Image> list) {
        this.context = context;
        this.list = list;
    }

    public void setLoadNetworkImage(boolean loadNetworkImage) {
        this.loadNetworkImage = loadNetworkImage;
    }

    public void setGoneDeleteButton(boolean goneDeleteButton) {
        this.goneDeleteButton = goneDeleteButton;
    }

    /**
     * Adds a last cell showing addIconResId while there are fewer than maxCount pictures.
     */
    public void setContainAddIcon(boolean containAddIcon, int addIconResId, int maxCount) {
        this.containAddIcon = containAddIcon;
        this.addIconResId = addIconResId;
        this.maxCount = maxCount;
    }

    /**
     * How many pictures are not in the list; shown as "+n" on the last one.
     */
    public void setRestImageCount(int restImageCount) {
        this.restImageCount = restImageCount;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private boolean showAddCell() {
        // maxCount is 0 until setContainAddIcon runs, so no add cell shows by default. With
        // maxCount 9, 8 pictures give 9 cells and 9 pictures give 9.
        return containAddIcon && list.size() < maxCount;
    }

    @Override
    public int getCount() {
        return showAddCell() ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_image, null);
            holder = new ViewHolder();
            holder.iv_resource = convertView.findViewById(R.id.iv_resource);
            holder.iv_delete = convertView.findViewById(R.id.iv_delete);
            holder.tv_rest_num = convertView.findViewById(R.id.tv_rest_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any position past the pictures is the add cell. Views are recycled, so the delete button
        // and "+n" must be hidden here.
        if (position >= list.size()) {
            holder.iv_resource.setImageResource(addIconResId);
            holder.iv_delete.setVisibility(View.GONE);
            holder.tv_rest_num.setVisibility(View.GONE);
            return convertView;
        }
        Image image = list.get(position);
        if (loadNetworkImage) {
            // An empty large url falls back to the original image url.
            String url = !TextUtils.isEmpty(image.getLargeImageUrl()) ? image.getLargeImageUrl() : image.getOriginalImageUrl();
            Glide.with(context).load(url).centerCrop().into(holder.iv_resource);
        } else if (image.getBitmap() != null) {
            holder.iv_resource.setImageBitmap(image.getBitmap());
        } else if (!TextUtils.isEmpty(image.getAbsolutePath())) {
            // The decode size is at least 200 px. A MATCH_PARENT or WRAP_CONTENT width is
            // negative, so 200 is used then.
            int size = Math.max(holder.iv_resource.getLayoutParams() != null ? holder.iv_resource.getLayoutParams().width : 0, 200);
            holder.iv_resource.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(image.getAbsolutePath(), size, size));
        }
        if (goneDeleteButton) {
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
            // The listener is set on every bind so a recycled cell deletes its current position.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.delete(position);
                    }
                }
            });
        }
        // For example, with 9 pictures listed and restImageCount 3, the ninth shows "+3".
        if (restImageCount > 0 && position == list.size() - 1) {
            holder.tv_rest_num.setVisibility(View.VISIBLE);
            holder.tv_rest_num.setText("+" + restImageCount);
        } else {
            holder.tv_rest_num.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_resource, iv_delete;
        TextView tv_rest_num;
    }

    public interface Callback {
        void delete(int position);
    }
}
