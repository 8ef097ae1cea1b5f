/*
 * Binds MomoActivity's three text views and its confirm button. bind returns an InnerUnbinder
 * whose constructor fills the activity's fields and sends confirm taps to onClickConfirm, which
 * starts the wallet capture request. unbind detaches only that button's listener.
 */
package vn.galvevik.sytario.recharge.momo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class MomoActivity$$ViewBinder<T extends MomoActivity> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends MomoActivity> implements Unbinder {
        private View confirmView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // Required lookups fail when the layout lacks an ID or the view is not a TextView.
            target.mTextViewPan = finder.findRequiredViewAsType(source, R.id.textViewPan, "field 'mTextViewPan'", TextView.class);
            target.mTextViewAmount = finder.findRequiredViewAsType(source, R.id.textViewAmount, "field 'mTextViewAmount'", TextView.class);
            target.mTextViewType = finder.findRequiredViewAsType(source, R.id.textViewType, "field 'mTextViewType'", TextView.class);
            confirmView = finder.findRequiredView(source, R.id.buttonConfirm, "method 'onClickConfirm'");
            // Debouncing keeps a rapid double tap from sending two capture requests.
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
        return new MomoActivity$$ViewBinder.InnerUnbinder<T>(target, finder, source);
    }
}
