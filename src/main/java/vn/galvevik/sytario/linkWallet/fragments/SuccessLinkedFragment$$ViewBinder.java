package vn.galvevik.sytario.linkWallet.fragments;

import android.view.View;

import butterknife.Unbinder;

public class SuccessLinkedFragment$$ViewBinder<T extends SuccessLinkedFragment> implements z0.e_2 {
    public SuccessLinkedFragment$$ViewBinder() {
    }

    @Override
    public Unbinder a(z0.b finder, Object target, Object source) {
        SuccessLinkedFragment fragment = (SuccessLinkedFragment) target;
        return new SuccessLinkedUnbinder<>(fragment, finder, source);
    }

    protected static class SuccessLinkedUnbinder<T extends SuccessLinkedFragment> implements Unbinder {
        /**
         * Holds the view that carries the click listener.
         */
        private View button;

        protected SuccessLinkedUnbinder(final T fragment, z0.b finder, Object source) {
            // Uses the same id as the Next buttons on pages 0 and 1.
            this.button = finder.f(source, 2131362018, "method 'onClickNext'");
            // The listener captures the fragment passed in, so clicks reach only that instance.
            this.button.setOnClickListener(new z0.a_2() {
                @Override
                public void a(View view) {
                    fragment.onClickNext();
                }
            });
        }
    }
}
