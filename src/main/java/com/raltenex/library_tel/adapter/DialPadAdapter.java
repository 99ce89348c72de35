package com.raltenex.library_tel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltenex.library_tel.R;
import com.raltenex.library_tel.obj.ObjDial;

import java.util.ArrayList;
import java.util.List;

/**
 * The twelve keys of a phone pad for a GridView of 3 columns. Type 2 prints the letters under
 * the digits (dialing); type 1 shows the digits only (tones during a call).
 */
public class DialPadAdapter extends BaseAdapter {
    /**
     * The order fills the 3-column grid row by row. List positions follow this table, so
     * ScreenActivity reads the clicked key by position.
     */
    private static final String[][] KEYS = {
            {"1", ""}, {"2", "ABC"}, {"3", "DEF"},
            {"4", "GHI"}, {"5", "JKL"}, {"6", "MNO"},
            {"7", "PQRS"}, {"8", "TUV"}, {"9", "WXYZ"},
            {"*", ""}, {"0", "+"}, {"#", ""}};
    private final Context context;
    private final int type;
    /**
     * getList returns this list itself, so a caller's changes show in the grid.
     */
    private final List<ObjDial> list = new ArrayList<>();

    public DialPadAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        for (String[] key : KEYS) {
            list.add(new ObjDial(key[0], key[1]));
        }
    }

    public List<ObjDial> getList() {
        return list;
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
        if (convertView == null) {
            // Views are reused, so every field, visibility included, is set on each call.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_dial, parent, false);
        }
        ObjDial dial = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_main_text)).setText(dial.getMainText());
        TextView secondary = convertView.findViewById(R.id.tv_secondary_text);
        secondary.setText(dial.getSecondaryText());
        // Any type other than 2 hides the letters.
        secondary.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
