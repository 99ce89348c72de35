package com.raltenex.sdk.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * The app's own log: once init_self has run (release builds), everything printed to System.out
 * and System.err is also written to a file per day, Documents/Logs/yyyyMMdd.log, the folder the
 * log upload sends. check_size keeps that folder under MAX_SIZE by deleting the oldest files.
 */
public class FQLog {
    private static final long MAX_SIZE = 20L * 1024 * 1024;
    private static File logDir;

    public static synchronized void init_self(Context context) {
        if (logDir != null) return;
        File docs = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (docs == null) return;
        logDir = new File(docs, "Logs");
        if (!logDir.exists() && !logDir.mkdirs()) {
            logDir = null;
            return;
        }
        try {
            OutputStream file = new FileOutputStream(new File(logDir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log"), true);
            System.setOut(new PrintStream(new Tee(System.out, file), true, "UTF-8"));
            System.setErr(new PrintStream(new Tee(System.err, file), true, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        check_size();
    }

    public static synchronized void check_size() {
        if (logDir == null) return;
        File[] files = logDir.listFiles();
        if (files == null) return;
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File f : files) total += f.length();
        // the newest file is the one being written: it is kept
        for (int i = 0; i < files.length - 1 && total > MAX_SIZE; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /** Writes to the console and to the log file. */
    private static class Tee extends OutputStream {
        private final OutputStream a;
        private final OutputStream b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int x) throws java.io.IOException {
            a.write(x);
            b.write(x);
        }

        @Override
        public void write(byte[] buf, int off, int len) throws java.io.IOException {
            a.write(buf, off, len);
            b.write(buf, off, len);
        }

        @Override
        public void flush() throws java.io.IOException {
            a.flush();
            b.flush();
        }
    }
}
