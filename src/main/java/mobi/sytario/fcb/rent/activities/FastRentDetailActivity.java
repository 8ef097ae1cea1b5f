/*
 * Shows one rental booking, fetched from the server by the request key passed in the launching
 * intent, and lets the passenger cancel, swap the driver, call the driver or the hotline, confirm
 * the trip and submit a rating. onCreate binds the views, builds a code-to-name map from a string
 * array, starts loadRentDetail and attaches the click listeners. The load listener parses the
 * response into rentDetail, and onSuccess chooses which sections and amount rows to show from
 * rentDetail.status. The click handlers and the static helpers share the fields rentDetail,
 * requestKey, rentId, codeToNameMap and visibleRows. Those helpers build further ApiRequest calls
 * whose results go to listener objects built with the activity. Handlers that read rentDetail
 * depend on the load having already set it.
 */
package mobi.sytario.fcb.rent.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config.ApiRequestListener;

import app.common.Utils;
import app.config.ApiRequest;
import app.fare.PackageStore;
import app.format.TextFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.launcher.FeatureServiceRouter;
import login.LoginTask;
import service.ServiceKeys;
import ride.RentItem;
import app.session.SessionManager;
import app.session.UserProfile;
import app.settings.AppConfigStore;
import api.IssueLoader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.R;
import vn.galvevik.customview.ProgressHelper;
import mobi.sytario.mama.home.history.CancelHistoryDialog;

import org.json.JSONException;
import org.json.JSONObject;

import vn.galvevik.sytario.CallDriverDialog;
import vn.galvevik.sytario.RideHistoryDetailActivity;
import vn.galvevik.sytario.ToolBarHelper;

/**
 * Holds view references that are looked up once in onCreate, the booking identifiers taken from
 * the intent, and the parsed rentDetail, which the load listener replaces and the click handlers
 * and static helpers read.
 */
public class FastRentDetailActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * These section containers are shown or hidden per status in the load listener's onSuccess;
     * each status branch sets its own subset and leaves the others at their layout defaults.
     */
    private LinearLayout tripInfoLayout,vehicleInfoLayout,driverInfoLayout,ratingLayout,detailRowsLayout;
    private RelativeLayout rentalStatusLayout,discountLayout, tollLayout,extraFeeLayout;
    TextView ratingSummaryText, ratingLabelText;
    EditText submitRatingText;
    /**
     * Amount texts for the discount, extra-fee and toll rows; each row is hidden when its amount
     * is zero, so that applyRowStripes counts only the remaining rows.
     */
    private TextView discountText, extraFeeText, tollText;
    private LinearLayout cancelLayout;
    private LinearLayout contactLayout;
    private CardView paymentCard;
    private CircleImageView driverAvatar;
    /**
     * priceText is bound to R.id.fareText and shows rentDetail.baseFare, while fareText is bound
     * to R.id.fareTxt and shows rentDetail.totalFare.
     */
    private TextView driverNameText, pickupAddressText, priceText, fareText;
    private TextView surchargeText, tipText, timeText,vehicleText, dropoffAddressText, bonusText;
    TextView tripIdText;
    private TextView paymentMethodText;
    /**
     * ratingBarInput takes the passenger's new rating and starts at 0; ratingBarDisplay shows the
     * existing rentDetail.rating when that string is non-empty.
     */
    RatingBar ratingBarInput, ratingBarDisplay;
    /**
     * A modal progress indicator, shown at the start of onCreate; loadingProgress is the inline
     * progress view, and both are hidden together in onSuccess.
     */
    ProgressHelper loadingDialog;
    RelativeLayout requestIdLayout, surchargeLayout, promoLayout, feeInfoLayout;
    Button submitRatingButton, callButton, confirmButton;
    View loadingProgress;
    /**
     * A separator that is hidden only when surcharge, tip and bonus are all zero.
     */
    View divider;
    /**
     * Both come from intent extras. requestKey keys the detail load and the swap request, while
     * rentId is overwritten with rentDetail.id once loading succeeds.
     */
    String rentId, requestKey;
    /**
     * Null until handleResponse parses a non-null RentItem. The click handlers read it at tap
     * time, so their behaviour depends on whether loading has finished.
     */
    RentItem rentDetail;
    ToolBarHelper toolBarHelper;
    private LinearLayout callDriverLayout;
    /**
     * applyRowStripes appends the visible detail rows to this list and then colours its whole
     * contents; nothing in this class removes entries from it.
     */
    private ArrayList<View> visibleRows = new ArrayList<>();
    /**
     * Client configuration from the SessionManager singleton; the hotline listener reads its
     * hotline number when tapped.
     */
    private AppConfigStore appConfig;
    /**
     * Keys are the codes in the sixth "; "-separated field of each payment array entry, and values
     * are the first field. The status branches look it up with ServiceKeys.of(serviceType,
     * subService).
     */
    HashMap<String, String> codeToNameMap = new HashMap<>();
    /**
     * Created anew on each cancel tap while the booking is AWARDED; cancelHistoryListener below
     * receives its callbacks.
     */
    private CancelHistoryDialog cancelHistoryDialog;
    /**
     * Routes the choices of CancelHistoryDialog: confirm leads to the generic cancel confirmation,
     * swap posts a driver-swap request, and dismiss does nothing.
     */
    CancelHistoryDialog.CancelHistoryListener cancelHistoryListener = new CancelHistoryDialog.CancelHistoryListener() {
        @Override
        public void onConfirm() {
            // Confirming in the history dialog does not cancel straight away; it opens the same
            // confirmation dialog used for the other statuses.
            showCancelDialog(FastRentDetailActivity.this);
        }

        @Override
        public void onDismiss() {

        }

        @Override
        public void onSwapDriver() {
            // The swap request uses this activity's requestKey, which is the intent extra and is
            // not replaced by the loaded detail.
            swapDriver(FastRentDetailActivity.this);
        }

    };

    /**
     * The steps run in this order: layout, toolbar, loading dialog, view lookups, configuration,
     * intent extras, payment map, detail request, and then click listeners. The listeners are
     * attached after the request is started, and each reads rentDetail only when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_detail);
        // The toolbar helper wraps the activity's content root; its title is set later from
        // rentDetail.createdAt in onSuccess.
        this.toolBarHelper = new ToolBarHelper(this, findViewById(android.R.id.content));
        this.loadingDialog=new ProgressHelper(this);
        // Shown before any view lookup. It is dismissed only in the onSuccess() override of the load
        // listener.
        this.loadingDialog.show("");
        rentalStatusLayout=findViewById(R.id.rentalStatusLayout);
        driverInfoLayout=findViewById(R.id.driverInfoLayout);
        vehicleInfoLayout=findViewById(R.id.vehicleInfoLayout);
        CardView estimationLayout=findViewById(R.id.estimationLayout);
        CardView fareLayout=findViewById(R.id.fareLayout);
        tripInfoLayout=findViewById(R.id.tripInfoLayout);
        driverNameText=findViewById(R.id.driverName);
        pickupAddressText=findViewById(R.id.pickupAddress);
        priceText=findViewById(R.id.fareText);
        paymentCard =findViewById(R.id.paymentCard);
        fareText=findViewById(R.id.fareTxt);
        surchargeText=findViewById(R.id.surcharge);
        tipText=findViewById(R.id.tip);
        callDriverLayout=findViewById(R.id.callDriverLayout);
        dropoffAddressText=findViewById(R.id.dropoffAddress);
        vehicleText=findViewById(R.id.vehicle);
        driverAvatar=findViewById(R.id.driverAvatar);
        timeText=findViewById(R.id.time);
        tripIdText=findViewById(R.id.tripId);
        promoLayout=findViewById(R.id.promoLayout);
        surchargeLayout=findViewById(R.id.surchargeLayout);
        bonusText=findViewById(R.id.bonusText);
        cancelLayout=findViewById(R.id.cancelLayout);
        contactLayout=findViewById(R.id.contactLayout);
        feeInfoLayout=findViewById(R.id.feeInfoLayout);
        paymentMethodText=findViewById(R.id.paymentMethod);
        ratingBarInput=findViewById(R.id.ratingBarInput);
        ratingBarDisplay=findViewById(R.id.ratingBarDisplay);
        ratingLabelText=findViewById(R.id.ratingLabel);
        submitRatingText=findViewById(R.id.comment);
        submitRatingButton=findViewById(R.id.submitButton);
        divider = findViewById(R.id.divider);
        callButton=findViewById(R.id.sos);
        requestIdLayout = findViewById(R.id.requestIdLayout);
        loadingProgress=findViewById(R.id.progress);
        detailRowsLayout=findViewById(R.id.detailRows);
        RelativeLayout historyDetailViewLayout=  findViewById(R.id.historyDetailViewLayout);
        ratingSummaryText=findViewById(R.id.ratingSummary);
        confirmButton=findViewById(R.id.confirmButton);
        ratingLayout=findViewById(R.id.ratingLayout);
        discountLayout=findViewById(R.id.discountLayout);
        discountText=findViewById(R.id.discountInfo);
        extraFeeLayout=findViewById(R.id.extraFeeLayout);
        extraFeeText=findViewById(R.id.extraFeeInfo);
        tollText=findViewById(R.id.tollInfo);
        tollLayout=findViewById(R.id.tollLayout);
        // Held in a field so the hotline listener can read the hotline number when tapped.
        appConfig = SessionManager.getInstance().getClient();
        // When an extra is absent, getStringExtra returns null, and the detail request then goes
        // out without a requestKey.
        if (getIntent() != null) {
            rentId = getIntent().getStringExtra("id");
            requestKey = getIntent().getStringExtra("requestKey");
        }
        // Country "mm" selects the payment_values_mm array and any other country selects
        // payment_values. getCurrentCountry must return non-null here, because equals is called on
        // its result.
        String[] paymentValues = (SessionManager.getInstance().getClient()).getCurrentCountry().equals("mm") ? this.getResources().getStringArray(R.array.payment_values_mm) : this.getResources().getStringArray(R.array.payment_values);
        // Each entry is "; "-separated: the name is the first part, the lookup code the sixth.
        for (int i = 0; i < paymentValues.length; i++) {
            // An entry with fewer than six parts throws ArrayIndexOutOfBoundsException here, which
            // aborts onCreate before the listeners are attached.
            String[] paymentValueArray = paymentValues[i].split("; ");
            // When two entries share a code, the later entry's name replaces the earlier one,
            // because HashMap.put overwrites.
            this.codeToNameMap.put(paymentValueArray[5], paymentValueArray[0]);
        }
        // Starts the fetch; the screen stays under the loading dialog until the listener's
        // onSuccess dismisses it.
        this.loadRentDetail();

        // Opens the dialer for the configured hotline. ACTION_VIEW with a tel: URI shows the
        // number without placing the call, and any failure to start the activity is swallowed.
        callDriverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + appConfig.getHotline()));
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
        });

        // Only an AWARDED booking goes through CancelHistoryDialog, which can also offer a driver
        // swap. Every other status, including a tap made before the detail loads, goes straight to
        // showCancelDialog.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rentDetail != null && rentDetail.status.equalsIgnoreCase("AWARDED")) {
                    cancelHistoryDialog = new CancelHistoryDialog(cancelHistoryListener);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // The dialog fragment is added under the tag "cancelHistoryDialog". commit()
                    // schedules the transaction rather than running it immediately.
                    transaction.add(cancelHistoryDialog, "cancelHistoryDialog");
                    transaction.commit();
                } else {
                    showCancelDialog(FastRentDetailActivity.this);
                }
            }
        });

        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The in-app call needs all three conditions: the user's Milatro flag equal
                    // to 1, rentDetail.voiceCallEnabled equal to 1, and a non-empty rentDetail.voiceId. Otherwise the
                    // phone dialer opens for rentDetail.driverPhone. Before the detail has loaded,
                    // rentDetail is null and this check throws; the empty catch then makes the tap
                    // do nothing.
                    boolean isMilatroCallAvailable = (UserProfile.getCurrent().getMilatroEnabled() == 1 && rentDetail.voiceCallEnabled == 1 && !TextUtils.isEmpty(rentDetail.voiceId));
                    if (isMilatroCallAvailable) {
                        // The in-app call dialog receives the driver phone, voice id, avatar URL
                        // and pickup address from the loaded detail.
                        CallDriverDialog.newInstance( rentDetail.driverPhone,
                                rentDetail.voiceId, rentDetail.avatarUrl, rentDetail.address)
                                .showDialog(getSupportFragmentManager());
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse( "tel:" + rentDetail.driverPhone));
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                }
            }
        });

        // The input bar starts at zero stars; RatingChangeListener receives this activity, so it
        // can update the activity's views as the user changes the rating.
        ratingBarInput.setRating(0);
        ratingBarInput.setOnRatingBarChangeListener(new RatingChangeListener(this));

        // Submission runs through IssueLoader with a RatingSubmitCallback bound to this activity;
        // any exception while creating or starting it is swallowed, and the tap then does nothing.
        submitRatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new IssueLoader(new RatingSubmitCallback(FastRentDetailActivity.this)).execute();
                } catch (Exception ex) {
                }
            }
        });

        // The button with id sos, shown for some statuses, opens the service's main screen through
        // FeatureServiceRouter with a null second argument.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    FeatureServiceRouter.startFcbMain(FastRentDetailActivity.this, null);
            }
        });

        // Passes rentDetail as it is at tap time, so the confirm request carries the passengerId
        // and requestKey of the loaded booking.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPassengerConfirm(FastRentDetailActivity.this,rentDetail);
            }
        });
    }

    /**
     * Fetches the rental by the requestKey extra and fills the screen in the onSuccess() override of the
     * listener. If the extra was missing, JSONObject.put with a null value removes the key, so the
     * body is sent without requestKey.
     */
    final void loadRentDetail() {
        JSONObject params = new JSONObject();
        try {
            params.put("requestKey", this.requestKey);
        } catch (JSONException ex) {
        }
        // Each request in this class follows the same sequence: a Builder, an endpoint key via
        // setUrl, a JSON body, a listener, and then build().execute().
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.rent.get-by-request-key");
        builder.setBody(params);
        builder.setListener(new ApiRequestListener() {
            // The error path hides only the inline progress bar. It shows the error through
            // AlertDialogUtils with a fallback, and hands the activity to InnerClickListener.
            @Override
            public void onError(int errorCode, String message) {
                FastRentDetailActivity.this.loadingProgress.setVisibility(View.GONE);
                AlertDialogUtils.showDialogWithFallback(FastRentDetailActivity.this, errorCode, message, true, new InnerClickListener(FastRentDetailActivity.this));
            }

            @Override
            public boolean handleResponse(int responseStatus, JsonElement data) {
                try {
                    // With null data this call throws, the catch swallows it, and the method
                    // returns false.
                    data.toString();
                    rentDetail = new Gson().fromJson(data, RentItem.class);
                    if (rentDetail != null) {
                        return true;
                    }
                } catch (Exception ex) {
                }
                return false;
            }

            // Dismisses both loading indicators first, then shows sections according to
            // rentDetail.status.
            @Override
            public void onSuccess() {
                try {
                    loadingDialog.dismiss();
                    loadingProgress.setVisibility(View.GONE);
                    if(rentDetail != null) {
                        // rentId is replaced by the value from the loaded detail, so later uses
                        // see rentDetail.id rather than the "id" intent extra.
                        rentId = rentDetail.id;
                        requestIdLayout.setVisibility(View.VISIBLE);
                    }
                    // Any exception in this method jumps to the empty catch at the end and leaves
                    // the rest of the screen unfilled. That includes a null rentDetail reaching
                    // this line, or a non-numeric rentDetail.rating further down. The loading dialog
                    // and progress bar are already hidden by then. Date(long) reads rentDetail.createdAt
                    // as milliseconds since the epoch.
                    Date bookingDate = new Date(rentDetail.createdAt);
                    // The toolbar title is the booking time rendered by
                    // Utils.formatRelativeDateTime.
                    toolBarHelper.setTitle(String.valueOf(Utils.formatRelativeDateTime(bookingDate)));
                    // An empty time string leaves the time view at whatever the layout holds.
                    if(!TextUtils.isEmpty(rentDetail.time)) {
                        timeText.setText(rentDetail.time);
                    }
                    if(!TextUtils.isEmpty(rentDetail.subService)) {
                        // The summary joins the formatted rating_summary string (ratingScore,
                        // ratingCount) with the service name from codeToNameMap, separated by " -
                        // ". It uses the same key as the payment-method text.
                        ratingSummaryText.setText(String.format(getResources().getString(R.string.rating_summary),rentDetail.ratingScore,rentDetail.ratingCount)+" - "+codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                    }
                    // Status matching ignores case, so "awarded" and "AWARDED" take the same
                    // branch. A status that matches none of the branches leaves every section at
                    // its layout default, apart from the title, time and summary already set. A
                    // null status throws, and the catch swallows it.
                    if(rentDetail.status.equalsIgnoreCase("AWARDED")){
                        // In AWARDED, cancelLayout is not touched, so it keeps its layout
                        // visibility; a tap on it then opens CancelHistoryDialog.
                        rentalStatusLayout.setVisibility(View.GONE);
                        callButton.setVisibility(View.GONE);
                        tripInfoLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        vehicleInfoLayout.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(rentDetail.rating)){
                            // Float.parseFloat throws NumberFormatException on a non-numeric
                            // rentDetail.rating. That skips every remaining line of the branch,
                            // including the amount rows and the striping.
                            ratingBarDisplay.setRating(Float.parseFloat(rentDetail.rating));
                        }
                        // The confirm button is offered only while rentDetail.confirmed is false;
                        // this check repeats in the ON_TRIP and PICKUP branches.
                        if(rentDetail.confirmed) {
                            confirmButton.setVisibility(View.GONE);
                        } else {
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                        ratingLayout.setVisibility(View.VISIBLE);
                        paymentCard.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(rentDetail.primaryInfo)) {
                            driverNameText.setText(rentDetail.primaryInfo);
                        } else {
                            driverNameText.setText(getResources().getString(R.string.rent_waiting_for_driver));
                        }
                        pickupAddressText.setText(rentDetail.address);
                        fareText.setText(TextFormat.formatNumber(rentDetail.totalFare,rentDetail.currency,true,false));
                        priceText.setText(TextFormat.formatNumber(rentDetail.baseFare,rentDetail.currency,true,false));
                        // Each optional amount uses the same rule: a non-zero value is formatted
                        // with the booking currency, and zero hides the whole row. A negative
                        // value counts as non-zero and is shown.
                        if(rentDetail.surcharge!=0) {
                            surchargeText.setText(TextFormat.formatNumber(rentDetail.surcharge,rentDetail.currency,true,false));
                        }
                        else {
                            surchargeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.discount!=0) {
                            discountText.setText(TextFormat.formatNumber(rentDetail.discount,rentDetail.currency,true,false));
                        }
                        else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.toll!=0) {
                            tollText.setText(TextFormat.formatNumber(rentDetail.toll,rentDetail.currency,true,false));
                        }
                        else {
                            tollLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.extraFee!=0) {
                            extraFeeText.setText(TextFormat.formatNumber(rentDetail.extraFee,rentDetail.currency,true,false));
                        }
                        else {
                            extraFeeLayout.setVisibility(View.GONE);
                        }
                        vehicleText.setText(rentDetail.secondaryInfo);
                        dropoffAddressText.setText(rentDetail.dropoffAddress);
                        if(rentDetail.tip!=0) {
                            tipText.setText(TextFormat.formatNumber(rentDetail.tip,rentDetail.currency,true,false));
                        }
                        else {
                            promoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.bonus!=0) {
                            // The bonus is turned into a string and parsed back by
                            // setFormattedAmount, which writes a formatted zero if parsing fails.
                            setFormattedAmount(FastRentDetailActivity.this,bonusText,String.valueOf(rentDetail.bonus),rentDetail);
                        }
                        else {
                            feeInfoLayout.setVisibility(View.GONE);
                        }
                        // Only surcharge, tip and bonus decide the divider. For example, with
                        // those three at 0 and toll at 2000, the divider is hidden while the toll
                        // row stays visible.
                        if(rentDetail.surcharge==0&&rentDetail.tip==0&&rentDetail.bonus==0) {
                            divider.setVisibility(View.GONE);
                        }
                        // Must come after every row visibility change above, because striping
                        // looks only at rows that are VISIBLE when it runs.
                        applyRowStripes(FastRentDetailActivity.this);
                        if(!TextUtils.isEmpty(rentDetail.subService)) {
                            // The payment-method text uses the same ServiceKeys.of key as the
                            // rating summary; a code that is missing from the map yields null from
                            // get.
                            paymentMethodText.setText(codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                        }
                        // Every branch fills tripIdText with
                        // RideHistoryDetailActivity.getPaymentTypeName applied to
                        // rentDetail.duration.
                        tripIdText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(),rentDetail.duration));
                        // The avatar is loaded asynchronously by the ImageLoader singleton with
                        // simple display options; every branch repeats this call.
                        ImageLoader.getInstance().displayImage(rentDetail.avatarUrl, driverAvatar, DisplayImageOptions.createSimple());
                    } else if(rentDetail.status.equalsIgnoreCase("ON_TRIP")){
                        rentalStatusLayout.setVisibility(View.GONE);
                        callButton.setVisibility(View.VISIBLE);
                        tripInfoLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        vehicleInfoLayout.setVisibility(View.VISIBLE);
                        if(rentDetail.confirmed) {
                            confirmButton.setVisibility(View.GONE);
                        } else {
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                        ratingLayout.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(rentDetail.rating)){
                            ratingBarDisplay.setRating(Float.parseFloat(rentDetail.rating));
                        }
                        cancelLayout.setVisibility(View.GONE);
                        paymentCard.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(rentDetail.primaryInfo)) {
                            driverNameText.setText(rentDetail.primaryInfo);
                        } else {
                            driverNameText.setText(getResources().getString(R.string.rent_waiting_for_driver));
                        }

                        pickupAddressText.setText(rentDetail.address);
                        fareText.setText(TextFormat.formatNumber(rentDetail.totalFare,rentDetail.currency,true,false));
                        priceText.setText(TextFormat.formatNumber(rentDetail.baseFare,rentDetail.currency,true,false));
                        if(rentDetail.surcharge!=0) {
                            surchargeText.setText(TextFormat.formatNumber(rentDetail.surcharge,rentDetail.currency,true,false));
                        }
                        else {
                            surchargeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.discount!=0) {
                            discountText.setText(TextFormat.formatNumber(rentDetail.discount,rentDetail.currency,true,false));
                        }
                        else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.extraFee!=0) {
                            extraFeeText.setText(TextFormat.formatNumber(rentDetail.extraFee,rentDetail.currency,true,false));
                        }
                        else {
                            extraFeeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.toll!=0) {
                            tollText.setText(TextFormat.formatNumber(rentDetail.toll,rentDetail.currency,true,false));
                        }
                        else {
                            tollLayout.setVisibility(View.GONE);
                        }
                        vehicleText.setText(rentDetail.secondaryInfo);
                        dropoffAddressText.setText(rentDetail.dropoffAddress);
                        if(rentDetail.tip!=0) {
                            tipText.setText(TextFormat.formatNumber(rentDetail.tip,rentDetail.currency,true,false));
                        }
                        else {
                            promoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.bonus!=0) {
                            setFormattedAmount(FastRentDetailActivity.this,bonusText,String.valueOf(rentDetail.bonus),rentDetail);
                        }
                        else {
                            feeInfoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.surcharge==0&&rentDetail.tip==0&&rentDetail.bonus==0) {
                            divider.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(rentDetail.subService)) {
                            paymentMethodText.setText(codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                        }
                        applyRowStripes(FastRentDetailActivity.this);
                        tripIdText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(),rentDetail.duration));
                        ImageLoader.getInstance().displayImage(rentDetail.avatarUrl, driverAvatar, DisplayImageOptions.createSimple());
                    } else if(rentDetail.status.equalsIgnoreCase("PICKUP")){
                        rentalStatusLayout.setVisibility(View.GONE);
                        callButton.setVisibility(View.VISIBLE);
                        tripInfoLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        vehicleInfoLayout.setVisibility(View.VISIBLE);
                        if(rentDetail.confirmed) {
                            confirmButton.setVisibility(View.GONE);
                        } else {
                            confirmButton.setVisibility(View.VISIBLE);
                        }
                        ratingLayout.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(rentDetail.rating)){
                            ratingBarDisplay.setRating(Float.parseFloat(rentDetail.rating));
                        }
                        cancelLayout.setVisibility(View.GONE);
                        paymentCard.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(rentDetail.primaryInfo)) {
                            driverNameText.setText(rentDetail.primaryInfo);
                        } else {
                            driverNameText.setText(getResources().getString(R.string.rent_waiting_for_driver));
                        }

                        pickupAddressText.setText(rentDetail.address);
                        fareText.setText(TextFormat.formatNumber(rentDetail.totalFare,rentDetail.currency,true,false));
                        priceText.setText(TextFormat.formatNumber(rentDetail.baseFare,rentDetail.currency,true,false));
                        if(rentDetail.surcharge!=0) {
                            surchargeText.setText(TextFormat.formatNumber(rentDetail.surcharge,rentDetail.currency,true,false));
                        }
                        else {
                            surchargeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.discount!=0) {
                            discountText.setText(TextFormat.formatNumber(rentDetail.discount,rentDetail.currency,true,false));
                        }
                        else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.extraFee!=0) {
                            extraFeeText.setText(TextFormat.formatNumber(rentDetail.extraFee,rentDetail.currency,true,false));
                        }
                        else {
                            extraFeeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.toll!=0) {
                            tollText.setText(TextFormat.formatNumber(rentDetail.toll,rentDetail.currency,true,false));
                        }
                        else {
                            tollLayout.setVisibility(View.GONE);
                        }
                        vehicleText.setText(rentDetail.secondaryInfo);
                        dropoffAddressText.setText(rentDetail.dropoffAddress);
                        if(rentDetail.tip!=0) {
                            tipText.setText(TextFormat.formatNumber(rentDetail.tip,rentDetail.currency,true,false));
                        }
                        else {
                            promoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.bonus!=0) {
                            setFormattedAmount(FastRentDetailActivity.this,bonusText,String.valueOf(rentDetail.bonus),rentDetail);
                        }
                        else {
                            feeInfoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.surcharge==0&&rentDetail.tip==0&&rentDetail.bonus==0) {
                            divider.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(rentDetail.subService)) {
                            paymentMethodText.setText(codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                        }
                        applyRowStripes(FastRentDetailActivity.this);
                        tripIdText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(),rentDetail.duration));
                        ImageLoader.getInstance().displayImage(rentDetail.avatarUrl, driverAvatar, DisplayImageOptions.createSimple());
                    } else if(rentDetail.status.equalsIgnoreCase("EXPIRED")){
                        rentalStatusLayout.setVisibility(View.GONE);
                        callButton.setVisibility(View.GONE);
                        cancelLayout.setVisibility(View.GONE);
                        contactLayout.setVisibility(View.GONE);
                        tripInfoLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        vehicleInfoLayout.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(rentDetail.primaryInfo)) {
                            driverNameText.setText(rentDetail.primaryInfo);
                        } else {
                            driverNameText.setText(getResources().getString(R.string.rent_waiting_for_driver));
                        }
                        paymentCard.setVisibility(View.GONE);
                        pickupAddressText.setText(rentDetail.address);
                        fareText.setText(TextFormat.formatNumber(rentDetail.totalFare,rentDetail.currency,true,false));
                        priceText.setText(TextFormat.formatNumber(rentDetail.baseFare,rentDetail.currency,true,false));
                        if(rentDetail.surcharge!=0) {
                            surchargeText.setText(TextFormat.formatNumber(rentDetail.surcharge,rentDetail.currency,true,false));
                        }
                        else {
                            surchargeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.discount!=0) {
                            discountText.setText(TextFormat.formatNumber(rentDetail.discount,rentDetail.currency,true,false));
                        }
                        else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.bonus!=0) {
                            setFormattedAmount(FastRentDetailActivity.this,bonusText,String.valueOf(rentDetail.bonus),rentDetail);
                        }
                        else {
                            feeInfoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.extraFee!=0) {
                            extraFeeText.setText(TextFormat.formatNumber(rentDetail.extraFee,rentDetail.currency,true,false));
                        }
                        else {
                            extraFeeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.toll!=0) {
                            tollText.setText(TextFormat.formatNumber(rentDetail.toll,rentDetail.currency,true,false));
                        }
                        else {
                            tollLayout.setVisibility(View.GONE);
                        }
                        vehicleText.setText(rentDetail.secondaryInfo);
                        dropoffAddressText.setText(rentDetail.dropoffAddress);
                        if(rentDetail.tip!=0) {
                            tipText.setText(TextFormat.formatNumber(rentDetail.tip,rentDetail.currency,true,false));
                        }
                        else {
                            promoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.surcharge==0&&rentDetail.tip==0&&rentDetail.bonus==0) {
                            divider.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(rentDetail.subService)) {
                            paymentMethodText.setText(codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                        }
                        applyRowStripes(FastRentDetailActivity.this);
                        ImageLoader.getInstance().displayImage(rentDetail.avatarUrl, driverAvatar, DisplayImageOptions.createSimple());
                        tripIdText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(),rentDetail.duration));
                    } else if(rentDetail.status.equalsIgnoreCase("FINISHED")){
                        rentalStatusLayout.setVisibility(View.GONE);
                        callButton.setVisibility(View.GONE);
                        tripInfoLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);

                        vehicleInfoLayout.setVisibility(View.VISIBLE);
                        paymentCard.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(rentDetail.primaryInfo)) {
                            driverNameText.setText(rentDetail.primaryInfo);
                        } else {
                            driverNameText.setText(getResources().getString(R.string.rent_waiting_for_driver));
                        }
                        pickupAddressText.setText(rentDetail.address);
                        fareText.setText(TextFormat.formatNumber(rentDetail.totalFare,rentDetail.currency,true,false));
                        priceText.setText(TextFormat.formatNumber(rentDetail.baseFare,rentDetail.currency,true,false));
                        if(rentDetail.surcharge!=0) {
                            surchargeText.setText(TextFormat.formatNumber(rentDetail.surcharge,rentDetail.currency,true,false));
                        }
                        else {
                            surchargeLayout.setVisibility(View.GONE);
                        }
                        vehicleText.setText(rentDetail.secondaryInfo);
                        dropoffAddressText.setText(rentDetail.dropoffAddress);
                        if(rentDetail.tip!=0) {
                            tipText.setText(TextFormat.formatNumber(rentDetail.tip,rentDetail.currency,true,false));
                        }
                        else {
                            promoLayout.setVisibility(View.GONE);
                        }
                        contactLayout.setVisibility(View.GONE);
                        cancelLayout.setVisibility(View.GONE);
                        if(rentDetail.bonus!=0) {
                            setFormattedAmount(FastRentDetailActivity.this,bonusText,String.valueOf(rentDetail.bonus),rentDetail);
                        }
                        else {
                            feeInfoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.surcharge==0&&rentDetail.tip==0&&rentDetail.bonus==0) {
                            divider.setVisibility(View.GONE);
                        }
                        if(rentDetail.discount!=0) {
                            discountText.setText(TextFormat.formatNumber(rentDetail.discount,rentDetail.currency,true,false));
                        }
                        else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.extraFee!=0) {
                            extraFeeText.setText(TextFormat.formatNumber(rentDetail.extraFee,rentDetail.currency,true,false));
                        }
                        else {
                            extraFeeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.toll!=0) {
                            tollText.setText(TextFormat.formatNumber(rentDetail.toll,rentDetail.currency,true,false));
                        }
                        else {
                            tollLayout.setVisibility(View.GONE);
                        }
                        applyRowStripes(FastRentDetailActivity.this);
                        if(!TextUtils.isEmpty(rentDetail.subService)) {
                            paymentMethodText.setText(codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                        }
                        tripIdText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(),rentDetail.duration));
                        ImageLoader.getInstance().displayImage(rentDetail.avatarUrl, driverAvatar, DisplayImageOptions.createSimple());
                    } else if(rentDetail.status.equalsIgnoreCase("CANCELED")||rentDetail.status.equalsIgnoreCase("DRIVER_CANCELED")||rentDetail.status.equalsIgnoreCase("PORTAL_CANCELED")){
                        rentalStatusLayout.setVisibility(View.VISIBLE);
                        callButton.setVisibility(View.GONE);
                        tripInfoLayout.setVisibility(View.VISIBLE);
                        contactLayout.setVisibility(View.GONE);
                        cancelLayout.setVisibility(View.GONE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        // In the canceled statuses, the vehicle section follows whether
                        // rentDetail.address is empty, not the status alone.
                        if(!TextUtils.isEmpty(rentDetail.address)) {
                            vehicleInfoLayout.setVisibility(View.VISIBLE);
                        }
                        else {
                            vehicleInfoLayout.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(rentDetail.rating)){
                            ratingBarDisplay.setRating(Float.parseFloat(rentDetail.rating));
                        }
                        if(!TextUtils.isEmpty(rentDetail.primaryInfo)) {
                            driverNameText.setText(rentDetail.primaryInfo);
                        } else {
                            driverNameText.setText(getResources().getString(R.string.rent_waiting_for_driver));
                        }
                        if(rentDetail.discount!=0) {
                            discountText.setText(TextFormat.formatNumber(rentDetail.discount,rentDetail.currency,true,false));
                        }
                        else {
                            discountLayout.setVisibility(View.GONE);
                        }
                        paymentCard.setVisibility(View.GONE);
                        // rentalStatusLayout was already made visible at the start of this branch,
                        // so this second call changes nothing.
                        rentalStatusLayout.setVisibility(View.VISIBLE);
                        pickupAddressText.setText(rentDetail.address);
                        fareText.setText(TextFormat.formatNumber(rentDetail.totalFare,rentDetail.currency,true,false));
                        priceText.setText(TextFormat.formatNumber(rentDetail.baseFare,rentDetail.currency,true,false));
                        if(rentDetail.surcharge!=0) {
                            surchargeText.setText(TextFormat.formatNumber(rentDetail.surcharge,rentDetail.currency,true,false));
                        }
                        else {
                            surchargeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.bonus!=0) {
                            setFormattedAmount(FastRentDetailActivity.this,bonusText,String.valueOf(rentDetail.bonus),rentDetail);
                        }
                        else {
                            feeInfoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.toll!=0) {
                            tollText.setText(TextFormat.formatNumber(rentDetail.toll,rentDetail.currency,true,false));
                        }
                        else {
                            tollLayout.setVisibility(View.GONE);
                        }
                        vehicleText.setText(rentDetail.secondaryInfo);
                        dropoffAddressText.setText(rentDetail.dropoffAddress);
                        if(rentDetail.tip!=0) {
                            tipText.setText(TextFormat.formatNumber(rentDetail.tip,rentDetail.currency,true,false));
                        }
                        else {
                            promoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.extraFee!=0) {
                            extraFeeText.setText(TextFormat.formatNumber(rentDetail.extraFee,rentDetail.currency,true,false));
                        }
                        else {
                            extraFeeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.surcharge==0&&rentDetail.tip==0&&rentDetail.bonus==0) {
                            divider.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(rentDetail.subService)) {
                            paymentMethodText.setText(codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                        }
                        applyRowStripes(FastRentDetailActivity.this);
                        ImageLoader.getInstance().displayImage(rentDetail.avatarUrl, driverAvatar, DisplayImageOptions.createSimple());
                        tripIdText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(),rentDetail.duration));
                    }  else if(rentDetail.status.equalsIgnoreCase("PENDING")||rentDetail.status.equalsIgnoreCase("BROADCAST")){
                        rentalStatusLayout.setVisibility(View.VISIBLE);
                        callButton.setVisibility(View.VISIBLE);
                        tripInfoLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        vehicleInfoLayout.setVisibility(View.GONE);
                        callDriverLayout.setVisibility(View.VISIBLE);
                        cancelLayout.setVisibility(View.VISIBLE);
                        contactLayout.setVisibility(View.GONE);
                        // Unlike the AWARDED, ON_TRIP and PICKUP branches, this branch shows the
                        // button even when the booking is already confirmed.
                        confirmButton.setVisibility(View.VISIBLE);
                        ratingLayout.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(rentDetail.primaryInfo)) {
                            driverNameText.setText(rentDetail.primaryInfo);
                        } else {
                            driverNameText.setText(getResources().getString(R.string.rent_waiting_for_driver));
                        }
                        paymentCard.setVisibility(View.GONE);
                        pickupAddressText.setText(rentDetail.address);
                        fareText.setText(TextFormat.formatNumber(rentDetail.totalFare,rentDetail.currency,true,false));
                        priceText.setText(TextFormat.formatNumber(rentDetail.baseFare,rentDetail.currency,true,false));
                        if(rentDetail.surcharge!=0) {
                            surchargeText.setText(TextFormat.formatNumber(rentDetail.surcharge,rentDetail.currency,true,false));
                        }
                        else {
                            surchargeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.bonus!=0) {
                            setFormattedAmount(FastRentDetailActivity.this,bonusText,String.valueOf(rentDetail.bonus),rentDetail);
                        }
                        else {
                            feeInfoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.discount!=0) {
                            discountText.setText(TextFormat.formatNumber(rentDetail.discount,rentDetail.currency,true,false));
                        }
                        else {
                            discountLayout.setVisibility(View.GONE);
                        }

                        if(rentDetail.toll!=0) {
                            tollText.setText(TextFormat.formatNumber(rentDetail.toll,rentDetail.currency,true,false));
                        }
                        else {
                            tollLayout.setVisibility(View.GONE);
                        }
                        vehicleText.setText(rentDetail.secondaryInfo);
                        dropoffAddressText.setText(rentDetail.dropoffAddress);
                        if(rentDetail.tip!=0) {
                            tipText.setText(TextFormat.formatNumber(rentDetail.tip,rentDetail.currency,true,false));
                        }
                        else {
                            promoLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.extraFee!=0) {
                            extraFeeText.setText(TextFormat.formatNumber(rentDetail.extraFee,rentDetail.currency,true,false));
                        }
                        else {
                            extraFeeLayout.setVisibility(View.GONE);
                        }
                        if(rentDetail.surcharge==0&&rentDetail.tip==0&&rentDetail.bonus==0) {
                            divider.setVisibility(View.GONE);
                        }
                        applyRowStripes(FastRentDetailActivity.this);
                        if(!TextUtils.isEmpty(rentDetail.subService)) {
                            paymentMethodText.setText(codeToNameMap.get(ServiceKeys.of(rentDetail.serviceType,rentDetail.subService)));
                        }
                        ImageLoader.getInstance().displayImage(rentDetail.avatarUrl, driverAvatar, DisplayImageOptions.createSimple());
                        tripIdText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(),rentDetail.duration));
                    }
                } catch (Exception ex){
                }
            }
        });
        builder.build().execute();
    }

    /**
     * Builds a confirmation dialog from string resources. Its positive button gets a
     * DialogConfirmClickListener and its negative button a DialogDismissClickListener, and both
     * are built with the activity and the dialog.
     */
    static void showCancelDialog(FastRentDetailActivity activity) {
        Dialog d = Dialog.withMessage(activity.getString(R.string.cancel_confirm_message));
        DialogConfirmClickListener listener = new DialogConfirmClickListener(activity, d);
        d.setPositiveButton(activity.getString(R.string.cancel_booking), listener);
        DialogDismissClickListener c = new DialogDismissClickListener(activity, d);
        d.setNegativeButton(activity.getString(R.string.cancel_bookings), c);
        // Shown through the activity's support fragment manager, which is the same manager that
        // hosts CancelHistoryDialog.
        d.showDialog(activity.getSupportFragmentManager());
    }

    /**
     * amount is a decimal string. Any exception while parsing or formatting falls back to
     * formatting 0L with the same r.currency argument, so the view always gets some text.
     */
    static void setFormattedAmount(FastRentDetailActivity activity, TextView textView, String amount, RentItem r) {
        try {
            textView.setText(TextFormat.formatParsedNumber(amount, r.currency, true, false));
        } catch (Exception ex) {
            textView.setText(TextFormat.formatNumber(0L, r.currency, true, false));
        }
    }

    // Alternates the background colour of the visible detail rows.
    static void applyRowStripes(FastRentDetailActivity activity) {
        int i = 0;
        // Only direct children of detailRowsLayout are examined; rows that are GONE or INVISIBLE
        // are skipped and do not take part in the alternation.
        for(i = 0; i < activity.detailRowsLayout.getChildCount(); i++) {
            if(activity.detailRowsLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                activity.visibleRows.add(activity.detailRowsLayout.getChildAt(i));
            }
        }
        for(i = 0; i < activity.visibleRows.size(); i++) {
            // Even positions in visibleRows get colorCard and odd positions get melon. For
            // example, with children A visible, B gone, C visible and D visible, A gets colorCard,
            // C gets melon and D gets colorCard.
            if(i%2 == 0) {
                activity.visibleRows.get(i).setBackgroundResource(R.color.colorCard);
            } else {
                activity.visibleRows.get(i).setBackgroundResource(R.color.melon);
            }
        }
    }

    /**
     * Posts rentDetail.passengerId and rentDetail.requestKey to the passenger-confirm-on-trip endpoint. The response
     * goes to HideCallback along with the same detail.
     */
    static void sendPassengerConfirm(FastRentDetailActivity activity, RentItem r) {
        // Unlike swapDriver, which takes the passenger id from PackageStore, this takes both
        // values from the RentItem passed in.
        JSONObject params = new JSONObject();
        try {
            params.put("passengerId", r.passengerId);
            params.put("requestKey", r.requestKey);
        } catch (JSONException ex) {
        }
        params.toString();
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.rent.passenger-confirm-on-trip");
        builder.setBody(params);
        // HideCallback receives both the activity and the same RentItem, so it can act on the
        // screen once the server replies.
        builder.setListener(new HideCallback(activity, r));
        builder.build().execute();
    }

    /**
     * Makes the label visible and then picks one of five strings by whole-star band: [1,2), [2,3),
     * [3,4), [4,5) and 5 or more. For example, 3.5 falls in the third band. A rating below 1
     * leaves the label visible with its previous text.
     */
    final void showRatingLabel(float rating) {
        this.ratingLabelText.setVisibility(View.VISIBLE);
        if(rating >= 1.0F && rating < 2.0F) {
            this.ratingLabelText.setText(this.getString(2131952451));
        } else if(rating >= 2.0F && rating < 3.0F) {
            this.ratingLabelText.setText(this.getString(2131952452));
        } else if(rating >= 3.0F && rating < 4.0F) {
            this.ratingLabelText.setText(this.getString(2131952453));
        } else if(rating >= 4.0F && rating < 5.0F) {
            this.ratingLabelText.setText(this.getString(2131952454));
        } else if(rating >= 5.0F) {
            this.ratingLabelText.setText(this.getString(2131952455));
        }

    }

    /**
     * Posts a driver-swap request with the passenger id from PackageStore, a reason field and the
     * activity's requestKey. FinishCallback receives the activity to handle the reply.
     */
    static void swapDriver(FastRentDetailActivity activity) {
        JSONObject params = new JSONObject();
        try {
            params.put("passengerId", PackageStore.getInstance().getPassengerId());
            params.put("reason", "");
            params.put("requestKey", activity.requestKey);
        } catch (JSONException ex) {
        }
        params.toString();
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.rent.passenger-swap-driver");
        builder.setBody(params);
        builder.setListener(new FinishCallback(activity));
        builder.build().execute();
    }

    /**
     * Posts a cancel request for the given rental id; ResultCallback receives the activity and the
     * same id to handle the reply.
     */
    static void cancelRequest(FastRentDetailActivity activity, String id) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException ex) {
        }
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.rent.passenger-cancel-request");
        builder.setBody(params);
        builder.setListener(new ResultCallback(activity, id));
        builder.build().execute();
    }
}
