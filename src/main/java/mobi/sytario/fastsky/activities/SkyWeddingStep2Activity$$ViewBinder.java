package mobi.sytario.fastsky.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.ui.SlideViewPager;

public class SkyWeddingStep2Activity$$ViewBinder<T extends mobi.sytario.fastsky.activities.SkyWeddingStep2Activity> implements z0.e_2 {
  @Override
  public Unbinder a(final z0.b finder, Object target, Object source) {
    SkyWeddingStep2Activity activity = (SkyWeddingStep2Activity) target;
    return new SkyWeddingStep2ActivityBinding<>(activity, finder, source);
  }

  protected static class SkyWeddingStep2ActivityBinding<T extends mobi.sytario.fastsky.activities.SkyWeddingStep2Activity> implements Unbinder {
    private View view2114189064;

    private View view2114189060;

    private View view2114189066;

    private View view2114189067;

    private View view2114189061;

    protected SkyWeddingStep2ActivityBinding(final T target, z0.b finder, Object source) {
      View view;
      target.imageViewCardIcon = finder.i(source, R.id.imageViewCardIcon, "field 'imageViewCardIcon'", ImageView.class);
      target.textViewCardPan = finder.i(source, R.id.textViewCardPan, "field 'textViewCardPan'", TextView.class);
      target.mDiscountIconView = finder.f(source, R.id.mDiscountIconView, "field 'mDiscountIconView'");
      target.mTextViewDiscountDesc = finder.i(source, R.id.mTextViewDiscountDesc, "field 'mTextViewDiscountDesc'", TextView.class);
      target.mSlideViewPager = finder.i(source, R.id.mSlideViewPager, "field 'mSlideViewPager'", SlideViewPager.class);
      target.mPageIndicator = finder.i(source, R.id.mPageIndicator, "field 'mPageIndicator'", CircleIndicator.class);
      view = finder.f(source, R.id.mButtonInfo, "method 'onClickInfo'");
      view2114189064 = view;
      view.setOnClickListener(new z0.a_2() {
        @Override
        public void a(View view) {
          target.onClickInfo();
        }
      });
      view = finder.f(source, R.id.mTopBackBtn, "method 'onClickBack'");
      view2114189060 = view;
      view.setOnClickListener(new z0.a_2() {
        @Override
        public void a(View view) {
          target.onClickBack();
        }
      });
      view = finder.f(source, R.id.card_detail, "method 'onClickPayment'");
      view2114189066 = view;
      view.setOnClickListener(new z0.a_2() {
        @Override
        public void a(View view) {
          target.onClickPayment();
        }
      });
      view = finder.f(source, R.id.pday220, "method 'onClickPromo'");
      view2114189067 = view;
      view.setOnClickListener(new z0.a_2() {
        @Override
        public void a(View view) {
          target.onClickPromo();
        }
      });
      view = finder.f(source, R.id.bookButton, "method 'onClickBook'");
      view2114189061 = view;
      view.setOnClickListener(new z0.a_2() {
        @Override
        public void a(View view) {
          target.onClickBook();
        }
      });
    }
  }
}
