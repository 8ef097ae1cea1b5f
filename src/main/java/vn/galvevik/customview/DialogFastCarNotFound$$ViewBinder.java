/*
 * Connects DialogFastCarNotFound's root view and close button to onClickBackground and its taxi
 * button to onClickCallTaxi, each passing the clicked view. Lookups run in the binding constructor
 * and fail there if a view is missing. Every listener is a DebouncingOnClickListener, which drops
 * rapid repeat clicks.
 */
package vn.galvevik.customview;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class DialogFastCarNotFound$$ViewBinder<T extends DialogFastCarNotFound> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    DialogFastCarNotFound found = (DialogFastCarNotFound) target;
    return new DialogFastCarNotFound$$ViewBinder.FastCarNotFoundBinding<>(found, finder, source);
  }

  protected static class FastCarNotFoundBinding<T extends DialogFastCarNotFound> implements Unbinder {
    /**
     * These fields keep the bound views; unbind does not detach their listeners.
     */
    private View view2131362520;

    private View view2131361991;

    private View view2131361990;

    protected FastCarNotFoundBinding(final T target, Finder finder, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.rootView, "method 'onClickBackground'");
      view2131362520 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBackground(view);
        }
      });
      // The close button uses the same handler as the background, so the two behave the same.
      view = finder.findRequiredView(source, R.id.buttonClose, "method 'onClickBackground'");
      view2131361991 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBackground(view);
        }
      });
      // Only the taxi button reaches onClickCallTaxi.
      view = finder.findRequiredView(source, R.id.buttonTaxi, "method 'onClickCallTaxi'");
      view2131361990 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickCallTaxi(view);
        }
      });
    }

    @Override public void unbind() {
    }
  }
}
