/*
 * Binds the booking screen's views to its activity. The Butter Knife finder looks up the loading
 * view and the next button in the source and stores them in the target's fields. The next button
 * gets a debouncing click listener that calls the activity's onClickNext. bind casts the target
 * and leaves all the lookups to the nested binding's constructor. unbind does nothing, so the
 * fields keep their views.
 */
package mobi.sytario.fastsky.activities;

import android.view.View;

import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

public class SkyWeddingActivity$$ViewBinder<T extends mobi.sytario.fastsky.activities.SkyWeddingActivity> implements butterknife.internal.ViewBinder {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, Object target, Object source) {
    SkyWeddingActivity activity = (SkyWeddingActivity) target;
    return new SkyWeddingActivityBinding<>(activity, finder, source);
  }

  protected static class SkyWeddingActivityBinding<T extends mobi.sytario.fastsky.activities.SkyWeddingActivity> implements Unbinder {
    private View view2114189070;

    protected SkyWeddingActivityBinding(final T target, butterknife.internal.Finder finder, Object source) {
      View view;
      // The loading view's id comes from the mama package's resource class, while the button's id
      // comes from the fastsky one.
      target.loadingView = finder.findRequiredView(source, mobi.sytario.mama.R.id.loadingView, "field 'loadingView'");
      view = finder.findRequiredView(source, R.id.mButtonNext, "field 'mButtonNext' and method 'onClickNext'");
      target.mButtonNext = view;
      view2114189070 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickNext();
        }
      });
    }

    @Override
    public void unbind() {
    }
  }
}
