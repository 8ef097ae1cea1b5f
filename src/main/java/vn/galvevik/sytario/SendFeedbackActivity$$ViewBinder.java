/*
 * Binds the feedback screen's title, content and input views into the activity and routes taps on
 * the send button to onClickSend through a debouncing listener. The unbinder keeps the send button
 * so unbind can remove that listener, and it leaves the three field bindings in place.
 */
package vn.galvevik.sytario;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SendFeedbackActivity$$ViewBinder<T extends SendFeedbackActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        SendFeedbackActivity activity = (SendFeedbackActivity) target;
        return new SendFeedbackUnbinder<>(activity, finder, source);
    }

    protected static class SendFeedbackUnbinder<T extends SendFeedbackActivity> implements Unbinder {
        private View sendButtonView = null;

        protected SendFeedbackUnbinder(final T target, Finder finder, Object source) {
            target.mTextViewTitle = finder.findRequiredViewAsType(source, R.id.textViewTitle, "field 'mTextViewTitle'", TextView.class);
            target.mTextViewContent = finder.findRequiredViewAsType(source, R.id.textViewContent, "field 'mTextViewContent'", TextView.class);
            target.mEditText = finder.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);

            View view;
            // The button is looked up only for its click handler, so it is not stored on the
            // activity.
            view = finder.findRequiredView(source, R.id.buttonSend, "method 'onClickSend'");
            sendButtonView = view;
            sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSend();
                }
            });
        }

        @Override
        public void unbind() {
            // Must run at most once, since the stored view is nulled right after.
            sendButtonView.setOnClickListener(null);
            sendButtonView = null;
        }
    }
}
