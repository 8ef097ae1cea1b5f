/*
 * ButterKnife binder for LuxIntroWebActivity. It assigns the web view, progress bar, understand
 * button and error text to the activity's fields and sends debounced clicks on the button to
 * onContinue. The unbinder keeps only the button. Unbinding removes that click listener and drops
 * the reference, while the activity's fields stay set.
 */
package vn.galvevik.sytario.luxpackage;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import vn.galvevik.sytario.R;

public class LuxIntroWebActivity$$ViewBinder<T extends LuxIntroWebActivity> implements ViewBinder {

    protected static class LuxIntroUnbinder<T extends LuxIntroWebActivity> implements Unbinder {
        private View underStandView;

        protected LuxIntroUnbinder(final T target, Finder finder, Object source) {
            target.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
            target.mProgressBar = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
            // The button is looked up as a plain View with no type check, unlike the web view and
            // error text. It is bound to onContinue as well as to the field.
            View view = finder.findRequiredView(source, R.id.btn_understand, "field 'mBtnUnderStand' and method 'onContinue'");
            target.mBtnUnderStand = view;
            this.underStandView = view;
            this.underStandView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onContinue();
                }
            });
            target.mTvErrorMessage = finder.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mTvErrorMessage'", TextView.class);
        }

        @Override
        public void unbind() {
            // Clearing the listener first means a late click cannot reach onContinue after
            // unbinding.
            underStandView.setOnClickListener(null);
            underStandView = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        LuxIntroWebActivity activity = (LuxIntroWebActivity) target;
        return new LuxIntroUnbinder<>(activity, finder, source);
    }
}
