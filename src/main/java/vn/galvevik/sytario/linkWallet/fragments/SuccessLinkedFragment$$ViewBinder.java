/*
 * Hooks the Next button of SuccessLinkedFragment's layout to its onClickNext method, which is the
 * binding behind its @OnClick annotation. The button is looked up by numeric id as a required
 * view, so a layout without it fails during bind. Unlike the other binders here, unbind removes
 * the click listener and drops the button reference.
 */
package vn.galvevik.sytario.linkWallet.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SuccessLinkedFragment$$ViewBinder<T extends SuccessLinkedFragment> implements ViewBinder {
    public SuccessLinkedFragment$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        SuccessLinkedFragment fragment = (SuccessLinkedFragment) target;
        return new SuccessLinkedUnbinder<>(fragment, finder, source);
    }

    protected static class SuccessLinkedUnbinder<T extends SuccessLinkedFragment> implements Unbinder {
        private View button;

        protected SuccessLinkedUnbinder(final T fragment, Finder finder, Object source) {
            this.button = finder.findRequiredView(source, 2131362018, "method 'onClickNext'");
            // The debouncing listener ignores a click that arrives before the main thread has
            // handled the previous one, so a quick double tap calls onClickNext once.
            this.button.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    fragment.onClickNext();
                }
            });
        }

        @Override
        public void unbind() {
            this.button.setOnClickListener(null);
            this.button = null;
        }
    }
}
