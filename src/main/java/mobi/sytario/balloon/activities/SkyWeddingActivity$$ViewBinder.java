package mobi.sytario.balloon.activities;

import android.view.View;

import app.binding.BindingFinder;
import app.binding.ClickListener;
import app.binding.ViewBinder;
import butterknife.Unbinder;
import mobi.sytario.balloon.R;

/**
 * Binds SkyWeddingActivity's loading view and its Next button. Both are looked up as required.
 */
public class SkyWeddingActivity$$ViewBinder<T extends SkyWeddingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(BindingFinder finder, T target, Object source) {
        return new Binder(target, finder, source);
    }

    protected static class Binder<T extends SkyWeddingActivity> implements Unbinder {
        private View mButtonNext;

        protected Binder(T target, BindingFinder finder, Object source) {
            target.loadingView = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
            // Next is stored both on the activity, so onCreate can disable it, and here, so its
            // click reaches onClickNext.
            mButtonNext = target.mButtonNext = finder.findRequiredView(source, R.id.button_next, "field 'mButtonNext' and method 'onClickNext'");
            ((View) mButtonNext).setOnClickListener(new ClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickNext();
                }
            });
        }
    }
}
