/*
 * Connects the payment activity's view fields and its continue handler to the views found on
 * source. bind returns a BoundUnbinder whose constructor fills three activity fields and makes
 * clicks on a fourth view call onClickContinue. unbind detaches only that click listener; the
 * activity's view fields stay set.
 */
package vn.galvevik.sytario;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new PaymentActivity$$ViewBinder.BoundUnbinder<>(target, finder, source);
    }

    protected static class BoundUnbinder<T extends PaymentActivity> implements Unbinder {

        private View continueButton;

        protected BoundUnbinder(final T target, Finder finder, Object source) {
            // Every lookup here is required; the quoted text names the field or method for the
            // message Finder gives when the id is absent.
            target.mRecyclerView = finder.findRequiredViewAsType(source, 2131362550, "field 'mRecyclerView'", RecyclerView.class);
            target.mLoadingView = finder.findRequiredView(source, 2131362989, "field 'mLoadingView'");
            target.mBottomActionView = finder.findRequiredView(source, 2131362975, "field 'mBottomActionView'");
            continueButton = finder.findRequiredView(source, 2131362014,
                    "method 'onClickContinue'");
            // DebouncingOnClickListener drops clicks that arrive before the previous click's
            // posted re-enable has run, so a quick double tap calls onClickContinue once.
            continueButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickContinue();
                }
            });
        }

        @Override
        public void unbind() {
            continueButton.setOnClickListener(null);
            continueButton = null;
        }
    }

}
