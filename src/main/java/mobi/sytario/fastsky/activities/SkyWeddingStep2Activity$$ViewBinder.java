/*
 * Binds the order-summary screen to its activity. Six views are stored in the target's fields: the
 * card icon, card number, discount icon and description, slide pager and page indicator. Five more
 * views get only click handlers: info, back, card detail, promo and book. Each handler is a
 * debouncing listener that calls the matching method on the target. All lookups happen at once in
 * the binding's constructor. unbind does nothing, so fields and listeners stay in place.
 */
package mobi.sytario.fastsky.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.ui.SlideViewPager;

public class SkyWeddingStep2Activity$$ViewBinder<T extends mobi.sytario.fastsky.activities.SkyWeddingStep2Activity> implements butterknife.internal.ViewBinder {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, Object target, Object source) {
    SkyWeddingStep2Activity activity = (SkyWeddingStep2Activity) target;
    return new SkyWeddingStep2ActivityBinding<>(activity, finder, source);
  }

  protected static class SkyWeddingStep2ActivityBinding<T extends mobi.sytario.fastsky.activities.SkyWeddingStep2Activity> implements Unbinder {
    private View view2114189064;

    private View view2114189060;

    private View view2114189066;

    private View view2114189067;

    private View view2114189061;

    protected SkyWeddingStep2ActivityBinding(final T target, butterknife.internal.Finder finder, Object source) {
      View view;
      // findRequiredViewAsType fails if the view is missing or is not of the given class; the
      // quoted text names the field in that error.
      target.imageViewCardIcon = finder.findRequiredViewAsType(source, R.id.imageViewCardIcon, "field 'imageViewCardIcon'", ImageView.class);
      target.textViewCardPan = finder.findRequiredViewAsType(source, R.id.textViewCardPan, "field 'textViewCardPan'", TextView.class);
      target.mDiscountIconView = finder.findRequiredView(source, R.id.mDiscountIconView, "field 'mDiscountIconView'");
      target.mTextViewDiscountDesc = finder.findRequiredViewAsType(source, R.id.mTextViewDiscountDesc, "field 'mTextViewDiscountDesc'", TextView.class);
      target.mSlideViewPager = finder.findRequiredViewAsType(source, R.id.mSlideViewPager, "field 'mSlideViewPager'", SlideViewPager.class);
      target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.mPageIndicator, "field 'mPageIndicator'", CircleIndicator.class);
      // The clickable views are not stored in the target. Each DebouncingOnClickListener ignores a
      // further click that comes before the first one is handled, which keeps a double tap from
      // calling the handler twice.
      view = finder.findRequiredView(source, R.id.mButtonInfo, "method 'onClickInfo'");
      view2114189064 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickInfo();
        }
      });
      view = finder.findRequiredView(source, R.id.mTopBackBtn, "method 'onClickBack'");
      view2114189060 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack();
        }
      });
      // The card detail area calls onClickPayment, which opens the payment screen for the selected
      // card.
      view = finder.findRequiredView(source, R.id.card_detail, "method 'onClickPayment'");
      view2114189066 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickPayment();
        }
      });
      view = finder.findRequiredView(source, R.id.pday220, "method 'onClickPromo'");
      view2114189067 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickPromo();
        }
      });
      // The book button calls onClickBook, which shows a confirmation dialog; the choice depends
      // on whether a card is selected.
      view = finder.findRequiredView(source, R.id.bookButton, "method 'onClickBook'");
      view2114189061 = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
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
