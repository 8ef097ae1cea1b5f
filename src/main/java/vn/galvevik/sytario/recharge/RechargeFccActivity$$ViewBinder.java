/*
 * Wires the recharge screen's views into RechargeFccActivity. bind builds an InnerUnbinder, whose
 * constructor looks up four views by ID and stores them in the activity's fields, then hooks the
 * confirm button to onClickConfirm. The unbinder keeps only the button, so unbind can detach its
 * listener.
 */
package vn.galvevik.sytario.recharge;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class RechargeFccActivity$$ViewBinder<T extends RechargeFccActivity> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends RechargeFccActivity> implements Unbinder {
        /**
         * Holds the confirm button between bind and unbind; unbind does not clear the views stored
         * in the target's fields.
         */
        private View confirmView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // Each required lookup fails if the layout lacks the ID or the view has another type,
            // so the layout must keep all five IDs.
            target.textViewPan = finder.findRequiredViewAsType(source, R.id.textViewFccPan, "field 'textViewPan'", TextView.class);
            target.mRecyclerViewValue = finder.findRequiredViewAsType(source, R.id.ry_list_value, "field 'mRecyclerViewValue'", RecyclerView.class);
            target.mRecyclerViewPayType = finder.findRequiredViewAsType(source, R.id.ry_list_pay_type, "field 'mRecyclerViewPayType'", RecyclerView.class);
            target.mTextViewStep1 = finder.findRequiredViewAsType(source, R.id.textViewStep1, "field 'mTextViewStep1'", TextView.class);
            confirmView = finder.findRequiredView(source, R.id.buttonConfirm, "method 'onClickConfirm'");
            // Clicks go through a debouncing listener, so a burst of taps runs onClickConfirm once
            // instead of starting the next screen twice.
            confirmView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickConfirm();
                }
            });
        }

        @Override
        public void unbind() {
            confirmView.setOnClickListener(null);
            confirmView = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new RechargeFccActivity$$ViewBinder.InnerUnbinder<T>(target, finder, source);
    }
}
