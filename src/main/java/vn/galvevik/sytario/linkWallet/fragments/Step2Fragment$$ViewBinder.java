/*
 * Wires Step2Fragment's OTP input, Next button, loading view, error text and resend link from the
 * inflated view by numeric id. The first four ids match Step1Fragment's binder, just as both
 * fragments annotate these fields with the same vimo ids. Every lookup is required, so a missing
 * or wrongly typed view fails during bind. unbind leaves the fields assigned.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class Step2Fragment$$ViewBinder<T extends Step2Fragment> implements ViewBinder {
    public Step2Fragment$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        Step2Fragment fragment = (Step2Fragment) target;
        return new Step2Unbinder<>(fragment, finder, source);
    }

    protected static class Step2Unbinder<T extends Step2Fragment> implements Unbinder {

        protected Step2Unbinder(T fragment, Finder finder, Object source) {
            fragment.editText = (EditText)finder.findRequiredViewAsType(source, 2131362147, "field 'editText'", EditText.class);
            fragment.nextButton = (Button)finder.findRequiredViewAsType(source, 2131362018, "field 'nextButton'", Button.class);
            fragment.loadingView = finder.findRequiredView(source, 2131362529, "field 'loadingView'");
            fragment.textViewError = (TextView)finder.findRequiredViewAsType(source, 2131362720, "field 'textViewError'", TextView.class);
            fragment.textViewResend = (TextView)finder.findRequiredViewAsType(source, 2131362775, "field 'textViewResend'", TextView.class);
        }

        @Override
        public void unbind() {
        }
    }
}
