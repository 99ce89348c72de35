/*
 * Fills a page's text view with a fixed HTML ordered list of folder paths, one per phone brand,
 * where call recordings are kept, plus a search hint for other models.
 */
package com.dradenor.qfy.feature.workbench.smart_phone_app;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

public class AboutRecordView extends BaseView {
    @Override
    public void init(Context context, View view, Obj_page_view pageview) {
        // Runs the parent setup before touching the view.
        super.init(context, view, pageview);
        // The passed view must contain txt_info; if findViewById returns null, setText throws.
        TextView txt_info = view.findViewById(R.id.txt_info);
        // The markup is a literal, not a resource, so it is parsed again on every init call.
        txt_info.setText(Html.fromHtml("<ol>\n" +
                "        <li>华为系列：文件管理＞浏览（分类 / 本地）＞我的手机（内部存储）/ 存储卡＞Sounds > CallRecord </li>\n" +
                "        <li>小米系列：文件管理＞手机 >MIUI> sound_recorder > call_rec</li>\n" +
                "        <li>荣耀系列：文件管理＞浏览（分类/本地）＞我的手机（内部存储）/ 存储卡 ＞Sounds > CallRecord</li>\n" +
                "        <li>OPPO系列：文件管理 ＞手机存储＞music ＞Recordings> Call Recordings</li>\n" +
                "        <li>VIVO系列：文件管理＞手机存储＞ 录音 ＞通话录音</li>\n" +
                "        <li>如果是其他手机型号，可百度搜索或者在文件管理中寻找带有record sound 名称的文件夹</li>\n" +
                "    </ol>"));
    }
}
