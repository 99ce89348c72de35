package com.raltenex.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one file over HTTP in a background thread and reports on the main thread. Without a
 * folder the file goes to the app's external Downloads folder under the last segment of the URL.
 * A downloaded .zip is unpacked beside itself before completion is reported.
 */
public class DownFiles {

    public interface OnListener {
        /** The response headers and the local path the file is written to. */
        void onstart(Map<String, List<String>> headers, String filepath);

        /** Bytes read so far and the total length (-1 if unknown). */
        void onprogress(int current, int total);

        void oncomplate(String filepath);

        void onerror();
    }

    private final String url;
    private final Context context;
    private final OnListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public DownFiles(String url, Context context, OnListener listener) {
        this.url = url;
        this.context = context;
        this.listener = listener;
    }

    /** Downloads into the Downloads folder under the URL's file name. */
    public void startdownload() {
        startdownload(false, 0);
    }

    /** Downloads into the Downloads folder under the given name. */
    public void startdownload(String name) {
        start(defaultDir(), name, false, 0);
    }

    public void startdownload(String dir, String name) {
        start(dir, name, false, 0);
    }

    /** With iscache a file already downloaded earlier is reported at once. */
    public void startdownload(boolean iscache) {
        startdownload(iscache, 0);
    }

    /** As {@link #startdownload(boolean)}, trying again up to retry more times on failure. */
    public void startdownload(boolean iscache, int retry) {
        start(defaultDir(), nameOf(url), iscache, retry);
    }

    /** Stops a running download; no more callbacks are made. */
    public void stopdownload() {
        stopped = true;
    }

    /** Opens the package installer for a downloaded APK. */
    public void installApk(String filepath) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(filepath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private String defaultDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : context.getFilesDir()).getPath();
    }

    private static String nameOf(String url) {
        String path = url == null ? "" : url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.isEmpty() ? Utils.string2MD5(String.valueOf(url)) : name;
    }

    private void start(final String dir, final String name, final boolean iscache, final int retry) {
        final File file = new File(dir, name);
        if (iscache && file.isFile() && file.length() > 0) {
            post(new Runnable() {
                public void run() {
                    listener.oncomplate(file.getPath());
                }
            });
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                for (int attempt = 0; attempt <= retry && !stopped; attempt++) {
                    if (download(file)) {
                        return;
                    }
                }
                post(new Runnable() {
                    public void run() {
                        listener.onerror();
                    }
                });
            }
        }, "DownFiles").start();
    }

    private boolean download(final File file) {
        File tmp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            // the percent-encoded ASCII form, as a device's HTTP stack sends it (names may be Chinese or hold spaces;
            // a "%" that begins no %XX escape goes as %25)
            conn = (HttpURLConnection) new URL(Uri.encode(url.replaceAll("%(?![0-9A-Fa-f]{2})", "%25"),
                    ":/?#[]@!$&'()*+,;=%")).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() >= 400) {
                return false;
            }
            final Map<String, List<String>> headers = conn.getHeaderFields();
            final int total = conn.getContentLength();
            post(new Runnable() {
                public void run() {
                    listener.onstart(headers, file.getPath());
                }
            });
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n, read = 0;
                long lastReport = 0;
                while ((n = in.read(buf)) != -1) {
                    if (stopped) {
                        return true;
                    }
                    out.write(buf, 0, n);
                    read += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport < 100 && read != total) {
                        continue;
                    }
                    lastReport = now;
                    final int current = read;
                    post(new Runnable() {
                        public void run() {
                            listener.onprogress(current, total);
                        }
                    });
                }
            }
            if (!tmp.renameTo(file)) {
                return false;
            }
            if (file.getName().toLowerCase().endsWith(".zip")) {
                unzip(file);
            }
            post(new Runnable() {
                public void run() {
                    listener.oncomplate(file.getPath());
                }
            });
            return true;
        } catch (Exception e) {
            Utils.println("download failed " + url + ": " + e);
            return false;
        } finally {
            tmp.delete();
            if (stopped) {
                file.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void unzip(File zip) throws Exception {
        try (ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                File out = new File(zip.getParentFile(), new File(entry.getName()).getName());
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        }
    }

    private void post(final Runnable r) {
        handler.post(new Runnable() {
            public void run() {
                if (!stopped) {
                    r.run();
                }
            }
        });
    }
}
