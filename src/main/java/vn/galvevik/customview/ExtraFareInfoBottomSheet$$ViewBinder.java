/*
 * ButterKnife-style binder that fills the view fields of an ExtraFareInfoBottomSheet from a layout
 * source. bind() returns a Binding, and the Binding constructor does all the lookups at once.
 */
package vn.galvevik.customview;

import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ExtraFareInfoBottomSheet$$ViewBinder<T extends ExtraFareInfoBottomSheet> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ExtraFareInfoBottomSheet$$ViewBinder.Binding<T>(target, finder, source);
  }

  /**
   * The constructor assigns six fields. Each lookup is required, so a layout missing any one of
   * these ids fails during binding, not later.
   */
  protected static class Binding<T extends ExtraFareInfoBottomSheet> implements Unbinder {
    protected Binding(final T target, Finder finder, Object source) {
      target.textViewFare = finder.findRequiredViewAsType(source, 2131362722, "field 'textViewFare'", TextView.class);
      target.textViewProtect = finder.findRequiredViewAsType(source, 2131362724, "field 'textViewProtect'", TextView.class);
      target.textViewExtra = finder.findRequiredViewAsType(source, 2131362721, "field 'textViewExtra'", TextView.class);
      target.textViewPromo = finder.findRequiredViewAsType(source, 2131362759, "field 'textViewPromo'", TextView.class);
      target.textViewAmount = finder.findRequiredViewAsType(source, 2131362706, "field 'textViewAmount'", TextView.class);
      // This field is a plain View, so it uses findRequiredView with no type cast.
      target.viewTitleProtect = finder.findRequiredView(source, 2131362807, "field 'viewTitleProtect'");
    }

    /**
     * Subclasses that override unbind must call this. It clears nothing, so the target keeps its
     * view references after unbinding.
     */
    @CallSuper
    public void unbind() {
    }
  }
}
