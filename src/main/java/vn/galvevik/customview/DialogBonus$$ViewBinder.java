/*
 * Connects DialogBonus's text view and its yes and no buttons. Every lookup happens in the binding
 * constructor and throws there if the layout lacks the view. buttonYes calls onClickYes and
 * buttonNo calls onClickNo through Butter Knife's DebouncingOnClickListener, which drops rapid
 * repeat clicks.
 */
package vn.galvevik.customview;

import android.view.View;
import android.widget.TextView;


import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class DialogBonus$$ViewBinder<T extends DialogBonus> implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    DialogBonus bonus = (DialogBonus) target;
    return new DialogBonus$$ViewBinder.BonusBinding<>(bonus, finder, source);
  }

  protected static class BonusBinding<T extends DialogBonus> implements Unbinder {
    /**
     * Keep the two button views; unbind leaves these references and their listeners in place.
     */
    private View view2131361993;

    private View view2131361992;

    protected BonusBinding(final T target, Finder finder, Object source) {
      target.mTextView = finder.findRequiredViewAsType(source, R.id.textViewText, "field 'mTextView'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.buttonYes, "method 'onClickYes'");
      view2131361993 = view;
      // The target is final so that the listener can still call it after the constructor returns.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickYes();
        }
      });
      view = finder.findRequiredView(source, R.id.buttonNo, "method 'onClickNo'");
      view2131361992 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickNo();
        }
      });
    }

    @Override public void unbind() {
    }
  }
}
