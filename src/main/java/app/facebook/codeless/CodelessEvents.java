/*
 * Wraps a view's click listener, or an AdapterView's item click listener, so each click reaches
 * the original handler first and is then logged as a codeless app event for a ViewMapping. The
 * views are held only through weak references, so logging stops once either one is collected.
 * logCodelessEvent builds parameters from the mapping and both views, rewrites the value-to-sum
 * string as a double, tags the bundle, and posts the logEvent call to the SDK executor. Throwables
 * go to CrashGuard instead of propagating.
 */
package app.facebook.codeless;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.crash.CrashGuard;
import app.parser.ValueParser;
import app.view.ViewListenerUtils;
import app.view.ViewMapping;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.lang.ref.WeakReference;

public class CodelessEvents {
    public static class AdapterItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Set only when the constructor received a non-null binding, view and AdapterView, so
         * callers can use isAttached to tell whether the wrapper holds anything.
         */
        private boolean attached = false;
        private ViewMapping binding;
        private AdapterView.OnItemClickListener originalItemListener;
        private WeakReference<AdapterView> parentRef;
        private WeakReference<View> viewRef;
        AdapterItemClickListener(ViewMapping binding, View view, AdapterView adapterView) {
            if (binding != null && view != null && adapterView != null) {
                // The previous listener is captured before this wrapper is installed, so it keeps
                // running and is not lost when this instance replaces it.
                this.originalItemListener = adapterView.getOnItemClickListener();
                this.binding = binding;
                this.parentRef = new WeakReference(adapterView);
                this.viewRef = new WeakReference(view);
                this.attached = true;
            }
        }

        public boolean isAttached() {
            return this.attached;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            if (this.originalItemListener != null) {
                this.originalItemListener.onItemClick(adapterView, view, i, id);
            }
            if (this.viewRef.get() != null && this.parentRef.get() != null) {
                logCodelessEvent(this.binding, (View) this.viewRef.get(), (AdapterView) this.parentRef.get());
            }
        }
    }

    public static class ViewClickListener implements View.OnClickListener {
        private boolean attached = false;
        private ViewMapping binding;
        private View.OnClickListener originalClickListener;
        private WeakReference<View> parentViewRef;
        private WeakReference<View> viewRef;

        ViewClickListener(ViewMapping binding, View view, View rootView) {
            if (binding != null && view != null && rootView != null) {
                // The previous listener is read from rootView, and rootView is kept in viewRef
                // while the view argument goes into parentViewRef. onClick therefore passes the
                // view argument to logCodelessEvent as hostView and rootView as view.
                this.originalClickListener = ViewListenerUtils.getOnClickListener(rootView);
                this.binding = binding;
                this.viewRef = new WeakReference(rootView);
                this.parentViewRef = new WeakReference(view);
                this.attached = true;
            }
        }

        public boolean isAttached() {
            return this.attached;
        }

        @Override
        public void onClick(View view) {
            // When CrashGuard.isCrashing returns true for this instance, the click is ignored
            // entirely, the original listener included.
            if (!CrashGuard.isCrashing(this)) {
                try {
                    if (this.originalClickListener != null) {
                        this.originalClickListener.onClick(view);
                    }
                    if (this.parentViewRef.get() != null && this.viewRef.get() != null) {
                        CodelessEvents.logCodelessEvent(this.binding, (View) this.parentViewRef.get(), (View) this.viewRef.get());
                    }
                } catch (Throwable th) {
                    CrashGuard.handleThrowable(th, this);
                }
            }
        }
    }

    private static void logCodelessEvent(final ViewMapping mapping, View hostView, View view) {
        if (!CrashGuard.isCrashing(CodelessEvents.class)) {
            try {
                final String eventName = mapping.getEventName();

                Bundle bundle = CodelessEventProcessor.getParameters(mapping, hostView, view);

                // Normalize the value to sum and mark the event as codeless
                if (!CrashGuard.isCrashing(CodelessEvents.class)) {
                    // This inner guard reports a failure while normalizing but still lets the
                    // event be queued below, with the bundle as it stands.
                    try {
                        String valueToSum = bundle.getString("_valueToSum");
                        if (valueToSum != null) {
                            bundle.putDouble("_valueToSum", ValueParser.parseValue(valueToSum));
                        }
                        bundle.putString("_is_fb_codeless", "1");
                    } catch (Throwable th) {
                        CrashGuard.handleThrowable(th, CodelessEvents.class);
                    }
                }

                final Bundle bundle2 = bundle;
                // Logging runs on the SDK executor, so the click callback returns without waiting
                // for it. eventName and bundle2 are captured for that later run.
                FacebookSdk.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!CrashGuard.isCrashing(this)) {
                            try {
                                AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(eventName, bundle2);
                            } catch (Throwable th) {
                                CrashGuard.handleThrowable(th, this);
                            }
                        }
                    }
                });
            } catch (Throwable th2) {
                CrashGuard.handleThrowable(th2, CodelessEvents.class);
            }
        }
    }
}
