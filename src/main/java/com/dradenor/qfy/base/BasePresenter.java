/*
 * Sends a page's network requests through AsyncTaskLibrary. One overload passes successful result
 * maps to the IBaseView and, on error, hides the hosting BaseActivity's progress indicator. The
 * other overload uses a callback supplied by the caller. Each call builds a new task and stores it
 * in asyncTaskLibrary, replacing the previous one.
 */
package com.dradenor.qfy.base;

import android.content.Context;

import com.raltenex.sdk.common.Utils;
import com.raltenex.sdk.json.JSONObject;
import com.dradenor.qfy.network.AsyncTaskLibrary;
import com.dradenor.qfy.network.ICallBack;

import java.util.Map;

/**
 * Presenter基类
 */

public class BasePresenter {

    protected Context context;
    protected IBaseView contentView;

    protected AsyncTaskLibrary asyncTaskLibrary;


    public BasePresenter(IBaseView contentView, Context context) {
        this.contentView = contentView;
        this.context = context;
    }


    protected void callNetworkLibrary(int method, String url, final String action, JSONObject jsonObj, boolean hint) {
        // jsonObj must be non-null, since its toString result is handed to the task.
        asyncTaskLibrary = new AsyncTaskLibrary(context, method, new ICallBack() {
            @Override
            public void complete(Map<String, Object> resultStringMap) {
                contentView.networkInteractionSuccess(resultStringMap);
            }

            @Override
            public void error() {

                // If the activity is gone, the error is ignored instead of touching its UI.
                if (context == null || ((BaseActivity) context).isDestroyed() || ((BaseActivity) context).isFinishing()) {
                    return;
                }
                ((BaseActivity) context).hidepro();

                Utils.println("网络错误" + action);
            }
        }, hint);
        asyncTaskLibrary.execute(url, action, jsonObj.toString());
    }

    protected void callNetworkLibrary(int method, String url, final String action, JSONObject jsonObj, boolean hint, ICallBack callBack) {
        // No default handling applies here; the caller's callback alone decides what success and
        // error do.
        asyncTaskLibrary = new AsyncTaskLibrary(context, method, callBack, hint);
        asyncTaskLibrary.execute(url, action, jsonObj.toString());
    }
}
