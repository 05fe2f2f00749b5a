/*
 * Receives Firebase Cloud Messaging messages and only writes logs at error level: one line when
 * the service starts, then each message's sender, its data map when non-empty, and its
 * notification body when present. Nothing is shown, stored or forwarded.
 */
package com.cyverel.ka_cn;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingServ";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("onCreate", "消息服务已开启");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e(TAG, remoteMessage.getFrom());
        // The size check skips the data log line for messages that carry an empty data map.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
