/*
 * Connects the success screen's views to RechargeSuccessActivity. bind creates an InnerUnbinder
 * that stores seven text views in the activity's fields and routes the done button to onClickDone.
 * Only the button reference is kept, so unbind can remove its click listener and drop it.
 */
package vn.galvevik.sytario.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class RechargeSuccessActivity$$ViewBinder<T extends RechargeSuccessActivity> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends RechargeSuccessActivity> implements Unbinder {
        private View doneView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // Every lookup is required: a missing ID or a view of another type makes binding fail,
            // so the layout must provide all eight IDs.
            target.textViewPan = finder.findRequiredViewAsType(source, R.id.textViewPan, "field 'textViewPan'", TextView.class);
            target.textViewTransId = finder.findRequiredViewAsType(source, R.id.textViewTransId, "field 'textViewTransId'", TextView.class);
            target.textViewTime = finder.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
            target.textViewPayType = finder.findRequiredViewAsType(source, R.id.textViewPayType, "field 'textViewPayType'", TextView.class);
            target.textViewAmount = finder.findRequiredViewAsType(source, R.id.textViewAmount, "field 'textViewAmount'", TextView.class);
            target.textViewPromo = finder.findRequiredViewAsType(source, R.id.textViewPromo, "field 'textViewPromo'", TextView.class);
            target.textViewTotal = finder.findRequiredViewAsType(source, R.id.textViewTotal, "field 'textViewTotal'", TextView.class);
            doneView = finder.findRequiredView(source, R.id.buttonDone, "method 'onClickDone'");
            // The debounced click keeps rapid repeated taps on done from calling onClickDone, and
            // through it onBackPressed, more than once.
            doneView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickDone();
                }
            });
        }

        @Override
        public void unbind() {
            // Removing the listener first stops a late click from reaching an activity that is
            // being torn down.
            doneView.setOnClickListener(null);
            doneView = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RechargeSuccessActivity$$ViewBinder.InnerUnbinder<T>(target, finder, source);
    }
}
