/*
 * Connects SkyTourActivity to its layout for Butter Knife. bind casts the target and builds an
 * ActivityBinding, whose constructor looks up each required view in the source and stores it in
 * the matching activity field, then wires the clickable views to the activity's click methods. The
 * activity's view fields must be reachable from this same-package class, and the layout must
 * contain every id used here. Lookups run in a fixed order, so the first missing view stops the
 * binding.
 */
package mobi.sytario.fastsky.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import mobi.sytario.fastsky.R;

/**
 * The type parameter T is not used by bind, which always casts the target to SkyTourActivity.
 */
public class SkyTourActivity$$ViewBinder<T extends SkyTourActivity> implements butterknife.internal.ViewBinder {
    @Override
    public Unbinder bind(butterknife.internal.Finder finder, Object target, Object source) {
        // A target that is not a SkyTourActivity fails here with a ClassCastException, before any
        // view is looked up.
        SkyTourActivity activity = (SkyTourActivity) target;
        // The binding object itself is returned as the Unbinder.
        return new ActivityBinding<>(activity, finder, source);
    }

    /**
     * Binds the views and click listeners of the activity.
     *
     * @param <T> activity class
     */
    protected static class ActivityBinding<T extends SkyTourActivity> implements Unbinder {
        /**
         * view to back click listener
         */
        private View backView;
        /**
         * view to info click listener
         */
        private View infoView;
        /**
         * view to book click listener
         */
        private View bookView;
        /**
         * view to payment click listener
         */
        private View paymentView;
        /**
         * view to promo click listener
         */
        private View promoView;
        /**
         * view to action map click listener
         */
        private View routeView;
        /**
         * view to next click listener
         */
        private View buttonNext;
        /**
         * view to show video click listener
         */
        private View videoView;
        /**
         * view to click Vimo Pay
         */
        private View mVimoViewHolder;

        /**
         * Each lookup passes a description naming the field and/or method that needs the view,
         * which Butter Knife puts in its error if the id is absent. The target is final so the
         * anonymous listeners can call back into the activity.
         */
        protected ActivityBinding(final T target, butterknife.internal.Finder finder, Object source) {
            // findRequiredViewAsType also checks the view's class, so a layout that uses another
            // widget type for this id fails here.
            target.viewMainContent = finder.findRequiredViewAsType(source, R.id.linear_layout_main_content, "field 'viewMainContent'", LinearLayout.class);
            target.selectTourView = finder.findRequiredView(source, R.id.select_tour_container, "field 'selectTourView'");
            target.reviewDetailBookingView = finder.findRequiredView(source, R.id.review_booking_container, "field 'reviewDetailBookingView'");
            // One assignment fills both the activity field and the holder field, so the listener
            // set next is attached to the same view the activity keeps.
            buttonNext = target.buttonNext = finder.findRequiredView(source, mobi.sytario.mama.R.id.button_next, "field 'buttonNext' and method 'onClickNext'");
            // Debounced listeners ignore a second tap on any debounced view until the posted
            // re-enable runs on the main thread, so a double tap calls onClickNext once.
            buttonNext.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickNext();
                }
            });
            target.bookButtonsView = finder.findRequiredView(source, R.id.linear_layout_book_buttons, "field 'bookButtonsView'");
            target.loadingView = finder.findRequiredView(source, mobi.sytario.mama.R.id.view_loading, "field 'loadingView'");
            target.actionMenuView = finder.findRequiredView(source, R.id.view_action_menu, "field 'actionMenuView'");
            target.imageViewCardIcon = finder.findRequiredViewAsType(source, R.id.image_view_card_icon, "field 'imageViewCardIcon'", ImageView.class);
            target.textViewCardPan = finder.findRequiredViewAsType(source, R.id.text_view_card_pan, "field 'textViewCardPan'", TextView.class);
            target.mDiscountIconView = finder.findRequiredView(source, R.id.discount_icon, "field 'mDiscountIconView'");
            target.mTextViewDiscountDesc = finder.findRequiredViewAsType(source, R.id.text_view_discount_desc, "field 'mTextViewDiscountDesc'", TextView.class);
            // mVimoView is both kept on the activity, which toggles its visibility, and wired to
            // onClickVimoPay.
            mVimoViewHolder = target.mVimoView = finder.findRequiredView(source, R.id.text_view_vimo, "field 'mVimoView' and method 'onClickVimoPay'");
            mVimoViewHolder.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickVimoPay();
                }
            });
            // The info, back, payment, promo, book, map and video buttons are only wired to
            // handlers. The activity keeps no field for them; the holder fields are just the views
            // the listeners sit on.
            infoView = finder.findRequiredView(source, R.id.button_info_show, "method 'onClickInfo'");
            infoView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickInfo();
                }
            });
            backView = finder.findRequiredView(source, R.id.button_action_back, "method 'onClickBack'");
            backView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickBack();
                }
            });
            paymentView = finder.findRequiredView(source, R.id.button_action_payment, "method 'onClickPayment'");
            paymentView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPayment();
                }
            });
            promoView = finder.findRequiredView(source, R.id.button_action_promo, "method 'onClickPromo'");
            promoView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPromo();
                }
            });
            bookView = finder.findRequiredView(source, R.id.button_action_book, "method 'onClickBook'");
            bookView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickBook();
                }
            });
            routeView = finder.findRequiredView(source, R.id.button_action_map, "method 'onClickShowRoute'");
            routeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickShowRoute();
                }
            });
            videoView = finder.findRequiredView(source, R.id.button_show_video, "method 'onClickVideo'");
            videoView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickVideo();
                }
            });
        }

        @Override
        public void unbind() {
        }
    }
}
