/*
 * Feeds a chat-style list of JSON records, each row showing a question bubble on the left and an
 * answer bubble on the right. getView reads question, answer, keyword, score and tags from the
 * record; when group_type is robot, the answer and keyword come from extra.answers[0] instead.
 * Both bubbles carry the row position as a tag. The shared clickListener uses that tag to pick a
 * voice path and play it through the single player field, stopping any earlier playback first.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONArray;
import com.raltenex.sdk.json.JSONObject;
import com.raltenex.sdk.module.WrapView;
import com.raltenex.sdk.obj.Bean_player;
import com.dradenor.qfy.R;
import com.dradenor.qfy.util.FQUtils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_AIChat extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list, so later changes to
     * that list show after a data-set refresh.
     */
    private List<JSONObject> listarr = new ArrayList<JSONObject>();
    /**
     * Set by the caller; the value robot switches answer parsing to the extra field. It must not
     * be null, since getView calls equals on it.
     */
    public String group_type = "";
    /**
     * The one active playback, kept so that a new tap can stop it before starting another.
     */
    private Bean_player player = null;

    //构造器
    public Adapter_AIChat(Context context, List<JSONObject> list) {
        this.listarr = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listarr.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        return listarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and given a ViewHolder only when no view is offered for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fq_item_aichat, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Everything is hidden first because a reused view keeps the visibility of the row it last
        // showed.
        holder.item_left.setVisibility(View.GONE);
        holder.item_right.setVisibility(View.GONE);
        holder.tv_keyword.setVisibility(View.GONE);

        JSONObject hashMap = listarr.get(position);
        // The position tag is how clickListener finds the record behind a tapped bubble.
        holder.item_left.setTag(position);
        holder.item_right.setTag(position);
        holder.item_left.setOnClickListener(clickListener);
        holder.item_right.setOnClickListener(clickListener);

        String answer_content = hashMap.getString("answer_content");
        String question = hashMap.getString("question");
        JSONObject extra = hashMap.getJSONObject("extra");
        String keyword = hashMap.getString("keyword");

        // In robot mode the right bubble appears whenever extra exists, even if no answer text is
        // found; otherwise it appears only when answer_content is non-empty.
        if (group_type.equals("robot")) {
            if (extra != null) {
                holder.item_right.setVisibility(View.VISIBLE);
                holder.tv_times.setText(hashMap.getString("created_at"));

                JSONArray jsonArray = extra.getJSONArray("answers");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject arrObj = jsonArray.getJSONObject(0);
                    // Only the first answer is used; its answer_content, when present, replaces
                    // the top-level one.
                    if (arrObj.containsKey("answer_content")) {
                        answer_content = arrObj.getString("answer_content");
                    }

                    // A keyword hit swaps in hit_params.match_result as the keyword, or clears it
                    // when that is missing, so the top-level keyword is not shown for that hit.
                    if (arrObj.containsKey("hit_type") && arrObj.getString("hit_type").equals("keyword")) {
                        JSONObject extra_data = arrObj.getJSONObject("hit_params");
                        if (extra_data != null && extra_data.containsKey("match_result")) {
                            keyword = extra_data.getString("match_result");
                        } else {
                            keyword = "";
                        }
                    }
                }

                holder.tv_infos.setText(answer_content);
            }
        } else {
            if (!TextUtils.isEmpty(answer_content)) {
                holder.item_right.setVisibility(View.VISIBLE);
                holder.tv_times.setText(hashMap.getString("created_at"));

                holder.tv_infos.setText(answer_content);
            }
        }

        // The left bubble, its time, score and tag row appear only when the question is non-empty;
        // the score gets a points suffix, so 80 becomes 80分.
        if (!TextUtils.isEmpty(question)) {
            holder.item_left.setVisibility(View.VISIBLE);
            holder.tv_time.setText(hashMap.getString("created_at"));
            holder.tv_info.setText(question);
            holder.tv_score.setText(hashMap.getInt("score") + "分");

            if (!TextUtils.isEmpty(keyword)) {
                holder.tv_keyword.setVisibility(View.VISIBLE);
                holder.tv_keyword.setText("关键字识别：" + keyword);
            }

            JSONArray labelList = hashMap.getJSONArray("tags");
            if (labelList.length() > 0) {
                // The tag row's container is the WrapView's parent, cast to LinearLayout; the
                // layout must keep that parent type.
                if (holder.wrapView.getParent() != null) {
                    ((LinearLayout) holder.wrapView.getParent()).setVisibility(View.VISIBLE);
                }
                String mark = "";
                // Joins tag names with commas: for example, [{name:A},{name:B}] gives A,B.
                for (int j = 0; j < labelList.length(); j++) {
                    if (j == 0) {
                        mark = labelList.getJSONObject(j).getString("name");
                    } else {
                        mark += "," + labelList.getJSONObject(j).getString("name");
                    }
                }
                Utils.println(mark);
                FQUtils.show_marks(holder.wrapView, context, mark, 0);
            } else {
                if (holder.wrapView.getParent() != null) {
                    ((LinearLayout) holder.wrapView.getParent()).setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    public class ViewHolder {
        private LinearLayout item_left, item_right;

        private TextView tv_time, tv_times, tv_info, tv_infos;
        private ImageView iv_sdbtn, iv_sdbtns;
        private ConstraintLayout cl_action;
        private TextView tv_score, tv_mark, tv_keyword;
        private WrapView wrapView;

        public ViewHolder(View convertView) {
            item_left = convertView.findViewById(R.id.item_left);
            item_right = convertView.findViewById(R.id.item_right);

            tv_time = convertView.findViewById(R.id.tv_time);
            tv_times = convertView.findViewById(R.id.tv_times);
            tv_info = convertView.findViewById(R.id.tv_info);
            tv_infos = convertView.findViewById(R.id.tv_infos);
            iv_sdbtn = convertView.findViewById(R.id.iv_sdbtn);
            iv_sdbtns = convertView.findViewById(R.id.iv_sdbtns);
            cl_action = convertView.findViewById(R.id.cl_action);
            tv_score = convertView.findViewById(R.id.tv_score);
            wrapView = convertView.findViewById(R.id.view_mark);
            tv_mark = convertView.findViewById(R.id.tv_mark);
            tv_keyword = convertView.findViewById(R.id.tv_keyword);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reacts only to the two bubbles.
            if (view.getId() == R.id.item_left || view.getId() == R.id.item_right) {
                String path = "";
                int index = (Integer) view.getTag();
                JSONObject hashMap = listarr.get(index);

                String voice = hashMap.getString("voice");
                JSONArray download_voice = hashMap.getJSONArray("download_voice");
                // The left bubble plays the record's voice field; the right bubble plays the first
                // entry of the first array in download_voice when there is one.
                if (view.getId() == R.id.item_left) {
                    if (TextUtils.isEmpty(voice)) {
                        path = "";
                    } else {
                        path = voice;
                    }
                } else if (view.getId() == R.id.item_right) {
                    // falls back to the question voice when no download is present
                    path = voice;
                    if (download_voice != null && download_voice.length() > 0) {
                        JSONArray jsonArray = download_voice.getJSONArray(0);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            path = jsonArray.getString(0);
                        }
                    }
                }
                // With no path, a toast says the recording address is empty and nothing plays.
                if (path == null || path.isEmpty()) {
                    Utils_alert.showToast(context, "录音文件地址为空");
                } else {
                    // Stops the previous playback so that only one clip sounds at a time.
                    if (player != null) {
                        Utils.stopSound(player);
                    }
                    // context must be an Activity for this cast; when the clip finishes, the
                    // player held in the field is stopped.
                    player = Utils.playSound((Activity) context, path, false, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            Utils.stopSound(player);
                        }
                    });
                }
            }
        }
    };


}
