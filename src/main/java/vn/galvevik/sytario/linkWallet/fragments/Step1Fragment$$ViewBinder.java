/*
 * Wires Step1Fragment's input, Next button, loading view and error text from the inflated view by
 * numeric id, naming each field for the error message. Every lookup is required, so a missing
 * view, or one of the wrong type, fails during bind. The unbinder's unbind leaves the fields
 * assigned.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class Step1Fragment$$ViewBinder<T extends Step1Fragment> implements ViewBinder {
    public Step1Fragment$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        Step1Fragment fragment = (Step1Fragment) target;
        return new Step1Unbinder<>(fragment, finder, source);
    }

    protected static class Step1Unbinder<T extends Step1Fragment> implements Unbinder {

        protected Step1Unbinder(T fragment, Finder finder, Object source) {
            fragment.editText = (EditText)finder.findRequiredViewAsType(source, 2131362147, "field 'editText'", EditText.class);
            fragment.nextButton = (Button)finder.findRequiredViewAsType(source, 2131362018, "field 'nextButton'", Button.class);
            // loadingView is taken as a plain View, with no type check.
            fragment.loadingView = finder.findRequiredView(source, 2131362529, "field 'loadingView'");
            fragment.textViewError = (TextView)finder.findRequiredViewAsType(source, 2131362720, "field 'textViewError'", TextView.class);
        }

        @Override
        public void unbind() {
        }
    }
}
