/*
 * Binds IMMessage records to RecyclerView rows that show a sender avatar, a name, a date label and
 * a one-line preview. For each row, binding formats the message time against today and resolves
 * the sender by IM account from the selected company's contacts, writing the result back onto the
 * message. When no contact matches and no name is known, it asks a presenter for the account
 * details asynchronously and redraws the row only if it still shows that message. Text previews
 * are scanned for every note keyword so a spannable builder can render emoji; other types show a
 * bracketed label. setNoteList must be called before any text row is bound, and a row click
 * reports its bound position to the optional Callback.
 */
package com.dradenor.qfy.feature.im.chat_ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.FQJsonToObj;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.bean.ContactsBeanResponse;
import com.dradenor.qfy.feature.my.MyPresenter;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;
import com.dradenor.qfy.dradenor_library.util.TimeUtils;
import com.dradenor.qfy.util.FQUtils;
import com.dradenor.qfy.util.emoji.Note;
import com.dradenor.qfy.util.emoji.SpannableMaker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMMessageHistoryAdapter extends RecyclerView.Adapter<IMMessageHistoryAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The caller's list itself: binding writes the resolved contact, name, head image and leaving
     * flag back into these IMMessage objects.
     */
    private List<IMMessage> list;
    /**
     * Used only for messages from today, producing a label such as 09:05.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Read once in the constructor, so later pointing FQUtils.selectedCompanyBeanResponse at
     * another company does not change this adapter's lookups.
     */
    private List<ContactsBeanResponse> contactsBeanResponseList;
    /**
     * Null until setNoteList is called. Binding a text row loops over it, so it must be set before
     * any text message is bound.
     */
    private List<Note> noteList;
    /**
     * Optional listener; clicks are ignored while it is null.
     */
    private Callback callback;

    public IMMessageHistoryAdapter(Context context, List<IMMessage> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        this.simpleDateFormat = new SimpleDateFormat("HH:mm");
        this.contactsBeanResponseList = FQUtils.selectedCompanyBeanResponse.getAllContactsList();
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old emoji rendering until
     * they are bound again.
     */
    public void setNoteList(List<Note> noteList) {
        this.noteList = noteList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.recycler_item_history_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reports the position this holder was bound with; the listener is replaced on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(position);
                }
            }
        });
        // Seconds to milliseconds: a stored 60 becomes 60000.
        long messageTime = list.get(position).getMessageTime() * 1000;
        Calendar messageCalendar = TimeUtils.getCalendarFromTimeString(messageTime);
        int messageCalendarYear = messageCalendar.get(Calendar.YEAR);
        int messageCalendarMonth = messageCalendar.get(Calendar.MONTH) + 1;
        int messageCalendarDayOfMonth = messageCalendar.get(Calendar.DAY_OF_MONTH);
        int messageCalendarWeekOfMonth = messageCalendar.get(Calendar.WEEK_OF_MONTH);
        Calendar currentCalendar = Calendar.getInstance();
        int currentCalendarYear = currentCalendar.get(Calendar.YEAR);
        int currentCalendarMonth = currentCalendar.get(Calendar.MONTH) + 1;
        int currentCalendarDayOfMonth = currentCalendar.get(Calendar.DAY_OF_MONTH);
        int currentCalendarWeekOfMonth = currentCalendar.get(Calendar.WEEK_OF_MONTH);
        String time = "";
        // Same calendar day shows HH:mm. The previous day in the same month shows 昨天. Any other
        // day in the same year shows month and day without zero padding, such as 3月7日, and other
        // years add the year in front. The yesterday test compares only day-of-month, so a message
        // from the last day of the previous month, viewed on the 1st, falls to the month-and-day
        // branch.
        if (messageCalendarYear == currentCalendarYear && messageCalendarMonth == currentCalendarMonth && messageCalendarDayOfMonth == currentCalendarDayOfMonth) {
            time = simpleDateFormat.format(new Date(messageTime));
        } else if (messageCalendarYear == currentCalendarYear && messageCalendarMonth == currentCalendarMonth && messageCalendarDayOfMonth == currentCalendarDayOfMonth - 1) {
            time = "昨天";
        } else if (messageCalendarYear == currentCalendarYear) {
            time = messageCalendarMonth + "月" + messageCalendarDayOfMonth + "日";
        } else {
            time = messageCalendarYear + "年" + messageCalendarMonth + "月" + messageCalendarDayOfMonth + "日";
        }
        holder.tv_time.setText(time);

        // The contact is resolved once per message: a null contact starts a linear scan of the
        // company contacts, and the first match has its contact, name and head image copied onto
        // the message.
        if (list.get(position).getContactsBeanResponse() == null) {
            String imAccount = list.get(position).getImAccount();
            boolean isExist = false;
            for (int i = 0; i < contactsBeanResponseList.size(); i++) {
                // imAccount must be non-null here, because equals is called on it.
                if (imAccount.equals(contactsBeanResponseList.get(i).getImAccount())) {
                    list.get(position).setContactsBeanResponse(contactsBeanResponseList.get(i));
                    list.get(position).setNickName(contactsBeanResponseList.get(i).getName());
                    list.get(position).setHeadImg(contactsBeanResponseList.get(i).getHeadImg());
                    isExist = true;
                    break;
                }
            }
            // Marked as leaving staff exactly when the scan found no match.
            list.get(position).setLeavingStaff(!isExist);
            // The remote lookup runs only for unmatched senders with no name yet. Once a reply
            // sets nickName, later binds skip the lookup, while a failed lookup leaves the name
            // empty, so the next bind tries again.
            if (list.get(position).isLeavingStaff() && TextUtils.isEmpty(list.get(position).getNickName())) {
                // 去掉 IM 账号中 "qfy-" 前缀之前的部分，查询账号信息
                String accessKey = list.get(position).getImAccount().substring(list.get(position).getImAccount().indexOf("qfy-") + 4);
                MyPresenter myPresenter = new MyPresenter(null, context);
                // Asynchronous lookup. The callback updates this holder only if it still shows
                // this row when the reply arrives.
                myPresenter.getQfyAccountInformation(accessKey, new AsyncTaskLibrary(context, 2, new ICallBack() {
                    @Override
                    public void complete(Map<String, Object> data) {
                        try {
                            // The response body is read as a JSON string. Code "00000" is the only
                            // accepted result, and only the first element of the data array is
                            // used.
                            JSONObject jsonObject = new JSONObject((String) data.get("responseBody"));
                            if ("00000".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    ContactsBeanResponse contactsBeanResponse = (ContactsBeanResponse) FQJsonToObj.JsonToObj(jsonArray.getJSONObject(0), ContactsBeanResponse.class);
                                    list.get(position).setNickName(contactsBeanResponse.getName());
                                    list.get(position).setHeadImg(contactsBeanResponse.getHeadImg());
                                    // The captured position is compared with the holder's current
                                    // one. A detached holder returns -1 and a recycled holder
                                    // returns another index, so in both cases the row is left
                                    // alone and only the stored message changes.
                                    if (holder.getAdapterPosition() == position) {
                                        showHead(position, holder.iv_avatar, holder.tv_avatar);
                                        holder.tv_name.setText(list.get(position).getNickName());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or cast failure is printed and logged, and the row keeps
                            // the name and avatar it already shows.
                            e.printStackTrace();
                            Utils.println(e.toString());
                        }
                    }

                    // A failed request is ignored. nickName stays empty, so the lookup is retried
                    // the next time this row is bound.
                    @Override
                    public void error() {
                    }
                }, false));
            }
        }
        // Draws whatever is stored at this moment; an async reply may redraw these views later.
        showHead(position, holder.iv_avatar, holder.tv_avatar);
        holder.tv_name.setText(list.get(position).getNickName());
        if (list.get(position).getMessageType() == IMMessage.getMsgTypeText()) {
            String str = list.get(position).getText();
            List<Map<String, Object>> mapList = new ArrayList<>();
            // For each note, every non-overlapping occurrence is recorded by moving the search
            // start past the previous match. For "ab[x]c[x]" with keyword "[x]", this gives spans
            // 2 to 5, then 6 to 9. The entries are grouped by note, not sorted by position.
            for (int i = 0; i < noteList.size(); i++) {
                Note note = noteList.get(i);
                int index = 0;
                while (str.indexOf(note.getText(), index) > -1) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("keyword", note.getText());
                    map.put("startIndex", str.indexOf(note.getText(), index));
                    map.put("endIndex", str.indexOf(note.getText(), index) + note.getText().length());
                    index = str.indexOf(note.getText(), index) + note.getText().length();
                    mapList.add(map);
                }
            }
            // The TextView's text size in pixels, cut to an int, is passed along with the matches.
            holder.tv_text.setText(SpannableMaker.buildEmotionSpannable2(context, str, mapList, (int) holder.tv_text.getTextSize()));
        } else if (list.get(position).getMessageType() == IMMessage.MSG_TYPE_IMAGE) {
            // Non-text types show a fixed bracketed label instead of their content.
            holder.tv_text.setText("[图片]");
        } else if (list.get(position).getMessageType() == IMMessage.MSG_TYPE_SOUND) {
            holder.tv_text.setText("[语音]");
        } else if (list.get(position).getMessageType() == IMMessage.MSG_TYPE_VIDEO) {
            holder.tv_text.setText("[视频]");
        } else if (list.get(position).getMessageType() == IMMessage.MSG_TYPE_FILE) {
            holder.tv_text.setText("[文件]");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the five row views once per inflated item so that binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_avatar;
        private TextView tv_avatar;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tv_avatar = (TextView) itemView.findViewById(R.id.tv_avatar);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * 显示头像
     */
    private void showHead(int position, ImageView iv_avatar, TextView tv_avatar) {
        // Values starting with "http" load through Glide, with the default avatar as both
        // placeholder and error image. Any other non-empty value is shown as text, while the
        // ImageView stays INVISIBLE so its layout space is kept. An empty value changes neither
        // view.
        if (!TextUtils.isEmpty(list.get(position).getHeadImg())) {
            if (list.get(position).getHeadImg().startsWith("http")) {
                iv_avatar.setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(position).getHeadImg()).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(iv_avatar);
                tv_avatar.setVisibility(View.GONE);
            } else {
                iv_avatar.setVisibility(View.INVISIBLE);
                tv_avatar.setVisibility(View.VISIBLE);
                tv_avatar.setText(list.get(position).getHeadImg());
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the adapter position that the clicked row had when it was last bound.
     */
    public interface Callback {
        void onItemClick(int position);
    }
}
