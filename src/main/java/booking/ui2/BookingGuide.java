/*
 * Shows a one-time booking guide: an image is added to the main container and a button row to the
 * bottom container, and both are removed by the dismiss button or by the next key or touch event.
 * setContainer and setBottomContainer must be called before show(); if either container is
 * missing, show() returns without effect. show() replaces the activity window's callback with a
 * GuideWindowCallback that forwards every call to the saved original, and removeGuideViews puts
 * the original back. guideActive, callbackInstalled and originalCallback are the shared state that
 * links these steps.
 */
package booking.ui2;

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

import app.binding2.ButtonRowBaseBinding;
import app.binding2.ImageUrlBaseBinding;

import mobi.sytario.bottomsheet.R;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

public class BookingGuide {

	private FcbMainActivityV2 activity;
	
	/**
	 * True from a completed show() until removeGuideViews finishes; dismissal only runs while it
	 * is set.
	 */
	private boolean guideActive;
	
	private ViewGroup container;
	private ViewGroup bottomContainer;
	
	public BookingGuide(FcbMainActivityV2 activity) {
		this.activity = activity;
	}
	
	public void setBottomContainer(ViewGroup bottomContainer) {
		this.bottomContainer = bottomContainer;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	
	/**
	 * Removes each guide view if it is present and restores the saved window callback. An
	 * exception in any step is caught and ignored, and the steps after it are skipped.
	 */
	static void removeGuideViews(BookingGuide guide) 
	{
		try {
			View view = guide.container.findViewById(R.id.fullImageView);
			if (view != null) {
				guide.container.removeView(view);
			}
			view = guide.bottomContainer.findViewById(R.id.buttonContainer);
			if (view != null) {
				guide.bottomContainer.removeView(view);
			}
			
			// Restores only when show() saved a callback; because callbackInstalled is cleared, a
			// later show() would install a fresh wrapper.
			if (guide.originalCallback != null) { 
				guide.activity.getWindow().setCallback(guide.originalCallback); 
				guide.callbackInstalled = false;
			}
			
			guide.guideActive = false;
		} catch (Exception ex) {}
	}
	
	/**
	 * Set as the button row's presenter; dismiss() does nothing unless the guide is showing.
	 */
	public class DismissHandler {
    	
		public void dismiss() {
    		if (guideActive) {
    			removeGuideViews(BookingGuide.this);
    		}
    	}
    }
	
	private boolean callbackInstalled;
	
	/**
	 * The callback in place before the wrapper, saved once so that wrapped events can reach it and
	 * removal can reinstate it.
	 */
	Window.Callback originalCallback;
	
	public void show() 
	{
		try {
			// The guide is skipped on devices that report fewer than 4 processors or run below API
			// 23 (M); the wrapper also forwards the API 23 callback methods.
			if (Runtime.getRuntime().availableProcessors() < 4) {
				return;
			}
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				return;
			}
			
			// The flag is read here and written true only after both views are added, so a run
			// that throws before the end lets a later call show the guide again.
			boolean showGuide = FastMamaApplication.getInstance().getSettings().getBoolean(
					"mobi.sytario.fcb.booking.SHOW_GUIDE");
			if (showGuide) {
				return;
			}
			
			if (container == null || bottomContainer == null) {
				return;
			}
			
			// Installs the wrapper at most once while it is in place, so wrappers do not stack.
			if (!callbackInstalled) { 
				originalCallback = activity.getWindow().getCallback();
				activity.getWindow().setCallback(new GuideWindowCallback(originalCallback)); 
				callbackInstalled = true;
			}
			
			// These lookups stop a repeated call from adding a second copy of either view.
			if (container.findViewById(R.id.fullImageView) == null) {
				ViewGroup p = container;
				final ImageUrlBaseBinding imageUrlBaseBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.image_url_base, null, false);
				imageUrlBaseBinding.setImageUrl("drawable://" + R.drawable.guide_new_rides);
				p.addView(imageUrlBaseBinding.getRoot());
			}
			
			if (bottomContainer.findViewById(R.id.buttonContainer) == null) {
				ViewGroup p = bottomContainer;
				final ButtonRowBaseBinding buttonRowBaseBinding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.button_row_base, null, false);
				buttonRowBaseBinding.setViewModel(activity.getViewModel());
				buttonRowBaseBinding.setPresenter(new DismissHandler());
				p.addView(buttonRowBaseBinding.getRoot());
			}
			
			guideActive = true;
			
			FastMamaApplication.getInstance().getSettings().putBoolean(
					"mobi.sytario.fcb.booking.SHOW_GUIDE", true);
		} catch (Exception ex) {}
	}
	
	/**
	 * Forwards each Window.Callback method to the saved delegate; only key and touch dispatch add
	 * the dismissal step.
	 */
	private class GuideWindowCallback implements Window.Callback 
	{

		private Window.Callback delegate;
		
		GuideWindowCallback(Window.Callback delegate) {
			super();
			this.delegate = delegate;
		}

		@Override
		public boolean dispatchGenericMotionEvent(MotionEvent event) {
			return delegate.dispatchGenericMotionEvent(event);
		}

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// The event reaches the original callback first, so the key or touch that dismisses
			// the guide still acts on the screen, and its result is returned unchanged.
			boolean result = delegate.dispatchKeyEvent(event);
			if (guideActive) {
				// hide view
				removeGuideViews(BookingGuide.this);
			}
			return result;
		}

		@Override
		public boolean dispatchKeyShortcutEvent(KeyEvent event) {
			return delegate.dispatchKeyShortcutEvent(event);
		}

		@Override
		public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
			return delegate.dispatchPopulateAccessibilityEvent(event);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			boolean result = delegate.dispatchTouchEvent(event);
			if (guideActive) {
				// hide view
				removeGuideViews(BookingGuide.this);
			}
			return result;
		}

		@Override
		public boolean dispatchTrackballEvent(MotionEvent event) {
			return delegate.dispatchTrackballEvent(event);
		}

		@Override
		public void onActionModeFinished(ActionMode mode) {
			delegate.onActionModeFinished(mode);
		}

		@Override
		public void onActionModeStarted(ActionMode mode) {
			delegate.onActionModeStarted(mode);
		}

		@Override
		public void onAttachedToWindow() {
			delegate.onAttachedToWindow();
		}

		@Override
		public void onContentChanged() {
			delegate.onContentChanged();
		}

		@Override
		public boolean onCreatePanelMenu(int featureId, Menu menu) {
			return delegate.onCreatePanelMenu(featureId, menu);
		}

		@Override
		public View onCreatePanelView(int featureId) {
			return delegate.onCreatePanelView(featureId);
		}

		@Override
		public void onDetachedFromWindow() {
			delegate.onDetachedFromWindow();
		}

		@Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
			return delegate.onMenuItemSelected(featureId, item);
		}

		@Override
		public boolean onMenuOpened(int featureId, Menu menu) {
			return delegate.onMenuOpened(featureId, menu);
		}

		@Override
		public void onPanelClosed(int featureId, Menu menu) {
			delegate.onPanelClosed(featureId, menu);
		}

		@Override
		public boolean onPreparePanel(int featureId, View v, Menu menu) {
			return delegate.onPreparePanel(featureId, v, menu);
		}

		@Override
		public boolean onSearchRequested() {
			return delegate.onSearchRequested();
		}

		@Override
		public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
			delegate.onWindowAttributesChanged(attrs);
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			delegate.onWindowFocusChanged(hasFocus);
		}

		@Override
		public android.view.ActionMode onWindowStartingActionMode(
				ActionMode.Callback callback) {
			return delegate.onWindowStartingActionMode(callback);
		}

		@Override
		public boolean onSearchRequested(SearchEvent searchEvent) {
			return delegate.onSearchRequested(searchEvent);
		}

		@Override
		public android.view.ActionMode onWindowStartingActionMode(
				ActionMode.Callback callback, int type) {
			return delegate.onWindowStartingActionMode(callback, type);
		}
		
	}
}
