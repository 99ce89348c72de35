/*
 * Runs one POST through the shared IHttpProcessor on a background thread and hands the result back
 * through a Handler, optionally showing a loading dialog while it waits. init installs that
 * processor and has to be called before the first post. post shows the dialog and starts the
 * worker thread, which calls the processor. ResultHandler then dismisses the dialog and calls
 * complete with the response map. If the map is null it shows a failure toast instead and calls
 * error.
 */
package com.dradenor.qfy.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.raltenex.library.common.Utils_alert;
import com.dradenor.qfy.R;
import com.dradenor.dradenor_library.widget.LoadingDialog;

import java.util.Map;

public class HttpHelper {
    private static HttpHelper instance;
    private ICallBack callback = null;
    private Context context = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Static, so every caller of post uses the one processor set through init.
     */
    private static IHttpProcessor mIHttpProcessor;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the Looper of the
     * thread that first calls getInstance, and that thread must have one.
     */
    private final Handler resultHandler = new ResultHandler();

    private HttpHelper() {
    }

    public static HttpHelper getInstance(){
        if( null == instance ){
            synchronized (HttpHelper.class){
                if( null == instance ){
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    public static void init(IHttpProcessor processor) {
        mIHttpProcessor = processor;
    }

    public void post(final Context context, final int serverType, final boolean isShowLoadDialog, final ICallBack callback, final String... params) {
        this.context = context;
        this.callback = callback;
        if (isShowLoadDialog) {
            // An earlier dialog still on screen is dismissed first so that only one loading dialog
            // is shown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(context, R.style.DialogNoAnimationStyle);
            loadingDialog.show();
        }
        new Thread() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                // The callback and context travel inside the message, so the result goes to the
                // caller of this post even if a later post has replaced the fields.
                msg.obj = new Object[]{mIHttpProcessor.post(context, serverType, params), callback, context};
                resultHandler.sendMessage(msg);
            }
        }.start();
    }

    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            Object[] result = (Object[]) msg.obj;
            Map map = (Map) result[0];
            ICallBack callback = (ICallBack) result[1];
            Context context = (Context) result[2];
            // A null map means the processor produced no response body at all.
            if (map != null) {
                callback.complete(map);
            } else {
                if (context != null) {
                    Utils_alert.showToast(context, context.getString(R.string.network_interaction_fail));
                }
                callback.error();
            }
        }
    }
}
