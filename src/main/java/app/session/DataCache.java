/*
 * Keeps a map from string keys to JSON trees in memory, loaded once from a private preferences
 * file and written back in compressed form only when save() is called. put() changes memory at
 * once and posts a callback for each listener stored under that key. A failed parse falls back to
 * an empty map and tells the application.
 */
package app.session;

import app.format.TextFormat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.sytario.core.FastMamaApplication;

public class DataCache {
    private Map<String, JsonElement> cache;
    private SharedPreferences prefs;
    private Map<String, ArrayList<Listener>> listeners;

    DataCache() {
        this.listeners = new HashMap<>();
        this.prefs = FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.core.dc", Context.MODE_PRIVATE);
        String stored = this.prefs.getString("ver1", null);
        String content = "{}";
        // If decompression throws, content stays the empty JSON object, so the parse below yields
        // an empty map.
        try {
            content = TextFormat.decompress(stored);
        } catch (Exception ex) {
        }
        try {
            // The type token carries the generic map type, which Gson needs to build JsonElement
            // values.
            this.cache = new Gson().fromJson(content, new MapTypeToken(this).getType());
        } catch (Exception ex2) {
            this.cache = new HashMap<>();
            FastMamaApplication.getInstance().onCacheLoadFailed();
        }
    }

    public static DataCache getInstance() {
        return SessionManager.getInstance().getDataCache();
    }

    public synchronized boolean save() {
        boolean r;
        try {
            // commit() writes synchronously and returns whether the write succeeded; any exception
            // from serialization or compression also yields false.
            r = this.prefs.edit().putString("ver1", TextFormat.compress(new Gson().toJson(this.cache))).commit();
        } catch (Exception ex) {
            r = false;
        }
        return r;
    }

    public JsonElement get(String query) {
        return this.cache.get(query);
    }

    public void put(final String key, final JsonElement data) {
        this.cache.put(key, data);
        ArrayList<Listener> list = this.listeners.get(key);
        if (list != null) {
            // listeners of this key are notified on the main thread
            for (int i = 0; i < list.size(); ++i) {
                new Handler(Looper.getMainLooper()).post(new ListenerCallback(list, i, key, data));
            }
        }
    }

    public interface Listener {
        void onChanged(final String p0, final JsonElement p1);
    }
}
