package mobi.sytario.fastsky.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import z0.e_2;

/**
 * Binds four view fields by id. The first three also pass their declared class; mTripSlotInfo is
 * bound as a plain View.
 */
public class DetailBookingTourFragment$$ViewBinder<T extends DetailBookingTourFragment> implements e_2 {

    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        DetailBookingTourFragment fragment = (DetailBookingTourFragment) target;
        return new BookingTourUnbinder<>(fragment, finder, source);
    }

    protected static class BookingTourUnbinder<T extends DetailBookingTourFragment> implements Unbinder {

        protected BookingTourUnbinder(T t, z0.b finder, Object obj) {
            t.mTextViewTime = finder.i(obj, 2114256980, "field 'mTextViewTime'", TextView.class);
            t.mTextViewSlotInfo = finder.i(obj, 2114256977, "field 'mTextViewSlotInfo'", TextView.class);
            t.mProgressBar = finder.i(obj, 2114256951, "field 'mProgressBar'", ProgressBar.class);
            t.mTripSlotInfo = finder.f(obj, 2114257001, "field 'mTripSlotInfo'");
        }
    }
}
