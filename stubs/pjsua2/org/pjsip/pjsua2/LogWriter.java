// Stand-in for org.pjsip.pjsua2.LogWriter: receives the stack's log lines.
package org.pjsip.pjsua2;

public class LogWriter {
    public void write(LogEntry entry) {
    }
}
