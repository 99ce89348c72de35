/*
 * Runs an HTTP GET on a background thread and passes the response body, read as UTF-8 text, to an
 * OnComPlate listener on the main thread. The constructor starts the request itself, with an
 * optional loading dialog. When offline, it shows a toast and posts handlererror instead.
 */
package com.raltenex.sdk.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HandlerNet extends AsyncTask {

    private String url;
    /**
     * Results and errors are dropped while this is null; it is read only in callbacks run later on
     * the main thread, so setting it just after construction on that thread is enough.
     */
    private OnComPlate oncom = null;
    private Context context;

    /**
     * complate receives the body as a String; handlererror covers no network, a failed request and
     * a null response.
     */
    public interface OnComPlate {
        public void complate(Object o);

        public void handlererror();
    }

    public void setcomlistener(OnComPlate com) {
        oncom = com;
    }

    @Override
    protected void onPreExecute() {

    }

    public HandlerNet(String url, Context ctx, String msg) {
        super();
        this.url = url;
        this.context = ctx;
        Utils.println(url);
        // When offline, a toast is shown and the task is never executed. The error is reported
        // from the main looper, after the caller has set its listener with setcomlistener.
        if (!Utils.isNetworkConnected(context)) {
            Toast.makeText(context, "请检查网络设置!", Toast.LENGTH_SHORT).show();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (oncom != null) {
                        oncom.handlererror();
                    }
                }
            });
        } else {
            // An empty msg skips the loading dialog; msg must not be null.
            if (msg.length() > 0) {
                Utils.showLoading(context, msg, false);
            }
            execute();
        }
    }

    @Override
    protected String doInBackground(Object... arg0) {

        try {
            HttpGet httpget = new HttpGet(url);
            DefaultHttpClient HClient = new DefaultHttpClient();
            HttpResponse pHttpResponse = HClient.execute(httpget);

            // A null result reaches onPostExecute and is reported there as an error.
            if (pHttpResponse == null)
                return null;

            int len;
            String Jsonstr;
            int size = 0;
            HttpEntity entity = pHttpResponse.getEntity();
            final int BUFFER_SIZE = 1024;

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(entity.getContent(), "UTF-8"));
            char buf[] = new char[BUFFER_SIZE];
            Jsonstr = "";
            // Reads up to 1024 chars per pass until read returns -1 at end of stream, appending
            // each chunk; size only feeds the log.
            while ((len = reader.read(buf, 0, BUFFER_SIZE)) >= 0) {
                String tmp = new String(buf, 0, len);
                size += tmp.length();
                Utils.println(size + ">>>>>>>>>>>>>>>>" + tmp);
                Jsonstr += new String(buf, 0, len);
            }
            Utils.println(Jsonstr);
            return Jsonstr;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Also hidden again in onPostExecute, which runs for this null result too.
            Utils.hideLoading();
            return null;
        }

    }

    @Override
    protected void onPostExecute(Object s) {
        Utils.hideLoading();
        if (oncom != null) {
            if (s != null) {
                oncom.complate(s);
            } else {
                oncom.handlererror();
            }
        }
    }

}
