package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in one preferences file: setters store at once, reload() reads the
 * stored values back and sync() writes them to disk.
 */
public class CityRepository {

    private final SharedPreferences prefs;
    private String pfgl;
    private String sfgl;
    private boolean secondFgl;

    public CityRepository(Context context) {
        prefs = context.getSharedPreferences("mobi.sytario.core.settings", Context.MODE_PRIVATE);
        reload();
    }

    public void reload() {
        pfgl = prefs.getString("pfgl", null);
        sfgl = prefs.getString("sfgl", null);
        secondFgl = prefs.getBoolean("secondfgl", false);
    }

    public void sync() {
        prefs.edit().commit();
    }

    public void setPfgl(String pfgl) {
        prefs.edit().putString("pfgl", pfgl).apply();
    }

    public void setSfgl(String sfgl) {
        prefs.edit().putString("sfgl", sfgl).apply();
    }

    public void setSecondFgl(boolean secondFgl) {
        prefs.edit().putBoolean("secondfgl", secondFgl).apply();
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString("countryCode", countryCode).apply();
    }

    /** How many times the FAST_LUX intro page has been completed. */
    public int getLuxIntroCount() {
        return prefs.getInt("luxIntroCount", 0);
    }

    public void setLuxIntroCount(int count) {
        prefs.edit().putInt("luxIntroCount", count).apply();
    }
}
