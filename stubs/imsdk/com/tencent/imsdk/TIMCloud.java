// Part of the Tencent IM SDK stand-in (no counterpart in the SDK's API): the link to the "IM cloud",
// which here is the stand-in server's IM store (mount /tim) and its file store (/timfiles/). Requests run on one network thread;
// results and incoming messages are handed to the app on the main thread, as the SDK does.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TIMCloud {
    /** Error code of a request that did not reach the IM store. */
    static final int ERR_NETWORK = 6012;

    final Handler main = new Handler(Looper.getMainLooper());
    final ExecutorService net = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tim-net");
        t.setDaemon(true);
        return t;
    });

    /** The stand-in server: system property qfy.server, else environment QFY_SERVER, else loopback. */
    static String root() {
        String s = System.getProperty("qfy.server");
        if (s == null || s.isEmpty()) s = System.getenv("QFY_SERVER");
        if (s == null || s.isEmpty()) s = "http://127.0.0.1:18765";
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    static String base() {
        return root() + "/tim";
    }

    /** Posts JSON to /tim/op and returns the reply; throws when it does not arrive. */
    JSONObject call(String op, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + "/" + op).openConnection();
        c.setConnectTimeout(6000);
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(read(c), StandardCharsets.UTF_8));
    }

    /** Stores a local file in the server's file store (/timfiles/uuid/name); returns its uuid and url. */
    JSONObject upload(File file) throws Exception {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        String url = root() + "/timfiles/" + uuid + "/" + URLEncoder.encode(file.getName(), "UTF-8").replace("+", "%20");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("PUT");
        c.setRequestProperty("Content-Type", "application/octet-stream");
        try (OutputStream out = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
            copy(in, out);
        }
        if (c.getResponseCode() != 200) throw new java.io.IOException("upload failed: HTTP " + c.getResponseCode());
        return new JSONObject().put("uuid", uuid).put("url", url);
    }

    void download(String url, String path, TIMCallBack cb) {
        net.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                File f = new File(path);
                if (f.getParentFile() != null) f.getParentFile().mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f)) {
                    copy(in, out);
                }
                main.post(cb::onSuccess);
            } catch (Exception e) {
                main.post(() -> cb.onError(ERR_NETWORK, String.valueOf(e)));
            }
        });
    }

    <T> void value(TIMValueCallBack<T> cb, T value) {
        main.post(() -> cb.onSuccess(value));
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        copy(in, b);
        return b.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }
}
