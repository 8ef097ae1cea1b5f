/*
 * Connects DialogDriverNotFound's root view and close button to onClickBackground and its retry
 * button to onClickAgain, each passing the clicked view. All lookups run in the binding
 * constructor and throw there if a view is missing from the layout. Every listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks.
 */
package vn.galvevik.customview;

import android.view.View;


import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class DialogDriverNotFound$$ViewBinder<T extends DialogDriverNotFound> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    DialogDriverNotFound found = (DialogDriverNotFound) target;
    return new DialogDriverNotFound$$ViewBinder.DriverNotFoundBinding<>(found, finder, source);
  }

  protected static class DriverNotFoundBinding<T extends DialogDriverNotFound> implements Unbinder {
    /**
     * These fields hold the bound views; unbind leaves the listeners attached.
     */
    private View view2131362520;

    private View view2131361991;

    private View view2131361989;

    protected DriverNotFoundBinding(final T target, Finder finder, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.rootView, "method 'onClickBackground'");
      view2131362520 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBackground(view);
        }
      });
      // The close button shares the background's handler, so both only close and never retry.
      view = finder.findRequiredView(source, R.id.buttonClose, "method 'onClickBackground'");
      view2131361991 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBackground(view);
        }
      });
      view = finder.findRequiredView(source, R.id.buttonAgain, "method 'onClickAgain'");
      view2131361989 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickAgain(view);
        }
      });
    }

    @Override public void unbind() {
    }
  }
}
