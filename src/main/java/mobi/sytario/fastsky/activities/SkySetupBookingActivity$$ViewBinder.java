package mobi.sytario.fastsky.activities;

import android.view.View;

import binding.BindingFinder;
import binding.ClickListener;
import binding.ViewBinder;

import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

public class SkySetupBookingActivity$$ViewBinder<T extends SkySetupBookingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final BindingFinder finder, final T target, Object source) {
    return new SetupBookingBinding<>(target, finder, source);
  }

  /**
   * Binds the next button as a field and a click target. A click forwards to onClickNext, which
   * returns a result only when time slots exist.
   */
  protected static class SetupBookingBinding<T extends SkySetupBookingActivity> implements Unbinder {
    private View nextButton;

    protected SetupBookingBinding(final T target, BindingFinder finder, Object source) {
      nextButton = target.mButtonNext = finder.findView(source, R.id.button_next, "field 'mButtonNext' and method 'onClickNext'");
      nextButton.setOnClickListener(new ClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickNext();
        }
      });
    }
  }
}
