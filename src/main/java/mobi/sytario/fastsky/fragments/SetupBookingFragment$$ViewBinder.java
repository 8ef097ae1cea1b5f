/*
 * Binds the booking fragment's six view fields to views found by id in the inflated layout, using
 * ButterKnife's Finder. unbind later sets the same six fields back to null. bind creates a
 * FragmentUnbinder whose constructor does the lookups. The fields are therefore filled as soon as
 * bind returns, and they stay filled until unbind is called on the returned object.
 */
package mobi.sytario.fastsky.fragments;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.ui.NumberSelectView;

public class SetupBookingFragment$$ViewBinder<T extends SetupBookingFragment> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // The target is cast to SetupBookingFragment, so binding any other type of object throws
        // ClassCastException.
        return (Unbinder)(new SetupBookingFragment$$ViewBinder.FragmentUnbinder((SetupBookingFragment)target, finder, source));
    }

    protected static class FragmentUnbinder<T extends SetupBookingFragment> implements Unbinder {
        private T target;

        /**
         * Each findRequired call throws if the id is absent from source, so a layout that lacks
         * any of these six views fails at bind time rather than with a later null field.
         */
        protected FragmentUnbinder(T fragment, Finder finder, Object source) {
            this.target = fragment;
            fragment.mNumberSelectView = (NumberSelectView)finder.findRequiredViewAsType(source, R.id.seat_select_view, "field 'mNumberSelectView'", NumberSelectView.class);
            fragment.mSpinnerDate = (Spinner)finder.findRequiredViewAsType(source, R.id.spnDate, "field 'mSpinnerDate'", Spinner.class);
            fragment.mSpinnerTrip = (Spinner)finder.findRequiredViewAsType(source, R.id.spnTrip, "field 'mSpinnerTrip'", Spinner.class);
            fragment.mNoFlightView = (View)finder.findRequiredView(source, R.id.no_flight_view, "field 'mNoFlightView'");
            fragment.pickDateLoading = (View)finder.findRequiredView(source, R.id.pickDateLoading, "field 'pickDateLoading'");
            fragment.pickTimeLoading = (View)finder.findRequiredView(source, R.id.pickTimeLoading, "field 'pickTimeLoading'");
        }

        /**
         * Only the view fields are cleared. The unbinder keeps its reference to the fragment.
         */
        @Override
        public void unbind() {
            T fragment = this.target;
            fragment.mNumberSelectView = null;
            fragment.mSpinnerDate = null;
            fragment.mSpinnerTrip = null;
            fragment.mNoFlightView = null;
            fragment.pickDateLoading = null;
            fragment.pickTimeLoading = null;
        }
    }
}
