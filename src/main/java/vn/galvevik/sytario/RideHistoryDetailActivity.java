/*
 * Shows the details of one past ride: booking and driver data, route, fare breakdown, payment type
 * and the rider's rating. onCreate inflates the layout, binds the views and creates the toolbar
 * helper, then starts a RouteDetailLoader for the ride id passed in by start. showRouteDetail
 * reads the activity's routeInfo and writes it into the views, so routeInfo and toolBarHelper must
 * already be set when it runs. Amounts go through setFormattedAmount in routeInfo's currency, and
 * an existing nonzero rating makes the rating controls read-only.
 */
package vn.galvevik.sytario;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import api.IssueLoader;
import app.common.ToastHelper;
import app.common.Utils;
import app.data.CityRepository;
import app.fare.RideOption;
import app.format.TextFormat;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;

import vn.galvevik.common.json.RouteInfo;
import vn.galvevik.customview.ProgressHelper;

public class RideHistoryDetailActivity extends BaseActivity {

    @BindView(R.id.tv_booking_id)
    TextView tv_booking_id;

    @BindView(R.id.tv_driver_name)
    TextView tv_driver_name;

    @BindView(R.id.tv_car_id)
    TextView tv_car_id;

    @BindView(R.id.tv_car_name)
    TextView tv_car_name;

    @BindView(R.id.tv_start_location)
    TextView tv_start_location;

    @BindView(R.id.tv_end_location)
    TextView tv_end_location;

    @BindView(R.id.tv_fare)
    TextView tv_fare;

    @BindView(R.id.tv_amount)
    TextView tv_amount;

    @BindView(R.id.tv_promo)
    TextView tv_promo;

    @BindView(R.id.tv_toll)
    TextView tv_toll;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @BindView(R.id.tv_protec)
    TextView tv_protec;

    @BindView(R.id.v_rate)
    LinearLayout v_rate;

    @BindView(R.id.ratingbar)
    RatingBar ratingbar;

    @BindView(R.id.edt_comment)
    EditText edt_comment;

    @BindView(R.id.tv_rate_des)
    TextView tv_rate_des;

    @BindView(R.id.tv_rate_title)
    TextView tv_rate_title;

    @BindView(R.id.tv_comment)
    TextView tv_comment;

    @BindView(R.id.imageViewAvatar)
    ImageView imageViewAvatar;

    @BindView(R.id.tvTaxiBrand)
    TextView tvTaxiBrand;

    @BindView(R.id.tvPayType)
    TextView tvPayType;

    @BindView(R.id.btn_submit)
    Button btn_submit;   

    @BindView(R.id.llLoading)
    View loadingView;

    @BindView(R.id.tv_driver_phone)
    TextView tvDriverPhone;

    @BindView(R.id.viewInsurancePTI)
    View mViewProtection;
    @BindView(R.id.viewViewTip)
    View mViewTip;

    @BindView(R.id.tv_view_more)
    View mViewMore;

    @BindView(R.id.button_view_more)
    TextView mButtonViewMore;

    @BindView(R.id.mScrollView)
    ScrollView mScrollView;

    @BindView(R.id.lnLocationEnd)
    LinearLayout lnLocationEnd;

    @BindView(R.id.tv_fareextra)
    TextView tvFareExtra;

    @BindView(R.id.tv_type_top)
    TextView tv_type_top;

    @BindView(R.id.lnOvernightfee)
    View lnOvernightfee;

    @BindView(R.id.tv_overnightfee)
    TextView tv_overnightfee;

    private CityRepository appService;
    /**
     * Set to the activity itself in onCreate.
     */
    Context appContext;
    RouteInfo routeInfo;
    ToastHelper fareHelper;
    ProgressHelper loadingDialog;
    /**
     * Zero means no rating has been parsed; showRouteDetail locks the rating controls only when
     * this is nonzero.
     */
    int rating = 0;
    /**
     * Created in onCreate before the loader starts; showRouteDetail uses it to put the ride start
     * time in the title.
     */
    private ToolBarHelper toolBarHelper;

    /**
     * Maps a star value to one of five description strings by half-open ranges: [1,2) gives
     * trip_rate_1, and so on up to [4,5) for trip_rate_4, while 5 or more gives trip_rate_5; for
     * example 3.5 picks trip_rate_3. Below 1 the text is left as it was, though the view is still
     * made visible.
     */
    final void setRatingDescription(float aRating) {
        tv_rate_des.setVisibility(View.VISIBLE);
        if (aRating >= 1 && aRating < 2) {
            tv_rate_des.setText(getString(R.string.trip_rate_1));
        } else if (aRating >= 2 && aRating < 3) {
            tv_rate_des.setText(getString(R.string.trip_rate_2));
        } else if (aRating >= 3 && aRating < 4) {
            tv_rate_des.setText(getString(R.string.trip_rate_3));
        } else if (aRating >= 4 && aRating < 5) {
            tv_rate_des.setText(getString(R.string.trip_rate_4));
        } else if (aRating >= 5) {
            tv_rate_des.setText(getString(R.string.trip_rate_5));
        }
    }

    /**
     * The ride id travels as the "id" extra, which onCreate reads back to load the route.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, RideHistoryDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    // fills the screen from the loaded route
    static void showRouteDetail(RideHistoryDetailActivity activity) {
        Objects.toString(activity.tv_booking_id);
        // A rating that is null or not an integer leaves rating unchanged (0 on a fresh screen),
        // which keeps the rating controls editable further down.
        try {
            activity.rating = Integer.parseInt(activity.routeInfo.rating);
        } catch (Exception e) {
        }
        activity.tv_booking_id.setText(activity.routeInfo.routeId);
        // Prefers driverName and falls back to fullName when it is null or empty.
        if (!TextUtils.isEmpty(activity.routeInfo.driverName)) {
            activity.tv_driver_name.setText(activity.routeInfo.driverName);
        } else {
            activity.tv_driver_name.setText(activity.routeInfo.fullName);
        }
        activity.tv_car_id.setText(activity.routeInfo.carNo);
        activity.tv_car_name.setText(activity.routeInfo.brand);
        // A null or empty location shows the location_unavailable text instead of a blank.
        activity.tv_start_location.setText(TextUtils.isEmpty(activity.routeInfo.startLocation)
                ? activity.getString(R.string.location_unavailable) : activity.routeInfo.startLocation);
        activity.tv_end_location.setText(TextUtils.isEmpty(activity.routeInfo.endLocation)
                ? activity.getString(R.string.location_unavailable) : activity.routeInfo.endLocation);
        activity.tv_comment.setText(activity.routeInfo.commentRating);
        if (TextUtils.isEmpty(activity.routeInfo.commentRating)) {
            activity.tv_comment.setVisibility(View.GONE);
        } else {
            activity.tv_comment.setVisibility(View.VISIBLE);
        }
        // The overnight-fee row shows only for a nonempty fee, but its amount text is formatted
        // either way.
        if (TextUtils.isEmpty(activity.routeInfo.overnightFee)) {
            activity.lnOvernightfee.setVisibility(View.GONE);
        } else {
            activity.lnOvernightfee.setVisibility(View.VISIBLE);
        }
        activity.setFormattedAmount(activity.tv_overnightfee, activity.routeInfo.overnightFee);
        // Starts with the comment box, submit button and rating description hidden; the
        // description is shown again below if a rating exists, through setRatingDescription.
        activity.edt_comment.setSelected(false);
        activity.edt_comment.setVisibility(View.GONE);
        activity.btn_submit.setVisibility(View.GONE);
        activity.tv_rate_des.setVisibility(View.GONE);
        activity.tvPayType.setText(getPaymentTypeName(activity, activity.routeInfo.transactionType));
        try {
            // startTime is read as epoch milliseconds and shown as day/month/year - hour:minute in
            // the default time zone; a missing or non-numeric value throws, and the toolbar title
            // stays as it was.
            Date date = new Date(Long.parseLong(activity.routeInfo.startTime));
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
            activity.toolBarHelper.setTitle(format.format(date));
        } catch (Exception e) {
        }
        // An existing rating, say "4", makes the bar read-only and shows trip_rate_4; with 0 the
        // bar stays editable.
        if (activity.rating != 0) {
            activity.lockRatingInput();
            activity.setRatingDescription(activity.rating);
        }
        // Without a brand name the brand view is hidden rather than left blank.
        if (!TextUtils.isEmpty(activity.routeInfo.taxiBrandName)) {
            activity.tvTaxiBrand.setText(activity.routeInfo.taxiBrandName);
        } else {
            activity.tvTaxiBrand.setVisibility(View.GONE);
        }
        // With no driver mobile, the phone view keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(activity.routeInfo.driverMobile)) {
            activity.tvDriverPhone.setText(Utils.formatPhoneNumber(activity.routeInfo.driverMobile));
        }
        Context applicationContext = activity.getApplicationContext();
        RouteInfo info = activity.routeInfo;
        // Looks up the service option from the fare method and ride type; when none is found,
        // tv_type_top is left untouched.
        RideOption rideOption = Utils.getServiceTypeItem(applicationContext, info.fareMethod, info.type);
        // For RENT rides the label is the rent package format filled with hours then km, followed
        // by " - " and the option id; other rides show only the id.
        if (activity.routeInfo.requestType.equalsIgnoreCase("RENT")) {
            if (rideOption != null) {
                String packageFormat = activity.getResources().getString(R.string.rent_package_format);
                activity.tv_type_top.setText(String.format(packageFormat, activity.routeInfo.packageHours,
                        activity.routeInfo.packageKm) + " - " + rideOption.getId());
            }
        } else if (rideOption != null) {
            activity.tv_type_top.setText(rideOption.getId());
        }
        // Avatar options: no memory or disk caching, and the default avatar is shown while
        // loading, for an empty URL and on failure.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(false);
        optionsBuilder.showImageOnLoading(R.drawable.ic_avatar_default);
        optionsBuilder.showImageForEmptyUri(R.drawable.ic_avatar_default);
        optionsBuilder.showImageOnFail(R.drawable.ic_avatar_default);
        DisplayImageOptions avatarOptions = optionsBuilder.build();
        ImageLoader.getInstance().displayImage(activity.routeInfo.avatarUrl, activity.imageViewAvatar, avatarOptions);
        // The initial rating is set before the listener is attached, so this call does not reach
        // RatingBarListener.
        activity.ratingbar.setRating(activity.rating);
        // Each call installs new listener instances, replacing any left by an earlier call.
        activity.ratingbar.setOnRatingBarChangeListener(new RatingBarListener(activity));
        activity.btn_submit.setOnClickListener(new RatingSubmitListener(activity));
        // RENT rides hide the end-location row; all other request types show it.
        if (activity.routeInfo.requestType.equalsIgnoreCase("RENT")) {
            activity.lnLocationEnd.setVisibility(View.GONE);
        } else {
            activity.lnLocationEnd.setVisibility(View.VISIBLE);
        }
        activity.setFormattedAmount(activity.tv_fare, activity.routeInfo.fare);
        activity.setFormattedAmount(activity.tvFareExtra, activity.routeInfo.fareExtra);
        activity.setFormattedAmount(activity.tv_promo, activity.routeInfo.farePromotion);
        // The tip row is hidden for a null, empty or literal "0" tip, and its amount is formatted
        // only when the row is shown.
        if (TextUtils.isEmpty(activity.routeInfo.tip) || activity.routeInfo.tip.equals("0")) {
            activity.mViewTip.setVisibility(View.GONE);
        } else {
            activity.mViewTip.setVisibility(View.VISIBLE);
            activity.setFormattedAmount(activity.tv_tip, activity.routeInfo.tip);
        }
        activity.setFormattedAmount(activity.tv_toll, activity.routeInfo.toll);
        // Same rule as the tip: the protection row needs a nonempty amount other than "0".
        if (!TextUtils.isEmpty(activity.routeInfo.ptiInsuranceAmount) && !activity.routeInfo.ptiInsuranceAmount.equals("0")) {
            activity.mViewProtection.setVisibility(View.VISIBLE);
            activity.setFormattedAmount(activity.tv_protec, activity.routeInfo.ptiInsuranceAmount);
        } else {
            activity.mViewProtection.setVisibility(View.GONE);
        }
        activity.setFormattedAmount(activity.tv_amount, activity.routeInfo.amount);
    }

    /**
     * Makes the rating read-only: hides the comment and submit controls, turns the bar into an
     * indicator so touches no longer change it, and switches the title to the rated wording.
     */
    final void lockRatingInput() {
        edt_comment.setVisibility(View.GONE);
        btn_submit.setVisibility(View.GONE);
        ratingbar.setIsIndicator(true);
        tv_rate_title.setText(RideHistoryDetailActivity.this.getString(R.string.route_rating_description));
    }


    /**
     * Maps a payment code to its display string by exact, case-sensitive match; for example "CASH"
     * gives payment_method_cash and "cash" gives "". Unknown codes return the empty string, and a
     * null name makes equals throw, which the catch also turns into the empty string.
     */
    public static String getPaymentTypeName(Context c, String name) {
        String typeName = "";
        try {
            if (name.equals("CASH")) {
                typeName = c.getString(R.string.payment_method_cash);
            } else if (name.equals("BANK_CARD")) {
                typeName = c.getString(R.string.payment_method_card);
            } else if (name.equals("FCC_ONLINE")) {
                typeName = c.getString(R.string.payment_method_online_point);
            } else if (name.equals("FCC_OFFLINE")) {
                typeName = c.getString(R.string.payment_method_offline_point);
            } else if (name.equals("FCC_QRCODE")) {
                typeName = c.getString(R.string.payment_method_qrcode);
            } else if (name.equals("FCC_LINK_CARD")) {
                typeName = c.getString(R.string.payment_method_linked_card);
            } else if (name.equals("BANK_LINK_CARD")) {
                typeName = c.getString(R.string.payment_method_connected_bank_card);
            } else if (name.equals("VOUCHER")) {
                typeName = c.getString(R.string.payment_method_voucher);
            } else if (name.equals("MPQR")) {
                typeName = c.getString(R.string.payment_method_mpqr);
            } else if (name.equals("ALIPAY")) {
                typeName = c.getString(R.string.payment_method_alipay);
            } else if (name.equals("LINK_CARD")) {
                typeName = c.getString(R.string.payment_method_internal_card);
            } else if (name.equals("VIMO")) {
                typeName = c.getString(R.string.payment_method_vimo);
            }
        } catch (Exception ev) {
        }
        return typeName;
    }

    /**
     * Formats a raw amount string in the ride currency; if formatting throws for any reason, the
     * view shows zero in that currency instead. routeInfo must be non-null, since both branches
     * read its currency.
     */
    private void setFormattedAmount(TextView textView, String amount) {
        try {
            textView.setText(TextFormat.formatParsedNumber(amount, routeInfo.currency, true, false));
        } catch (Exception e) {
            textView.setText(TextFormat.formatNumber(0L, routeInfo.currency, true, false));
        }
    }

    
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and binding come first, so that the toolbar helper below can find the toolbar
        // inside the content view.
        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);
        toolBarHelper = new ToolBarHelper(this, this.findViewById(android.R.id.content));

        appContext = this;
        appService = FastMamaApplication.getInstance().getSettings();
        loadingDialog = new ProgressHelper(this);
        fareHelper = new ToastHelper(appContext);

        // Loads this ride by id through
        // RouteDetailLoader. Any exception here is swallowed and the screen stays unfilled.
        try {
            // A missing extra gives a null id, which is still handed to the loader.
            String id = this.getIntent().getStringExtra("id");
            IssueLoader loader = new IssueLoader(new RouteDetailLoader(this, id));
            loader.load();
        } catch(Exception ev) {
        }
        // dismiss the pending notification
        try {
            NotificationManager notificationManager = (NotificationManager) FastMamaApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification posted under id 9001; any failure to reach the notification
            // service is ignored.
            notificationManager.cancel(9001); // cancel
        } catch (Exception e) {

        }

    }

    @Override protected void onDestroy() {
        // Drops the loaded route reference before the base teardown.
        routeInfo = null;
        super.onDestroy();
    }

    @OnClick(R.id.button_view_more)
    public void viewMore() {
        // Any state other than VISIBLE, GONE or INVISIBLE, counts as collapsed: the first tap
        // expands the section and relabels the button lbl_less, and the next tap collapses it and
        // restores lbl_more.
        if (mViewMore.getVisibility() != View.VISIBLE) {
            mViewMore.setVisibility(View.VISIBLE);
            mButtonViewMore.setText(R.string.lbl_less);
        } else {
            mViewMore.setVisibility(View.GONE);
            mButtonViewMore.setText(R.string.lbl_more);
        }
    }

}
