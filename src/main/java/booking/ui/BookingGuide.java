/*
 * Shows a guide overlay on the main activity at most once per stored setting. showGuide adds a top
 * image layer and a bottom button row to two containers, which must be set first, and then stores
 * a settings flag so later calls return early. While the guide is up, GuideWindowCallback wraps
 * the window callback and forwards every event to the original one; after any key or touch event
 * it calls dismissGuide. dismissGuide removes both layers, puts the original callback back and
 * clears the flags. The bottom row's GuideDismisser presenter does the same on request, and
 * exceptions in showing or dismissing are swallowed.
 */
package booking.ui;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.databinding.DataBindingUtil;

import app.binding2.ButtonRowBinding;
import app.binding2.ImageUrlBaseBinding;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.R;

public class BookingGuide {
    private FcbMainActivity activity;
    /**
     * Must be set through setTopContainer before showGuide, or showGuide returns without doing
     * anything.
     */
    private ViewGroup overlayTop;
    private ViewGroup overlayBottom;
    /**
     * True while the window callback is wrapped; it keeps repeated showGuide calls from wrapping a
     * second time.
     */
    private boolean guideShown;
    /**
     * True while the overlay layers are up; the wrapper and GuideDismisser dismiss only while it
     * is set.
     */
    private boolean guideActive;
    /**
     * The window callback in place before wrapping; dismissGuide restores it.
     */
    Window.Callback originalCallback;

    /**
     * Each layer is looked up by its id and removed only if present, so calling this twice is
     * harmless. The guide object is passed in because the method is static.
     */
    static void dismissGuide(BookingGuide guide) {
        try {
            View overlayTopView = guide.overlayTop.findViewById(R.id.layer_guide_top);
            if (overlayTopView != null) {
                guide.overlayTop.removeView(overlayTopView);
            }

            View overlayBottomView = guide.overlayBottom.findViewById(R.id.layer_guide_bottom);
            if (overlayBottomView != null) {
                guide.overlayBottom.removeView(overlayBottomView);
            }

            // guideShown is cleared only when a callback was saved, because only then was the
            // window actually restored.
            if (guide.originalCallback != null) {
                guide.activity.getWindow().setCallback(guide.originalCallback);
                guide.guideShown = false;
            }

            // Cleared in all cases so the wrapper stops calling dismissGuide on later events.
            guide.guideActive = false;
        } catch (Exception e) {
        }

    }

    public BookingGuide(FcbMainActivity activity) {
        this.activity = activity;
    }

    public void setBottomContainer(ViewGroup container) {
        this.overlayBottom = container;
    }

    public void setTopContainer(ViewGroup container) {
        this.overlayTop = container;
    }

    /**
     * Does nothing on devices with fewer than 4 processors, below API 23, once the settings flag
     * is stored, or while either container is unset.
     */
    public void showGuide() {
        try {
            if (Runtime.getRuntime().availableProcessors() >= 4) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }

                if (FastMamaApplication.getInstance().getSettings().getBoolean("mobi.sytario.fcb.booking.SHOW_GUIDE")) {
                    return;
                }

                if (this.overlayTop != null && this.overlayBottom != null) {
                    // Without this guard, a second call would store the wrapper itself as
                    // originalCallback, and dismissal could never restore the activity's own
                    // callback.
                    if (!this.guideShown) {
                        // Wrap the window callback so any touch or key dismisses the guide.
                        this.originalCallback = this.activity.getWindow().getCallback();
                        this.activity.getWindow().setCallback(new BookingGuide.GuideWindowCallback(this.originalCallback));
                        this.guideShown = true;
                    }

                    ImageUrlBaseBinding topBinding;
                    // A layer is added only when no view with its id is found, so repeat calls do
                    // not stack a second copy.
                    if (this.overlayTop.findViewById(R.id.layer_guide_top) == null) {
                        topBinding = (ImageUrlBaseBinding)DataBindingUtil.inflate(this.activity.getLayoutInflater(), R.layout.booking_guide_mid, null, false);
                        topBinding.setImageUrl("drawable://2097479687");
                        this.overlayTop.addView(topBinding.getRoot());
                    }

                    if (this.overlayBottom.findViewById(R.id.layer_guide_bottom) == null) {
                        ButtonRowBinding bottomBinding = (ButtonRowBinding)DataBindingUtil.inflate(this.activity.getLayoutInflater(), R.layout.booking_guide_bottom, null, false);
                        bottomBinding.setViewModel(this.activity.getViewModel());
                        // The presenter lets the bottom row's button close the guide through
                        // GuideDismisser.
                        bottomBinding.setPresenter(new BookingGuide.GuideDismisser());
                        this.overlayBottom.addView(bottomBinding.getRoot());
                    }

                    this.guideActive = true;
                    // Stored after the layers are added, so every later showGuide call returns at
                    // the settings check.
                    FastMamaApplication.getInstance().getSettings().putBoolean("mobi.sytario.fcb.booking.SHOW_GUIDE", true);
                    return;
                }

                return;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Forwards every Window.Callback method to the wrapped callback unchanged. dispatchKeyEvent
     * and dispatchTouchEvent add a dismissal after forwarding.
     */
    private class GuideWindowCallback implements Window.Callback {
        private Window.Callback delegate;

        GuideWindowCallback(Window.Callback callback) {
            this.delegate = callback;
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return this.delegate.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The event is delivered first, so the key or touch that closes the guide still
            // reaches the activity.
            boolean result = this.delegate.dispatchKeyEvent(event);
            if (BookingGuide.this.guideActive) {
                BookingGuide.dismissGuide(BookingGuide.this);
            }

            return result;
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return this.delegate.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return this.delegate.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Same order as for keys: the activity gets the touch, then the guide is removed. Once
            // dismissGuide restores the original callback, this wrapper receives no more events.
            boolean result = this.delegate.dispatchTouchEvent(event);
            if (BookingGuide.this.guideActive) {
                BookingGuide.dismissGuide(BookingGuide.this);
            }

            return result;
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return this.delegate.dispatchTrackballEvent(event);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            this.delegate.onActionModeFinished(mode);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            this.delegate.onActionModeStarted(mode);
        }

        @Override
        public void onAttachedToWindow() {
            this.delegate.onAttachedToWindow();
        }

        @Override
        public void onContentChanged() {
            this.delegate.onContentChanged();
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return this.delegate.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return this.delegate.onCreatePanelView(featureId);
        }

        @Override
        public void onDetachedFromWindow() {
            this.delegate.onDetachedFromWindow();
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return this.delegate.onMenuItemSelected(featureId, item);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return this.delegate.onMenuOpened(featureId, menu);
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            this.delegate.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return this.delegate.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return this.delegate.onSearchRequested();
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            this.delegate.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            this.delegate.onWindowFocusChanged(hasFocus);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return this.delegate.onWindowStartingActionMode(callback);
        }

        /**
         * These two overloads exist from API 23; showGuide installs the wrapper only on API 23 and
         * up.
         */
        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return this.delegate.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return this.delegate.onWindowStartingActionMode(callback, type);
        }
    }

    public class GuideDismisser {
        /**
         * Does nothing if the guide was already dismissed.
         */
        public void dismiss() {
            if (BookingGuide.this.guideActive) {
                BookingGuide.dismissGuide(BookingGuide.this);
            }

        }
    }
}
