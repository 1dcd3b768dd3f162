/*
 * Keeps the app configuration in the preferences exposed by ApiEnvironment. It is stored as Gson
 * JSON, next to separate copies of its environment name and pusher key. Reads never return null:
 * missing or unparseable JSON gives a default AppConfiguration, and the two plain keys fall back
 * to fixed defaults until the first save.
 */
package com.miterix.face2gene.config;

import com.miterix.face2gene.models.AppConfiguration;
import com.google.gson.Gson;

/**
 * Stores the app configuration in shared preferences
 */
public class ConfigStore {

    public static AppConfiguration getAppConfiguration() {
        // A missing key reads as an empty string, and fromJson turns an unusable value into a
        // default AppConfiguration.
        return fromJson(ApiEnvironment.getPrefs().getString("app_configuration", ""));
    }

    public static String getEnvironmentName() {
        return ApiEnvironment.getPrefs().getString("app_environment", "Main");
    }

    public static String getPusherKey() {
        return ApiEnvironment.getPrefs().getString("pusher_key", "PUSHER_KEY");
    }

    /**
     * A null configuration is ignored. The three keys go into one editor and are written
     * asynchronously by apply, so they are updated together.
     */
    public static void saveAppConfiguration(AppConfiguration configuration) {
        if (configuration != null) {
            ApiEnvironment.getPrefs().edit()
                    .putString("app_configuration", toJson(configuration))
                    .putString("app_environment", configuration.getEnvironment())
                    .putString("pusher_key", configuration.getPusherKey())
                    .apply();
        }
    }

    /**
     * Serialization errors are printed and turned into null instead of being thrown.
     */
    private static String toJson(AppConfiguration configuration) {
        try {
            return new Gson().toJson(configuration);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static AppConfiguration fromJson(String json) {
        AppConfiguration config;

        try {
            config = new Gson().fromJson(json, AppConfiguration.class);
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
        }

        // Covers both a parse exception and Gson returning null.
        return config != null ? config : new AppConfiguration();
    }
}
