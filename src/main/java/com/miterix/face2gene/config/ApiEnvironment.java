/*
 * Switches the app between server environments. It persists the API URL, the Intercom keys and the
 * Doximity settings to one private preferences file, and keeps the parsed host and path in static
 * fields. applyEnvironment and both URL setters run storeApiUrl, then storeIntercom, then
 * storeDoximity, each as its own asynchronous edit. The URL read from preferences survives
 * restarts, but host, path and isConfigured reflect only an environment applied in the current
 * process.
 */
package com.miterix.face2gene.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.enums.ServerEnvironment;

import okhttp3.HttpUrl;

/**
 * Provides means to configure API environment
 */
public class ApiEnvironment {


    /**
     * These in-memory fields are set only by storeApiUrl. Until an environment is applied in this
     * process they stay null and configured stays false, even though getApiUrl returns the
     * persisted value.
     */
    private static String urlHost;

    private static String urlPath;

    private static boolean configured = false;

    /**
     * Private preferences file, also used by ConfigStore.
     */
    static SharedPreferences getPrefs() {
        return Face2GeneApplication.getAppContext().getSharedPreferences("environment_shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Preferences are read on every call, and apply() updates the in-memory copy at once, so a
     * newly stored URL is visible here before it reaches disk.
     */
    public static String getApiUrl() {
        // With nothing stored, falls back to the same URL that applyProduction stores.
        return getPrefs().getString("api_url", "https://app.example");
    }

    public static String getUrlHost() {
        return urlHost;
    }

    public static String getUrlPath() {
        return urlPath;
    }

    public static boolean isConfigured() {
        return configured;
    }

    /**
     * Values without a case here leave all stored settings unchanged.
     */
    public static void applyEnvironment(ServerEnvironment environment) {
        // A null environment throws a NullPointerException here, because a switch on an enum calls
        // ordinal().
        switch (environment) {
            case PRODUCTION:
                applyProduction();
                break;
            case STAGING:
                applyStaging();
                break;
            case DEV:
                applyDev();
                break;
            default:
                break;
        }
    }

    /**
     * Both setters store the given URL together with the dev keys and prefix.
     */
    public static void setApiUrl(String apiUrl) {
        applyDevUrl(apiUrl);
    }

    public static void setCustomApiUrl(String apiUrl) {
        applyDevUrl(apiUrl);
    }

    public interface EnvironmentListener {
        void onEnvironmentChanged();
    }

    private static void applyProduction() {
        storeApiUrl("https://app.example");

        storeIntercom("INTERCOM_APP_ID", "INTERCOM_API_KEY");
        // Production and staging store empty Doximity values, while dev and custom URLs store the
        // /dev prefix; the redirect URL is stored empty in every case.
        storeDoximity("", "", "");
    }

    private static void applyStaging() {
        storeApiUrl("https://staging-app.example");
        storeIntercom("INTERCOM_APP_ID_DEV", "INTERCOM_API_KEY_DEV");
        storeDoximity("", "", "");
    }

    private static void applyDev() {
        storeApiUrl("https://dev-server.example");
        storeIntercom("INTERCOM_APP_ID_DEV", "INTERCOM_API_KEY_DEV");
        storeDoximity("", "/dev", "");
    }

    private static void applyDevUrl(String devUrl) {
        storeApiUrl(devUrl);
        storeIntercom("INTERCOM_APP_ID_DEV", "INTERCOM_API_KEY_DEV");
        storeDoximity("", "/dev", "");
    }

    private static void storeApiUrl(String apiUrl) {
        // apply() writes asynchronously. The in-memory fields below are updated right away, after
        // the URL is parsed.
        getPrefs().edit().putString("api_url", apiUrl).apply();

        HttpUrl url = HttpUrl.parse(apiUrl);
        // configured becomes true only if parsing the URL returned without throwing.
        configured = true;
        urlHost = url.host();
        urlPath = url.encodedPath();
    }

    /**
     * Writes both values in one edit, so they are stored together.
     */
    private static void storeIntercom(String appId, String appKey) {
        getPrefs().edit()
                .putString("intercom_id", appId)
                .putString("intercom_key", appKey)
                .apply();
    }

    /**
     * All three values go in one edit, so they are always stored together, as in storeIntercom.
     */
    private static void storeDoximity(String clientId, String urlPrefix, String url) {
        getPrefs().edit()
                .putString("doximity_client_id", clientId)
        .putString("doximity_url_prefix", urlPrefix)
        .putString("doximity_redirect_url", url)
        .apply();
    }
}
