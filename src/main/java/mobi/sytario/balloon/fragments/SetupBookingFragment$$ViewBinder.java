/*
 * Binds the view fields of SetupBookingFragment. bind casts the target and builds a
 * BookingViewBinding, whose constructor looks up each view by id in the source and assigns it. The
 * fields are package-private, which is what lets this class set them. The generic T plays no part
 * in the cast.
 */
package mobi.sytario.balloon.fragments;

import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.balloon.R;
import mobi.sytario.fastsky.ui.NumberSelectView;


public class SetupBookingFragment$$ViewBinder<T extends SetupBookingFragment> implements ViewBinder {

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    SetupBookingFragment fragment = (SetupBookingFragment) target;
    return new BookingViewBinding<>(fragment, finder, source);
  }

  protected static class BookingViewBinding<T extends SetupBookingFragment> implements Unbinder {
    protected BookingViewBinding(final T target, Finder finder, Object source) {
      // Every lookup here is required: ButterKnife throws if an id is absent or, for typed
      // lookups, the view has another type. The quoted string names the field in that error.
      target.mNumberSelectView = finder.findRequiredViewAsType(source, R.id.number_select, "field 'mNumberSelectView'", NumberSelectView.class);
      target.mSpinnerDate = finder.findRequiredViewAsType(source, R.id.date_spinner, "field 'mSpinnerDate'", Spinner.class);
      target.mSpinnerTrip = finder.findRequiredViewAsType(source, R.id.trip_spinner, "field 'mSpinnerTrip'", Spinner.class);
      target.mNoFlightView = finder.findRequiredView(source, R.id.noFlightSchedule, "field 'mNoFlightView'");
      target.pickDateLoading = finder.findRequiredView(source, R.id.pickDateLoading, "field 'pickDateLoading'");
      target.pickTimeLoading = finder.findRequiredView(source, R.id.pickTimeLoading, "field 'pickTimeLoading'");
    }

    /**
     * Empty, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
  }
}
