/*
 * Supplies ListView rows for a popup list whose items may be of mixed types. getView keeps one
 * holder per row view, clears its container and adds a single child built by Utils.make_item from
 * a descriptor string assembled from the row's data. Strings, Object[] pairs, Bean_titlePW and
 * Bean_gridbtn each get their own descriptor. updateList swaps in a new list and refreshes the
 * ListView.
 */
package com.raltenex.library.popupwin;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.library.R;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.obj.Bean_common;

import java.util.ArrayList;
import java.util.List;

public class Adapter_ppwin extends BaseAdapter {

    private Context context;
    private List listarr = new ArrayList();
    /**
     * Start as plain dp numbers and are replaced with pixel sizes in the constructor.
     */
    private int pt10 = 10, pt15 = 15, pt20 = 20;

    /**
     * Stores the given list reference; when the caller passes Arrays.asList output, the adapter
     * shows the caller's array directly.
     */
    public Adapter_ppwin(Context context, List listarr){
        this.listarr = listarr;
        this.context = context;
        pt10 = Utils.dp2px(context, 10);
        pt15 = Utils.dp2px(this.context, 15);
        pt20 = Utils.dp2px(this.context, 20);
    }

    public void updateList(List listarr){
        // A null list is ignored, so the previous rows stay on screen and no refresh is triggered.
        if (listarr == null)
            return ;
        this.listarr = listarr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public Object getItem(int position) {
        return listarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever items are inserted or removed
        // ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Object row = listarr.get(position);
        // Inflates item_empty only when no recycled view is offered; otherwise the holder stored
        // in the tag gives the container without another findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_empty, parent, false);
            holder.item_root = (LinearLayout) convertView.findViewById(R.id.item_root);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still hold the child built for a different item or type, so it is
        // emptied before the new child is added.
        holder.item_root.removeAllViews();

        // Picks the row type by instanceof; a row matching none of the four types is left as an
        // empty container.
        if (row instanceof String) {
            String js = "{str:\"" + row + "\",width:-1,height:" + Utils.dp50 + ",gravity:17}";
            holder.item_root.addView(Utils.make_item(context, js));

        }else if (row instanceof Bean_common.Bean_titlePW){
            Bean_common.Bean_titlePW data = (Bean_common.Bean_titlePW) row;

            holder.item_root.setOrientation(LinearLayout.HORIZONTAL);
            holder.item_root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50)));
            holder.item_root.setGravity(Gravity.CENTER);

            String js = "{str:\"" + data.getTitle() + "\",font:14}";
            holder.item_root.addView(Utils.make_item(context, js));

            //总数
            if (data.getCount() > 0) {
                View view1 = new View(context);
                view1.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 6), 1));
                holder.item_root.addView(view1);

                // Counts above 99 are capped in the text: 42 shows "42", 150 shows "99+".
                String js2 = "{str:\"" + (data.getCount() > 99 ? "99+" : String.valueOf(data.getCount()))
                        + "\",font:12,cor:0xffffffff,tag:txtCount}";
                holder.item_root.addView(Utils.make_item(context, js2));

                // Finds the counter view by the tag string written into js2, so that its shape and
                // size can be set here.
                TextView txtCount = holder.item_root.findViewWithTag("txtCount");
                txtCount.setGravity(Gravity.CENTER);

                // Below 100 the badge is a 20 by 20 dp red oval; "99+" is wider, so it gets a 26
                // by 15 dp box with a different red background.
                if (data.getCount() < 100){
                    txtCount.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 20), Utils.dp2px(context, 20)));
                    txtCount.setBackgroundResource(R.drawable.shape_oval_red);
                }else{
                    txtCount.setLayoutParams(new LinearLayout.LayoutParams(Utils.dp2px(context, 26), Utils.dp2px(context, 15)));
                    txtCount.setBackgroundResource(R.drawable.shape_red_bg);
                }
            }
        }else if (row instanceof Object[]){
            Object[] data = (Object[]) row;

            // The icon id stays 0 when the array has only a label, or when its second element is
            // not an Integer.
            int resId = 0;
            if (data.length > 1) {
                Object temp = data[1];
                if (temp instanceof Integer)
                    resId = (Integer) temp;
            }
            String js = "{str:\"" + data[0] + "\",width:-1,height:" + Utils.dp50 + ",gravity:16,iconl:" + resId
                    + ",iconp:10,pl:" + Utils.dp15 + "}";
            holder.item_root.addView(Utils.make_item(context, js));

        }else if (row instanceof Bean_common.Bean_gridbtn){
            Bean_common.Bean_gridbtn data = (Bean_common.Bean_gridbtn) row;

            String js = "{str:\"" + data.getLb() + "\",width:-1,height:" + Utils.dp40 + ",gravity:17,bgres:"
                    + R.drawable.btn_rect_gray_blue + "}";
            holder.item_root.addView(Utils.make_item(context, js));
        }
        return convertView;
    }

    public class ViewHolder {
        LinearLayout item_root;
    }

    /**
     * Every row, of whatever type, is clickable.
     */
    public boolean isEnabled(int position) {
        return true;
    }

}
