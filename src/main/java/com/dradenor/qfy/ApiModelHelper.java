/*
 * Wraps the constructors of three API 26 classes (an audio focus request builder, a notification
 * channel and a channel-bound notification builder), so callers that guard with an SDK_INT check,
 * as sendNotification does, can create them.
 */
package com.dradenor.qfy;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.media.AudioFocusRequest;

public final class ApiModelHelper {

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int audioFocus) {
        return new AudioFocusRequest.Builder(audioFocus);
    }

    public static NotificationChannel createNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }


}
