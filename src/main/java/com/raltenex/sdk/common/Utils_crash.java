package com.raltenex.sdk.common;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The app's handler of uncaught exceptions: the stack trace is printed (so it reaches the FQLog
 * file), then the previous handler (the system's, or the crash reporter's) runs as before.
 */
public class Utils_crash implements Thread.UncaughtExceptionHandler {
    private static final Utils_crash INSTANCE = new Utils_crash();
    private Thread.UncaughtExceptionHandler previous;

    public static Utils_crash getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current == this) return;
        previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        Utils.println("程序异常退出：" + t.getName() + "\n" + w);
        if (previous != null) previous.uncaughtException(t, e);
    }
}
