package com.raltenex.library_tel.Pjsip_utils;

import com.raltenex.sdk.common.Utils;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

/**
 * Passes the SIP stack's log lines to the app log.
 */
public class MyLogWriter extends LogWriter {
    @Override
    public void write(LogEntry entry) {
        // Only the message is passed on; the entry's level is dropped.
        Utils.println("pjsip: " + entry.getMsg());
    }
}
