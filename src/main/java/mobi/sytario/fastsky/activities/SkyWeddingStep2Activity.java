/*
 * Shows the order summary for a wedding package and takes the booking. onCreate reads the booking
 * data JSON, the discount and the package from the intent, and takes the session's active card. It
 * then fills the card, discount, tour and package views and starts a carousel that slides every 5
 * seconds. Booking goes through a dialog; the one shown depends on whether a card is selected. The
 * static createOrder reads the activity's fields to build an order request and posts it. A card
 * chosen on another screen comes back under request code 1113.
 */
package mobi.sytario.fastsky.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import me.relex.circleindicator.CircleIndicator;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.fragments.DetailBookingTourFragment;
import mobi.sytario.fastsky.objects.Discount;
import mobi.sytario.fastsky.objects.FastSkyMediaConfig;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.objects.FastSkyTimeSlot;
import mobi.sytario.fastsky.objects.SetupBookingData;
import mobi.sytario.fastsky.ui.SlideViewPager;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.PaymentActivity;

import app.common.Utils;
import app.config.HttpRequest;
import app.format.TextFormat;
import androidx.core.math.MathUtils;
import app.model.Card;
import app.payment.PaymentIconMapper;
import app.session.SessionManager;
import app.session.UserProfile;
import ui.SlideAdapter;
import info.InfoDialog;

public class SkyWeddingStep2Activity extends BaseActivity {


    @BindView(R.id.imageViewCardIcon)
    ImageView imageViewCardIcon;
    @BindView(R.id.textViewCardPan)
    TextView textViewCardPan;
    /**
     * A progress helper created in onCreate, not a bound view.
     */
    ProgressHelper loadingDialog;

    @BindView(R.id.mDiscountIconView)
    View mDiscountIconView;
    @BindView(R.id.mTextViewDiscountDesc)
    TextView mTextViewDiscountDesc;

    @BindView(R.id.mSlideViewPager)
    SlideViewPager mSlideViewPager;
    @BindView(R.id.mPageIndicator)
    CircleIndicator mPageIndicator;

    private FastSkyPackage fastSkyPackage;
    /**
     * Starts as the session's active card and is replaced by a card returned for request 1113;
     * null makes onClickBook show the no-card dialog.
     */
    private Card selectedCard;
    private SetupBookingData setupBookingData;
    private Discount discount;

    /**
     * Non-null only while the carousel runs; onPause removes its posts and nulls it, which also
     * stops the runnable from rescheduling itself.
     */
    private Handler autoSlideHandler;
    private Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            try{
                // Slides only with more than two pages. With 3 pages the item goes 0, 1, 2 and
                // then wraps back to 0 with a smooth scroll.
                if (mSlideViewPager != null && mSlideViewPager.getAdapter() != null && mSlideViewPager.getAdapter().getCount() > 2){
                    if (mSlideViewPager.canAutoSlide()){
                        mSlideViewPager.setCurrentItem((mSlideViewPager.getCurrentItem() < mSlideViewPager.getAdapter().getCount() - 1) ? mSlideViewPager.getCurrentItem() + 1 : 0, true);
                    }
                }
                // Reschedules itself every 5 seconds even when no slide happened, so the loop
                // keeps running until onPause stops it.
                if (autoSlideHandler != null){
                    autoSlideHandler.postDelayed(this, 5000L);
                }
            }catch (Exception ex){
            }
        }
    };

    /**
     * Static and taking the activity as a parameter, it reads the activity's private fields
     * directly. Any exception, such as a null card or a bad slot index, is swallowed and no
     * request is sent.
     */
    static void createOrder(SkyWeddingStep2Activity activity) {
        try {
            UserProfile userProfile = UserProfile.getCurrent();
            // The selected time slot item is cast to int and used as an index into the allowed
            // slots, matching how onCreate picks the slot for the tour view.
            FastSkyTimeSlot fastSkyTimeSlot = activity.setupBookingData.getListAllowTimeSlot().get((int) activity.setupBookingData.getSelectedTimeSlotItem());

            JSONObject json = new JSONObject();
            json.put("flightNo", fastSkyTimeSlot.getSelectedFlight().getFlightNo());
            json.put("linkCardId", activity.selectedCard.getCardId());
            json.put("packageId", activity.fastSkyPackage.getId());
            json.put("passengerId", userProfile.getGrPassengerId());
            json.put("passengerMobile", userProfile.getMobile());
            json.put("passengerName", userProfile.getName());
            json.put("slot", activity.setupBookingData.getSlot());
            json.put("timeSlotId", fastSkyTimeSlot.getId());
            // The type NOW matches the type passed to bindTour in onCreate.
            json.put("type", "NOW");

            // The discount field is sent only when a discount exists, and it carries the discount
            // value.
            if (activity.discount != null) {
                json.put("discount", activity.discount.getDiscountValue());
            }

            // The server reply is handled by a callback object that holds this activity.
            new HttpRequest("cfsk.so.create", json, new SkyWeddingStep2OrderCallback(activity)).start4();
        } catch (Exception ex) {

        }
    }

    @OnClick(R.id.bookButton)
    public void onClickBook()
    {
        // With no card, the dialog offers cancel or going to payment; with a card, it asks for
        // confirmation, and yes goes to the reset listener.
        if (selectedCard == null) {
            AlertDialog.Builder builder = AlertDialogUtils.createBuilder(SkyWeddingStep2Activity.this, getString(R.string.orderSummarySkyWeddingNoCardFound));

            builder.setNegativeButton(mobi.sytario.mama.R.string.cancel, new SkyWeddingStep2CloseListener(this));
            builder.setPositiveButton(R.string.payment, new SkyWeddingStep2PaymentListener(this));

            AlertDialog cDialog = builder.create();
            cDialog.show();
        }
        else {
            AlertDialog.Builder builder = AlertDialogUtils.createBuilder(SkyWeddingStep2Activity.this, getString(R.string.orderSummarySkyWeddingCardFound));

            builder.setNegativeButton(mobi.sytario.mama.R.string.cancel, new SkyWeddingStep2DismissListener(this));
            builder.setPositiveButton(R.string.yes, new SkyWeddingStep2ResetListener(this));

            AlertDialog cDialog = builder.create();
            cDialog.show();
        }
    }

    @OnClick(R.id.mButtonInfo)
    public void onClickInfo()
    {
        try
        {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.setInformation(fastSkyPackage.getInformation());
            infoDialog.show();
        }
        catch(Exception ex)
        {

        }
    }

    @OnClick(R.id.mTopBackBtn)
    public void onClickBack()
    {
        finish();
    }

    @OnClick(R.id.card_detail)
    public void onClickPayment()
    {
        // Passes the current card, which may be null.
        PaymentActivity.startInViewMode(this, selectedCard);
    }
    @OnClick(R.id.pday220)
    public void onClickPromo(){
        // With a discount, the tap does nothing; without one, it only shows a toast saying a code
        // can't be applied.
        if (discount == null){
            Toast.makeText(SkyWeddingStep2Activity.this, R.string.orderSkyCantApplyCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sky_wedding_order_form);
        ButterKnife.bind(this);

        /**
         * Push the top bar below the status bar
         */
        View navBarLayout = findViewById(R.id.mTopBackBtn);
        // The cast assumes the back button's parent is a ConstraintLayout. The top margin becomes
        // the status bar height plus 8 dp in pixels, so the button sits below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) navBarLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, getStatusBarHeight() + Utils.dpToPx(8f, this), layoutParams.rightMargin, layoutParams.bottomMargin);
        navBarLayout.setLayoutParams(layoutParams);


        loadingDialog = new ProgressHelper(this);

        Intent intent = getIntent();
        // Parses the JSON string written by the first step back into booking data.
        setupBookingData = new com.google.gson.Gson().fromJson(intent.getStringExtra("setupBookingData"), SetupBookingData.class);
        discount = (Discount) intent.getSerializableExtra("discount");

        fastSkyPackage = (FastSkyPackage) intent.getSerializableExtra("package");

        selectedCard = SessionManager.getInstance().getActive();

        refreshCardInfo();

        // The try keeps a failure while filling the discount views from stopping the rest of
        // onCreate.
        try{


            if (discount != null){
                mDiscountIconView.setVisibility(View.VISIBLE);
                mTextViewDiscountDesc.setText(discount.getDescription());
                mTextViewDiscountDesc.setSelected(true);

            }else{
                mDiscountIconView.setVisibility(View.GONE);
                mTextViewDiscountDesc.setText(R.string.payment_add_voucher);
            }
        }catch (Exception ex){}

        DetailBookingTourFragment detailBookingTourFragment = (DetailBookingTourFragment) getSupportFragmentManager().findFragmentById(R.id.detailBookingTourFragment);
        // The tour summary gets the slot, the chosen time slot, the package, the NOW type and the
        // discount value, or 0 when there is no discount.
        detailBookingTourFragment.bindTour(setupBookingData.getSlot(),
                setupBookingData.getListAllowTimeSlot().get((int) setupBookingData.getSelectedTimeSlotItem()),
                fastSkyPackage, "NOW", discount != null ? discount.getDiscountValue() : 0);

        PackageHolder packageHolder = new PackageHolder(findViewById(R.id.packageFragment));
        // The holder is passed to its own bind method, which reaches the outer activity for the
        // discount and strings.
        packageHolder.bindPackage(packageHolder, fastSkyPackage);

        FastSkyMediaConfig fastSkyMediaConfig = FastSkyMediaConfig.getFromLocal();
        // The slides come from a media config read from local storage.
        mSlideViewPager.setAdapter(new SlideAdapter(fastSkyMediaConfig.getSlideWedding()));

        mPageIndicator.setViewPager(mSlideViewPager);

        // Both onCreate and onResume check for null, so the onResume that follows onCreate does
        // not post a second runnable.
        if (autoSlideHandler == null) {
            autoSlideHandler = new Handler();
            autoSlideHandler.postDelayed(autoSlideRunnable, 5000L);
        }
    }

    private void refreshCardInfo() {
        // Updates only for a card with a non-empty PAN; for example, a PAN ending in 1234 shows as
        // *1234.
        if (selectedCard != null && !selectedCard.getPan().isEmpty() ){
            textViewCardPan.setText(String.format("*%s", selectedCard.getPan().substring(selectedCard.getPan().length() - 4)));
            textViewCardPan.setTextColor(ContextCompat.getColor(this, R.color.text_card_info));
            // The icon is picked from the card type by PaymentIconMapper.
            imageViewCardIcon.setImageResource(PaymentIconMapper.iconFor(selectedCard.getCardType()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned card replaces selectedCard even when it is null or has an empty PAN; in
        // that case refreshCardInfo leaves the earlier card's text and icon on screen.
        if((resultCode == RESULT_OK) && (requestCode == 1113)) {
            selectedCard = (Card) data.getSerializableExtra("card");
            refreshCardInfo();
        }
    }

    /**
     * Holds the views of the package summary block, looked up once from the included layout.
     */
    private class PackageHolder {
        private ImageView iconView;
        private View badgeView;
        private TextView titleView;
        private TextView originalPriceView;
        private TextView priceView;

        PackageHolder(View base) {
            iconView = base.findViewById(R.id.packageIconView);
            badgeView = base.findViewById(R.id.badgeView);
            titleView = base.findViewById(R.id.titleView);
            originalPriceView = base.findViewById(R.id.originalPriceView);
            // setPaintFlags replaces all paint flags with strike-through, so the original price is
            // drawn crossed out.
            originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceView = base.findViewById(R.id.priceView);
        }

        void bindPackage(PackageHolder holder, FastSkyPackage pkg) {
            try {
                holder.iconView.setImageResource(R.drawable.logo_wedding);
                holder.badgeView.setVisibility(View.GONE);
                // A price of 500000 with a discount of 100000 shows 400000. A discount of 600000
                // is clamped to 0, and with no discount the full price is shown.
                long discount = holder.outerActivity().discount != null ? holder.outerActivity().discount.getDiscountValue() : 0l;
                long finalPrice = MathUtils.clamp(pkg.getNowAmount() - discount, 0l, pkg.getNowAmount());
                holder.priceView.setText(TextFormat.formatBytes(finalPrice));

                // The original price uses the provider's amount in VND, inserted into the
                // originalPriceWithUnit string.
                holder.originalPriceView.setText(String.format(holder.outerActivity().getString(R.string.originalPriceWithUnit),
                        TextFormat.formatWithUnit(pkg.getProviderNowAmount(), "VND")));
                holder.titleView.setText(pkg.getName());
            }catch(Exception ex){}
        }

        /**
         * Gives the holder access to the outer activity's discount and its string resources.
         */
        private SkyWeddingStep2Activity outerActivity() {
            return SkyWeddingStep2Activity.this;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (autoSlideHandler != null) {
            // Passing null removes every pending post on this handler, including the carousel
            // runnable.
            autoSlideHandler.removeCallbacksAndMessages(null);
            autoSlideHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (autoSlideHandler == null) {
            autoSlideHandler = new Handler();
            autoSlideHandler.postDelayed(autoSlideRunnable, 5000L);
        }
    }
}
