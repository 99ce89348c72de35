/*
 * The contract HttpHelper calls to send one POST and receive a response map or null.
 */
package com.dradenor.qfy.network;

import android.content.Context;

import java.util.Map;

public interface IHttpProcessor {
    Map<String, Object> post(Context context, int serverType, String... params);
}
