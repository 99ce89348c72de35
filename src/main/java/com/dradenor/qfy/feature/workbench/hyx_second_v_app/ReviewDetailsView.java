/*
 * Shows one review, passed as the first page argument, as an avatar text derived from the reviewer
 * name by UiUtils.getIconName2, plus the name, comment and date.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.feature.workbench.hyx_second_v_app.bean.ReviewBeanResponse;
import com.dradenor.qfy.dradenor_library.util.UiUtils;
import com.dradenor.qfy.dradenor_library.view.TitleBar;

public class ReviewDetailsView extends BaseView {
    private TitleBar titleBar;
    private TextView tv_avatar;
    private TextView tv_name;
    private TextView tv_content;
    private TextView tv_time;

    @Override
    public void init(Context context, View view, Obj_page_view page_view) {
        super.init(context, view, page_view);
        tv_avatar = view.findViewById(R.id.tv_avatar);
        tv_name = view.findViewById(R.id.tv_name);
        tv_content = view.findViewById(R.id.tv_content);
        tv_time = view.findViewById(R.id.tv_time);
        // The page must be opened with a ReviewBeanResponse as args[0]; any other argument fails
        // the cast.
        fillData((ReviewBeanResponse) page_view.getArgs()[0]);
    }

    public void fillData(ReviewBeanResponse response) {
        // An empty reviewer name blanks both the avatar text and the name, so no avatar text is
        // derived from an empty name.
        if (!TextUtils.isEmpty(response.getReviewName())) {
            tv_avatar.setText(UiUtils.getIconName2(response.getReviewName()));
            tv_name.setText(response.getReviewName());
        } else {
            tv_avatar.setText("");
            tv_name.setText("");
        }
        if (!TextUtils.isEmpty(response.getReviewComment())) {
            tv_content.setText(response.getReviewComment());
        } else {
            tv_content.setText("");
        }
        // The date is set as given, with no empty check, unlike the fields above.
        tv_time.setText(response.getReviewDate());
    }
}
