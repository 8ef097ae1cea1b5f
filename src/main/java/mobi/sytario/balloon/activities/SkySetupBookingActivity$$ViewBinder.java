package mobi.sytario.balloon.activities;

import android.view.View;

import butterknife.Unbinder;

import mobi.sytario.balloon.R;

public class SkySetupBookingActivity$$ViewBinder<T extends SkySetupBookingActivity> implements z0.e_2 {
    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        SkySetupBookingActivity activity = (SkySetupBookingActivity) target;
        return new Binding<>(activity, finder, source);
    }

    protected static class Binding<T extends SkySetupBookingActivity> implements Unbinder {
        private View nextView;

        protected Binding(final T target, z0.b finder, Object source) {
            // The same view is stored in mButtonNext for enabling and disabling and kept here as
            // the click target that calls onClickNext.
            nextView = target.mButtonNext = finder.f(source, R.id.buttonNext, "field 'mButtonNext' and method 'onClickNext'");
            nextView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    target.onClickNext();
                }
            });
        }
    }
}
