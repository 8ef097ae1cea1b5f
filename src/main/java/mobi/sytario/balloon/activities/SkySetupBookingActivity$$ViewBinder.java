/*
 * Binds the booking setup screen's next button to mButtonNext and sends its debounced clicks to
 * onClickNext; unbind leaves the field and listener set.
 */
package mobi.sytario.balloon.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.balloon.R;

public class SkySetupBookingActivity$$ViewBinder<T extends SkySetupBookingActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        SkySetupBookingActivity activity = (SkySetupBookingActivity) target;
        return new Binding<>(activity, finder, source);
    }

    protected static class Binding<T extends SkySetupBookingActivity> implements Unbinder {
        private View nextView;

        protected Binding(final T target, Finder finder, Object source) {
            // The one lookup both fills the activity field and is kept by Binding, which is why
            // the description names the field and the method together.
            nextView = target.mButtonNext = finder.findRequiredView(source, R.id.buttonNext, "field 'mButtonNext' and method 'onClickNext'");
            nextView.setOnClickListener(new DebouncingOnClickListener() {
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
