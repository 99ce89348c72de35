/*
 * Binds a list of chat messages to rows that each hold a left half for the friend's messages and a
 * right half for the work account's, showing only one. The message body is chosen by its type
 * string: text, a picture or a call line with a play or stop icon. Pictures and the two avatars
 * are fetched on FQReceiveThread and handed back through a Handler. The bitmap is cached on the
 * bean (pictures) or in the adapter (avatars), and notifyDataSetChanged() rebinds every row so it
 * takes the cached branch. One avatar bitmap per side is shared by all rows, and each side is
 * requested at most once.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltenex.sdk.common.FQReceiveThread;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.common.Utils_Image;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.bean.Bean_chat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Adapter_Chat extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads that
     * list directly and shows its changes after notifyDataSetChanged().
     */
    private List<Bean_chat> listarr = new ArrayList<>();
    /**
     * Avatar for the left (friend) side, shared by every left row; null until the request started
     * in getAvatar delivers a bitmap.
     */
    private Bitmap bit_left = null;
    private Bitmap bit_right = null;
    /**
     * Set when an avatar request for that side starts, so rows bound while it is pending start no
     * second request; nothing here clears them.
     */
    private boolean hasload_left = false;
    private boolean hasload_right = false;
    public Adapter_Chat(Context context, List<Bean_chat> listarr) {
        this.listarr = listarr;
        this.context = context;
    }
    @Override
    public int getCount() {
        return listarr.size();
    }
    @Override
    public Object getItem(int i) {
        return listarr.get(i);
    }
    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    /**
     * Holds both halves of one row; the fields ending in "s" belong to the right (work account)
     * half, the others to the left half.
     */
    public class ViewHolder{
        private LinearLayout item_left;
        private LinearLayout item_right;
        private TextView tv_name;
        private TextView tv_names;
        private TextView tv_info;
        private TextView tv_infos;
        private ImageView iv_avatar;
        private ImageView iv_avatars;

        private ImageView iv_info;
        private ImageView iv_infos;
        public ViewHolder(View itemview) {
            item_left=itemview.findViewById(R.id.item_left);
            item_right=itemview.findViewById(R.id.item_right);
            tv_name=itemview.findViewById(R.id.tv_name);
            tv_names=itemview.findViewById(R.id.tv_names);
            tv_info=itemview.findViewById(R.id.tv_info);
            tv_infos=itemview.findViewById(R.id.tv_infos);
            iv_avatar=itemview.findViewById(R.id.iv_avatar);
            iv_avatars=itemview.findViewById(R.id.iv_avatars);
            iv_info = itemview.findViewById(R.id.iv_info);
            iv_infos=itemview.findViewById(R.id.iv_infos);
        }
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available; otherwise the holder stored in the tag
        // is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fq_item_chat, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Bean_chat bean = listarr.get(i);
        // Type 0 shows the right half with the work account name; any other value shows the left
        // half with the friend's name.
        if (bean.getTransceiverType() == 0) {
            holder.item_left.setVisibility(View.GONE);
            holder.item_right.setVisibility(View.VISIBLE);
            holder.tv_names.setText(bean.getWorkAccountName());
            handler_msg_content(bean,holder.tv_infos,holder.iv_infos);
            // Points the bean at the TextView it is bound to now; because rows are recycled, this
            // is refreshed on every bind.
            bean.setTv_info(holder.tv_infos);
            getAvatar(bean,holder.iv_avatars);
        } else {
            holder.item_left.setVisibility(View.VISIBLE);
            holder.item_right.setVisibility(View.GONE);
            holder.tv_name.setText(bean.getFriendAccountName());
            handler_msg_content(bean,holder.tv_info,holder.iv_info);
            bean.setTv_info(holder.tv_info);
            getAvatar(bean,holder.iv_avatar);
        }
        return view;
    }

    private void handler_msg_content(Bean_chat bean,TextView tv_info,ImageView iv_info) {
        // Clears the call icon and restores text-only visibility, because a recycled row may still
        // carry the state of the message it showed before.
        tv_info.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        tv_info.setVisibility(View.VISIBLE);
        iv_info.setVisibility(View.GONE);
        // getT5MsgType() is compared without a null check, so a null type throws here.
        if (bean.getT5MsgType().equals("text") || bean.getT5MsgType().equals("audio") || bean.getT5MsgType().equals("emoji")) {
            tv_info.setText(bean.getContent());
        } else if (bean.getT5MsgType().equals("image") || bean.getT5MsgType().equals("video") || bean.getT5MsgType().equals("other")) {
            tv_info.setVisibility(View.GONE);
            iv_info.setVisibility(View.VISIBLE);
            //图像
            if ( bean.getContent().isEmpty()) {
                Utils.println(bean);
                Utils.println("图片地址为空");
                return;
            }
            // Once a bitmap is cached on the bean it is drawn with corner radius 10 and no new
            // download starts.
            if (bean.getBit()!=null) {
                iv_info.setBackgroundResource(0);
                iv_info.setImageBitmap(Utils_Image.getRoundedCornerBitmap(bean.getBit(), 10f));
                iv_info.destroyDrawingCache();
            } else {
                // 文件目录
                File imgFile = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                // Creates the app's external documents directory if it is missing; its path is
                // passed to the download thread.
                if (!imgFile.exists()) {
                    imgFile.mkdirs();
                }
                new FQReceiveThread(bean.getContent(), imgFile.getPath(), 0, 300, 300, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The Handler is created on the thread running getView, so this runs there
                        // too; a what of 1 carries the Bitmap in obj, and a null bitmap is
                        // ignored.
                        if (msg.what == 1) {
                            Bitmap b = (Bitmap) msg.obj;
                            if (b == null) return;
                            if (bean != null) {
                                // Storing the bitmap on the bean makes the next bind take the
                                // cached branch above, so the same picture is not downloaded
                                // again.
                                bean.setBit(b);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }).start();
            }
        } else if (bean.getT5MsgType().equals("call")) {
            // Call content is split on "<qftx>" and only a three-part result supplies the
            // duration, e.g. "a<qftx>b<qftx>45" gives 45; any other count leaves 0, and a
            // non-numeric third part throws NumberFormatException.
            String content= bean.getContent();
            String [] s=content.split("<qftx>");
            int audiotime= 0;
            if ((s.length==3)){
                audiotime = Integer.parseInt(s[2]);
            }
            // The label depends on channelId with the duration appended; a channel outside these
            // three sets no text here.
            if (bean.getChannelId().equals("wechat")) {
                tv_info.setText("微信电话"+audiotime);
            } else if (bean.getChannelId().equals("dingding")) {
                tv_info.setText("钉钉电话"+audiotime);
            } else if (bean.getChannelId().equals("wecome")) {
                tv_info.setText("企微电话"+audiotime);
            }
            // A play or stop icon appears only for a positive duration, showing stop while the
            // bean is playing; the reset at the top removes it again for other rows.
            if (audiotime > 0) {
                if (bean.isPlay()) {
                    tv_info.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.callrecord_stop, 0);
                } else {
                    tv_info.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.callrecord_play, 0);
                }
                tv_info.setCompoundDrawablePadding(8);
            }
        }else if (bean.getT5MsgType().equals("file")) {
            tv_info.setText("[对方发来了一个文件，请打开T5智能屏查看]");
        } else if (bean.getT5MsgType().equals("applet")) {
            tv_info.setText("[对方发来了一个小程序，请打开T5智能屏查看]");
        } else {
            // Any type not matched above is logged and shown as a fixed placeholder.
            Utils.println("不支持类型===" + bean);
            tv_info.setText("[不支持类型，请打开T5智能屏查看]");
        }
    }

    /**
     * Shows the cached avatar for the bean's side, cropped to a circle of half its width; without
     * one it starts a single request for that side and leaves the view as it is.
     */
    private void getAvatar(Bean_chat bean,ImageView iv_avatar) {
        if (bean.getTransceiverType() == 0) {
            if (bit_right != null) {
                iv_avatar.setBackgroundResource(0);
                iv_avatar.setImageBitmap(Utils_Image.getcirclerect(bit_right,bit_right.getWidth()/2));
                iv_avatar.destroyDrawingCache();
                return;
            }
            if (hasload_right) return;
            hasload_right = true;
        } else {
            if (bit_left != null) {
                iv_avatar.setBackgroundResource(0);
                iv_avatar.setImageBitmap(Utils_Image.getcirclerect(bit_left,bit_left.getWidth()/2));
                iv_avatar.destroyDrawingCache();
                return;
            }
            if (hasload_left) return;
            hasload_left = true;
        }

        //网络请求
        new FQReceiveThread( bean.getTransceiverType() == 0 ? bean.getWorkAccountImg() : bean.getFriendAccountImg(),bean.getTransceiverType(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Bitmap b= (Bitmap) msg.obj;
                    if (b == null) return;
                    // arg1 of 0 fills the right (work) slot, anything else the left; the rebind
                    // then draws the avatar on every row of that side.
                    if (msg.arg1 == 0) {
                        bit_right = b;
                    } else {
                        bit_left = b;
                    }
                    notifyDataSetChanged();
                }
            }
        }).start();
    }
    private class ImgThread extends Thread {
        private Bean_chat bean;
        private TextView tv_info;
        private ImageView iv_info;
        public ImgThread(Bean_chat bean, TextView tv_info, ImageView iv_info) {
            this.bean = bean;
            this.tv_info = tv_info;
            this.iv_info = iv_info;
        }
        @Override
        public void run() {
            super.run();
        }
    }
}
