/*
 * Binds EnterReferCodeActivity's views for ButterKnife. bind creates a ReferCodeUnbinder whose
 * constructor finds the edit text, the apply button, the input container and the message text in
 * source and assigns them to the activity's fields. It also attaches debounced click listeners
 * that forward to onClickApply and onClickScanQr. The unbinder keeps only the two clickable views,
 * so unbind can remove their listeners and drop the references; unbind is meant to run once after
 * bind, since a second call would dereference the cleared fields.
 */
package mobi.sytario.mama.refer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import mobi.sytario.mama.R;

public class EnterReferCodeActivity$$ViewBinder <T extends EnterReferCodeActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, final Object source) {
        return new ReferCodeUnbinder<T>(target, finder, source);
    }

    protected static class ReferCodeUnbinder<T extends EnterReferCodeActivity> implements Unbinder {
        private View applyButtonView;
        private View scanButtonView;

        protected ReferCodeUnbinder(final T target, final Finder finder, final Object source) {
            // Each required lookup raises an error when the id is missing, and the quoted text
            // names the field or method in that error.
            target.mEditText = finder.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
            View view = finder.findRequiredView(source, R.id.button_apply, "field 'mApplyButton' and method 'onClickApply'");
            target.mApplyButton = (Button)view;
            applyButtonView = view;
            // DebouncingOnClickListener ignores clicks that arrive right after another one, so a
            // quick double tap triggers a single onClickApply.
            applyButtonView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(final View view) {
                    target.onClickApply(view);
                }
            });
            target.mInputView = finder.findRequiredView(source, R.id.parent_, "field 'mInputView'");
            target.mAppliedTextView = finder.findRequiredViewAsType(source, R.id.msg_text_view, "field 'mAppliedTextView'", TextView.class);
            view = finder.findRequiredView(source, R.id.scan_qr_button, "method 'onClickScanQr'");
            scanButtonView = view;
            scanButtonView.setOnClickListener(new DebouncingOnClickListener() {
                public void doClick(final View view) {
                    target.onClickScanQr(view);
                }
            });
        }

        @Override
        public void unbind() {
            applyButtonView.setOnClickListener(null);
            applyButtonView = null;
            scanButtonView.setOnClickListener(null);
            scanButtonView = null;
        }
    }

}
