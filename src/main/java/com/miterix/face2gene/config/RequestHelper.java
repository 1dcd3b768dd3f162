/*
 * Reads a server configuration out of a Retrofit response's error body and, if its URL is valid,
 * applies it. It also throttles request enqueuing through one static busy flag. A valid config
 * sets the custom API URL in ApiEnvironment and saves the bundled AppConfiguration through
 * ConfigStore.
 */
package com.miterix.face2gene.config;

import android.widget.Toast;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.serverconfig.ServerConfig;
import com.miterix.face2gene.image.CommonUtils;
import com.miterix.face2gene.models.AppConfiguration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestHelper {

    /**
     * Only this class reads or writes it, and only through enqueueGuarded and consumeBusyFlag.
     */
    private static boolean busy;

    /**
     * Returns false for a null response, an unparseable body or a missing or invalid server URL.
     * Only true means the URL and configuration were stored.
     */
    public static boolean applyConfigResponse(Response<?> response) {
        ServerConfig config = null;

        if (response != null) {
            config = (ServerConfig) CommonUtils.parseErrorBody(response, ServerConfig.class);
        }

        boolean success = config != null &&
                config.getServerUrl() != null && CommonUtils.isValidUrl(config.getServerUrl());

        if (success) {
            storeConfig(config, config.getConfiguration());
        }

        return success;
    }

    /**
     * Calls alternate: the first enqueues and sets busy. The next finds busy set, clears it and
     * shows the general error toast without enqueuing. The one after that enqueues again.
     */
    public static void enqueueGuarded(Call call, Callback cb) {
        if (consumeBusyFlag()) {
            Toast.makeText(Face2GeneApplication.getAppContext(), R.string.error_general, Toast.LENGTH_SHORT).show();
        } else {
            busy = true;
            call.enqueue(cb);
        }
    }

    private static void storeConfig(ServerConfig config, AppConfiguration configuration) {
        ApiEnvironment.setCustomApiUrl(config.getServerUrl());
        ConfigStore.saveAppConfiguration(configuration);
    }

    /**
     * Reads and resets the flag in one step, so a refused call clears the way for the next one.
     */
    private static boolean consumeBusyFlag() {
        boolean out = busy;
        busy = false;

        return out;
    }


}
