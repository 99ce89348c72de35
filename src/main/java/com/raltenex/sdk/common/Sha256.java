package com.raltenex.sdk.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * SHA-256 of a text (UTF-8) as hex; callers lower-case it for the login signatures.
 */
public class Sha256 {

    public static String getSHA256(String str) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02X", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            Utils.println("getSHA256:" + e);
            return "";
        }
    }
}
