package mobi.sytario.fastsky.activities;

import android.view.View;

import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

public class SkyWeddingActivity$$ViewBinder<T extends mobi.sytario.fastsky.activities.SkyWeddingActivity> implements z0.e_2 {
  @Override
  public Unbinder a(final z0.b finder, Object target, Object source) {
    SkyWeddingActivity activity = (SkyWeddingActivity) target;
    return new SkyWeddingActivityBinding<>(activity, finder, source);
  }

  protected static class SkyWeddingActivityBinding<T extends mobi.sytario.fastsky.activities.SkyWeddingActivity> implements Unbinder {
    private View view2114189070;

    protected SkyWeddingActivityBinding(final T target, z0.b finder, Object source) {
      View view;
      target.loadingView = finder.f(source, R.id.loadingView, "field 'loadingView'");
      view = finder.f(source, R.id.mButtonNext, "field 'mButtonNext' and method 'onClickNext'");
      target.mButtonNext = view;
      view2114189070 = view;
      view.setOnClickListener(new z0.a_2() {
        @Override
        public void a(View view) {
          target.onClickNext();
        }
      });
    }
  }
}
