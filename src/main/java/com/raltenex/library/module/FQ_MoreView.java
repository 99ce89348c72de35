/*
 * Builds a five-column grid of icon-and-label cells from a list of Obj_FQ_More entries and reports
 * the tapped entry to a registered listener. initView creates the GridView, wraps the given list
 * in the inner adapter, and installs a click handler that looks the entry up by the clicked
 * position in that same list. The listener field is read at click time, so setOnSelectListener may
 * be called before or after initView; with no listener set, taps do nothing.
 */
package com.raltenex.library.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_Image;

import java.util.ArrayList;

public class FQ_MoreView extends LinearLayout {

    private Context context;

    public FQ_MoreView(Context context) {
        super(context);
        this.context = context;
    }

    public FQ_MoreView(Context context, AttributeSet set) {
        super(context, set);
        this.context = context;
    }

    public FQ_MoreView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        this.context = context;
    }

    /**
     * Each call adds a new GridView to this layout, so calling it twice stacks two grids. The list
     * is not copied: the adapter and the click handler both index into it, so its order decides
     * both what is shown and what is reported.
     */
    public void initView(final ArrayList<Obj_FQ_More> arr) {
        GridView gridView = new GridView(context);
        gridView.setNumColumns(5);
        // A transparent selector drawable hides the default pressed and focused highlight on
        // cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        addView(gridView);

        adapter adapter = new adapter(context, arr);
        gridView.setAdapter(adapter);
        //添加监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Without this check a tap before any listener is registered would throw; with it
                // such taps are ignored.
                if (listener != null) {
                    listener.OnSelect(arr.get(position));
                }
            }
        });
    }

    private OnSelectListener listener;

    public interface OnSelectListener {
        void OnSelect(Obj_FQ_More obj);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Data for one cell: icon is a drawable resource id turned into a bitmap when the cell is
     * bound, and lable is the text shown under it.
     */
    public static class Obj_FQ_More {
        private int icon;    //图片资源id
        private String lable;    //图片标题


        public Obj_FQ_More(int icon, String lable) {
            this.icon = icon;
            this.lable = lable;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }

    public class adapter extends BaseAdapter {
        private Context context;
        private ArrayList<Obj_FQ_More> listarr;

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public adapter(Context context, ArrayList<Obj_FQ_More> listarr) {
            this.listarr = listarr;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listarr.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses a recycled cell when GridView supplies one and builds the vertical icon-over-text
         * layout only for new cells. The holder is stored as the view tag so later binds reach
         * both children without searching. The bitmap is created from the resource id on every
         * bind, including for recycled cells.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHodler hodler;
            if (view == null) {
                hodler = new ViewHodler();
                LinearLayout menu = new LinearLayout(context);
                menu.setPadding(Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10), Utils.dpToPx(context, 10));
                menu.setOrientation(LinearLayout.VERTICAL);
                menu.setGravity(Gravity.CENTER);

                ImageView imageView = new ImageView(context);
                // -2 is WRAP_CONTENT, so icon and text keep their natural size and are centred by
                // the parent's gravity.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                menu.addView(imageView);

                TextView textView = new TextView(context);
                textView.setTextSize(12f);
                textView.setTextColor(0xFF333333);
                textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                menu.addView(textView);

                hodler.icon = imageView;
                hodler.label = textView;
                view = menu;
                // The tag must be set here because the else branch casts getTag back to
                // ViewHodler.
                view.setTag(hodler);
            } else {
                hodler = (ViewHodler) view.getTag();
            }
            Obj_FQ_More obj_fq_more = listarr.get(position);
            Bitmap bitmap = Utils_Image.getbitmapfromdraw(context, obj_fq_more.getIcon());
            hodler.icon.setImageBitmap(bitmap);
            hodler.label.setText(obj_fq_more.getLable());
            return view;
        }

    }

    /**
     * Holds the two child views of one cell so getView can update them directly.
     */
    class ViewHodler {
        ImageView icon;
        TextView label;
    }
}
