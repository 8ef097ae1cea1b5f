/*
 * A booking step screen that shows the chosen package, time slot, voucher and linked card, then
 * submits the booking. onCreate reads the booking selection, voucher and package from the intent.
 * It fills the price summary, the DetailBookingTourFragment and a slide pager that advances on a
 * timer. The book button opens a dialog whose listeners either go to PaymentActivity or call
 * submitBooking, which posts the order and hands the reply to SkyWeddingStep2OrderCallback. A card
 * returned in onActivityResult under request code 1113 replaces the linked card.
 */
package mobi.sytario.balloon.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.math.MathUtils;

import ui.SlideAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.Utils;
import app.config.HttpRequest;
import info.InfoDialog;
import app.format.TextFormat;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.fragments.DetailBookingTourFragment;
import mobi.sytario.balloon.objects.BalloonConfig;
import mobi.sytario.balloon.objects.BookingSelection;
import mobi.sytario.balloon.objects.SkyPackage;
import mobi.sytario.balloon.objects.TimeSlot;
import mobi.sytario.balloon.objects.Voucher;
import mobi.sytario.fastsky.ui.SlideViewPager;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;

import app.model.Card;

import org.json.JSONObject;

import app.payment.PaymentIconMapper;

import app.session.SessionManager;
import app.session.UserProfile;

import app.viewmodel.JsonParser;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.PaymentActivity;

public class SkyWeddingStep2Activity extends BaseActivity {
    /**
     * These four fields are read by the summary and by submitBooking; discount and linkedCard can
     * be null and are checked where the UI uses them.
     */
    private SkyPackage tourPackage;
    private Card linkedCard;
    private BookingSelection bookingData;
    private Voucher discount;

    /**
     * Package-private so SkyWeddingStep2OrderCallback can show and hide it around the order
     * request.
     */
    ProgressHelper progressDialog;

    /**
     * Non-null only while the slide loop is scheduled: onPause clears it and onResume recreates
     * it, and the null checks keep a second loop from starting.
     */
    private Handler slideHandler;

    // Advances the slide pager every 5 seconds, wrapping back to the first page.
    private Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Advancing needs more than two pages. With four pages, items 0, 1 and 2 move to
                // 1, 2 and 3, and item 3 fails the count minus one test and wraps to 0.
                if (mSlideViewPager != null && mSlideViewPager.getAdapter() != null
                        && mSlideViewPager.getAdapter().getCount() > 2
                        && mSlideViewPager.canAutoSlide()) {
                    mSlideViewPager.setCurrentItem(mSlideViewPager.getCurrentItem() < mSlideViewPager.getAdapter().getCount() - 1
                            ? mSlideViewPager.getCurrentItem() + 1
                            : 0, true);
                }
                // Rescheduling only while slideHandler is set, together with the callback removal
                // in onPause, ends the loop once the handler is cleared.
                if (slideHandler != null) {
                    slideHandler.postDelayed(this, 5000);
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Holds the summary row's views, found by id in the constructor; bindSummary fills them and
     * reads the voucher from the enclosing activity through outerActivity.
     */
    private class PriceSummaryHolder {

        private TextView priceView;
        private TextView oldPriceView;
        private ImageView iconView;
        private TextView titleView;
        private View divider;

        PriceSummaryHolder(View view) {
            iconView = view.findViewById(R.id.icon);
            divider = view.findViewById(R.id.line);
            titleView = view.findViewById(R.id.title);
            oldPriceView = view.findViewById(R.id.oldPrice);
            oldPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceView = view.findViewById(R.id.price);
        }

        static void bindSummary(SkyWeddingStep2Activity.PriceSummaryHolder holder, SkyPackage tourPackage) {
            // An exception at any step leaves the remaining summary views as they were.
            try {
                holder.iconView.setImageResource(R.drawable.ic_sky_white);
                holder.divider.setVisibility(View.GONE);
                // No voucher means a zero deduction.
                long voucherAmount = holder.outerActivity().discount != null ? holder.outerActivity().discount.getDiscountValue() : 0;
                // Discounted price, kept between zero and the full price.
                long nowAmount = MathUtils.clamp(tourPackage.getNowAmount() - voucherAmount, 0L, tourPackage.getNowAmount());
                // Example: a now amount of 500000 with a 600000 voucher gives -100000, clamped to
                // 0; with a 100000 voucher it shows 400000 MMK.
                holder.priceView.setText(TextFormat.formatWithUnit(nowAmount, "MMK"));
                // The struck-through line shows the provider's amount, not getNowAmount, inside
                // the before_promo_s format.
                holder.oldPriceView.setText(String.format(holder.outerActivity().getString(R.string.before_promo_s), TextFormat.formatWithUnit(tourPackage.getProviderNowAmount(), "MMK")));
                holder.titleView.setText(tourPackage.getName());
            } catch (Exception ex) {
            }
        }

        private SkyWeddingStep2Activity outerActivity() {
            return SkyWeddingStep2Activity.this;
        }
    }

    @BindView(R.id.text_view_card_pan)
    TextView textViewCardPan;

    @BindView(R.id.image_view_card_icon)
    ImageView imageViewCardIcon;

    @BindView(R.id.discount_counter)
    View mDiscountIconView;

    @BindView(R.id.discount_description)
    TextView mTextViewDiscountDesc;

    @BindView(R.id.view_pager_slide)
    SlideViewPager mSlideViewPager;

    @BindView(R.id.view_pager_indicator)
    CircleIndicator mPageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sky_booking_step2);
        ButterKnife.bind(this);

        // Push the back button below the status bar.
        View back = findViewById(R.id.ib_back);
        // The cast requires ib_back's parent to be a ConstraintLayout; the top margin becomes the
        // status bar height plus 8 dp, and the other margins are kept.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) back.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, getStatusBarHeight() + Utils.dpToPx(8.0F, this), layoutParams.rightMargin, layoutParams.bottomMargin);
        back.setLayoutParams(layoutParams);

        progressDialog = new ProgressHelper(this);

        Intent intent = getIntent();
        // The selection arrives as JSON text under setupBookingData, while the voucher and package
        // arrive as Serializable extras.
        bookingData = new JsonParser().fromJson(intent.getStringExtra("setupBookingData"), BookingSelection.class);
        discount = (Voucher) intent.getSerializableExtra("discount");
        tourPackage = (SkyPackage) intent.getSerializableExtra("package");
        // Starts with the session's active card, which onActivityResult may later replace.
        linkedCard = SessionManager.getInstance().getActive();
        refreshCardInfo();

        // An exception here skips the rest of the voucher row but not the remainder of onCreate.
        try {
            if (discount != null) {

                mDiscountIconView.setVisibility(View.VISIBLE);
                mTextViewDiscountDesc.setText(discount.getDescription());
                mTextViewDiscountDesc.setSelected(true);
            } else {
                mDiscountIconView.setVisibility(View.GONE);
                mTextViewDiscountDesc.setText(R.string.select_promo);
            }
        } catch (Exception e) {

        }

        ((DetailBookingTourFragment) getSupportFragmentManager().findFragmentById(R.id.detail_booking_tour))
                .bind(
                        bookingData.getSlot(),
                        bookingData.getListAllowTimeSlot().get((int) bookingData.getSelectedTimeSlotItem()),
                        tourPackage,
                        "NOW",
                        discount != null ? discount.getDiscountValue() : 0
                );

        // Must run after discount and tourPackage are set, since bindSummary reads both.
        SkyWeddingStep2Activity.PriceSummaryHolder.bindSummary(new PriceSummaryHolder(findViewById(R.id.summary)), tourPackage);

        BalloonConfig config = BalloonConfig.loadConfig();
        mSlideViewPager.setAdapter(new SlideAdapter(config.getSlide()));
        // The indicator reads the pager's adapter, so the adapter is set first.
        mPageIndicator.setViewPager(mSlideViewPager);
        // First start of the slide loop; the onResume that follows finds the handler set and does
        // not post a second one.
        if (slideHandler == null) {
            slideHandler = new Handler();
            slideHandler.postDelayed(autoSlideRunnable, 5000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (slideHandler != null) {
            // Removing every callback and message cancels the pending slide before the handler
            // reference is dropped.
            slideHandler.removeCallbacksAndMessages(null);
            slideHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (slideHandler == null) {
            slideHandler = new Handler();
            slideHandler.postDelayed(autoSlideRunnable, 5000);
        }
    }

    @OnClick
    public void onClickInfo() {
        try {
            InfoDialog infoDialogBuilder = new InfoDialog(this);
            infoDialogBuilder.setInformation(tourPackage.getInformation());
            infoDialogBuilder.show();
        } catch (Exception ex) {
        }
    }

    @OnClick
    public void onClickBack() {
        finish();
    }

    @OnClick
    public void onClickPayment() {
        PaymentActivity.startInViewMode(this, linkedCard);
    }

    @OnClick
    public void onClickPromo() {
        // With no voucher only an updating toast appears; with a voucher, tapping does nothing.
        if (discount == null) {
            Toast.makeText(this, R.string.updating, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick
    public void onClickBook() {
        // A card is required: without one the dialog offers a route to payment, and with one it
        // asks for confirmation before submitBooking runs.
        if (linkedCard == null) {
            AlertDialog.Builder builder = AlertDialogUtils.createBuilder(this, getString(R.string.msg_payment_required));
            builder.setNegativeButton(R.string.close, new SkyWeddingStep2DismissListener(this));
            builder.setPositiveButton(R.string.payment, new SkyWeddingStep2PaymentListener(this));
            builder.create().show();
        } else {
            AlertDialog.Builder builder = AlertDialogUtils.createBuilder(this, getString(R.string.msg_confirm_book));
            builder.setNegativeButton(R.string.close, new SkyWeddingStep2CloseListener(this));
            builder.setPositiveButton(R.string.confirm, new SkyWeddingStep2ConfirmListener(this));
            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The card is replaced only when the result is OK and the request code is 1113, and it
            // is taken from the card extra.
            if (requestCode == 1113) {
                linkedCard = (Card) data.getSerializableExtra("card");
                refreshCardInfo();
            }
        }
    }

    private void refreshCardInfo() {
        // If there is no card or its pan is empty, the views keep their layout defaults. Otherwise
        // only the last four characters show, so pan 4111111111111111 appears as *1111 in green.
        if (linkedCard != null && !linkedCard.getPan().isEmpty()) {
            textViewCardPan.setText(String.format("*%s", linkedCard.getPan().substring(linkedCard.getPan().length() - 4)));
            textViewCardPan.setTextColor(ContextCompat.getColor(this, R.color.material_green));
            imageViewCardIcon.setImageResource(PaymentIconMapper.iconFor(linkedCard.getCardType()));
        }
    }

    /**
     * Builds the order JSON from the selection, card, package and current user profile, then sends
     * it with HttpRequest.start4; the callback handles progress and the result. Any exception
     * while building ends the method without sending.
     */
    static void submitBooking(SkyWeddingStep2Activity activity) {
        try {
            UserProfile userProfile = UserProfile.getCurrent();
            // Uses the same time slot index as the fragment in onCreate; that slot's selected
            // flight supplies flightNo.
            TimeSlot timeSlot = activity.bookingData.getListAllowTimeSlot().get((int) activity.bookingData.getSelectedTimeSlotItem());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flightNo", timeSlot.getSelectedFlight().getFlightNo());
            jsonObject.put("linkCardId", activity.linkedCard.getCardId());
            jsonObject.put("packageId", activity.tourPackage.getId());
            jsonObject.put("passengerId", userProfile.getGrPassengerId());
            jsonObject.put("passengerMobile", userProfile.getMobile());
            jsonObject.put("passengerName", userProfile.getName());
            jsonObject.put("slot", activity.bookingData.getSlot());
            jsonObject.put("timeSlotId", timeSlot.getId());
            // NOW matches the mode string passed to DetailBookingTourFragment in onCreate.
            jsonObject.put("type", "NOW");
            // The discount key is sent only with a voucher, and it carries the voucher value
            // rather than the reduced price.
            if (activity.discount != null) {
                jsonObject.put("discount", activity.discount.getDiscountValue());
            }
            new HttpRequest("chab.so.create", jsonObject, new SkyWeddingStep2OrderCallback(activity)).start4();
        } catch (Exception ex) {
        }
    }
}
