/*
 * Handles the second-stage config response requested by FetchCallback. validate merges
 * "fmm.endpoints" into ConfigCache and saves it, then passes the "kinesis" object inside "fmm.cfg"
 * to SessionManager and stores "fmm.luck.config" in DataCache. Any other exception makes validate
 * return false. onSuccess and onError notify each queued listener, clear the shared list and reset
 * ConfigCache.fetching so a later fetch can start a new request.
 */
package app.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import app.config.ConfigCache.ConfigListener;
import app.session.DataCache;
import app.session.KinesisConfig;
import app.session.SessionManager;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import mobi.sytario.core.FastMamaApplication;

class ConfigFetchHandler implements HttpRequest.Callback {
    /**
     * This is the same list object as ConfigCache.listeners, passed in by FetchCallback, so
     * clearing it here also empties the cache's queue.
     */
    final List<ConfigListener> listeners;

    ConfigFetchHandler(List<ConfigListener> listenerList) {
        listeners = listenerList;
    }

    @Override
    public boolean validate(final Object response) {
        try {
            JsonObject obj = ((JsonElement) response).getAsJsonObject();
            ConfigCache.addAll(new com.google.gson.Gson().fromJson(obj.get("fmm.endpoints"),
                    new com.google.gson.reflect.TypeToken<Map<String, String>>(){}.getType()));
            ConfigCache.saveToPrefs();
            // "fmm.cfg" must be a JSON object; if it is missing or of another type, the exception
            // returns false after the endpoints have already been saved.
            JsonObject dpCf = obj.get("fmm.cfg").getAsJsonObject();
            SessionManager.getInstance().setFilter(new com.google.gson.Gson().fromJson(dpCf.get("kinesis"),
                    KinesisConfig.class));
            // A missing "kinesis" or "fmm.plce.apikey" key makes these reads throw, so validate
            // returns false.
            dpCf.get("kinesis").toString();
            dpCf.get("fmm.plce.apikey").getAsString();

            // An absent, JsonNull-typed or unreadable "fmm.luck.config" stores null under that key
            // instead of failing validation.
            try {
                if (dpCf.get("fmm.luck.config") != null
                        && !(dpCf.get("fmm.luck.config") instanceof JsonNull)) {
                    DataCache.getInstance().put("fmm.luck.config",
                            dpCf.get("fmm.luck.config").getAsJsonObject());
                    return true;
                }
            } catch (Exception e) {
            }
            DataCache.getInstance().put("fmm.luck.config", null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSuccess() {
        try {
            final Intent intent = new Intent(
                    "mobi.sytario.core.httpclient.cloud.EndPointData.DATA_READY");
            // The broadcast goes out before any listener is called, and a failure to send it is
            // ignored.
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(FastMamaApplication.getInstance()).sendBroadcast(intent);
        } catch (Exception e) {
        }
        for (ConfigListener k : listeners) {
            k.onSuccess();
        }
        // The list is cleared only after the loop, so every listener queued before completion is
        // notified exactly once.
        listeners.clear();
        ConfigCache.fetching = false;
        ConfigCache.values.toString();
    }

    @Override
    public void onError(int statusCode, String message) {
        for (ConfigListener k : listeners) {
            k.onError(statusCode, message);
        }
        listeners.clear();
        ConfigCache.fetching = false;
    }

    @Override
    public void onCancel() {
    }
}
