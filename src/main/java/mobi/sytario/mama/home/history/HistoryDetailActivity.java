/*
 * Shows the details of one booked trip and lets the passenger act on it: cancel it, swap the
 * driver, confirm being on the trip, call the driver or a hotline, open chat and send a rating.
 * onCreate binds every view, builds a code-to-name map from a status string array, reads "id" and
 * "requestKey" from the launching intent, and then calls loadTripDetail. The response is parsed
 * into the shared trip field, and trip.status picks one branch that shows or hides layouts and
 * fills the fare rows. The click handlers and the static helpers reach the activity's fields
 * directly, and most of them depend on trip having loaded. Each ApiRequest here is built the same
 * way: a JSON body, an endpoint name, a listener, then build().execute().
 */
package mobi.sytario.mama.home.history;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import app.common.Utils;
import app.config.ApiRequest;
import app.fare.PackageStore;
import app.fare.RideOption;
import app.format.TextFormat;
import app.session.SessionManager;
import app.session.UserProfile;
import app.settings.AppConfigStore;
import app.launcher.FeatureServiceRouter;
import login.LoginTask;
import ride.RentItem;
import service.ServiceKeys;
import api.IssueLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.core.ui.dialog.Dialog;
import mobi.sytario.mama.R;

import org.json.JSONException;
import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.CallDriverDialog;
import vn.galvevik.sytario.RideHistoryDetailActivity;
import vn.galvevik.sytario.ToolBarHelper;

/**
 * Keeps view references and trip state in fields so that the anonymous listeners, and the static
 * helpers that receive the activity as a parameter, can all reach the same objects.
 */
public class HistoryDetailActivity extends BaseActivity {

    /**
     * Shown only for the pending statuses IS_CONFIRM and BROADCAST; every other status handled in
     * onSuccess leaves it hidden.
     */
    private RelativeLayout cancelLayout;
    private LinearLayout driverInfoLayout;
    private LinearLayout feedbackLayout;
    /**
     * Made visible by every status branch in onSuccess.
     */
    private LinearLayout detailsLayout;
    private TextView primaryInfoText;
    private TextView secondaryInfoText;
    private TextView addressText;
    private TextView noteText;
    private CardView ratingCard;

    /**
     * Receives the trip's total fare, formatted with the trip's currency.
     */
    private TextView totalFareText;
    private TextView surchargeText;
    private TextView extraFeeText;

    private LinearLayout hotlineLayout;
    private TextView timeText;
    private TextView nameText;
    private CircleImageView avatarImage;
    private TextView driverNoteText;
    TextView durationText;

    RelativeLayout extraFeeLayout;
    RelativeLayout surchargeLayout;
    private TextView tipText;

    /**
     * Tapping it starts the cancel flow; onSuccess hides it for expired, cancelled and finished
     * trips.
     */
    private LinearLayout actionLayout;
    /**
     * Tapping it calls the driver, by in-app voice call when allowed or by the dialer; it is
     * hidden for pending, expired, cancelled and finished trips.
     */
    private LinearLayout secondaryActionLayout;
    RelativeLayout tipLayout;
    private TextView cancelReasonText;

    RatingBar ratingBar;
    TextView ratingLabelText;
    EditText commentInput;
    Button submitFeedbackButton;
    View dividerView;

    RelativeLayout trackingLayout;
    View progressBar;

    /**
     * Container whose visible children setupDetailsRows stripes with alternating backgrounds.
     */
    private LinearLayout detailRowsLayout;

    private LinearLayout ratingLayout;
    Button chatButton;
    TextView driverNameText;
    Button confirmTripButton;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Maps the code in field 5 of each status string entry to the text in field 0. It is filled in
     * onCreate before loadTripDetail runs and is read in onSuccess to fill cancelReasonText.
     */
    HashMap<String, String> codeToNameMap = new HashMap<>();

    /**
     * Taken from the intent's "requestKey" extra; loadTripDetail sends it to fetch the trip and
     * swapDriver sends it with the swap request.
     */
    String requestKey;
    /**
     * Starts as the intent's "id" extra and is replaced by the loaded trip's id once the response
     * arrives.
     */
    String tripId;
    /**
     * Null until handleResponse in loadTripDetail parses a response; every status branch and most
     * click handlers read it.
     */
    RentItem trip;

    /**
     * Shown with an empty message as soon as onCreate starts; the success callback of
     * loadTripDetail dismisses it.
     */
    ProgressHelper loadingDialog;

    /**
     * Client settings taken from SessionManager; they supply the number the hotline button dials.
     */
    private AppConfigStore contactConfig;

    /**
     * Receives the choices made in CancelHistoryDialog, which the action layout opens only for
     * AWARDED trips.
     */
    CancelHistoryDialog.CancelHistoryListener cancelListener = new CancelHistoryDialog.CancelHistoryListener() {
        @Override
        public void onConfirm() {
            // Confirming leads to the same yes/no cancel prompt used for the other statuses.
            showCancelConfirmDialog(HistoryDetailActivity.this);
        }

        @Override
        public void onSwapDriver() {
            // The swap request is sent at once, with no second prompt.
            swapDriver(HistoryDetailActivity.this);
        }

        // Nothing to undo when the dialog is dismissed, so this stays empty.
        @Override
        public void onDismiss() {

        }
    };

    TextView discountText;
    RatingBar driverRatingBar;
    RelativeLayout discountLayout;
    /**
     * The latest CancelHistoryDialog opened from the action layout; each tap replaces it with a
     * new instance.
     */
    private CancelHistoryDialog cancelDialog;
    /**
     * Gets the screen title once the trip's creation time is known.
     */
    ToolBarHelper toolBarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the views, prepares the status lookup, starts the trip fetch and wires the click
        // handlers; those handlers can fire before the fetch finishes, while trip is still null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);

        // Built on the content root so the toolbar inside the inflated layout can be found.
        toolBarHelper = new ToolBarHelper(this, findViewById(android.R.id.content));

        loadingDialog = new ProgressHelper(this);
        loadingDialog.show("");
        cancelLayout = findViewById(R.id.layout_cancel);
        driverInfoLayout = findViewById(R.id.layout_driver_info);
        feedbackLayout = findViewById(R.id.layout_feedback);
        CardView ratingCard1 = findViewById(R.id.card_rate2);
        CardView ratingCard2 = findViewById(R.id.card_rate3);
        detailsLayout = findViewById(R.id.layout_details);
        primaryInfoText = findViewById(R.id.text_primary_info);
        secondaryInfoText = findViewById(R.id.text_secondary_info);
        addressText = findViewById(R.id.text_address);
        noteText = findViewById(R.id.text_service_note);
        ratingCard = findViewById(R.id.card_rate1);
        totalFareText = findViewById(R.id.text_total_fare);
        surchargeText = findViewById(R.id.text_surcharge_fare);
        extraFeeText = findViewById(R.id.text_extra_fee);
        hotlineLayout = findViewById(R.id.button_call_hotline);
        timeText = findViewById(R.id.text_service_time);
        nameText = findViewById(R.id.text_service_name);
        avatarImage = findViewById(R.id.image_driver_avatar);
        driverNoteText = findViewById(R.id.text_driver_note);
        durationText = findViewById(R.id.text_duration);
        extraFeeLayout = findViewById(R.id.layout_extra_fee);
        surchargeLayout = findViewById(R.id.layout_surcharge_fare);
        tipText = findViewById(R.id.text_tip);
        actionLayout = findViewById(R.id.layout_action);
        secondaryActionLayout = findViewById(R.id.layout_secondary_action);
        tipLayout = findViewById(R.id.layout_tip);
        cancelReasonText = findViewById(R.id.text_cancel_reason);
        ratingBar = findViewById(R.id.ratingBar);
        driverRatingBar = findViewById(R.id.ratingBar_2);
        ratingLabelText = findViewById(R.id.text_rate_label_2);
        commentInput = findViewById(R.id.editText_comment);
        submitFeedbackButton = findViewById(R.id.button_submit_feedback);
        dividerView = findViewById(R.id.view_divider_fee);
        chatButton = findViewById(R.id.button_chat);
        trackingLayout = findViewById(R.id.layout_tracking_trip);
        progressBar = findViewById(R.id.progress_bar);
        detailRowsLayout = findViewById(R.id.layout_detail_rows);
        RelativeLayout contactLayout = findViewById(R.id.layout_contact_assistant);
        driverNameText = findViewById(R.id.text_driver_name);
        confirmTripButton = findViewById(R.id.button_confirm_trip);
        ratingLayout = findViewById(R.id.layout_rating);
        discountText = findViewById(R.id.text_discount);
        discountLayout = findViewById(R.id.layout_discount);

        // Same client object as the country check below; the hotline handler reads its hotline
        // number at tap time.
        contactConfig = SessionManager.getInstance().getClient();

        // Without an intent both ids stay null.
        if (getIntent() != null) {
            tripId = getIntent().getStringExtra("id");
            requestKey = getIntent().getStringExtra("requestKey");
        }

        // Chooses the status array by the client's country code: "mm" selects a separate array and
        // any other code selects the default one.
        String[] tripStatusArray = getResources().getStringArray((SessionManager.getInstance().getClient().getCountry().equals("mm"))
                ? R.array.fcb_all_trip_status_mm
                : R.array.fcb_all_trip_status);

        // Each entry is split on "; " and must have at least six fields. For an entry "A; b; c; d;
        // e; K" the map gets K -> A. A shorter entry throws ArrayIndexOutOfBoundsException and
        // stops onCreate, and a repeated code keeps the name from the later entry.
        for (int i = 0; i < tripStatusArray.length; i++) {
            String[] serviceNote = tripStatusArray[i].split("; ");
            codeToNameMap.put(serviceNote[5], serviceNote[0]);
        }

        // Started only after codeToNameMap is filled, because the success callback looks names up
        // in it.
        loadTripDetail();

        hotlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // ACTION_VIEW with a tel: URI opens the dialer with the number filled in
                    // rather than placing the call; if no app can handle it, the exception is
                    // swallowed and the tap does nothing.
                    intent.setData(Uri.parse("tel:" + contactConfig.getHotline()));
                    startActivity(intent);
                } catch (Exception ignored) {

                }
            }
        });

        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AWARDED trips get the cancel-or-swap dialog. Any other status, and a tap before
                // the trip has loaded, goes straight to the cancel confirmation.
                if (trip != null && trip.status.equalsIgnoreCase("AWARDED")) {
                    cancelDialog = new CancelHistoryDialog(cancelListener);
                    CancelHistoryDialog dialog = cancelDialog;
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    // The dialog is added as a fragment under the tag "cancelHistoryDialog"
                    // through a committed transaction.
                    transaction.add(dialog, "cancelHistoryDialog");
                    transaction.commit();
                } else {
                    showCancelConfirmDialog(HistoryDetailActivity.this);
                }
            }
        });

        secondaryActionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A voice call needs three things: the user's flag equal to 1, the trip's
                    // voiceCallEnabled equal to 1, and a non-empty voiceId. Otherwise the driver's
                    // phone is put into the dialer. Before the trip loads, trip is null, this line
                    // throws, and the catch ignores the tap.
                    boolean isVoipEnable = (UserProfile.getCurrent().getMilatroEnabled() == 1 && trip.voiceCallEnabled == 1) && !TextUtils.isEmpty(trip.voiceId);
                    if (isVoipEnable) {
                        // The voice dialog gets the driver's phone, the voice id, the avatar URL
                        // and the trip address.
                        CallDriverDialog.newInstance(trip.driverPhone, trip.voiceId, trip.avatarUrl, trip.address).showDialog(getSupportFragmentManager());
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        callIntent.setData(Uri.parse("tel:" + trip.driverPhone));
                        startActivity(callIntent);
                    }
                } catch (Exception ignored) {

                }
            }
        });

        // The feedback bar starts at zero stars; rating changes go to RatingChangeListener, which
        // is given this activity.
        ratingBar.setRating(0);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));

        submitFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // IssueLoader is started with a VoteCallback bound to this activity; any
                    // exception while starting it is ignored.
                    new IssueLoader(new VoteCallback(HistoryDetailActivity.this)).load();
                } catch (Exception ignored) {

                }
            }
        });

        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat feature through the router, passing null as its second argument.
                FeatureServiceRouter.startFcbMain(HistoryDetailActivity.this, null);
            }
        });

        confirmTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever is in trip at tap time, so the confirm request is built from the
                // loaded trip.
                confirmOnTrip(HistoryDetailActivity.this, trip);
            }
        });
    }

    /**
     * Fetches the trip by requestKey and fills the screen from it. handleResponse stores the
     * parsed RentItem in trip, and onSuccess then picks one display branch by trip.status.
     */
    final void loadTripDetail() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("requestKey", requestKey);
        } catch (JSONException ignored) {
        }
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        // The server endpoint that returns a single trip for the given request key.
        builder.setUrl("cfcb.sche.trips-get-by-request-key");
        builder.setBody(requestBody);
        builder.setListener(new app.config.ApiRequestListener() {
            @Override
            public void onError(int code, String msg) {
                // On failure the inline progress bar is hidden, and AlertDialogUtils shows the
                // error code and message, with DialogClickListener handling the dialog button.
                progressBar.setVisibility(View.GONE);
                AlertDialogUtils.showDialogWithFallback(HistoryDetailActivity.this, code, msg, true, new DialogClickListener(HistoryDetailActivity.this));
            }

            @Override
            public boolean handleResponse(int t, JsonElement data) {
                try {
                    // Gson maps the JSON element onto RentItem. The method returns true only when
                    // an object was produced; a null result or any parse exception gives false.
                    trip = new Gson().fromJson(data, RentItem.class);
                    return trip != null;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onSuccess() {
                try {
                    // Both the dialog from onCreate and the inline progress bar are cleared before
                    // any trip field is read.
                    loadingDialog.dismiss();
                    progressBar.setVisibility(View.GONE);
                    // The tracking layout appears only when a trip was parsed, and from here on
                    // tripId follows the server's id rather than the intent extra.
                    if (trip != null) {
                        tripId = trip.id;
                        trackingLayout.setVisibility(View.VISIBLE);
                    }
                    // The title is the trip's creation time passed through
                    // Utils.formatRelativeDateTime and turned into a string.
                    toolBarHelper.setTitle(String.valueOf(Utils.formatRelativeDateTime(new Date(trip.createdAt))));
                    if (!TextUtils.isEmpty(trip.driverNote))
                        driverNoteText.setText(trip.driverNote);
                    // Looks up the ride option for the trip's service type and sub-service; its id
                    // goes into driverNameText, and a null lookup leaves that text as it was.
                    RideOption serviceItem = Utils.getServiceTypeItem(getApplicationContext(), trip.serviceType, trip.subService);
                    if (serviceItem != null)
                        driverNameText.setText(serviceItem.getId());

                    // Every branch compares status ignoring case, so "awarded" also matches. A
                    // status outside the listed ones changes no layout visibility; only the title,
                    // driver note and service label above are set.
                    if (trip.status.equalsIgnoreCase("AWARDED")) {
                        cancelLayout.setVisibility(View.GONE);
                        chatButton.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.VISIBLE);
                        // For example, a rating of "4.5" shows four and a half stars. A
                        // non-numeric rating throws, and the outer catch silently skips the rest
                        // of the branch.
                        if (!TextUtils.isEmpty(trip.rating))
                            driverRatingBar.setRating(Float.parseFloat(trip.rating));
                        // The confirm button stays until the server reports the trip as confirmed.
                        if (trip.confirmed)
                            confirmTripButton.setVisibility(View.GONE);
                        else confirmTripButton.setVisibility(View.VISIBLE);
                        ratingLayout.setVisibility(View.VISIBLE);
                        ratingCard.setVisibility(View.GONE);

                        // An empty primary or secondary info text falls back to the
                        // text_empty_page string instead of leaving a blank line.
                        if (!TextUtils.isEmpty(trip.primaryInfo))
                            primaryInfoText.setText(trip.primaryInfo);
                        else primaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (!TextUtils.isEmpty(trip.secondaryInfo))
                            secondaryInfoText.setText(trip.secondaryInfo);
                        else secondaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        addressText.setText(trip.address);
                        // Each amount goes through TextFormat.formatNumber with the trip's
                        // currency and the same two flags, so all rows read alike; noteText
                        // receives the base fare.
                        totalFareText.setText(TextFormat.formatNumber(trip.totalFare, trip.currency, true, false));
                        noteText.setText(TextFormat.formatNumber(trip.baseFare, trip.currency, true, false));
                        // A zero surcharge hides its whole row instead of showing a zero amount;
                        // discount, extra fee and tip below follow the same rule.
                        if (trip.surcharge != 0)
                            surchargeText.setText(TextFormat.formatNumber(trip.surcharge, trip.currency, true, false));
                        else surchargeLayout.setVisibility(View.GONE);
                        if (trip.discount != 0)
                            discountText.setText(TextFormat.formatNumber(trip.discount, trip.currency, true, false));
                        else discountLayout.setVisibility(View.GONE);
                        nameText.setText(trip.name);
                        timeText.setText(trip.time);

                        if (trip.extraFee != 0)
                            extraFeeText.setText(TextFormat.formatNumber(trip.extraFee, trip.currency, true, false));
                        else extraFeeLayout.setVisibility(View.GONE);

                        // The tip goes through setMoneyText, which turns the value into a string
                        // and parses it back, showing zero in the trip's currency if that fails.
                        if (trip.tip != 0)
                            setMoneyText(HistoryDetailActivity.this, tipText, String.valueOf(trip.tip), trip);
                        else tipLayout.setVisibility(View.GONE);

                        // The divider is hidden only when surcharge, extra fee and tip are all
                        // zero; a non-zero discount alone does not keep it.
                        if (trip.surcharge == 0 && trip.extraFee == 0 && trip.tip == 0)
                            dividerView.setVisibility(View.GONE);

                        // With a sub-service set, the lookup key comes from
                        // ServiceKeys.of(serviceType, subService). A key missing from
                        // codeToNameMap gives null, which the TextView shows as empty text.
                        if (!TextUtils.isEmpty(trip.subService))
                            cancelReasonText.setText(codeToNameMap.get(ServiceKeys.of(trip.serviceType, trip.subService)));

                        // Runs after every row's visibility has been settled in this branch,
                        // because the striping counts only rows that are visible at that moment.
                        setupDetailsRows(HistoryDetailActivity.this);
                        // durationText is filled from RideHistoryDetailActivity.getPaymentTypeName
                        // applied to trip.duration.
                        durationText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(), trip.duration));
                        // Universal Image Loader loads the avatar URL into the circular image with
                        // its simple display options.
                        ImageLoader.getInstance().displayImage(trip.avatarUrl, avatarImage, DisplayImageOptions.createSimple());
                    } else if (trip.status.equalsIgnoreCase("ON_TRIP")) {
                        cancelLayout.setVisibility(View.GONE);
                        chatButton.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.VISIBLE);
                        if (trip.confirmed)
                            confirmTripButton.setVisibility(View.GONE);
                        else confirmTripButton.setVisibility(View.VISIBLE);
                        ratingLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(trip.rating))
                            driverRatingBar.setRating(Float.parseFloat(trip.rating));

                        actionLayout.setVisibility(View.VISIBLE);
                        ratingCard.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(trip.primaryInfo))
                            primaryInfoText.setText(trip.primaryInfo);
                        else primaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (!TextUtils.isEmpty(trip.secondaryInfo))
                            secondaryInfoText.setText(trip.secondaryInfo);
                        else secondaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        // The discount row follows the same zero-hides rule as the other fare
                        // rows.
                        if (trip.discount != 0)
                            discountText.setText(TextFormat.formatNumber(trip.discount, trip.currency, true, false));
                        else discountLayout.setVisibility(View.GONE);

                        addressText.setText(trip.address);
                        totalFareText.setText(TextFormat.formatNumber(trip.totalFare, trip.currency, true, false));
                        noteText.setText(TextFormat.formatNumber(trip.baseFare, trip.currency, true, false));
                        if (trip.surcharge != 0)
                            surchargeText.setText(TextFormat.formatNumber(trip.surcharge, trip.currency, true, false));
                        else surchargeLayout.setVisibility(View.GONE);
                        nameText.setText(trip.name);
                        timeText.setText(trip.time);
                        if (trip.extraFee != 0)
                            extraFeeText.setText(TextFormat.formatNumber(trip.extraFee, trip.currency, true, false));
                        else extraFeeLayout.setVisibility(View.GONE);

                        if (trip.tip != 0)
                            setMoneyText(HistoryDetailActivity.this, tipText, String.valueOf(trip.tip), trip);
                        else tipLayout.setVisibility(View.GONE);

                        if (trip.surcharge == 0 && trip.extraFee == 0 && trip.tip == 0)
                            dividerView.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(trip.subService))
                            cancelReasonText.setText(codeToNameMap.get(ServiceKeys.of(trip.serviceType, trip.subService)));

                        setupDetailsRows(HistoryDetailActivity.this);
                        ImageLoader.getInstance().displayImage(trip.avatarUrl, avatarImage, DisplayImageOptions.createSimple());
                        durationText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(), trip.duration));
                    } else if (trip.status.equalsIgnoreCase("PICKUP")) {
                        cancelLayout.setVisibility(View.GONE);
                        chatButton.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.VISIBLE);
                        if (trip.confirmed)
                            confirmTripButton.setVisibility(View.GONE);
                        else confirmTripButton.setVisibility(View.VISIBLE);
                        ratingLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(trip.rating))
                            driverRatingBar.setRating(Float.parseFloat(trip.rating));

                        actionLayout.setVisibility(View.VISIBLE);
                        ratingCard.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(trip.primaryInfo))
                            primaryInfoText.setText(trip.primaryInfo);
                        else primaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (!TextUtils.isEmpty(trip.secondaryInfo))
                            secondaryInfoText.setText(trip.secondaryInfo);
                        else secondaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (trip.discount != 0)
                            discountText.setText(TextFormat.formatNumber(trip.discount, trip.currency, true, false));
                        else discountLayout.setVisibility(View.GONE);

                        addressText.setText(trip.address);
                        totalFareText.setText(TextFormat.formatNumber(trip.totalFare, trip.currency, true, false));
                        noteText.setText(TextFormat.formatNumber(trip.baseFare, trip.currency, true, false));
                        if (trip.surcharge != 0)
                            surchargeText.setText(TextFormat.formatNumber(trip.surcharge, trip.currency, true, false));
                        else surchargeLayout.setVisibility(View.GONE);
                        nameText.setText(trip.name);
                        timeText.setText(trip.time);
                        if (trip.extraFee != 0)
                            extraFeeText.setText(TextFormat.formatNumber(trip.extraFee, trip.currency, true, false));
                        else extraFeeLayout.setVisibility(View.GONE);

                        if (trip.tip != 0)
                            setMoneyText(HistoryDetailActivity.this, tipText, String.valueOf(trip.tip), trip);
                        else tipLayout.setVisibility(View.GONE);

                        if (trip.surcharge == 0 && trip.extraFee == 0 && trip.tip == 0)
                            dividerView.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(trip.subService))
                            cancelReasonText.setText(codeToNameMap.get(ServiceKeys.of(trip.serviceType, trip.subService)));

                        setupDetailsRows(HistoryDetailActivity.this);
                        ImageLoader.getInstance().displayImage(trip.avatarUrl, avatarImage, DisplayImageOptions.createSimple());
                        durationText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(), trip.duration));
                    } else if (trip.status.equalsIgnoreCase("IS_CONFIRM") || trip.status.equalsIgnoreCase("BROADCAST")) {
                        cancelLayout.setVisibility(View.VISIBLE);
                        chatButton.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.GONE);
                        hotlineLayout.setVisibility(View.VISIBLE);
                        actionLayout.setVisibility(View.VISIBLE);
                        secondaryActionLayout.setVisibility(View.GONE);
                        confirmTripButton.setVisibility(View.VISIBLE);
                        ratingLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(trip.primaryInfo))
                            primaryInfoText.setText(trip.primaryInfo);
                        else primaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (!TextUtils.isEmpty(trip.secondaryInfo))
                            secondaryInfoText.setText(trip.secondaryInfo);
                        else secondaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        ratingCard.setVisibility(View.GONE);

                        addressText.setText(trip.address);
                        totalFareText.setText(TextFormat.formatNumber(trip.totalFare, trip.currency, true, false));
                        noteText.setText(TextFormat.formatNumber(trip.baseFare, trip.currency, true, false));
                        if (trip.surcharge != 0)
                            surchargeText.setText(TextFormat.formatNumber(trip.surcharge, trip.currency, true, false));
                        else surchargeLayout.setVisibility(View.GONE);

                        if (trip.tip != 0)
                            setMoneyText(HistoryDetailActivity.this, tipText, String.valueOf(trip.tip), trip);
                        else tipLayout.setVisibility(View.GONE);

                        if (trip.discount != 0)
                            discountText.setText(TextFormat.formatNumber(trip.discount, trip.currency, true, false));
                        else discountLayout.setVisibility(View.GONE);

                        nameText.setText(trip.name);
                        timeText.setText(trip.time);

                        if (trip.extraFee != 0)
                            extraFeeText.setText(TextFormat.formatNumber(trip.extraFee, trip.currency, true, false));
                        else extraFeeLayout.setVisibility(View.GONE);

                        if (trip.surcharge == 0 && trip.extraFee == 0 && trip.tip == 0)
                            dividerView.setVisibility(View.GONE);

                        // Striping runs once the fare rows above have their final visibility.
                        setupDetailsRows(HistoryDetailActivity.this);

                        if (!TextUtils.isEmpty(trip.subService))
                            cancelReasonText.setText(codeToNameMap.get(ServiceKeys.of(trip.serviceType, trip.subService)));

                        ImageLoader.getInstance().displayImage(trip.avatarUrl, avatarImage, DisplayImageOptions.createSimple());
                        durationText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(), trip.duration));
                    } else if (trip.status.equalsIgnoreCase("EXPIRED")) {
                        cancelLayout.setVisibility(View.GONE);
                        chatButton.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.GONE);
                        secondaryActionLayout.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(trip.primaryInfo))
                            primaryInfoText.setText(trip.primaryInfo);
                        else primaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (!TextUtils.isEmpty(trip.secondaryInfo))
                            secondaryInfoText.setText(trip.secondaryInfo);
                        else secondaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        ratingCard.setVisibility(View.GONE);
                        addressText.setText(trip.address);
                        totalFareText.setText(TextFormat.formatNumber(trip.totalFare, trip.currency, true, false));
                        noteText.setText(TextFormat.formatNumber(trip.baseFare, trip.currency, true, false));
                        if (trip.surcharge != 0)
                            surchargeText.setText(TextFormat.formatNumber(trip.surcharge, trip.currency, true, false));
                        else surchargeLayout.setVisibility(View.GONE);

                        if (trip.discount != 0)
                            discountText.setText(TextFormat.formatNumber(trip.discount, trip.currency, true, false));
                        else discountLayout.setVisibility(View.GONE);

                        if (trip.tip != 0)
                            setMoneyText(HistoryDetailActivity.this, tipText, String.valueOf(trip.tip), trip);
                        else tipLayout.setVisibility(View.GONE);

                        nameText.setText(trip.name);
                        timeText.setText(trip.time);

                        if (trip.extraFee != 0)
                            extraFeeText.setText(TextFormat.formatNumber(trip.extraFee, trip.currency, true, false));
                        else extraFeeLayout.setVisibility(View.GONE);

                        if (trip.surcharge == 0 && trip.extraFee == 0 && trip.tip == 0)
                            dividerView.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(trip.subService))
                            cancelReasonText.setText(codeToNameMap.get(ServiceKeys.of(trip.serviceType, trip.subService)));

                        setupDetailsRows(HistoryDetailActivity.this);
                        ImageLoader.getInstance().displayImage(trip.avatarUrl, avatarImage, DisplayImageOptions.createSimple());
                        durationText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(), trip.duration));
                    } else if (trip.status.equalsIgnoreCase("CANCELED")
                            || trip.status.equalsIgnoreCase("DRIVER_CANCELED")
                            || trip.status.equalsIgnoreCase("PORTAL_CANCELED")) {
                        cancelLayout.setVisibility(View.VISIBLE);
                        chatButton.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        secondaryActionLayout.setVisibility(View.GONE);
                        actionLayout.setVisibility(View.GONE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        // Feedback is shown only when the trip has a non-empty address.
                        if (!TextUtils.isEmpty(trip.address)) {
                            feedbackLayout.setVisibility(View.VISIBLE);
                        } else {
                            feedbackLayout.setVisibility(View.GONE);
                        }
                        // A non-numeric rating throws here and the catch skips everything below in
                        // this branch.
                        if (!TextUtils.isEmpty(trip.rating))
                            driverRatingBar.setRating(Float.parseFloat(trip.rating));

                        if (!TextUtils.isEmpty(trip.primaryInfo))
                            primaryInfoText.setText(trip.primaryInfo);
                        else primaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (!TextUtils.isEmpty(trip.secondaryInfo))
                            secondaryInfoText.setText(trip.secondaryInfo);
                        else secondaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (trip.discount != 0)
                            discountText.setText(TextFormat.formatNumber(trip.discount, trip.currency, true, false));
                        else discountLayout.setVisibility(View.GONE);

                        ratingCard.setVisibility(View.GONE);
                        // This second call overrides the VISIBLE set at the start of the branch,
                        // so the cancel layout ends up hidden for cancelled trips.
                        cancelLayout.setVisibility(View.GONE);
                        addressText.setText(trip.address);
                        totalFareText.setText(TextFormat.formatNumber(trip.totalFare, trip.currency, true, false));
                        noteText.setText(TextFormat.formatNumber(trip.baseFare, trip.currency, true, false));
                        if (trip.surcharge != 0)
                            surchargeText.setText(TextFormat.formatNumber(trip.surcharge, trip.currency, true, false));
                        else surchargeLayout.setVisibility(View.GONE);

                        if (trip.tip != 0)
                            setMoneyText(HistoryDetailActivity.this, tipText, String.valueOf(trip.tip), trip);
                        else tipLayout.setVisibility(View.GONE);

                        nameText.setText(trip.name);
                        timeText.setText(trip.time);

                        if (trip.extraFee != 0)
                            extraFeeText.setText(TextFormat.formatNumber(trip.extraFee, trip.currency, true, false));
                        else extraFeeLayout.setVisibility(View.GONE);

                        if (trip.surcharge == 0 && trip.extraFee == 0 && trip.tip == 0)
                            dividerView.setVisibility(View.GONE);

                        if (!TextUtils.isEmpty(trip.subService))
                            cancelReasonText.setText(codeToNameMap.get(ServiceKeys.of(trip.serviceType, trip.subService)));

                        setupDetailsRows(HistoryDetailActivity.this);
                        ImageLoader.getInstance().displayImage(trip.avatarUrl, avatarImage, DisplayImageOptions.createSimple());
                        durationText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(), trip.duration));
                    } else if (trip.status.equalsIgnoreCase("FINISHED")) {
                        cancelLayout.setVisibility(View.GONE);
                        chatButton.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.VISIBLE);
                        driverInfoLayout.setVisibility(View.VISIBLE);
                        feedbackLayout.setVisibility(View.VISIBLE);
                        ratingCard.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(trip.primaryInfo))
                            primaryInfoText.setText(trip.primaryInfo);
                        else primaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        if (!TextUtils.isEmpty(trip.secondaryInfo))
                            secondaryInfoText.setText(trip.secondaryInfo);
                        else secondaryInfoText.setText(getResources().getString(R.string.text_empty_page));

                        addressText.setText(trip.address);
                        totalFareText.setText(TextFormat.formatNumber(trip.totalFare, trip.currency, true, false));
                        noteText.setText(TextFormat.formatNumber(trip.baseFare, trip.currency, true, false));
                        if (trip.surcharge != 0)
                            surchargeText.setText(TextFormat.formatNumber(trip.surcharge, trip.currency, true, false));
                        else surchargeLayout.setVisibility(View.GONE);
                        nameText.setText(trip.name);
                        timeText.setText(trip.time);
                        if (trip.extraFee != 0)
                            extraFeeText.setText(TextFormat.formatNumber(trip.extraFee, trip.currency, true, false));
                        else extraFeeLayout.setVisibility(View.GONE);

                        actionLayout.setVisibility(View.GONE);
                        secondaryActionLayout.setVisibility(View.GONE);

                        if (trip.tip != 0)
                            setMoneyText(HistoryDetailActivity.this, tipText, String.valueOf(trip.tip), trip);
                        else tipLayout.setVisibility(View.GONE);

                        if (trip.discount != 0)
                            discountText.setText(TextFormat.formatNumber(trip.discount, trip.currency, true, false));
                        else discountLayout.setVisibility(View.GONE);

                        if (trip.surcharge == 0 && trip.extraFee == 0 && trip.tip == 0)
                            dividerView.setVisibility(View.GONE);

                        // Called after the tip, discount and divider visibility are set, so the
                        // stripes match the final rows.
                        setupDetailsRows(HistoryDetailActivity.this);

                        if (!TextUtils.isEmpty(trip.subService))
                            cancelReasonText.setText(codeToNameMap.get(ServiceKeys.of(trip.serviceType, trip.subService)));

                        durationText.setText(RideHistoryDetailActivity.getPaymentTypeName(getApplicationContext(), trip.duration));
                        ImageLoader.getInstance().displayImage(trip.avatarUrl, avatarImage, DisplayImageOptions.createSimple());
                    }
                } catch (Exception ignored) {
                }
            }
        });
        builder.build().execute();
    }

    /**
     * Static and given the activity explicitly, so the action-layout click and cancelListener both
     * reach it the same way. The yes button gets a ResetClickListener and the no button a
     * DismissClickListener, each holding the activity and this dialog.
     */
    static void showCancelConfirmDialog(HistoryDetailActivity historyDetailActivity) {
        Dialog dialog = Dialog.withMessage(historyDetailActivity.getString(R.string.fcb_msg_confirm_cancel_booking));
        dialog.setPositiveButton(historyDetailActivity.getString(R.string.fcb_btn_yes), new ResetClickListener(historyDetailActivity, dialog));
        dialog.setNegativeButton(historyDetailActivity.getString(R.string.fcb_btn_no), new DismissClickListener(historyDetailActivity, dialog));
        dialog.showDialog(historyDetailActivity.getSupportFragmentManager());
    }

    /**
     * Filled by setupDetailsRows in on-screen order and then used to alternate backgrounds.
     */
    private ArrayList<View> visibleRows = new ArrayList<>();

    /**
     * Maps a star value to a label by whole-star bands. For example, 3.5 falls in [3, 4) and shows
     * the three-star label, and 5 or more shows the five-star one. Below 1 the label is made
     * visible but its text is not changed.
     */
    final void updateRatingLabel(float f) {
        ratingLabelText.setVisibility(View.VISIBLE);
        if (f >= 1.0f && f < 2.0f)
            ratingLabelText.setText(getString(R.string.label_review_1_star_mama));
        else if (f >= 2.0f && f < 3.0f)
            ratingLabelText.setText(getString(R.string.label_review_2_star_mama));
        else if (f >= 3.0f && f < 4.0f)
            ratingLabelText.setText(getString(R.string.label_review_3_star_mama));
        else if (f >= 4.0f && f < 5.0f)
            ratingLabelText.setText(getString(R.string.label_review_4_star_mama));
        else if (f >= 5.0f)
            ratingLabelText.setText(getString(R.string.label_review_5_star_mama));
    }

    /**
     * TextFormat.formatParsedNumber parses the string with the trip's currency. Any exception,
     * such as text that does not parse, makes the view show zero formatted in that currency
     * instead.
     */
    static void setMoneyText(HistoryDetailActivity historyDetailActivity, TextView textView, String value, RentItem trip) {
        try {
            textView.setText(TextFormat.formatParsedNumber(value, trip.currency, true, false));
        } catch (Exception e) {
            textView.setText(TextFormat.formatNumber(0, trip.currency, true, false));
        }
    }

    // Alternates the background of the visible detail rows.
    static void setupDetailsRows(HistoryDetailActivity historyDetailActivity) {
        // The first pass collects the visible children of detailRowsLayout into visibleRows. The
        // second gives even positions the white background and odd positions the grey one. For
        // example, with rows A, B hidden, C and D, positions count only A, C and D, so A and D get
        // white and C gets grey.
        for (int i = 0; i < historyDetailActivity.detailRowsLayout.getChildCount(); i++)
            if (historyDetailActivity.detailRowsLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                historyDetailActivity.visibleRows.add(historyDetailActivity.detailRowsLayout.getChildAt(i));
            }
        for (int i = 0; i < historyDetailActivity.visibleRows.size(); i++) {
            if (i % 2 == 0) {
                historyDetailActivity.visibleRows.get(i).setBackgroundResource(R.drawable.recl_white);
            } else
                historyDetailActivity.visibleRows.get(i).setBackgroundResource(R.drawable.receipt_grey_content);
        }
    }

    /**
     * Sends the trip id to the passenger-cancel endpoint; ResponseCallback receives the activity
     * and the same id to handle the reply.
     */
    static void cancelTrip(HistoryDetailActivity historyDetailActivity, String id) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("id", id);
        } catch (JSONException ignored) {
        }
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.sche.trips-passenger-cancel");
        builder.setBody(requestBody);
        builder.setListener(new ResponseCallback(historyDetailActivity, id));
        builder.build().execute();
    }

    /**
     * The body takes passengerId and requestKey from the trip passed in, not from the activity's
     * fields; ProgressCallback handles the reply with the activity and that trip.
     */
    static void confirmOnTrip(HistoryDetailActivity historyDetailActivity, RentItem trip) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("passengerId", trip.passengerId);
            requestBody.put("requestKey", trip.requestKey);
        } catch (JSONException ignored) {
        }
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.sche.trips-passenger-confirm-on-trip");
        builder.setBody(requestBody);
        builder.setListener(new ProgressCallback(historyDetailActivity, trip));
        builder.build().execute();
    }

    /**
     * passengerId comes from PackageStore rather than from the trip, the reason is sent as an
     * empty string, and requestKey is the value read from the intent; FailureCallback handles the
     * reply.
     */
    static void swapDriver(HistoryDetailActivity historyDetailActivity) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("passengerId", PackageStore.getInstance().getPassengerId());
            requestBody.put("reason", "");
            requestBody.put("requestKey", historyDetailActivity.requestKey);
        } catch (JSONException ignored) {
        }
        requestBody.toString();
        ApiRequest.Builder builder = new ApiRequest.Builder(LoginTask.class);
        builder.setUrl("cfcb.sche.trips-passenger-swap-driver");
        builder.setBody(requestBody);
        builder.setListener(new FailureCallback(historyDetailActivity));
        builder.build().execute();
    }
}
