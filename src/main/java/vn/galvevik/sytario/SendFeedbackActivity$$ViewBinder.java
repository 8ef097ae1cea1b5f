package vn.galvevik.sytario;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

/**
 * Binds textViewTitle, textViewContent and editText to the activity fields and wires buttonSend to
 * onClickSend. The ids must match activity_send_feedback.
 */
public class SendFeedbackActivity$$ViewBinder<T extends SendFeedbackActivity> implements z0.e_2 {
    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        SendFeedbackActivity activity = (SendFeedbackActivity) target;
        return new SendFeedbackUnbinder<>(activity, finder, source);
    }

    protected static class SendFeedbackUnbinder<T extends SendFeedbackActivity> implements Unbinder {
        private View sendButtonView = null;

        protected SendFeedbackUnbinder(final T target, z0.b finder, Object source) {
            target.mTextViewTitle = finder.i(source, R.id.textViewTitle, "field 'mTextViewTitle'", TextView.class);
            target.mTextViewContent = finder.i(source, R.id.textViewContent, "field 'mTextViewContent'", TextView.class);
            target.mEditText = finder.i(source, R.id.editText, "field 'mEditText'", EditText.class);

            View view;
            // The send button is not stored in an activity field. Only its click listener is
            // attached.
            view = finder.f(source, R.id.buttonSend, "method 'onClickSend'");
            sendButtonView = view;
            sendButtonView.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View p0) {
                    target.onClickSend();
                }
            });
        }
    }
}
