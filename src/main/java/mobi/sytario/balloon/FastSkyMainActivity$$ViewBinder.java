/*
 * Wires FastSkyMainActivity's views and click handlers for ButterKnife. bind casts the target and
 * builds a ViewBindings. Its constructor looks up each required view in source and stores it into
 * the activity's package-private fields. It also attaches click listeners to the close,
 * call-support and book buttons that call the matching activity methods.
 */
package mobi.sytario.balloon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.fastsky.ui.SlideViewPager;
import mobi.sytario.fastsky.ui.VideoWebView;


public class FastSkyMainActivity$$ViewBinder<T extends FastSkyMainActivity> implements ViewBinder {
  @Override
  public Unbinder bind(Finder finder, Object target, Object source) {
    // The target must be a FastSkyMainActivity; the returned Unbinder is the ViewBindings that
    // holds the clicked views.
    FastSkyMainActivity activity = (FastSkyMainActivity) target;
    return new ViewBindings<>(activity, finder, source);
  }

  protected static class ViewBindings<T extends FastSkyMainActivity> implements Unbinder {
    private View backView;

    private View callSupportView;

    private View bookView;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here rather than
     * leaving a null field. The string argument names the field or method for that failure
     * message.
     */
    protected ViewBindings(final T target, Finder finder, Object source) {
      View view;
      target.mRecyclerViewCurrentOrders = finder.findRequiredViewAsType(source, R.id.recycler_view_current_orders, "field 'mRecyclerViewCurrentOrders'", MultiSnapRecyclerView.class);
      target.mCurrentOrderLineView = finder.findRequiredView(source, R.id.current_orders_line, "field 'mCurrentOrderLineView'");
      target.mSlideViewPager = finder.findRequiredViewAsType(source, R.id.sliderViewPager, "field 'mSlideViewPager'", SlideViewPager.class);
      target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.page_indicator, "field 'mPageIndicator'", CircleIndicator.class);
      target.mIntroTitleView = finder.findRequiredViewAsType(source, R.id.intro_title, "field 'mIntroTitleView'", TextView.class);
      target.mIntroVideoView = finder.findRequiredViewAsType(source, R.id.intro_video, "field 'mIntroVideoView'", VideoWebView.class);
      target.mIntroImageView = finder.findRequiredViewAsType(source, R.id.intro_image, "field 'mIntroImageView'", ImageView.class);
      target.mIntroContentView = finder.findRequiredViewAsType(source, R.id.intro_content, "field 'mIntroContentView'", TextView.class);
      // Views bound to methods are kept in fields of the binding, not the activity.
      view = finder.findRequiredView(source, R.id.btn_close, "method 'onClickBack'");
      backView = view;
      // DebouncingOnClickListener drops clicks arriving in quick succession, so onClickBack and
      // the handlers below run once per tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_call_support, "method 'onClickCallSupport'");
      callSupportView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickCallSupport();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_book, "method 'onClickBook'");
      bookView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBook();
        }
      });
    }

    @Override
    public void unbind() {
    }
  }
}
