package mobi.sytario.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.data.CityRepository;
import app.session.SessionManager;

import java.util.Locale;

/**
 * The application object: the single place that the rest of the code reaches the context,
 * the stores and the services through.
 */
public class FastMamaApplication extends Application {

    private static FastMamaApplication instance;

    public static FastMamaApplication getInstance() {
        return instance;
    }

    public static android.content.Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** The stored data cache could not be read: it is dropped, so the next start begins empty. */
    public void onCacheLoadFailed() {
        getSharedPreferences("mobi.sytario.core.dc", MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * The context in the language picked in LangActivity (CityRepository.saveLanguage), which the
     * application and each screen (BaseActivity) start in; base itself while none was picked.
     */
    public static Context inSavedLanguage(Context base) {
        String language = new CityRepository(base).getLanguage();
        if (language == null) {
            return base;
        }
        Locale.setDefault(new Locale(language));
        android.content.res.Configuration configuration = new android.content.res.Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return base.createConfigurationContext(configuration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(inSavedLanguage(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // No library providers are merged into the manifest, so WorkManager (and the image loader)
        // are set up here, once per process (a test run creates the application again in the same
        // process).
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(this, new Configuration.Builder().build());
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    private CityRepository settings;

    public CityRepository getSettings() {
        if (settings == null) {
            settings = new CityRepository(this);
        }
        return settings;
    }

    public FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(this);
    }

    private SplitInstallManager splitInstallManager;

    /** Play Feature Delivery: which feature modules are installed, and installs the missing ones. */
    public SplitInstallManager getSplitInstallManager() {
        if (splitInstallManager == null) {
            splitInstallManager = SplitInstallManagerFactory.create(this);
        }
        return splitInstallManager;
    }

    /** Drops the session (its auth token first of all), then starts over at the launcher screen. */
    public void logout() {
        SessionManager.clearSession();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** The server refused the session token: log out and start over. */
    public void onSessionExpired() {
        logout();
    }
}
