package mobi.sytario.balloon.fragments;

import android.widget.Spinner;

import butterknife.Unbinder;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.ui.NumberSelectView;

import z0.e_2;

/**
 * Binds the number picker and both spinners as typed views, and the three status views as plain
 * views.
 */
public class SetupBookingFragment$$ViewBinder<T extends SetupBookingFragment> implements e_2 {

  @Override
  public Unbinder a(z0.b finder, Object target, Object source) {
    SetupBookingFragment fragment = (SetupBookingFragment) target;
    return new BookingViewBinding<>(fragment, finder, source);
  }

  protected static class BookingViewBinding<T extends SetupBookingFragment> implements Unbinder {
    protected BookingViewBinding(final T target, z0.b finder, Object source) {
      target.mNumberSelectView = finder.i(source, R.id.number_select, "field 'mNumberSelectView'", NumberSelectView.class);
      target.mSpinnerDate = finder.i(source, R.id.date_spinner, "field 'mSpinnerDate'", Spinner.class);
      target.mSpinnerTrip = finder.i(source, R.id.trip_spinner, "field 'mSpinnerTrip'", Spinner.class);
      // These three are only shown or hidden, so the plain View type is enough.
      target.mNoFlightView = finder.f(source, R.id.noFlightSchedule, "field 'mNoFlightView'");
      target.pickDateLoading = finder.f(source, R.id.pickDateLoading, "field 'pickDateLoading'");
      target.pickTimeLoading = finder.f(source, R.id.pickTimeLoading, "field 'pickTimeLoading'");
    }
  }
}
