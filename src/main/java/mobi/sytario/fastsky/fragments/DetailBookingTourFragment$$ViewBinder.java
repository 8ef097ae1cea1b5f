/*
 * Butter Knife binder for DetailBookingTourFragment. bind casts the target to the fragment and
 * returns a BookingTourUnbinder, whose constructor looks up four views in the source and assigns
 * them to the fragment's fields.
 */
package mobi.sytario.fastsky.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;


public class DetailBookingTourFragment$$ViewBinder<T extends DetailBookingTourFragment> implements butterknife.internal.ViewBinder {

    @Override
    public Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        DetailBookingTourFragment fragment = (DetailBookingTourFragment) target;
        return new BookingTourUnbinder<>(fragment, finder, source);
    }

    protected static class BookingTourUnbinder<T extends DetailBookingTourFragment> implements Unbinder {

        /**
         * If an id is missing from the layout, these required lookups fail with the quoted field
         * description. A layout change that drops one of these views therefore surfaces at bind
         * time.
         */
        protected BookingTourUnbinder(T t, butterknife.internal.Finder finder, Object obj) {
            t.mTextViewTime = finder.findRequiredViewAsType(obj, 2114256980, "field 'mTextViewTime'", TextView.class);
            t.mTextViewSlotInfo = finder.findRequiredViewAsType(obj, 2114256977, "field 'mTextViewSlotInfo'", TextView.class);
            t.mProgressBar = finder.findRequiredViewAsType(obj, 2114256951, "field 'mProgressBar'", ProgressBar.class);
            t.mTripSlotInfo = finder.findRequiredView(obj, 2114257001, "field 'mTripSlotInfo'");
        }

        /**
         * Does nothing, so the fragment's fields keep their views after unbinding.
         */
        @Override
        public void unbind() {
        }
    }
}
