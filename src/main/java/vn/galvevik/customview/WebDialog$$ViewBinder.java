/*
 * Binder for WebDialog. It assigns the web view and loading view, and routes clicks on the OK view
 * to onClickOk through a debouncing listener.
 */
package vn.galvevik.customview;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WebDialog$$ViewBinder<T extends WebDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new WebDialog$$ViewBinder.Binding<T>(target, finder, source);
  }

  protected static class Binding<T extends WebDialog> implements Unbinder {
    /**
     * Holds the clicked view only for this binding. Nothing here reads it later.
     */
    private View clickTarget;

    protected Binding(final T target, Finder finder, Object source) {
      target.mWebView = finder.findRequiredViewAsType(source, 2131363029, "field 'mWebView'", WebView.class);
      target.mLoadingView = finder.findRequiredView(source, 2131362331, "field 'mLoadingView'");
      clickTarget = finder.findRequiredView(source, 2131362482, "method 'onClickOk'");
      // DebouncingOnClickListener ignores fast repeated clicks, so onClickOk runs once per burst
      // of taps.
      clickTarget.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickOk();
        }
      });
    }

    /**
     * Does nothing, so the click listener and target fields stay set after unbinding.
     */
    @CallSuper
    public void unbind() {
    }
  }
}
