/*
 * A stand-in for Firebase's FirebaseInstanceIdService, which no served firebase-iid still has. The
 * app's service extends it and overrides onTokenRefresh. As the manifest's intent filter says, the
 * service is started with the action com.google.firebase.INSTANCE_ID_EVENT when the token
 * changes; a start with that action calls onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
