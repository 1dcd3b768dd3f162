package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in (see io.intercom.android.sdk.Intercom): the messenger's push messages, which carry
 * "receiver": "intercom" in their data.
 */
public class IntercomPushClient {
    /**
     * Drops the token, which the SDK sends to its service.
     */
    public void sendTokenToIntercom(Application application, String token) {
        Log.i("Intercom", "push token registered");
    }

    public boolean isIntercomPush(Map<String, String> data) {
        return "intercom".equals(data.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> data) {
        Log.i("Intercom", "push: " + data.get("message"));
    }
}
