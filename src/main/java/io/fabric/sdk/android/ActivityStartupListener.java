/*
 * Keeps the initializer's current activity up to date from created, started and resumed events, so
 * it is refreshed whenever an activity appears or returns to the foreground; other events use the
 * adapter's empty defaults.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.os.Bundle;

class ActivityStartupListener extends ActivityLifecycleManager.ActivityLifecycleAdapter {

   final Initializer target;

    ActivityStartupListener(Initializer target) {
        this.target = target;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.target.updateCurrentActivity(activity);
    }

    public void onActivityResumed(Activity activity) {
        this.target.updateCurrentActivity(activity);
    }

    public void onActivityStarted(Activity activity) {
        this.target.updateCurrentActivity(activity);
    }
}
