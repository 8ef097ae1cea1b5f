/*
 * Stores per-country app config in the "ccfv2" SharedPreferences. applyCountryConfig takes the
 * country's entry from cached system JSON and writes feature flags by position, hotline, currency,
 * banner and service lists, then commits. The getters read these values back with empty or false
 * defaults. setCurrentCountry records the code only after that commit succeeds. One editor,
 * created in the constructor, is shared by every write.
 */
package app.settings;

import app.session.DataCache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.objects.CountryConfigData;
import vn.galvevik.common.objects.SytaRioFeatureService;
import vn.galvevik.common.objects.SytaRioSubService;

public class AppConfigStore {
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	public AppConfigStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("ccfv2", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

	/**
	 * Returns true only when the country entry parses and the commit succeeds; a missing cache key
	 * or any exception gives false. Flags map by index: names ["a","b"] with country features
	 * [1,0] store a=true and b=false.
	 */
	private boolean applyCountryConfig(String code) {
		try {
			if (TextUtils.isEmpty(code))
				return false;

			DataCache.getInstance().get("fgl.cfg.system.country").toString();
			JsonObject countryConfig = DataCache.getInstance().get("fgl.cfg.system.country").getAsJsonObject();
			JsonArray features = DataCache.getInstance().get("fgl.cfg.system.features").getAsJsonArray();
			CountryConfigData countryData = null;
			try {
				// The code is lowercased, so "VN" looks up the "vn" entry.
				countryData = new Gson().fromJson(countryConfig.get(code.toLowerCase()),
						CountryConfigData.class);
			} catch (Exception e) {
			}

			features.toString();

			if (countryData != null) {
				for (int i = 0; i < countryData.getFeatures().length; i++) {
					prefsEditor.putBoolean(features.get(i).getAsString(),
							countryData.getFeatures()[i] == 1);
				}
				prefsEditor.putString("hotLine", countryData.getHotline());
				prefsEditor.putString("c_unit", countryData.getCurrency());
				prefsEditor.putString("banner", countryData.getFmmBanner());

				prefsEditor.putString("service", new Gson().toJson(countryData.getServices()));
				prefsEditor.putString("sub_service", new Gson().toJson(countryData.getSytaRioSubService()));

				return prefsEditor.commit();
			}
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Applies the cached config of the current country again.
	 */
	public void refresh() {
		// With no country stored yet, the code is empty and nothing is written.
		applyCountryConfig(getCurrentCountry());
	}

	public String getBanner() {
		return prefs.getString("banner", "");
	}

	public boolean isFeatureEnabled(String code) {
		// An unknown or never-written flag reads as disabled.
		return prefs.getBoolean(code, false);
	}

	public String getCurrencyUnit() {
		return prefs.getString("c_unit", "");
	}

	public String getCurrentCountry() {
		return prefs.getString("current", "");
	}

	/**
	 * Callers name the current country code (such as "vn" or "mm") in these ways too.
	 */
	public String getCountryCode() {
		return getCurrentCountry();
	}

	public String getCountry() {
		return getCurrentCountry();
	}

	public String getLanguage() {
		return getCurrentCountry();
	}

	public String getHotline() {
		return prefs.getString("hotLine", "");
	}

	public List<SytaRioFeatureService> getFeatureServices() {
		// Gson returns null for an empty stored string, so the list bundled as a string resource
		// is used when nothing is stored or the stored list is empty.
		List<SytaRioFeatureService> cc = new Gson().fromJson(prefs.getString("service", ""),
				new TypeToken<List<SytaRioFeatureService>>(){}.getType());

		if (cc == null || cc.isEmpty())
			cc = new Gson().fromJson(context.getString(2131952085),
				new TypeToken<List<SytaRioFeatureService>>(){}.getType());

		return cc;
	}

	public SytaRioSubService getSubService() {
		// Null when no sub-service has been stored.
		SytaRioSubService cc = new Gson().fromJson(prefs.getString("sub_service", ""),
				new TypeToken<SytaRioSubService>(){}.getType());

		return cc;
	}

	public synchronized void setCurrentCountry(String code) {
		// A null code throws here; synchronized keeps country switches on one instance from
		// interleaving.
		String newCC = code.toLowerCase();
		if (TextUtils.isEmpty(newCC)) return;

		boolean commitResult = applyCountryConfig(newCC);

		if (commitResult) {
			// The current code is saved only after the config commit succeeds, so it never points
			// at an unapplied country.
			prefsEditor.putString("current", newCC);
			prefsEditor.apply();
		}

		// App settings get the new code even when applying the config failed.
		FastMamaApplication.getInstance().getSettings().setCountryCode(newCC);
	}
}
