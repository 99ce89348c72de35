// Stand-in for org.pjsip.pjsua2.LogConfig: log level, decoration and writer of the endpoint.
package org.pjsip.pjsua2;

public class LogConfig {
    int level = 5;
    int consoleLevel = 4;
    long decor = pj_log_decoration.PJ_LOG_HAS_NEWLINE | pj_log_decoration.PJ_LOG_HAS_CR | pj_log_decoration.PJ_LOG_HAS_TIME;
    LogWriter writer;

    public void setLevel(long level) {
        this.level = (int) level;
    }

    public void setConsoleLevel(long consoleLevel) {
        this.consoleLevel = (int) consoleLevel;
    }

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    public long getDecor() {
        return decor;
    }

    public void setDecor(long decor) {
        this.decor = decor;
    }
}
