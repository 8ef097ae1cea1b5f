/*
 * Binds ChatBottomSheet's message list, input field and driver name and phone labels, and wires
 * its send, close and call buttons to onClickSend, onClickClose and onClickCall. All lookups
 * happen in the ViewUnbinder constructor against the caller view, using ids that match the
 * annotations in ChatBottomSheet. A missing view makes binding throw before the later lookups run.
 * The three click views are kept in fields of the unbinder.
 */
package vn.galvevik.customview.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ChatBottomSheet$$ViewBinder<T extends ChatBottomSheet> implements ViewBinder {
    @Override
    public Unbinder bind(Finder f, Object target, Object caller) {
        T t1 = (T)target;
        return new ViewUnbinder<>(t1, f, caller);
    }

    protected static class ViewUnbinder<T extends ChatBottomSheet> implements Unbinder {
        private View closeView;
        private View callView;
        private View sendView;

        protected ViewUnbinder(T t1, Finder f, Object caller) {
            t1.mRecyclerView = f.findRequiredViewAsType(caller, 2131362550, "field 'mRecyclerView'", RecyclerView.class);
            t1.mEditText = f.findRequiredViewAsType(caller, 2131362156, "field 'mEditText'", EditText.class);
            t1.mTextViewDriverName = f.findRequiredViewAsType(caller, 2131362709, "field 'mTextViewDriverName'", TextView.class);
            t1.mTextViewDriverPhone = f.findRequiredViewAsType(caller, 2131362710, "field 'mTextViewDriverPhone'", TextView.class);
            sendView = f.findRequiredView(caller, 2131362024, "method 'onClickSend'");
            // Each handler is a DebouncingOnClickListener, which ignores further clicks until the
            // main thread has handled the current one, so one tap does not send, close or call
            // twice.
            sendView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    t1.onClickSend();
                }
            });
            closeView = f.findRequiredView(caller, 2131362012, "method 'onClickClose'");
            closeView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    t1.onClickClose();
                }
            });
            callView = f.findRequiredView(caller, 2131362008, "method 'onClickCall'");
            callView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    t1.onClickCall();
                }
            });
        }

        @Override
        public void unbind() {
        }
    }
}
