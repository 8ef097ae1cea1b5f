/*
 * Lets callers receive activity lifecycle events through the application object reached from a
 * context. Each register call wraps the adapter in a new forwarder, registers that forwarder with
 * the application and keeps it in the registry's set. Unregister later walks that set to remove
 * every forwarder it holds. Registering the same adapter twice creates two forwarders, so that
 * adapter receives each event twice.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleManager {
    private CallbackRegistry registry;

    static class CallbackRegistry {
        private final Application application;
        /**
         * Holds the forwarders actually handed to the application, since those, not the adapters,
         * are what must be passed back to unregister.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet();

        CallbackRegistry(Application application) {
            this.application = application;
        }

        static boolean registerCallbacks(CallbackRegistry registry, ActivityLifecycleAdapter adapter) {
            // With no application there is nothing to attach to, so nothing is stored and the
            // caller gets false.
            if (registry.application != null) {
                Application.ActivityLifecycleCallbacks appCallbacks = new LifecycleCallbacksForwarder(registry, adapter);
                registry.application.registerActivityLifecycleCallbacks(appCallbacks);
                registry.callbacks.add(appCallbacks);
                return true;
            }
            return false;
        }

        static void unregisterCallbacks(CallbackRegistry registry) {
            for (Application.ActivityLifecycleCallbacks appCallbacks : registry.callbacks) {
                registry.application.unregisterActivityLifecycleCallbacks(appCallbacks);
            }
        }
    }

    /**
     * Every event method is an empty default, so a subclass overrides only the events it needs.
     */
    public static abstract class ActivityLifecycleAdapter {
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }

    public ActivityLifecycleManager(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        this.registry = new CallbackRegistry((Application) context.getApplicationContext());
    }

    public void unregister() {
        CallbackRegistry callbackRegistry = this.registry;
        if (callbackRegistry != null) {
            CallbackRegistry.unregisterCallbacks(callbackRegistry);
        }
    }

    public boolean register(ActivityLifecycleAdapter adapter) {
        CallbackRegistry callbackRegistry = this.registry;
        return callbackRegistry != null && CallbackRegistry.registerCallbacks(callbackRegistry, adapter);
    }
}
