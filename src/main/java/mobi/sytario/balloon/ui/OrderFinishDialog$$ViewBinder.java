/*
 * Binds OrderFinishDialog's views to its fields in the Butter Knife style. bind wraps the target
 * in a DialogUnbinder, whose constructor looks up the package-name and order-code text views. It
 * also attaches a debounced click handler on the dialog background that calls onClickBackground.
 * The lookups use findRequired calls, so a layout missing any of these ids fails during binding.
 */
package mobi.sytario.balloon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import mobi.sytario.balloon.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;


public class OrderFinishDialog$$ViewBinder<T extends OrderFinishDialog> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return new DialogUnbinder<>((OrderFinishDialog) target, finder, source);
    }

    protected static class DialogUnbinder<T extends OrderFinishDialog> implements Unbinder {
        private View backgroundView;

        protected DialogUnbinder(final T target, Finder finder, Object source) {
            // The string argument names the field in the error raised when the view is absent.
            target.mTextViewPackageName = finder.findRequiredViewAsType(source, R.id.txt_package_name, "field 'mTextViewPackageName'", TextView.class);
            target.mTextViewOrderCode = finder.findRequiredViewAsType(source, R.id.txt_order_success_code, "field 'mTextViewOrderCode'", TextView.class);
            View finderView = finder.findRequiredView(source, R.id.dialog_background, "method 'onClickBackground'");
            this.backgroundView = finderView;
            // The debouncing listener lets only one of several rapid taps reach onClickBackground.
            finderView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickBackground(view);
                }
            });
        }

        @Override
        public void unbind() {
        }
    }
}
