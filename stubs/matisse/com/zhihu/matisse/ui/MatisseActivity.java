/* Stand-in for the Matisse media picker (com.zhihu.matisse), which no registry here serves: written from the calls this app makes. */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's images and videos in a grid; the user ticks up to maxSelectable of them and
 * confirms. The result holds the chosen content URIs.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final List<Uri> items = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private SelectionSpec spec;
    private TextView confirm;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spec = SelectionSpec.getInstance();
        float density = getResources().getDisplayMetrics().density;
        final int pad = (int) (12 * density);
        final int cell = getResources().getDisplayMetrics().widthPixels / 4;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(0xff333333);
        TextView cancel = new TextView(this);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        cancel.setPadding(pad, pad, pad, pad);
        confirm = new TextView(this);
        confirm.setTextColor(Color.WHITE);
        confirm.setPadding(pad, pad, pad, pad);
        bar.addView(cancel);
        bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);

        loadMedia();
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout frame = (FrameLayout) convertView;
                if (frame == null) {
                    frame = new FrameLayout(MatisseActivity.this);
                    frame.setLayoutParams(new AbsListViewParams(cell));
                    ImageView iv = new ImageView(MatisseActivity.this);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    frame.addView(iv, new FrameLayout.LayoutParams(cell, cell));
                    TextView mark = new TextView(MatisseActivity.this);
                    mark.setGravity(Gravity.CENTER);
                    mark.setTextColor(Color.WHITE);
                    frame.addView(mark, new FrameLayout.LayoutParams(cell / 4, cell / 4, Gravity.TOP | Gravity.RIGHT));
                }
                Uri uri = items.get(position);
                ImageView iv = (ImageView) frame.getChildAt(0);
                if (spec.imageEngine != null) {
                    spec.imageEngine.loadThumbnail(MatisseActivity.this, cell, null, iv, uri);
                }
                TextView mark = (TextView) frame.getChildAt(1);
                int index = selected.indexOf(uri);
                mark.setBackgroundColor(index >= 0 ? 0xff1e8ae8 : 0x80000000);
                mark.setText(index >= 0 ? (spec.countable ? String.valueOf(index + 1) : "✓") : "");
                return frame;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Uri uri = items.get(position);
                // Images and videos can be mixed here even when mediaTypeExclusive is set; Matisse
                // then refuses to mix them.
                if (selected.contains(uri)) {
                    selected.remove(uri);
                } else if (selected.size() >= spec.maxSelectable) {
                    Toast.makeText(MatisseActivity.this, "最多只能选择" + spec.maxSelectable + "个文件", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(uri);
                }
                adapter.notifyDataSetChanged();
                updateConfirm();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        if (items.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片或视频");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        updateConfirm();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    return;
                }
                Intent result = new Intent();
                // Only the URIs come back here, and originalable is never shown; Matisse also
                // returns the file paths and whether the original was chosen.
                result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selected);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
    }

    /** The images and videos of the kinds asked for, newest first. */
    private void loadMedia() {
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.MEDIA_TYPE};
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        try (Cursor c = getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection, args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                String mime = c.getString(1);
                if (spec.mimeTypeSet != null && !MimeType.contains(spec.mimeTypeSet, mime)) {
                    continue;
                }
                Uri base = c.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                items.add(ContentUris.withAppendedId(base, id));
            }
        } catch (RuntimeException e) {
            // no media provider: the grid stays empty
        }
    }

    /** Square grid cells. */
    private static final class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int size) {
            super(size, size);
        }
    }
}
