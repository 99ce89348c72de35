/*
 * Shows the header of one chat session: the title holds the contact's nickname and a line below
 * holds the channel id and the related colleague's name. The back arrow closes the current
 * activity.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.ChatRecordBeanResponse;

public class ChatRecordDetailsView extends HyxBaseView {
    public String sessionId;
    public ChatRecordBeanResponse chatRecord;
    private TextView tv_info;
    private RecyclerView rv;

    /**
     * Keeps the session id for the caller and looks up the header views; they stay empty until
     * init() is called.
     */
    public ChatRecordDetailsView(Context context, String sessionId) {
        contentView = initializeView(context, R.layout.app_hyx_chat_record_details);
        this.sessionId = sessionId;
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.finishCurrentActivity();
            }
        });
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_info = contentView.findViewById(R.id.tv_info);
        rv = contentView.findViewById(R.id.rv);
    }

    /**
     * Fills the title and info line from the record; the chat text is assembled directly from the
     * two getter values.
     */
    public void init(ChatRecordBeanResponse chatRecord) {
        tv_title.setText(chatRecord.getNickName());
        tv_info.setText("渠道：" + chatRecord.getChannelId() + "  相关同事：" + chatRecord.getRelevantWorkmateName());
    }
}
