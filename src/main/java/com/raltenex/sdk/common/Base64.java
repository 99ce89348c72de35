package com.raltenex.sdk.common;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the transports: encode wraps lines at 76 characters (callers strip CR/LF where a
 * single line is needed), encode_2 gives one line; decode skips line breaks and other
 * non-alphabet characters and returns an empty array for text that is not Base64.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return new String(java.util.Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encode(data), StandardCharsets.US_ASCII);
    }

    public static String encode_2(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        if (data == null) return new byte[0];
        try {
            return java.util.Base64.getMimeDecoder().decode(data.trim());
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
