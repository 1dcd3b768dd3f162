package com.miterix.face2gene.fcm;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

public class FDNAFirebaseMessagingService extends FirebaseMessagingService {

    private final IntercomPushClient intercomClient = new IntercomPushClient();
    
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Intercom pushes are checked first and handled only by Intercom; all other data messages
        // fall through to the FCM checks.
        String from = remoteMessage.getFrom();
        Log.d("FDNAFirebaseMessaging", "From: " + from);

        Map<String, String> data = remoteMessage.getData();

        if(data != null && intercomClient.isIntercomPush(data)) {
            intercomClient.handlePush(getApplication(), data);
        }
        else if (data != null) {
            // Check is the message is simple FCM message
            if(data.get("type")!=null && data.get("type").equals("fcm")) {

                // Open deeplink is its contains deep_link
                if (data.containsKey("deep_link") && data.containsKey("message")) {
                    String deepLink = data.get("deep_link");
                    // The broadcast needs type "fcm" plus both deep_link and message keys in the
                    // data, though the text sent comes from the notification body when present.
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    String message = notification != null ? notification.getBody() : data.get("message");

                    openDeepLink(deepLink, message);
                }
            }
        }
    }

    /**
     * Receivers must listen for the action notification_deep_link and read the extras deep_link
     * and message.
     */
    private void openDeepLink(String deepLink, String message)  {
        // Broadcast data
        Intent intent = new Intent("notification_deep_link");

        intent.putExtra("deep_link", deepLink);
        intent.putExtra("message", message);

        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
