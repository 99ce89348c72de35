/*
 * Binds Address items to rows of recycler_item_address_list, each with a name line, a detail line
 * and a selection mark. The display depends on the value given to setType. In type 1, row 0 is
 * shown as the location entry and the row at selectPosition is marked. In type 2, name and address
 * are shown and the mark is hidden. Row taps are passed by position to the OnItemClickListener,
 * which only rows bound after it is set receive.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.R;

import java.util.List;

/**
 * 地址列表adapter
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.ViewHolder> {

  private Context context;
  /**
   * Held by reference. The owner changes this list in place and then calls notifyDataSetChanged.
   */
  private List<Address> list;
  private LayoutInflater layoutInflater;
  /**
   * Defaults to 0, so the first row is marked until changed. setSelectPosition does not redraw by
   * itself; callers must notify the adapter.
   */
  private int selectPosition;
  private OnItemClickListener onItemClickListener;
  private int type;

  public AddressListAdapter(Context context, List<Address> list) {
    this.context = context;
    this.list = list;
    layoutInflater = LayoutInflater.from(context);
  }

  /**
   * @param type 1: shows distance and the selection mark, 2: shows name and address only
   */
  public void setType(int type) {
    this.type = type;
  }

  public void setSelectPosition(int selectPosition) {
    this.selectPosition = selectPosition;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view =
      layoutInflater.inflate(R.layout.recycler_item_address_list, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    if (onItemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reports the position captured at bind time.
          onItemClickListener.onClick(position);
        }
      });
    }
    // A type other than 1 or 2, including the default 0, leaves the row views as inflated or
    // recycled.
    if (type == 1) {
      // Row 0 shows the "[位置]" label with the item's name as detail. Other rows show, for example,
      // "120m | <address>".
      if (position == 0) {
        holder.tv_name.setText("[位置]");
        holder.tv_address_distance.setText(list.get(position).getName());
      } else {
        holder.tv_name.setText(list.get(position).getName());
        holder.tv_address_distance.setText(list.get(position).getDistance() + "m" + " | "
          + list.get(position).getAddress());
      }
      if (selectPosition == position) {
        holder.iv_selected.setVisibility(View.VISIBLE);
      } else {
        holder.iv_selected.setVisibility(View.GONE);
      }
    } else if (type == 2) {
      holder.tv_name.setText(list.get(position).getName());
      holder.tv_address_distance.setText(list.get(position).getAddress());
      holder.iv_selected.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_name;
    private TextView tv_address_distance;
    private ImageView iv_selected;

    public ViewHolder(View itemView) {
      super(itemView);
      tv_name = itemView.findViewById(R.id.tv_name);
      tv_address_distance = itemView.findViewById(R.id.tv_address_distance);
      iv_selected = itemView.findViewById(R.id.iv_selected);

    }
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  public interface OnItemClickListener {
    void onClick(int position);
  }
}
