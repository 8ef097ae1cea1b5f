/*
 * Binds SkySetupBookingActivity's next button for ButterKnife: the binding's constructor finds the
 * required view, stores it in mButtonNext and attaches a debounced listener that calls
 * onClickNext.
 */
package mobi.sytario.fastsky.activities;

import android.view.View;


import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

public class SkySetupBookingActivity$$ViewBinder<T extends SkySetupBookingActivity> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    return new SetupBookingBinding<>(target, finder, source);
  }

  protected static class SetupBookingBinding<T extends SkySetupBookingActivity> implements Unbinder {
    private View nextButton;

    protected SetupBookingBinding(final T target, butterknife.internal.Finder finder, Object source) {
      // The lookup throws if the layout lacks this id, which comes from another module's R class.
      nextButton = target.mButtonNext = finder.findRequiredView(source, mobi.sytario.mama.R.id.button_next, "field 'mButtonNext' and method 'onClickNext'");
      nextButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickNext();
        }
      });
    }

    @Override
    public void unbind() {
    }
  }
}
