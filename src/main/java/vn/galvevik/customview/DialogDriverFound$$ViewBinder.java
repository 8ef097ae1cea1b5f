/*
 * Connects DialogDriverFound's avatar image, name, brand and number labels and its rating bar, and
 * sends clicks on the root view to onClickBackground. Each lookup runs in the binding constructor
 * and fails there if the view is missing or has the wrong type. The click goes through
 * DebouncingOnClickListener and passes the clicked view on.
 */
package vn.galvevik.customview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;


import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class DialogDriverFound$$ViewBinder<T extends DialogDriverFound> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    DialogDriverFound found = (DialogDriverFound) target;
    return new DialogDriverFound$$ViewBinder.DriverFoundBinding<>(found, finder, source);
  }

  protected static class DriverFoundBinding<T extends DialogDriverFound> implements Unbinder {
    /**
     * Holds the root view whose listener is set below; unbind does not clear it.
     */
    private View view2131362520;

    protected DriverFoundBinding(final T target, Finder finder, Object source) {
      target.mImageViewAvatar = finder.findRequiredViewAsType(source, R.id.imageViewPhoto, "field 'mImageViewAvatar'", ImageView.class);
      target.mTextViewName = finder.findRequiredViewAsType(source, R.id.textViewName, "field 'mTextViewName'", TextView.class);
      target.mTextViewBrand = finder.findRequiredViewAsType(source, R.id.textViewBrand, "field 'mTextViewBrand'", TextView.class);
      target.mTextViewNum = finder.findRequiredViewAsType(source, R.id.textViewNum, "field 'mTextViewNum'", TextView.class);
      target.mRatingBar = finder.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", RatingBar.class);
      View view;
      view = finder.findRequiredView(source, R.id.rootView, "method 'onClickBackground'");
      view2131362520 = view;
      // The listener sits on the root view, so a tap anywhere on it that no child consumes closes
      // the dialog.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBackground(view);
        }
      });
    }

    @Override public void unbind() {
    }
  }
}
