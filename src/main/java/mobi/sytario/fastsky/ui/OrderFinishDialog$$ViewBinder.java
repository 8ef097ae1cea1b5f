package mobi.sytario.fastsky.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import z0.e_2;

/**
 * Binds the dialog's fields and its background click by numeric id. The ids must stay the same as
 * the annotations in OrderFinishDialog.
 */
public class OrderFinishDialog$$ViewBinder<T extends OrderFinishDialog> implements e_2 {
    @Override
    public Unbinder a(final z0.b finder, final Object target, final Object source) {
        OrderFinishDialog dialog = (OrderFinishDialog) target;
        return new Binding<>(dialog, finder, source);
    }

    protected static class Binding<T extends OrderFinishDialog> implements Unbinder {

        private View backgroundView;

        protected Binding(final T target, final z0.b finder, final Object source) {

            // The quoted text names the member being bound, matching the field name in the dialog.
            target.mTextViewPackageName = finder.i(source, 2114256973, "field 'mTextViewPackageName'", TextView.class);
            target.mTextViewOrderCode = finder.i(source, 2114256971, "field 'mTextViewOrderCode'", TextView.class);

            // A click on this view is forwarded to the dialog's onClickBackground.
            backgroundView = finder.f(source, 2114256949, "method 'onClickBackground'");
            backgroundView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(final View view) {
                    target.onClickBackground(view);
                }
            });
        }
    }
}
