/*
 * Feeds an AdapterView with one square icon per Note, drawing each icon from the note's resource
 * id. Views are plain ImageViews 25dp on each side, reused whenever the framework passes back an
 * ImageView, and item ids are simply the positions.
 */
package com.dradenor.qfy.util.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    private Context context;
    private List<Note> list;
    private int distance;

    public EmojiAdapter(Context context, List<Note> list) {
        this.context = context;
        this.list = list;
        // Converted once through UiUtils.dpToPx and truncated to an int, then used as both width
        // and height of every icon view.
        distance = (int) UiUtils.dpToPx(context, 25);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of another type, or null, fails the instanceof check and is replaced, so
        // the cast below cannot fail.
        if (!(convertView instanceof ImageView)) {
            convertView = new ImageView(context);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(distance, distance));
        }

        ImageView imageView = (ImageView) convertView;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Every list element must be a Note whose getIconRes returns a valid drawable id.
        imageView.setImageResource(((Note) getItem(position)).getIconRes());
        return convertView;
    }
}
