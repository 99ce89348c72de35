/*
 * Loads one message's HTML body into a WebView. init takes the message id from page argument [0]
 * and asks the server for its details with the current company id. HandlerNet reacts only to the
 * "theImMsgDetails" response: on success it Base64-decodes detailText and displays it, otherwise
 * it shows returnDesc as a toast.
 */
package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.raltenex.library.common.Utils_alert;
import com.raltenex.sdk.common.Base64;
import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;
import com.dradenor.qfy.network.HandlerNet_hyx;
import com.dradenor.qfy.network.HandlerNet_imOwn;
import com.dradenor.qfy.util.FQUtils;

public class MsgDetailsHtmlView extends BaseView {

    private WebView wv;

    private String id = "";

    @Override
    public void init(Context context, View rootView, Obj_page_view obj_page_view) {
        super.init(context, rootView, obj_page_view);
        // The page arguments must be present here, with a String id at index 0.
        id = (String) obj_page_view.getArgs()[0];
        wv = rootView.findViewById(R.id.wv);

        HandlerNet_imOwn.getCustomImMessageDetails(context, id, FQUtils.companyId);
    }

    @Override
    public void HandlerNet(String action, JSONObject jsonObject) {
        super.HandlerNet(action, jsonObject);
        if (action.equals("theImMsgDetails")) {
            if (jsonObject.getBoolean("returnStatus")) {
                // new String(byte[]) uses the platform default charset, which is UTF-8 on Android
                // and matches the encoding given to the WebView.
                String html = new String(Base64.decode(jsonObject.getString("detailText")));
                Utils.println("详情静态Html代码：" + html);
                // With a null base URL the WebView uses about:blank as the page's origin.
                wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            } else {
                Utils_alert.showToast(context, jsonObject.getString("returnDesc"));
            }
        }
    }

    @Override
    public void HandlerClick(int id) {
        super.HandlerClick(id);
    }

}
