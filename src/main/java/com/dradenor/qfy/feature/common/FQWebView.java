package com.dradenor.qfy.feature.common;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseView;
import com.dradenor.qfy.base.Obj_page_view;

/**
 * Web page screen (layout_web): shows the page whose URL is the first page argument, such as the
 * user agreement and the privacy policy; links open in the same view.
 */
public class FQWebView extends BaseView {
    private WebView wv;

    @Override
    public void init(Context context, View view, Obj_page_view obj_page_view) {
        super.init(context, view, obj_page_view);
        wv = view.findViewById(R.id.wv);
        // Without a WebViewClient a tapped link would be handed to an outside browser; this client
        // keeps every link inside wv.
        wv.setWebViewClient(new WebViewClient());
        if (obj_page_view.getArgs().length > 0) {
            // With no arguments the view stays blank; String.valueOf turns a null first argument
            // into the text "null".
            wv.loadUrl(String.valueOf(obj_page_view.getArgs()[0]));
        }
    }

    @Override
    public void clean() {
        super.clean();
        // wv is null when clean runs on a view that init never reached.
        if (wv != null) {
            wv.destroy();
        }
    }
}
