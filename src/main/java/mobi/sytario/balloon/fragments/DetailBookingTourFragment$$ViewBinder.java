/*
 * Binds the view fields of DetailBookingTourFragment. bind casts the target and builds a
 * TourViewBinding, whose constructor looks up each view by id in the source and assigns it to its
 * field. The generic T plays no part in the cast.
 */
package mobi.sytario.balloon.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.balloon.R;


public class DetailBookingTourFragment$$ViewBinder<T extends DetailBookingTourFragment> implements ViewBinder {

  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    DetailBookingTourFragment fragment = (DetailBookingTourFragment) target;
    return new TourViewBinding<>(fragment, finder, source);
  }

  protected static class TourViewBinding<T extends DetailBookingTourFragment> implements Unbinder {
    protected TourViewBinding(final T target, Finder finder, Object source) {
      // Each lookup here is required: ButterKnife throws if the id is absent or, for typed
      // lookups, the view has another type. The quoted string names the field in that error.
      target.mTextViewTime = finder.findRequiredViewAsType(source, R.id.txtInfo, "field 'mTextViewTime'", TextView.class);
      target.mTextViewSlotInfo = finder.findRequiredViewAsType(source, R.id.txtAvailableSlots, "field 'mTextViewSlotInfo'", TextView.class);
      target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
      target.mTripSlotInfo = finder.findRequiredView(source, R.id.layoutSlotInfo, "field 'mTripSlotInfo'");
    }

    /**
     * Nothing is cleared, so the fragment keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
  }
}
