package qfy.stub.server;

/**
 * Stand-in server: the local test keys it shares with the native config stand-in
 * (stubs/native/qfy.c). Both sides must hold the same values.
 */
public final class Keys {
    public static final String MD5_CODE = "localMd5Salt";
    public static final String AES_KEY = "localAesKey16ch!";
    public static final String UPLOAD_CALL_RECORD_KEY = "localRecKey16ch!";
    public static final String DES_KEY_3 = "verDes8!";
    public static final String DES_KEY = "crmDes8!";
    public static final String DES_KEY_2 = "wageDes8";
    /** the part after "code=" of the account URL, sent in the socket prefix */
    public static final String ACCOUNT_CODE = "local01";

    private Keys() {
    }
}
