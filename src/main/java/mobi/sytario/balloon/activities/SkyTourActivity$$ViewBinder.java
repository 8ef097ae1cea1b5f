/*
 * Connects SkyTourActivity to its layout. bind returns a Binder, and the Binder's constructor
 * looks up each required view in source. It stores most of those views into the activity's fields
 * and attaches click listeners that forward taps to the activity's onClick methods. The lookups go
 * through Finder.findRequiredView, so a view id absent from source makes binding fail at
 * construction time. The quoted field or method text then names what was expected. Views that only
 * carry clicks are kept in the Binder's own fields rather than on the activity.
 */
package mobi.sytario.balloon.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import mobi.sytario.balloon.R;

/**
 * The type parameter lets this binder serve SkyTourActivity and its subclasses. All the work
 * happens in Binder's constructor, so bind only builds one Binder per call.
 */
public class SkyTourActivity$$ViewBinder<T extends SkyTourActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Binder(target, finder, source);
    }

    protected static class Binder<T extends SkyTourActivity> implements Unbinder {
        /**
         * These hold a reference to each view that received a click listener, alongside the fields
         * set on the activity.
         */
        private View buttonNext;
        private View infoButton;
        private View editButton;
        private View backButton;
        private View paymentButton;
        private View promoButton;
        private View bookButton;
        protected Binder(T target, Finder finder, Object source) {
            target.viewMainContent = finder.findRequiredViewAsType(source, R.id.main_content, "field 'viewMainContent'", LinearLayout.class);
            target.selectTourView = finder.findRequiredView(source, R.id.sky_tour_select_tour, "field 'selectTourView'");
            target.reviewDetailBookingView = finder.findRequiredView(source, R.id.sky_tour_detail_booking, "field 'reviewDetailBookingView'");
            // button_next is both stored on the activity and wired to onClickNext, so one lookup
            // serves the field and the click.
            buttonNext = target.buttonNext = finder.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onClickNext'");
            ((View) buttonNext).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickNext();
                }
            });
            target.bookButtonsView = finder.findRequiredView(source, R.id.view_book_button, "field 'bookButtonsView'");
            target.loadingView = finder.findRequiredView(source, R.id.view_progress, "field 'loadingView'");
            target.actionMenuView = finder.findRequiredView(source, R.id.action_menu, "field 'actionMenuView'");
            // The AsType lookups also check the found view's class and cast it. They are used for
            // the fields declared as ImageView, TextView or LinearLayout.
            target.imageViewCardIcon = finder.findRequiredViewAsType(source, R.id.image_view_card_icon, "field 'imageViewCardIcon'", ImageView.class);
            target.textViewCardPan = finder.findRequiredViewAsType(source, R.id.text_view_card_pan, "field 'textViewCardPan'", TextView.class);
            target.mDiscountIconView = finder.findRequiredView(source, R.id.image_view_discount_icon, "field 'mDiscountIconView'");
            target.mTextViewDiscountDesc = finder.findRequiredViewAsType(source, R.id.text_view_discount, "field 'mTextViewDiscountDesc'", TextView.class);
            target.mSlide = finder.findRequiredView(source, R.id.slide, "field 'mSlide'");
            // From here on the views are used only for their clicks. The activity has no field for
            // them, so only the Binder references them.
            infoButton = finder.findRequiredView(source, R.id.button_info, "method 'onClickInfo'");
            ((View) infoButton).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickInfo();
                }
            });
            editButton = finder.findRequiredView(source, R.id.button_edit, "method 'onClickEdit'");
            ((View) editButton).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickEdit();
                }
            });
            backButton = finder.findRequiredView(source, R.id.button_back, "method 'onClickBack'");
            ((View) backButton).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickBack();
                }
            });
            paymentButton = finder.findRequiredView(source, R.id.button_payment, "method 'onClickPayment'");
            ((View) paymentButton).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPayment();
                }
            });
            promoButton = finder.findRequiredView(source, R.id.button_promo, "method 'onClickPromo'");
            ((View) promoButton).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPromo();
                }
            });
            // The book button has its own id, separate from view_book_button, which is the
            // container stored as bookButtonsView.
            bookButton = finder.findRequiredView(source, R.id.sky_tour_book_button, "method 'onClickBook'");
            ((View) bookButton).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickBook();
                }
            });
        }

        @Override
        public void unbind() {
        }
    }
}
