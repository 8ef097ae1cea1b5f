package mobi.sytario.core;

import android.app.Application;

/**
 * The application object: the single place that the rest of the code reaches the context,
 * the stores and the services through.
 */
public class FastMamaApplication extends Application {

    private static FastMamaApplication instance;

    public static FastMamaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
