/*
 * Shows one comment: an avatar text taken from the author's name, the name, position, content and
 * a formatted timestamp. The constructor inflates the layout, wires the back arrow to close the
 * current activity and looks up the text views, and then init() fills them from the response.
 */
package com.dradenor.qfy.feature.workbench.hyx_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenor.qfy.ActivityManager;
import com.dradenor.qfy.R;
import com.dradenor.qfy.feature.workbench.hyx_app.bean.CommentDetailsBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommentDetailsView extends HyxBaseView {
    private TextView tv_avatar;
    private TextView tv_name;
    private TextView tv_position;
    private TextView tv_content;
    private TextView tv_time;

    public CommentDetailsView(Context context) {
        contentView = initializeView(context, R.layout.app_hyx_comment_details);
        this.context = context;
        iv_back = contentView.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityManager.finishCurrentActivity();
            }
        });
        tv_avatar = contentView.findViewById(R.id.tv_avatar);
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_position = contentView.findViewById(R.id.tv_position);
        tv_content = contentView.findViewById(R.id.tv_content);
        tv_time = contentView.findViewById(R.id.tv_time);
    }

    public void init(CommentDetailsBeanResponse commentDetailsBeanResponse) {
        // An empty name clears both the avatar text and the name; otherwise the avatar text is the
        // result of UiUtils.getIconName2 on the name.
        if (!TextUtils.isEmpty(commentDetailsBeanResponse.getName())) {
            tv_avatar.setText(UiUtils.getIconName2(commentDetailsBeanResponse.getName()));
            tv_name.setText(commentDetailsBeanResponse.getName());
        } else {
            tv_avatar.setText("");
            tv_name.setText("");
        }
        tv_position.setText(commentDetailsBeanResponse.getPosition());
        if (!TextUtils.isEmpty(commentDetailsBeanResponse.getContent())) {
            tv_content.setText(commentDetailsBeanResponse.getContent());
        } else {
            tv_content.setText("");
        }
        // getTime() is read as epoch milliseconds and formatted in the device's default time zone,
        // so a value of 0 shows the 1970 epoch in local time. A new formatter is built on each
        // call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tv_time.setText(simpleDateFormat.format(new Date(commentDetailsBeanResponse.getTime())));
    }
}
