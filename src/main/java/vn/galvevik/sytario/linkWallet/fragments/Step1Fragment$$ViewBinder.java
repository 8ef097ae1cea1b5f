package vn.galvevik.sytario.linkWallet.fragments;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

public class Step1Fragment$$ViewBinder<T extends Step1Fragment> implements z0.e_2 {
    public Step1Fragment$$ViewBinder() {
    }

    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        Step1Fragment fragment = (Step1Fragment) target;
        return new Step1Unbinder<>(fragment, finder, source);
    }

    protected static class Step1Unbinder<T extends Step1Fragment> implements Unbinder {

        protected Step1Unbinder(T fragment, z0.b finder, Object source) {
            fragment.editText = (EditText)finder.i(source, 2131362147, "field 'editText'", EditText.class);
            fragment.nextButton = (Button)finder.i(source, 2131362018, "field 'nextButton'", Button.class);
            fragment.loadingView = finder.f(source, 2131362529, "field 'loadingView'");
            fragment.textViewError = (TextView)finder.i(source, 2131362720, "field 'textViewError'", TextView.class);
        }
    }
}
