package qfy.stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in server: the ciphers of the client's transports. AES/CBC/PKCS5Padding with the key as
 * IV (16-byte keys); DES/CBC/PKCS5Padding with the first 8 key bytes as key and IV.
 */
public final class Crypto {
    private Crypto() {
    }

    public static byte[] aes(byte[] data, String key, boolean encrypt) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return c.doFinal(data);
    }

    public static byte[] des(byte[] data, String key, boolean encrypt) throws Exception {
        byte[] k = new byte[8];
        System.arraycopy(key.getBytes(StandardCharsets.UTF_8), 0, k, 0, 8);
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
        return c.doFinal(data);
    }

    public static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] unb64(String text) {
        return Base64.getMimeDecoder().decode(text.trim());
    }

    public static String utf8(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    public static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String md5Upper(String s) {
        return hex("MD5", s).toUpperCase();
    }

    public static String sha256Lower(String s) {
        return hex("SHA-256", s);
    }

    private static String hex(String alg, String s) {
        try {
            // like the client: each char narrowed to its low 8 bits
            byte[] in = new byte[s.length()];
            for (int i = 0; i < in.length; i++) in[i] = (byte) s.charAt(i);
            byte[] d = MessageDigest.getInstance(alg).digest(alg.equals("MD5") ? in : bytes(s));
            return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
