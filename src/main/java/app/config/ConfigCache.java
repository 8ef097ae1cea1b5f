/*
 * Keeps a process-wide string-to-string map of endpoint settings, backed by a private
 * SharedPreferences file named after this class. fetch queues listeners and starts at most one
 * ApiClient request while the shared fetching flag is set. FetchCallback and ConfigFetchHandler
 * later fill the map, notify and clear the queued listeners, and reset that flag. getValue reloads
 * the map from preferences whenever it is empty, so values written by saveToPrefs survive a
 * restart.
 */
package app.config;

import com.google.gson.JsonObject;

import app.format.TextFormat;
import app.map.MapUtils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.sytario.core.FastMamaApplication;
import network.ApiClient;

public class ConfigCache {
    /**
     * FetchCallback and ConfigFetchHandler read and write this map directly. An empty map makes
     * loadFromPrefs read the stored copy again.
     */
    static Map<String, String> values = new HashMap<String, String>();
    /**
     * Set while a request is in flight and reset by whichever callback ends it, so the next fetch
     * starts a new request.
     */
    static boolean fetching = false;
    /**
     * The same list object is handed to ConfigFetchHandler, so clearing it there also empties this
     * queue.
     */
    static List<ConfigListener> listeners = new ArrayList<ConfigListener>();
    public interface ConfigListener {
        void onSuccess();
        void onError(int statusCode, String message);
    }

    /**
     * Empties the map and the whole preference file, then returns the result of the final commit;
     * the next getValue then finds nothing stored.
     */
    public static synchronized boolean clearAll() {
        values.clear();
        SharedPreferences.Editor editPref = FastMamaApplication.getInstance()
                .getSharedPreferences(ConfigCache.class.getName(), Context.MODE_PRIVATE)
                .edit();
        editPref.putString(PREF_VERSION_FLAG, null).commit();
        return editPref.clear().commit();
    }

    public static synchronized void fetch(ConfigListener listener) {
        try {
            // The listener is queued before the flag check, so a caller arriving mid-request is
            // notified when that request ends instead of starting another one.
            listeners.add(listener);
            if (!fetching) {
                fetching = true;
                ApiClient.getInstance().fetchEndpoints(MapUtils.getCid(), new FetchCallback());
            }
        } catch (Exception e) {
            // The flag resets so a later call can retry. The listener stays queued and is notified
            // when the next request completes.
            fetching = false;
        }
    }

    public static void load(ConfigListener listener) {
        fetch(listener);
    }

    public static String getValue(String msg) {
        try {
            loadFromPrefs();
            // Returns null for an unknown key, or when loading throws.
            return values.get(msg);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    private static final String PREF_VERSION_FLAG = "ver1";
    public static final int INITIAL_VERSION = 0;

    /**
     * Incoming keys overwrite existing ones, then the whole merged map is persisted.
     */
    static void importEndpoints(JsonObject json) {
        com.google.gson.Gson dp = new com.google.gson.Gson();
        Map<String, String> list = dp.fromJson(json, new EndpointMapType().getType());
        values.putAll(list);
        saveToPrefs();
    }

    public static void addAll(Map<String, String> map) {
        values.putAll(map);
    }

    private static void loadFromPrefs() {
        synchronized (ConfigCache.class) {
            if (values.isEmpty()) {
                synchronized (ConfigCache.class) {
                    if (values.isEmpty()) {
                        final FastMamaApplication context = FastMamaApplication.getInstance();
                        final String flag = context.getSharedPreferences(ConfigCache.class.getName(), Context.MODE_PRIVATE)
                                .getString(PREF_VERSION_FLAG, null);
                        // If decompress throws, for example when nothing is stored, the map parses
                        // to empty, so values stays empty and the next getValue tries again.
                        String json = "{}";
                        try {
                            json = TextFormat.decompress(flag);
                        } catch (Exception e) {
                        }
                        values.putAll(new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<Map<String, String>>(){}.getType()));
                    }
                }
            }
        }
    }

    /**
     * Returns false when serialization, compression or the commit throws, and otherwise returns
     * the commit result.
     */
    static synchronized boolean saveToPrefs() {
        boolean success = false;
        try {
            final FastMamaApplication context = FastMamaApplication.getInstance();
            final SharedPreferences.Editor editPref = context.getSharedPreferences(ConfigCache.class.getName(), Context.MODE_PRIVATE).edit();
            success = editPref
                    .putString(PREF_VERSION_FLAG, TextFormat.compress(new com.google.gson.Gson().toJson(values)))
                    .commit();
        } catch (Exception e) {
        }
        return success;
    }

}
