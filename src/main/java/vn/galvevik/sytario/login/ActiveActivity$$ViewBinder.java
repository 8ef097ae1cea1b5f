/*
 * ButterKnife binder for ActiveActivity. It finds the code field, next button, loading view and
 * error text in the source and assigns them to the activity's fields. It also routes clicks on the
 * next button to onClickNext.
 */
package vn.galvevik.sytario.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class ActiveActivity$$ViewBinder<T extends ActiveActivity> implements ViewBinder<T> {

    protected static class ActiveActivityUnbinder<T extends ActiveActivity> implements Unbinder {
        private View nextButtonView;

        protected ActiveActivityUnbinder(final T target, Finder finder, Object source) {
            target.editText = finder.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
            // findRequiredView fails when the id is absent, so the layout must contain all four
            // views. The description string is what names the missing field or method in that
            // failure.
            View view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onClickNext'");
            target.nextButton = (Button) view;
            this.nextButtonView = view;
            // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so
            // a fast double tap sends a single activation request.
            this.nextButtonView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickNext();
                }
            });
            target.loadingView = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
            target.textViewError = finder.findRequiredViewAsType(source, R.id.text_view_error, "field 'textViewError'", TextView.class);
        }

        @Override
        public void unbind() {
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        ActiveActivity activity = (ActiveActivity) target;
        return new ActiveActivityUnbinder<>(activity, finder, source);
    }
}
