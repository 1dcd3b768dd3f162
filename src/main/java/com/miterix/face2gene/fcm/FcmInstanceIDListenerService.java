/*
 * Handles refreshed Firebase Instance ID tokens. When a non-null token arrives, it is registered
 * with Intercom and posted to the app server through the Retrofit API. It is then marked as sent
 * in default shared preferences and announced in-process through a local broadcast on
 * receiverIntentFilter, carrying the token under GCM_TOKEN.
 */
package com.miterix.face2gene.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.miterix.face2gene.Face2GeneApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import io.intercom.android.sdk.push.IntercomPushClient;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FcmInstanceIDListenerService extends FirebaseInstanceIdService {

    private final IntercomPushClient intercomClient = new IntercomPushClient();

    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("InstanceIDLS", "Refreshed token: " + token);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // With no token yet, nothing is registered, stored or broadcast.
        if(token != null) {
            Log.i("InstanceIDLS", "FCM Registration Token: " + token);

            intercomClient.sendTokenToIntercom(getApplication(), token);
            sendTokenToServer(token);
            // The flag is written as soon as the request is queued, and the callbacks below only
            // log, so it is set whatever the server answers.
            sharedPreferences.edit().putBoolean("sentGcmToken2Server", true).apply();
            // Notifying registration Token
            Intent intentOnToken = new Intent("receiverIntentFilter");
            intentOnToken.putExtra("GCM_TOKEN", token);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentOnToken);
        }
    }

    private void sendTokenToServer(String token) {
        // The call is queued asynchronously, with the fixed string gcm sent alongside the token.
        Call<ResponseBody> tokenUpdatedCall = Face2GeneApplication.getApiService().sendPushNotificationsData(token, "gcm");
        tokenUpdatedCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("GCM", "success");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("GCM", "fail");
            };
        });
    }
}
