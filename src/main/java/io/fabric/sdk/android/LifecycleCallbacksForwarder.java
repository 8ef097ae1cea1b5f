/*
 * Implements the platform's activity lifecycle callback interface by handing each of its seven
 * events straight to an adapter with the same arguments. Instances of this class, not the
 * adapters, are what get registered with the application and kept in the registry, so they are
 * also what unregistering removes.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleCallbacksForwarder implements Application.ActivityLifecycleCallbacks {

    /**
     * The delegate is the only state held; events reach the adapter in the order the platform
     * delivers them.
     */
    final ActivityLifecycleManager.ActivityLifecycleAdapter delegate;

    LifecycleCallbacksForwarder(ActivityLifecycleManager.CallbackRegistry registry, ActivityLifecycleManager.ActivityLifecycleAdapter adapter) {
        this.delegate = adapter;
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        this.delegate.onActivityCreated(activity, bundle);
    }

    public void onActivityDestroyed(Activity activity) {
        this.delegate.onActivityDestroyed(activity);
    }

    public void onActivityPaused(Activity activity) {
        this.delegate.onActivityPaused(activity);
    }

    public void onActivityResumed(Activity activity) {
        this.delegate.onActivityResumed(activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        this.delegate.onActivitySaveInstanceState(activity, bundle);
    }

    public void onActivityStarted(Activity activity) {
        this.delegate.onActivityStarted(activity);
    }

    public void onActivityStopped(Activity activity) {
        this.delegate.onActivityStopped(activity);
    }
}
