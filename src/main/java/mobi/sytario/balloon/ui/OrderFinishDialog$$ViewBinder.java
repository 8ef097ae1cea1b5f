package mobi.sytario.balloon.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.BindingFinder;
import binding.ClickListener;
import binding.ViewBinder;

/**
 * Fills the dialog's package-private fields and wires its background click.
 */
public class OrderFinishDialog$$ViewBinder<T extends OrderFinishDialog> implements ViewBinder {
    @Override
    public Unbinder bind(BindingFinder finder, Object target, Object source) {
        return new DialogUnbinder<>((OrderFinishDialog) target, finder, source);
    }

    protected static class DialogUnbinder<T extends OrderFinishDialog> implements Unbinder {
        private View backgroundView;

        protected DialogUnbinder(final T target, BindingFinder finder, Object source) {
            // Fields are assigned directly, so they must stay non-private in the dialog.
            target.mTextViewPackageName = finder.findViewAsType(source, R.id.txt_package_name, "field 'mTextViewPackageName'", TextView.class);
            target.mTextViewOrderCode = finder.findViewAsType(source, R.id.txt_order_success_code, "field 'mTextViewOrderCode'", TextView.class);
            View finderView = finder.findView(source, R.id.dialog_background, "method 'onClickBackground'");
            this.backgroundView = finderView;
            // A tap on the background view forwards to onClickBackground, which dismisses the
            // dialog.
            finderView.setOnClickListener(new ClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickBackground(view);
                }
            });
        }
    }
}
