/*
 * Binds DialogAddLinkCard's web view and loading view from the given source. bind casts the target
 * and does every lookup in the binding's constructor, so a view missing from the layout fails at
 * bind time; the returned unbinder is what callers keep.
 */
package vn.galvevik.customview;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class DialogAddLinkCard$$ViewBinder<T extends DialogAddLinkCard> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    DialogAddLinkCard card = (DialogAddLinkCard) target;
    return new DialogAddLinkCard$$ViewBinder.AddLinkCardBinding<>(card, finder, source);
  }

  /**
   * The string arguments name the target field for each lookup. Unbinding leaves the fields set.
   */
  protected static class AddLinkCardBinding<T extends DialogAddLinkCard> implements Unbinder {
    protected AddLinkCardBinding(T target, Finder finder, Object source) {
      // findRequiredViewAsType also checks that the view is a WebView. The loading view is kept as
      // a plain View.
      target.webView = finder.findRequiredViewAsType(source, R.id.typeCard, "field 'webView'", WebView.class);
      target.loadingView = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'loadingView'");
    }

    @Override public void unbind() {
    }
  }
}
