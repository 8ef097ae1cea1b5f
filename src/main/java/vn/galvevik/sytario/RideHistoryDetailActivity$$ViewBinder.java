/*
 * Binds the ride detail screen's views into the activity's package-visible fields and wires its
 * one click handler. bind casts the target and builds an unbinder whose constructor does every
 * lookup against the given source. Every lookup is a required one, so a layout lacking any listed
 * id fails binding with an error naming the field from the description string. The unbinder keeps
 * only the view-more button, so that unbind can detach its listener later.
 */
package vn.galvevik.sytario;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class RideHistoryDetailActivity$$ViewBinder<T extends RideHistoryDetailActivity> implements ViewBinder {
    @Override
    public Unbinder bind(Finder finder, Object target, Object source) {
        // ViewBinder is used here as a raw type, so target arrives as Object and is cast here;
        // passing anything other than a RideHistoryDetailActivity throws ClassCastException.
        RideHistoryDetailActivity activity = (RideHistoryDetailActivity) target;
        return new RideHistoryDetailUnbinder<>(activity, finder, source);
    }

    /**
     * Does all lookups in its constructor and keeps the one view whose listener it must later
     * remove.
     */
    protected static class RideHistoryDetailUnbinder<T extends RideHistoryDetailActivity> implements Unbinder {
        /**
         * Stays null until the constructor binds the button, so unbind relies on construction
         * having completed.
         */
        private View mButtonViewMoreView = null;

        protected RideHistoryDetailUnbinder(final T target, Finder finder, Object source) {
            // findRequiredViewAsType also casts the found view to the given class, so a layout
            // view of another type fails here rather than later inside the activity.
            target.tv_booking_id = finder.findRequiredViewAsType(source, R.id.tv_booking_id, "field 'tv_booking_id'", TextView.class);
            target.tv_driver_name = finder.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tv_driver_name'", TextView.class);
            target.tv_car_id = finder.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tv_car_id'", TextView.class);
            target.tv_car_name = finder.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
            target.tv_start_location = finder.findRequiredViewAsType(source, R.id.tv_start_location, "field 'tv_start_location'", TextView.class);
            target.tv_end_location = finder.findRequiredViewAsType(source, R.id.tv_end_location, "field 'tv_end_location'", TextView.class);
            target.tv_fare = finder.findRequiredViewAsType(source, R.id.tv_fare, "field 'tv_fare'", TextView.class);
            target.tv_amount = finder.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
            target.tv_promo = finder.findRequiredViewAsType(source, R.id.tv_promo, "field 'tv_promo'", TextView.class);
            target.tv_toll = finder.findRequiredViewAsType(source, R.id.tv_toll, "field 'tv_toll'", TextView.class);
            target.tv_tip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
            target.tv_protec = finder.findRequiredViewAsType(source, R.id.tv_protec, "field 'tv_protec'", TextView.class);
            target.v_rate = finder.findRequiredViewAsType(source, R.id.v_rate, "field 'v_rate'", LinearLayout.class);
            target.ratingbar = finder.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
            target.edt_comment = finder.findRequiredViewAsType(source, R.id.edt_comment, "field 'edt_comment'", EditText.class);
            target.tv_rate_des = finder.findRequiredViewAsType(source, R.id.tv_rate_des, "field 'tv_rate_des'", TextView.class);
            target.tv_rate_title = finder.findRequiredViewAsType(source, R.id.tv_rate_title, "field 'tv_rate_title'", TextView.class);
            target.tv_comment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
            target.imageViewAvatar = finder.findRequiredViewAsType(source, R.id.imageViewAvatar, "field 'imageViewAvatar'", ImageView.class);
            target.tvTaxiBrand = finder.findRequiredViewAsType(source, R.id.tvTaxiBrand, "field 'tvTaxiBrand'", TextView.class);
            target.tvPayType = finder.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
            target.btn_submit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
            // Bound as a plain View with no type check, because the activity field is declared as
            // View; the same holds for the protection, tip, view-more and overnight-fee views.
            target.loadingView = finder.findRequiredView(source, R.id.llLoading, "field 'loadingView'");
            target.tvDriverPhone = finder.findRequiredViewAsType(source, R.id.tv_driver_phone, "field 'tvDriverPhone'", TextView.class);
            target.mViewProtection = finder.findRequiredView(source, R.id.viewInsurancePTI, "field 'mViewProtection'");
            target.mViewTip = finder.findRequiredView(source, R.id.viewViewTip, "field 'mViewTip'");
            target.mScrollView = finder.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);

            target.mViewMore = finder.findRequiredView(source, R.id.tv_view_more, "field 'mViewMore'");

            View view;
            // The description names both the field and the click method, so an error for a missing
            // button reports both uses.
            view = finder.findRequiredView(source, R.id.button_view_more, "field 'mButtonViewMore' and method 'viewMore'");
            // Unchecked cast: the button view must be a TextView or a subclass, or this throws
            // ClassCastException.
            target.mButtonViewMore = (TextView) view;
            mButtonViewMoreView = view;
            // The debouncing listener drops clicks that arrive in quick succession, so rapid taps
            // reach viewMore once; it replaces any listener already set on the button.
            mButtonViewMoreView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.viewMore();
                }
            });

            target.lnLocationEnd = finder.findRequiredViewAsType(source, R.id.lnLocationEnd, "field 'lnLocationEnd'", LinearLayout.class);
            target.tvFareExtra = finder.findRequiredViewAsType(source, R.id.tv_fareextra, "field 'tvFareExtra'", TextView.class);
            target.tv_type_top = finder.findRequiredViewAsType(source, R.id.tv_type_top, "field 'tv_type_top'", TextView.class);
            target.lnOvernightfee = finder.findRequiredView(source, R.id.lnOvernightfee, "field 'lnOvernightfee'");
            target.tv_overnightfee = finder.findRequiredViewAsType(source, R.id.tv_overnightfee, "field 'tv_overnightfee'", TextView.class);
        }

        @Override
        public void unbind() {
            // Only the click listener is detached, and the view fields set on the activity keep
            // their references; unbind must run at most once, since the stored view is nulled
            // here.
            mButtonViewMoreView.setOnClickListener(null);
            mButtonViewMoreView = null;
        }
    }
}
