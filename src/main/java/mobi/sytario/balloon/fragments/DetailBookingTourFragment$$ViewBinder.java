package mobi.sytario.balloon.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import mobi.sytario.balloon.R;

import z0.e_2;

/**
 * Binds the fragment's four view fields to ids in the inflated layout.
 */
public class DetailBookingTourFragment$$ViewBinder<T extends DetailBookingTourFragment> implements e_2 {

  @Override
  public Unbinder a(z0.b finder, Object target, Object source) {
    DetailBookingTourFragment fragment = (DetailBookingTourFragment) target;
    // The target must be a DetailBookingTourFragment; any other object throws ClassCastException.
    return new TourViewBinding<>(fragment, finder, source);
  }

  protected static class TourViewBinding<T extends DetailBookingTourFragment> implements Unbinder {
    protected TourViewBinding(final T target, z0.b finder, Object source) {
      target.mTextViewTime = finder.i(source, R.id.txtInfo, "field 'mTextViewTime'", TextView.class);
      target.mTextViewSlotInfo = finder.i(source, R.id.txtAvailableSlots, "field 'mTextViewSlotInfo'", TextView.class);
      target.mProgressBar = finder.i(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
      // Bound as a plain View, since the fragment only changes its visibility.
      target.mTripSlotInfo = finder.f(source, R.id.layoutSlotInfo, "field 'mTripSlotInfo'");
    }
  }
}
