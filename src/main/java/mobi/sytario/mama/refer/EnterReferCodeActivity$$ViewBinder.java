package mobi.sytario.mama.refer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import z0.b;
import z0.e_2;

/**
 * Binds EnterReferCodeActivity's views and click handlers. The ids and field names here must stay
 * in step with the activity's fields and its layout.
 */
public class EnterReferCodeActivity$$ViewBinder <T extends EnterReferCodeActivity> implements e_2 {

    @Override
    public Unbinder a(final b finder, final Object target, final Object source) {
        return (Unbinder) new ReferCodeUnbinder<T>((T)target, finder, source);
    }

    protected static class ReferCodeUnbinder<T extends EnterReferCodeActivity> implements Unbinder {
        private View applyButtonView;
        private View scanButtonView;

        protected ReferCodeUnbinder(final T target, final b finder, final Object source) {
            target.mEditText = finder.i(source, R.id.edit_text, "field 'mEditText'", EditText.class);
            // One view is both mApplyButton and the trigger for onClickApply, so it must be a
            // Button or the cast fails.
            View view = finder.f(source, R.id.button_apply, "field 'mApplyButton' and method 'onClickApply'");
            target.mApplyButton = (Button)view;
            applyButtonView = view;
            applyButtonView.setOnClickListener(new z0.a_2() {
                public void a(final View view) {
                    target.onClickApply(view);
                }
            });
            // mInputView is R.id.parent_, the same view that onCreate tags "background" for the
            // transition.
            target.mInputView = finder.f(source, R.id.parent_, "field 'mInputView'");
            target.mAppliedTextView = finder.i(source, R.id.msg_text_view, "field 'mAppliedTextView'", TextView.class);
            view = finder.f(source, R.id.scan_qr_button, "method 'onClickScanQr'");
            scanButtonView = view;
            scanButtonView.setOnClickListener(new z0.a_2() {
                public void a(final View view) {
                    target.onClickScanQr(view);
                }
            });
        }
    }

}
