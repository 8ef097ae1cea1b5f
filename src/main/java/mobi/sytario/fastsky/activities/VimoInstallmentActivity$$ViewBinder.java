/*
 * Binds the installment screen's views by looking up the web view, checked to be a WebView, and
 * the progress view. It stores both in the activity's fields when bind is called. No click
 * handlers are attached, and unbind leaves the fields set.
 */
package mobi.sytario.fastsky.activities;

import android.webkit.WebView;

import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

public class VimoInstallmentActivity$$ViewBinder<T extends mobi.sytario.fastsky.activities.VimoInstallmentActivity> implements butterknife.internal.ViewBinder {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, Object target, Object source) {
    VimoInstallmentActivity activity = (VimoInstallmentActivity) target;
    return new VimoInstallmentActivityBinding<>(activity, finder, source);
  }

  protected static class VimoInstallmentActivityBinding<T extends mobi.sytario.fastsky.activities.VimoInstallmentActivity> implements Unbinder {
    protected VimoInstallmentActivityBinding(final T target, butterknife.internal.Finder finder, Object source) {
      target.mWebView = finder.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
      target.mProgressBar = finder.findRequiredView(source, R.id.mProgressBar, "field 'mProgressBar'");
    }

    @Override
    public void unbind() {
    }
  }
}
