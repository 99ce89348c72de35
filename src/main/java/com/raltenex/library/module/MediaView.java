/*
 * Lists the files returned by Utils.listAllDir as a grid of square thumbnails, or for type 2 as a
 * one-column list of names, and tracks which ones the user has ticked. initview builds the full
 * item list once, marks entries whose paths appear in hasselpicarr, picks an adapter and wires a
 * click handler that flips an entry's issel flag and keeps selfilearr in step. PicAdapter starts
 * one ReceiveThread the first time an item lacks a thumbnail; the thread decodes off the UI thread
 * and posts the bitmap to handler, which stores it on the item and refreshes the adapter. An
 * optional listener hears every tap.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.R;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_Image;
import com.raltenex.sdk.obj.Obj_File;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaView extends LinearLayout {
    public BaseAdapter adapter;
    private Context context;
    /**
     * Every row in display order; when isshowcamera is set, index 0 holds a placeholder of file
     * type 100 that PicAdapter draws as the camera cell. It is filled only in initview, so a
     * position keeps pointing at the same entry for the life of the view.
     */
    private ArrayList<Obj_File> filearr = new ArrayList<Obj_File>();
    /**
     * Ticked entries in the order they were picked, with preselected ones first; they are the same
     * objects held in filearr, so their issel flags match what is drawn.
     */
    public ArrayList<Obj_File> selfilearr = new ArrayList<Obj_File>();
    private OnImgPickerClickListener onlistenr;
    private Boolean isshowcamera = true;
    /**
     * File type passed to Utils.listAllDir and stored on each entry; any value other than 0 turns
     * the camera cell off, and 2 switches to the single-column AudioAdapter.
     */
    private int type = 0;
    private int numColumns = 4;
    public boolean isMultiChoose = true;
    /**
     * Cell edge in pixels; 0 means PicAdapter computes it from the screen width and numColumns.
     */
    private int itemWith = 0;

    private List<Obj_File> hasselpicarr = new ArrayList<Obj_File>();

    public MediaView(Context context) {
        super(context);
        this.context = context;
        initview();
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initview();
    }

    public MediaView(Context context, List<Obj_File> hasselpicarr, Boolean isshowcamera, int type) {
        super(context);
        this.context = context;
        this.hasselpicarr = hasselpicarr;
        this.isshowcamera = isshowcamera;
        this.type = type;
        if (type != 0)
            this.isshowcamera = false;
        initview();
    }

    public MediaView(Context context, List<Obj_File> hasselpicarr, Boolean isshowcamera, int type, int numColumns, boolean isMultiChoose) {
        super(context);
        this.context = context;
        this.isMultiChoose = isMultiChoose;
        this.hasselpicarr = hasselpicarr;
        this.isshowcamera = isshowcamera;
        this.type = type;
        this.numColumns = numColumns;
        if (type != 0)
            this.isshowcamera = false;
        initview();
    }

    public MediaView(Context context, List<Obj_File> hasselpicarr, Boolean isshowcamera, int type, int numColumns, boolean isMultiChoose, int itemWith) {
        super(context);
        this.context = context;
        this.isMultiChoose = isMultiChoose;
        this.hasselpicarr = hasselpicarr;
        this.isshowcamera = isshowcamera;
        this.itemWith = itemWith;
        this.type = type;
        this.numColumns = numColumns;
        if (type != 0)
            this.isshowcamera = false;
        initview();
    }


    /**
     * Must run after the constructor has set type, isshowcamera, numColumns and itemWith, because
     * the grid layout, camera cell and adapter choice all read them.
     */
    private void initview() {
        GridView grid = new GridView(context);
        if (type == 2) {
            grid.setNumColumns(1);
            grid.setVerticalSpacing(Utils.dpToPx(context, 1));
            grid.setBackgroundColor(0xFFE6E6E6);
        } else {
            grid.setNumColumns(numColumns);
            // 10 dp of padding on both sides and 10 dp between columns give numColumns + 1 gaps
            // across a row, which is what PicAdapter's default width subtracts.
            grid.setPadding(Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10));
            grid.setHorizontalSpacing(Utils.dpToPx(context, 10));
            grid.setVerticalSpacing(Utils.dpToPx(context, 10));
        }
        this.addView(grid);
        ArrayList<String> picarr = Utils.listAllDir(context, type);
        if (isshowcamera) {
            Obj_File pic = new Obj_File();
            pic.setFile_type(100);
            filearr.add(pic);
        }
        // Walks picarr from last to first, so the grid shows entries in the reverse of the order
        // listAllDir returns them.
        for (int i = picarr.size() - 1; i > -1; i--) {
            Obj_File pic = new Obj_File();
            pic.setFile_type(type);
            pic.setFileid(Utils.getRandomString(18));
            pic.setFile_path(picarr.get(i));
            File picfile = new File(pic.getFile_path());
            // File.lastModified and File.length return 0 for a path that no longer exists, so such
            // an entry still appears, with zero time and size.
            pic.setAddtime(new Date(picfile.lastModified()).getTime());
            pic.setFilename(picfile.getName());
            pic.setFileSize(picfile.length());
            if (selfilearr.indexOf(pic) != -1) {
                pic.setIssel(true);
            }
            // Preselection matches on path only; each matching entry in hasselpicarr adds this new
            // object once to selfilearr, so the selection holds these entries rather than the
            // caller's objects.
            for (int ii = 0; ii < hasselpicarr.size(); ii++) {
                if (hasselpicarr.get(ii).getFile_path().equals(pic.getFile_path())) {
                    pic.setIssel(true);
                    selfilearr.add(pic);
                }
            }
            filearr.add(pic);
        }
        if (type == 2) {
            adapter = new AudioAdapter();
        } else {
            if (itemWith != 0) {
                adapter = new PicAdapter(context, itemWith, isshowcamera);
            } else {
                adapter = new PicAdapter(context, isshowcamera);
            }
        }
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Obj_File pic = filearr.get(position);
                // The camera cell is never toggled, but the listener below still fires for it; a
                // listener can tell it apart by position 0 or file type 100.
                if (!(isshowcamera && position == 0)) {
                    // selfilearr is updated from the old flag value before the flag is flipped;
                    // the indexOf checks keep an entry from being added twice.
                    if (pic.isIssel()) {
                        if (selfilearr.indexOf(pic) != -1)
                            selfilearr.remove(pic);
                    } else {
                        if (selfilearr.indexOf(pic) == -1)
                            selfilearr.add(pic);
                    }
                    // Selection toggles in single-choice mode too; isMultiChoose only hides the
                    // tick marks, so keeping to one pick is left to the listener.
                    pic.setIssel(!pic.isIssel());
                    adapter.notifyDataSetChanged();
                }
                if (onlistenr != null) {
                    onlistenr.onItemSelect(pic, position);
                }
            }
        });
    }

    /**
     * Used only when type is 2; each row is built in code, and the outer ViewHolder caches its
     * tick image and label through the row's tag.
     */
    public class AudioAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filearr.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LinearLayout lout = new LinearLayout(context);
                lout.setBackgroundColor(0xFFFFFFFF);
                lout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dpToPx(context, 50)));
                lout.setGravity(Gravity.CENTER_VERTICAL);
                lout.setPadding(Utils.dpToPx(context, 10), 0, Utils.dpToPx(context, 10), 0);
                lout.setOrientation(LinearLayout.HORIZONTAL);
                ImageView selbtn = new ImageView(context);
                selbtn.setBackgroundResource(R.drawable.unsel);
                lout.addView(selbtn);
                LinearLayout space1 = new LinearLayout(context);
                space1.setLayoutParams(new LinearLayout.LayoutParams(Utils.dpToPx(context, 20), Utils.dpToPx(context, 50)));
                lout.addView(space1);
                ImageView audio = new ImageView(context);
                audio.setBackgroundResource(R.drawable.audio);
                lout.addView(audio);
                LinearLayout space2 = new LinearLayout(context);
                space2.setLayoutParams(new LinearLayout.LayoutParams(Utils.dpToPx(context, 10), Utils.dpToPx(context, 50)));
                lout.addView(space2);
                TextView label = new TextView(context);
                LinearLayout.LayoutParams paramll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Weight 1 lets the name take all the width left after the tick, icon and fixed
                // spacers.
                paramll.weight = 1;
                label.setLayoutParams(paramll);
                label.setTextColor(0xFF333333);
                lout.addView(label);
                convertView = lout;
                holder.selbtn = selbtn;
                holder.label = label;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Obj_File pic = filearr.get(position);
            if (isMultiChoose) {
                //多选
                holder.selbtn.setVisibility(View.VISIBLE);
                if (pic.isIssel()) {
                    holder.selbtn.setBackgroundResource(R.drawable.sel);
                } else {
                    holder.selbtn.setBackgroundResource(R.drawable.unsel);
                }
            } else {
                //单选
                holder.selbtn.setVisibility(View.GONE);

            }
            holder.label.setText(pic.getFilename());
            return convertView;
        }

    }

    /**
     * Keeps its own context and isshowcamera copies, hiding the outer fields; inside it,
     * ViewHolder means the nested PicAdapter.ViewHolder, not the outer one.
     */
    public class PicAdapter extends BaseAdapter {
        private Context context;
        private Boolean isshowcamera = true;
        private int width = 0;

        public PicAdapter(Context context, Boolean isshowcamera) {
            this.context = context;
            // Screen width minus numColumns + 1 gaps of 10 dp, split evenly; for example with a
            // 1080-pixel screen, four columns and dpToPx giving 150 for 50 dp, each cell is (1080
            // - 150) / 4 = 232 pixels after integer division.
            this.width = (Utils.getScreenWidth(context) - Utils.dpToPx(this.context, (numColumns + 1) * 10)) / numColumns;
            this.isshowcamera = isshowcamera;
        }

        public PicAdapter(Context context, int width, Boolean isshowcamera) {
            this.context = context;
            this.width = width;
            this.isshowcamera = isshowcamera;
        }

        @Override
        public int getCount() {
            return filearr.size();
        }

        @Override
        public Object getItem(int position) {
            return filearr.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Obj_File pic = filearr.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.item_imgpicker, null);
                holder.img = (ImageView) convertView.findViewById(R.id.item_ipicker_img);
                holder.selbtn = (ImageView) convertView.findViewById(R.id.item_ipicker_selbtn);
                holder.item_camera = (LinearLayout) convertView.findViewById(R.id.item_camera);
                convertView.setTag(holder);
                // Square layout params are set only when a cell is first inflated; recycled cells
                // keep that size.
                convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (pic.getFile_type() == 100) {
                holder.item_camera.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                holder.selbtn.setVisibility(View.GONE);
            } else {
                holder.item_camera.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);
                holder.selbtn.setVisibility(View.VISIBLE);
                if (isMultiChoose) {
                    //多选
                    holder.selbtn.setVisibility(View.VISIBLE);
                    if (pic.isIssel()) {
                        holder.selbtn.setBackgroundResource(R.drawable.sel);
                    } else {
                        holder.selbtn.setBackgroundResource(R.drawable.unsel);
                    }
                } else {
                    //单选
                    holder.selbtn.setVisibility(View.GONE);
                }
                if (pic.getPicthum() != null) {
                    holder.img.setImageBitmap(pic.getPicthum());
                } else {
                    // isload stops repeated getView calls during scrolling from starting a second
                    // thread for an item still loading; the handler clears it when the bitmap
                    // arrives.
                    if (!pic.isIsload()) {
                        pic.setIsload(true);
                        new ReceiveThread(position, pic).start();
                    }
                }
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView img;
            ImageView selbtn;
            LinearLayout item_camera;
        }
    }

    public class ViewHolder {
        public ImageView selbtn;
        public TextView label;
    }

    /**
     * Runs off the UI thread, so it only produces a bitmap and hands it to handler together with
     * the item's position, never touching views or filearr itself.
     */
    private class ReceiveThread extends Thread {
        int index = 0;
        String url = "";
        Obj_File obj;

        ReceiveThread(int index, Obj_File obj) {
            this.index = index;
            this.obj = obj;
            if (obj != null) {
                this.url = obj.getFile_path();
            }
        }

        @Override
        public void run() {
            // url stays empty when obj is null, and the thread then ends without posting anything.
            if (!url.equals("")) {
                Bitmap bm = null;
                if (obj.getFile_type() == 0) {
                    bm = Utils_Image.getDisk_thumBit(url, Utils.getScreenWidth(context) / 4, Utils.getScreenWidth(context) / 4);
                } else if (obj.getFile_type() == 1) {
                    bm = Utils.getVideoThumbnail(url, context);
                } else if (obj.getFile_type() == 2) {
                    bm = Utils_Image.getbitmapfromdraw(context, R.drawable.pic_null);
                }
                // Any failed decode falls back to the pic_null drawable, so the item still gets a
                // thumbnail and its isload flag is cleared.
                if (bm == null) {
                    bm = Utils_Image.getbitmapfromdraw(context, R.drawable.pic_null);
                }
                if (bm != null) {
                    Utils.println("url============>" + url);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = index;
                    msg.obj = bm;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor during MediaView construction, so it is bound
     * to that thread's looper and handleMessage runs there, where filearr and the adapter are also
     * used.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int arg1 = msg.arg1;
                Bitmap bm = (Bitmap) msg.obj;
                if (bm == null)
                    return;
                if (MediaView.this == null)
                    return;
                // Drops a result whose position lies past the end of filearr.
                if (filearr == null || filearr.size() < arg1 + 1)
                    return;
                Obj_File media = filearr.get(arg1);
                if (media != null) {
                    // The bitmap goes through Utils_Image.toRectPic before being stored; getView
                    // checks for a stored thumbnail before isload, so no further thread starts for
                    // this item.
                    media.setPicthum(Utils_Image.toRectPic(bm));
                    media.setIsload(false);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Called on every tap, after the selection and issel flag have been updated, with the tapped
     * entry and its position in filearr.
     */
    public interface OnImgPickerClickListener {
        void onItemSelect(Obj_File obj, int item);
    }

    public void setOnImgPickerClickListener(OnImgPickerClickListener onclic) {
        onlistenr = onclic;
    }
}
