package mobi.sytario.fastsky.activities;

import android.webkit.WebView;

import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

public class VimoInstallmentActivity$$ViewBinder<T extends mobi.sytario.fastsky.activities.VimoInstallmentActivity> implements z0.e_2 {
  @Override
  public Unbinder a(final z0.b finder, Object target, Object source) {
    VimoInstallmentActivity activity = (VimoInstallmentActivity) target;
    return new VimoInstallmentActivityBinding<>(activity, finder, source);
  }

  protected static class VimoInstallmentActivityBinding<T extends mobi.sytario.fastsky.activities.VimoInstallmentActivity> implements Unbinder {
    protected VimoInstallmentActivityBinding(final T target, z0.b finder, Object source) {
      target.mWebView = finder.i(source, R.id.mWebView, "field 'mWebView'", WebView.class);
      target.mProgressBar = finder.f(source, R.id.mProgressBar, "field 'mProgressBar'");
    }
  }
}
