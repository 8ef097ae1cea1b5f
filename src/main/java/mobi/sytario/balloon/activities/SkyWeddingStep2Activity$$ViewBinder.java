/*
 * Wires SkyWeddingStep2Activity's layout to its fields and click methods in the form the
 * ButterKnife ViewBinder interface expects. bind hands the target to Step2ViewsUnbinder. Its
 * constructor looks up each view in source through the Finder and assigns six views to the
 * activity's fields. It also attaches debouncing click listeners that call five activity methods.
 * The lookups happen during bind, so the activity's layout must already be set, as onCreate does
 * before ButterKnife.bind.
 */
package mobi.sytario.balloon.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.balloon.R;
import mobi.sytario.fastsky.ui.SlideViewPager;

public class SkyWeddingStep2Activity$$ViewBinder<T extends SkyWeddingStep2Activity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        return new Step2ViewsUnbinder<>((SkyWeddingStep2Activity) target, finder, source);
    }

    protected static class Step2ViewsUnbinder<T extends SkyWeddingStep2Activity> implements Unbinder {

        /**
         * These button views are kept only so the constructor can attach listeners to them;
         * nothing else reads them.
         */
        private View infoButton;
        private View backButton;
        private View paymentButton;
        private View promoButton;
        private View bookButton;

        protected Step2ViewsUnbinder(T target, Finder finder, Object source) {
            // A required lookup fails if the id is absent, and the AsType variants also fail if
            // the view is not of the given class; the quoted text names the field or method in
            // that failure message.
            target.imageViewCardIcon = finder.findRequiredViewAsType(source, R.id.image_view_card_icon, "field 'imageViewCardIcon'", ImageView.class);
            target.textViewCardPan = finder.findRequiredViewAsType(source, R.id.text_view_card_pan, "field 'textViewCardPan'", TextView.class);
            // discount_counter is bound as a plain View with no type check; the activity only
            // changes its visibility.
            target.mDiscountIconView = finder.findRequiredView(source, R.id.discount_counter, "field 'mDiscountIconView'");
            target.mTextViewDiscountDesc = finder.findRequiredViewAsType(source, R.id.discount_description, "field 'mTextViewDiscountDesc'", TextView.class);
            target.mSlideViewPager = finder.findRequiredViewAsType(source, R.id.view_pager_slide, "field 'mSlideViewPager'", SlideViewPager.class);
            target.mPageIndicator = finder.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'mPageIndicator'", CircleIndicator.class);

            this.infoButton = finder.findRequiredView(source, R.id.info, "method 'onClickInfo'");
            // DebouncingOnClickListener ignores clicks that follow one still being handled until
            // the main thread moves on, so a rapid double tap calls the activity method once.
            this.infoButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickInfo();
                }
            });
            this.backButton = finder.findRequiredView(source, R.id.ib_back, "method 'onClickBack'");
            this.backButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickBack();
                }
            });
            this.paymentButton = finder.findRequiredView(source, R.id.select_payment, "method 'onClickPayment'");
            this.paymentButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickPayment();
                }
            });
            this.promoButton = finder.findRequiredView(source, R.id.select_promo, "method 'onClickPromo'");
            this.promoButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickPromo();
                }
            });
            // btn_book leads to onClickBook, which opens either the payment-required dialog or the
            // confirm-booking dialog depending on the linked card.
            this.bookButton = finder.findRequiredView(source, R.id.btn_book, "method 'onClickBook'");
            this.bookButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickBook();
                }
            });
        }

        /**
         * Empty, so the activity's fields and the click listeners set in the constructor stay in
         * place after unbinding.
         */
        @Override
        public void unbind() {
        }
    }

}
