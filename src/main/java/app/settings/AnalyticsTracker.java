/*
 * Sends named events to both Firebase Analytics and the Facebook app-events logger with the same
 * Bundle. Before sending, it adds the cached user's sytario_id and every parameter from the saved
 * source-tracking query. getInstance lazily builds one shared tracker from the application context
 * using double-checked locking, though the constructor is also public.
 */
package app.settings;

import app.session.UserProfile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Iterator;
import java.util.Set;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.sourcetracking.SourceTracker;
import mobi.sytario.core.sourcetracking.SourceTrackingRecord;

public class AnalyticsTracker {
    private final FirebaseAnalytics firebaseAnalytics;
    private final AppEventsLogger facebookLogger;
    private static AnalyticsTracker instance;

    public AnalyticsTracker(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.facebookLogger = AppEventsLogger.newLogger(context);
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    Context context = FastMamaApplication.getInstance().getApplicationContext();
                    instance = new AnalyticsTracker(context);
                }
            }
        }

        return instance;
    }

    /**
     * Adds sytario_id when a user profile is cached, and every query parameter of the saved source
     * record. On an exception, the
     * bundle keeps whatever was added before it.
     */
    private void addCommonParams(Bundle bundle) {
    	try {
            UserProfile current = UserProfile.getCurrent();
            if (current != null) {
                bundle.putString("sytario_id", String.valueOf(current.getSytarioId()));
            }

            // Tracking data
            SourceTrackingRecord record = SourceTracker.getSavedRecord();
            if (record != null) {
                String query = record.getQuery();
                Uri parsed = Uri.parse("fg://local?" + query);

                Set<String> params = parsed.getQueryParameterNames();
                Iterator<String> iterator = params.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = parsed.getQueryParameter(key);
                    bundle.putString(key, value);
                }
            }
		} catch (Exception e) {
		}
    }

    public void logEvent(String eventName) {
        Bundle bundle = new Bundle();
        // addCommonParams runs again inside logEventWithParams, so the same keys are written twice
        // with the same values.
        addCommonParams(bundle);

        logEventWithParams(eventName, bundle);
    }

    public void logEventWithParams(String eventName, Bundle bundle) {
    	try {
            addCommonParams(bundle);
            // An exception from Firebase stops the Facebook call too, and all failures are
            // silently dropped.
            firebaseAnalytics.logEvent(eventName, bundle);
            facebookLogger.logEvent(eventName, bundle);
		} catch (Exception e) {
		}
    }
}
