/*
 * Holds the client details sent with login requests: public IP address, screen size, push token, a
 * fixed OS string and the device model. Creating an instance starts an asynchronous IP lookup
 * against api.ipify.org. On any response or failure, the lookup clears the pending flag and tells
 * the listener whether a caller asked about the request while it was pending. The IP, screen size
 * and push token are static, so they are shared by every instance and by the static getters.
 */
package com.miterix.face2gene.login;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;

import com.miterix.face2gene.api.IPFY;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.models.NetworkInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClientInfo {

    private static String ipAddress;
    private static Point screenSize;
    private static String pushToken;

    private boolean ipRequestPending;
    private boolean ipRequestCancelled;

    public interface OnIpResolvedListener {
        void onIpResolved(boolean wasCancelled);
    }

    public ClientInfo(OnIpResolvedListener onIpResolved) {
        fetchIpAddress(onIpResolved);
    }

    public void fetchIpAddress(final OnIpResolvedListener onIpResolved) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.ipify.org")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        IPFY ipfy = retrofit.create(IPFY.class);

        ipfy.getIPAddress().enqueue(new Callback<NetworkInfo>() {
            @Override
            public void onResponse(Call<NetworkInfo> call, Response<NetworkInfo> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // On failure or a bad response, ipAddress keeps its earlier value, which is
                    // null before any successful lookup.
                    ipAddress = response.body().ip;
                }

                notifyIpResolved(onIpResolved);
            }

            @Override
            public void onFailure(Call<NetworkInfo> call, Throwable t) {
                notifyIpResolved(onIpResolved);

            }
        });
    }

    /**
     * Asking while the request is pending also marks it cancelled, so the listener will later
     * receive true.
     */
    public boolean isIpRequestPending() {
        if (ipRequestPending) {
            ipRequestCancelled = true;
        }

        return ipRequestPending;
    }

    public static void updateScreenSize(Activity activity) {
        screenSize = CommonUtils.getDisplaySize(activity);
    }

    public static String getIpAddress() {
        return ipAddress;
    }

    /**
     * Throws NullPointerException until updateScreenSize has been called. The same holds for
     * getScreenHeight.
     */
    public static String getScreenWidth() {
        return String.valueOf(screenSize.x);
    }

    public static String getScreenHeight() {
        return String.valueOf(screenSize.y);

    }

    public static String getOsVersion() {
        // Returns a fixed string and does not read the device's OS version.
        return "Android " + "4.0.1(40001000)";
    }

    public static String getDeviceModel() {
        return Build.MODEL + " (" + Build.HARDWARE + ")";
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static void setPushToken(String pushToken) {
        ClientInfo.pushToken = pushToken;
    }

    private void notifyIpResolved(OnIpResolvedListener onIpResolved) {
        ipRequestPending = false;
        if (onIpResolved != null) {
            onIpResolved.onIpResolved(ipRequestCancelled);
        }
    }

    public static String getPushProvider(){
        return "gcm";
    }

}
