/*
 * Holds the process-wide session: tokens and a few settings in a private preferences file, the
 * JSON data cache, the current user profile read from that cache at start-up, and the card list
 * filtered to the current country. getInstance() creates it lazily; clearSession() wipes the
 * preferences and drops the instance so the next getInstance() builds a fresh one. Token and
 * setting setters write in the background, while saveToken() and setUser() write synchronously.
 */
package app.session;

import app.model.Card;
import app.settings.AppConfigStore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import mobi.sytario.core.FastMamaApplication;

public class SessionManager {

    /**
     * Volatile so the double-checked lazy creation in getInstance() publishes a fully built
     * instance to other threads.
     */
    private static volatile SessionManager instance;

    private KinesisConfig filter = new KinesisConfig();
    private AppConfigStore client;
    private final ArrayList<Card> items = new ArrayList<>();
    private Gson gson;
    private UserProfile user;
    private SharedPreferences prefs;
    private DataCache dataCache;

    private SessionManager() {
        this.prefs = FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.core.data.AppSession", Context.MODE_PRIVATE);
        this.gson = new Gson();
        this.dataCache = new DataCache();
        SettingsKeys cfg = gson.fromJson(dataCache.get("fgl.cfg.system.ext"), SettingsKeys.class);
        client = new AppConfigStore(FastMamaApplication.getInstance());

        JsonElement elm = dataCache.get("fmm.mur.usr.get-user-info");
        // Null when the cache holds no user entry.
        user = elm != null ? gson.fromJson(elm, UserProfile.class) : null;
    }

    public static void clearSession() {
        SharedPreferences prefs = FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.core.data.AppSession", Context.MODE_PRIVATE);
        // Only the session preferences are cleared; the data cache lives in its own preferences
        // file, so cached entries such as the user profile are loaded again by the next instance.
        prefs.edit().clear().commit();
        instance = null;
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) instance = new SessionManager();
            }
        }
        return instance;
    }

    public String getCallToken() {
        return prefs.getString("CALL_TOKEN", null);
    }

    /**
     * Linear search by card ID; never returns null, falling back to a placeholder card with an
     * empty type and a masked number.
     */
    public Card getById(long id) {
        items.toString();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCardId() == id) return items.get(i);
        }
        Card item = new Card();
        item.setCardType("");
        item.setPan("***");
        return item;
    }

    public AppConfigStore getClient() {
        return client;
    }

    /**
     * Returns the first card whose status is ACTIVE, or null if none.
     */
    public Card getActive() {
        items.toString();
        for (int i = 0; i < items.size(); i++) {
            if ("ACTIVE".equals(items.get(i).getStatus())) return items.get(i);
        }
        return null;
    }

    public String getCity() {
        return prefs.getString("fcm_city", null);
    }

    public DataCache getDataCache() {
        return dataCache;
    }

    public String getRegId() {
        return prefs.getString("REG_ID", null);
    }

    public KinesisConfig getFilter() {
        return filter;
    }

    public String getAuthToken() {
        return prefs.getString("2jt-12qe", null);
    }

    /**
     * Each method gets its own token, stored under the auth-token key plus a per-method suffix.
     */
    public String getToken(String method) {
        return prefs.getString("2jt-12qe.tkn_" + method, null);
    }

    public ArrayList<Card> getItems() {
        return items;
    }

    public UserProfile getUser() {
        return user;
    }

    public void setCallToken(String token) {
        // apply() writes in the background and reports no failure; saveToken() below uses commit()
        // to return success.
        prefs.edit().putString("CALL_TOKEN", token).apply();
    }

    public void setCity(String country) {
        prefs.edit().putString("fcm_city", country).apply();
    }

    public void setRegId(String regId) {
        prefs.edit().putString("REG_ID", regId).apply();
    }

    /**
     * Stores the user, replaces its cache entry, which notifies listeners of that key, and saves
     * the whole cache.
     */
    void setUser(UserProfile data) {
        user = data;
        dataCache.put("fmm.mur.usr.get-user-info", gson.toJsonTree(user));
        DataCache.getInstance().save();
    }

    public void setAuthToken(String token) {
        prefs.edit().putString("2jt-12qe", token).apply();
    }

    public boolean saveToken(String method, String token) {
        return prefs.edit().putString("2jt-12qe.tkn_" + method, token).commit();
    }

    public void setFilter(KinesisConfig filter) {
        this.filter = filter;
    }

    /**
     * Keeps only the items whose country code matches the current country.
     */
    public void filterItems(ArrayList<Card> items) {
        // The current list is cleared before the argument is read, so the argument must be a
        // different list from the one getItems() returns.
        this.items.clear();
        ArrayList<Card> f = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getCountryCode())) continue;
            // Case-insensitive match: a card coded "US" is kept when the current country is "us";
            // cards with a null or empty code were skipped above.
            if (items.get(i).getCountryCode().toLowerCase().equals(client.getCurrentCountry().toLowerCase())) {
                f.add(items.get(i));
            }
        }
        this.items.addAll(f);
    }
}
