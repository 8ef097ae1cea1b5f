/*
 * Runs the first stage of the fetch that ConfigCache.fetch starts. onResponse reads the "endpoint"
 * object from the API data and merges it into ConfigCache. It then takes that object's
 * "fmm.cfg.config" string as the endpoint of a second HttpRequest with a "zid" header, handled by
 * ConfigFetchHandler. Any exception, or onFailure, reports onError(0, null) to each queued
 * listener, clears the list and resets the fetching flag.
 */
package app.config;

import com.google.gson.JsonObject;

import app.config.ConfigCache.ConfigListener;
import app.map.MapUtils;

import java.util.List;

import network.ApiCallback;

import org.json.JSONObject;

import retrofit2.Response;

class FetchCallback implements ApiCallback {
    @Override
    public void onResponse(Response<ApiResponse> response) {
        try {
            JsonObject configCenter = response.body().getData().getAsJsonObject().get("endpoint").getAsJsonObject();
            ConfigCache.importEndpoints(configCenter);

            // The endpoints are already saved at this point, so a missing key still leaves the
            // merged map persisted.
            final String configToken = configCenter.get("fmm.cfg.config").getAsString();

            final List<ConfigListener> listenerList = ConfigCache.listeners;
            final String endpoint = configToken;

            final JSONObject headers = new JSONObject();
            headers.put("zid", MapUtils.getZid());
            HttpRequest request = HttpRequest.createWithBody(endpoint, headers, new ConfigFetchHandler(listenerList));
            request.start();
        } catch (Exception e) {
            for (ConfigListener k : ConfigCache.listeners) {
                k.onError(0, null);
            }
            ConfigCache.listeners.clear();
            ConfigCache.fetching = false;
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
        for (ConfigListener k : ConfigCache.listeners) {
            k.onError(0, null);
        }
        ConfigCache.listeners.clear();
        ConfigCache.fetching = false;
    }
}
