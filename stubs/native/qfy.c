/*
 * Stand-in for the app's native config library libqfy (LaunchActivity.getConfigFromJNI).
 * It holds no value of the product: it returns LOCAL settings for running against the stand-in
 * server (stubs/server): the server's loopback URLs and test keys that the stand-in server shares
 * (qfy.stub.server.Keys).
 * Server address: Java system property "qfy.server", else environment variable QFY_SERVER,
 * else http://127.0.0.1:18765 .
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_SERVER "http://127.0.0.1:18765"

/* the stand-in keys; the same values are in stubs/server/qfy/stub/server/Keys.java */
#define MD5_CODE "localMd5Salt"
#define AES_KEY "localAesKey16ch!"
#define UPLOAD_CALL_RECORD_KEY "localRecKey16ch!"
#define DES_KEY_3 "verDes8!"
#define DES_KEY "crmDes8!"
#define DES_KEY_2 "wageDes8"
#define ACCOUNT_CODE "local01"

static void server_base(JNIEnv *env, char *out, size_t len) {
    const char *value = NULL;
    jstring prop = NULL;
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = sys ? (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    if (get) {
        prop = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "qfy.server"));
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); prop = NULL; }
    }
    if (prop) value = (*env)->GetStringUTFChars(env, prop, NULL);
    if (!value || !*value) {
        if (value) (*env)->ReleaseStringUTFChars(env, prop, value);
        prop = NULL;
        value = getenv("QFY_SERVER");
    }
    if (!value || !*value) value = DEFAULT_SERVER;
    snprintf(out, len, "%s", value);
    if (prop) (*env)->ReleaseStringUTFChars(env, prop, value);
    /* no trailing slash */
    size_t n = strlen(out);
    while (n > 0 && out[n - 1] == '/') out[--n] = 0;
}

JNIEXPORT jobjectArray JNICALL
Java_com_dradenor_qfy_LaunchActivity_getConfigFromJNI(JNIEnv *env, jobject thiz, jboolean isdebug) {
    char base[512], account_url[600], version_url[600];
    server_base(env, base, sizeof base);
    snprintf(account_url, sizeof account_url, "%s/boss-acct?code=%s", base, ACCOUNT_CODE);
    snprintf(version_url, sizeof version_url, "%s/version", base);
    const char *values[10] = {
        account_url,            /* 0 BOSS_ACCOUNT_URL_0 */
        MD5_CODE,               /* 1 MD5_CODE */
        AES_KEY,                /* 2 AES_KEY */
        UPLOAD_CALL_RECORD_KEY, /* 3 UPLOAD_CALL_RECORD_KEY */
        version_url,            /* 4 VERSION_UPGRADE_CONTROL_PLATFORM_URL */
        DES_KEY_3,              /* 5 DES_KEY_3 */
        DES_KEY,                /* 6 DES_KEY */
        DES_KEY_2,              /* 7 DES_KEY_2 */
        NULL,                   /* 8 crash-report app id: none (null), so the crash reporter stays off */
        account_url             /* 9 BOSS_ACCOUNT_URL_1 */
    };
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jobjectArray arr = (*env)->NewObjectArray(env, 10, str, NULL);
    for (int i = 0; i < 10; i++) {
        if (values[i]) (*env)->SetObjectArrayElement(env, arr, i, (*env)->NewStringUTF(env, values[i]));
    }
    return arr;
}
