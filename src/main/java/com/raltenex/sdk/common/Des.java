package com.raltenex.sdk.common;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request/response ciphers of the HTTP transports. AES is AES/CBC/PKCS5Padding with the key bytes
 * as key and IV (16-character keys, as ClientConnector uses it); DES is DES/CBC/PKCS5Padding with
 * the first 8 key bytes as key and IV. The text forms are Base64. The decrypt methods return ""
 * when the bytes do not decrypt, so callers can fall back to a plain-text reply.
 */
public class Des {

    public static byte[] encryptAES_bt(String content, String key) {
        try {
            return cipher("AES", key.getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Utils.println("encryptAES_bt:" + e);
            return new byte[0];
        }
    }

    public static String encryptAES(String content, String key) {
        return Base64.encode_2(encryptAES_bt(content, key));
    }

    public static String decryptAES_bt(byte[] content, String key) {
        try {
            return new String(cipher("AES", key.getBytes(StandardCharsets.UTF_8), Cipher.DECRYPT_MODE).doFinal(content), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static String encryptDES(String content, String key) {
        try {
            return Base64.encode_2(cipher("DES", desKey(key), Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Utils.println("encryptDES:" + e);
            return "";
        }
    }

    public static String decryptDES_bt(byte[] content, String key) {
        try {
            return new String(cipher("DES", desKey(key), Cipher.DECRYPT_MODE).doFinal(content), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] desKey(String key) {
        byte[] k = new byte[8];
        byte[] b = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, k, 0, Math.min(8, b.length));
        return k;
    }

    private static Cipher cipher(String alg, byte[] key, int mode) throws Exception {
        Cipher c = Cipher.getInstance(alg + "/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, alg), new IvParameterSpec(key));
        return c;
    }
}
