package vn.galvevik.sytario.linkWallet.fragments;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

/**
 * Uses the same four ids as Step1Fragment$$ViewBinder, plus textViewResend. onCreateView sets
 * listeners on editText, nextButton and textViewResend right after binding, so their ids must
 * resolve.
 */
public class Step2Fragment$$ViewBinder<T extends Step2Fragment> implements z0.e_2 {
    public Step2Fragment$$ViewBinder() {
    }

    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        Step2Fragment fragment = (Step2Fragment) target;
        return new Step2Unbinder<>(fragment, finder, source);
    }

    protected static class Step2Unbinder<T extends Step2Fragment> implements Unbinder {

        protected Step2Unbinder(T fragment, z0.b finder, Object source) {
            fragment.editText = (EditText)finder.i(source, 2131362147, "field 'editText'", EditText.class);
            fragment.nextButton = (Button)finder.i(source, 2131362018, "field 'nextButton'", Button.class);
            fragment.loadingView = finder.f(source, 2131362529, "field 'loadingView'");
            fragment.textViewError = (TextView)finder.i(source, 2131362720, "field 'textViewError'", TextView.class);
            fragment.textViewResend = (TextView)finder.i(source, 2131362775, "field 'textViewResend'", TextView.class);
        }
    }
}
