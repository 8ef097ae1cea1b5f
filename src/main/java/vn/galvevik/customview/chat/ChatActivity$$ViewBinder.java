/*
 * Binds the chat screen's list, input field, jump-to-last button and toolbar into ChatActivity,
 * and routes send button clicks to onClickSend. All lookups run in the ViewUnbinder constructor,
 * with ids matching the @BindView and @OnClick annotations in ChatActivity; a missing view makes
 * the lookup throw.
 */
package vn.galvevik.customview.chat;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder f, Object target, Object caller) {
        T t1 = (T)target;
        return new ViewUnbinder<>(t1, f, caller);
    }

    protected static class ViewUnbinder<T extends ChatActivity> implements Unbinder {
        private View sendView;

        protected ViewUnbinder(T t1, Finder f, Object caller) {
            t1.mRecyclerView = f.findRequiredViewAsType(caller, 2131362550, "field 'mRecyclerView'", RecyclerView.class);
            t1.mEditText = f.findRequiredViewAsType(caller, 2131362156, "field 'mEditText'", EditText.class);
            t1.mButtonViewLast = f.findRequiredView(caller, 2131362026, "field 'mButtonViewLast'");
            t1.mToolbar = f.findRequiredViewAsType(caller, 2131362813, "field 'mToolbar'", Toolbar.class);
            sendView = f.findRequiredView(caller, 2131362024, "method 'onClickSend'");
            // DebouncingOnClickListener ignores further clicks until the main thread has handled
            // the current one, so one tap triggers onClickSend once.
            sendView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    t1.onClickSend();
                }
            });
        }

        @Override public void unbind() {
        }
    }
}
