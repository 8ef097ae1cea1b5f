/*
 * Binds SkyWeddingActivity's two views. loadingView is stored as a field, and button_next is
 * stored as mButtonNext and given a debounced listener that calls onClickNext. findRequiredView
 * fails binding if either id is absent from source, and the quoted text names the expected field.
 */
package mobi.sytario.balloon.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import mobi.sytario.balloon.R;

public class SkyWeddingActivity$$ViewBinder<T extends SkyWeddingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binder(target, finder, source);
    }

    protected static class Binder<T extends SkyWeddingActivity> implements Unbinder {
        private View mButtonNext;

        protected Binder(T target, Finder finder, Object source) {
            target.loadingView = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
            // One lookup serves both the field and the click handler.
            mButtonNext = target.mButtonNext = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClickNext'");
            ((View) mButtonNext).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickNext();
                }
            });
        }

        @Override
        public void unbind() {
        }
    }
}
