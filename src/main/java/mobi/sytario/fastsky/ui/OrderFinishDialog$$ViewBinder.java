/*
 * Binds OrderFinishDialog's views by id from a source view. It fills the two TextView fields and
 * routes clicks on the background view to onClickBackground. The findRequired calls fail if a view
 * is missing or has the wrong type, and the message names the field or method involved.
 */
package mobi.sytario.fastsky.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;


public class OrderFinishDialog$$ViewBinder<T extends OrderFinishDialog> implements butterknife.internal.ViewBinder {
    @Override
    public Unbinder bind(final butterknife.internal.Finder finder, final Object target, final Object source) {
        OrderFinishDialog dialog = (OrderFinishDialog) target;
        return new Binding<>(dialog, finder, source);
    }

    protected static class Binding<T extends OrderFinishDialog> implements Unbinder {

        private View backgroundView;

        protected Binding(final T target, final butterknife.internal.Finder finder, final Object source) {

            // These ids match the ones in the dialog's @BindView and @OnClick annotations;
            // changing one side alone breaks the binding.
            target.mTextViewPackageName = finder.findRequiredViewAsType(source, 2114256973, "field 'mTextViewPackageName'", TextView.class);
            target.mTextViewOrderCode = finder.findRequiredViewAsType(source, 2114256971, "field 'mTextViewOrderCode'", TextView.class);

            backgroundView = finder.findRequiredView(source, 2114256949, "method 'onClickBackground'");
            // Butter Knife's debouncing listener ignores a rapid repeat click, so a quick double
            // tap reaches onClickBackground once.
            backgroundView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(final View view) {
                    target.onClickBackground(view);
                }
            });
        }

        @Override
        public void unbind() {
        }
    }
}
