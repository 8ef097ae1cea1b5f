package mobi.sytario.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.session.SessionManager;
import app.settings.AppConfigStore;

/**
 * Base of the app's screens: an AppCompatActivity with the helpers its subclasses share.
 */
public class BaseActivity extends AppCompatActivity {

    /** The app's image loader (set up by FastMamaApplication) and the options its lists use. */
    public final ImageLoader imageLoader = ImageLoader.getInstance();
    public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** The country config of the session: feature flags, home banner, hotline, country code. */
    public final AppConfigStore config = SessionManager.getInstance().getClient();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(FastMamaApplication.inSavedLanguage(base));
    }

    /** Height of the system status bar in pixels, or 0 when the system does not say. */
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
