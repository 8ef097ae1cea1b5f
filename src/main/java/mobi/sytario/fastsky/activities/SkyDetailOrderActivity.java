/*
 * Shows one booked sky order, with its trip time, slot usage, code, package and payment, over a
 * map that can draw the package route. Startup only binds views and hooks up the map fragment. The
 * order is fetched by the "id" extra each time the map fragment reports an event; a good response
 * is parsed into the order field, rendered by populateOrder and shown in place of the loading
 * view. The click handlers read that same field, so until a load succeeds they throw and their
 * catch blocks make them do nothing. A failed load offers a retry or closes the screen.
 */
package mobi.sytario.fastsky.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.fragments.SkyMapFragment;
import mobi.sytario.fastsky.objects.FastSkyType;
import mobi.sytario.fastsky.objects.Order;
import mobi.sytario.fastsky.ui.OrderFinishDialog;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;

import app.viewmodel.JsonParser;
import maps.MapEvent;
import maps.MapListener;
import app.config.HttpRequest;
import app.payment.PaymentIconMapper;
import app.session.SessionManager;
import info.InfoDialog;
import app.common.Utils;

public class SkyDetailOrderActivity extends BaseActivity implements MapListener {


    @BindView(R.id.textview_trip_info)
    TextView mTextViewTripInfo;
    @BindView(R.id.textview_trip_slot)
    TextView mTextViewTripSlot;
    @BindView(R.id.progress_bar_slot)
    ProgressBar mProgressBarSlot;
    @BindView(R.id.textview_package_name)
    TextView mTextViewPackageName;
    @BindView(R.id.textview_order_code)
    TextView mTextViewOrderCode;
    @BindView(R.id.imageview_payment)
    ImageView mImageViewPayment;
    @BindView(R.id.textview_payment_pan)
    TextView mTextViewPaymentPan;
    @BindView(R.id.textview_slot)
    TextView mTextViewSlot;
    @BindView(R.id.textview_type)
    TextView mTextViewType;
    @BindView(R.id.icon_share_view)
    View mIconShareView;
    @BindView(mobi.sytario.mama.R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.content_view)
    View mContentView;
    @BindView(R.id.imageview_type)
    ImageView mImageViewType;
    @BindView(R.id.slot_info_view)
    View mSlotInfoView;
    @BindView(R.id.slot_info_view_line)
    View mSlotInfoViewLine;

    @BindView(R.id.button_show_route)
    View mButtonShowRoute;

    public static final int DEFAULT_VALUE = 0;

    SkyMapFragment mapFragment;

    ProgressHelper progressDialog;

    /**
     * Set in the request's validate step before onSuccess runs; it stays null until a response
     * parses.
     */
    private Order order;
    /**
     * Read once in onCreate and sent with both the load request and the cancel request.
     */
    private String orderId;
    /**
     * Tracks whether the route is drawn, so the show-route button toggles; it starts false because
     * no route is drawn when the screen opens.
     */
    private boolean routeShown = false;

    @OnClick(R.id.back_btn)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.call_support_btn)
    public void onClickCallSupport() {
        // The dial URI is built from the session client's hotline; any exception here is
        // swallowed, so the tap just does nothing.
        try {
            Intent callIntent = new Intent(Intent.ACTION_VIEW);
            callIntent.setData(Uri.parse("tel:" + SessionManager.getInstance().getClient().getHotline()));
            startActivity(callIntent);

        } catch (Exception e) {
        }
    }

    @OnClick(R.id.cancel_btn)
    public void onClickCancel() {
        // Nothing is sent until the user confirms; only the positive button reaches cancelOrder.
        AlertDialog.Builder builder = AlertDialogUtils.createBuilder(this, getString(R.string.view_confirm_cancel_booking));
        builder.setPositiveButton(R.string.txt_ungbo_continue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                cancelOrder();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.txt_ungbo_close, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @OnClick(R.id.info_btn)
    public void onClickInfo() {
        try {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.setInformation(order.getTrip().getSkyPackage().getInformation());
            infoDialog.show();
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.share_btn)
    public void onClickShare() {
        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share_content));
            share.setType("text/plain");

            startActivity(Intent.createChooser(share, getResources().getString(R.string.app_share_title)));

        } catch (Exception e) {

        }
    }

    @OnClick(R.id.button_show_route)
    public void onClickShowRoute() {
        try {
            // Example: the first tap with a loaded order draws the package's route points and sets
            // the flag true, and the second tap passes null and sets it false. If order is null,
            // the exception fires before the flag changes, so the flag keeps matching the map.
            if (!routeShown) {
                mapFragment.drawRoute(order.getTrip().getSkyPackage().getRoutePoints());
                routeShown = true;
            } else {
                mapFragment.drawRoute(null);
                routeShown = false;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sky_activity_detail_order);

        // Read before the map can report events, so that loadOrder has an id to send.
        orderId = getIntent().getStringExtra("id");

        // Must follow setContentView, because the binder's required lookups search the inflated
        // layout.
        ButterKnife.bind(this);

        View backBtn = findViewById(R.id.back_btn);
        // The cast assumes the back button's parent is a ConstraintLayout; any other parent throws
        // here, outside any catch. Only the top margin changes: it becomes the status bar height
        // plus 8 dp.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backBtn.getLayoutParams();
        params.setMargins(params.leftMargin, getStatusBarHeight() + Utils.dpToPx(8.0F, this), params.rightMargin, params.bottomMargin);
        backBtn.setLayoutParams(params);

        mapFragment = (SkyMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);
        // Registering here is what starts data loading, since outside the retry dialog onMapEvent
        // is the only caller of loadOrder.
        mapFragment.setMapListener(this);

        progressDialog = new ProgressHelper(this);

    }

    private void loadOrder() {
        try {
            JSONObject data = new JSONObject();
            data.put("id", orderId);

            // validate parses the raw response into order and accepts it only when both the order
            // and its trip exist; onSuccess then renders from that field.
            HttpRequest dataRequest = new HttpRequest("cfsk.so.get-by-id", data, new HttpRequest.Callback() {

                @Override
                public void onSuccess() {
                    populateOrder();
                    mLoadingView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.VISIBLE);
                    // Posting defers the runnable to a later turn of the UI thread, after this
                    // callback and the visibility changes above.
                    mContentView.post(new DetailHeightRunnable(SkyDetailOrderActivity.this));
                }

                @Override
                public boolean validate(Object obj) {
                    order = new JsonParser().parse(obj.toString(), Order.class);
                    return order != null && order.getTrip() != null;
                }

                @Override
                public void onError(final int errorCode, final String message) {
                    mLoadingView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);

                    // The positive choice runs loadOrder again from the start; the negative one
                    // closes the activity.
                    AlertDialogUtils.createConfirmDialog(SkyDetailOrderActivity.this, getString(R.string.alert_session_timeout_message),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    loadOrder();
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }

                @Override
                public void onCancel() {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mContentView.setVisibility(View.GONE);
                }
            });

            dataRequest.start4();

        } catch (Exception e) {

        }
    }

    private void populateOrder() {


        try {
            Intent intent = getIntent();

            // start() sets this to true; without the extra it defaults to false and no finish
            // dialog is added.
            boolean isDialog = intent.getBooleanExtra("dialog", false);
            if (isDialog) {

                String packageName = order.getTrip().getSkyPackage().getName();
                String code = String.valueOf(order.getCode());

                // The package name and order code go in as "name" and "code" arguments. This block
                // has its own try, so a failure here does not stop the details below from being
                // filled.
                Fragment dialog = new OrderFinishDialog();
                Bundle bundle = new Bundle();
                bundle.putString("name", packageName);
                bundle.putString("code", code);
                dialog.setArguments(bundle);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ft.add(dialog, "OrderFinishDialog");
                ft.commit();
            }
        }catch ( Exception ignored ){
        }

        try {

            // A "NOW" order hides the share icon and the slot views and shows only the divider
            // line. Any other type shows its slot index, and updateSlotViews then chooses by trip
            // status. If the type is null, the rest of this block is skipped.
            if (order.getType().equals("NOW")) {
                mIconShareView.setVisibility(View.GONE);
                mTextViewSlot.setVisibility(View.GONE);
                mSlotInfoView.setVisibility(View.GONE);
                mSlotInfoViewLine.setVisibility(View.VISIBLE);
            } else {
                mTextViewSlot.setText(String.format(getString(R.string.text_order_index), String.valueOf(order.getSlot())));
                mIconShareView.setVisibility(View.VISIBLE);
                mTextViewSlot.setVisibility(View.VISIBLE);
                mTextViewSlot.setSelected(true);

                updateSlotViews();
            }

            if (order.getTrip().getStatus() < 2) {
                mTextViewTripInfo.setText(String.format(getString(R.string.order_flight_info), formatTripTime(order.getTrip().getExpectUpTime())));
            } else {
                mTextViewTripInfo.setText(String.format(getString(R.string.order_flight_info), formatTripTime(order.getTrip().getExpectUpTime())));
            }

            mTextViewOrderCode.setText(String.format(getString(R.string.text_order_code), String.valueOf(order.getCode())));

            // The SKYWEDDING category puts the package name in the type line with a promo icon and
            // hides the route button. Other categories show the name on its own line and a type
            // label from FastSkyType.
            if (order.getTrip().getCategory().getCode().equals("SKYWEDDING")) {
                mTextViewPackageName.setVisibility(View.GONE);
                mImageViewType.setImageResource(R.drawable.sky_ic_promo);
                mTextViewType.setText(order.getTrip().getSkyPackage().getName());
                mButtonShowRoute.setVisibility(View.GONE);
            } else {
                mTextViewPackageName.setVisibility(View.VISIBLE);
                mTextViewPackageName.setText(order.getTrip().getSkyPackage().getName());
                mImageViewType.setImageResource(R.drawable.sky_ic_location);
                mTextViewType.setText(FastSkyType.getTypeName(this, order.getType()));
                mButtonShowRoute.setVisibility(View.VISIBLE);
            }

            mTextViewType.setSelected(true);
            mTextViewTripInfo.setSelected(true);
            updatePaymentInfo();

        }catch ( Exception ignored ){
        }

    }

    private void updateSlotViews() {
        // Status 0 shows the slot block as booked over capacity; every other status, 1 included,
        // hides it and shows the line. Example: capacity 10 with 4 current slots fills the text
        // with "4" and "10" and sets the bar to max 10 and progress 4, with both longs cast to
        // int.
        switch (order.getTrip().getStatus()) {

            case 0:

                mSlotInfoView.setVisibility(View.VISIBLE);
                mSlotInfoViewLine.setVisibility(View.GONE);

                long capacity = order.getTrip().getSkyPackage().getCapacity();
                long bookingSlot = order.getTrip().getCurrentSlots();

                mTextViewTripSlot.setText(String.format(getString(R.string.view_trip_slot), String.valueOf(bookingSlot), String.valueOf(capacity)));

                mProgressBarSlot.setMax((int) capacity);
                mProgressBarSlot.setProgress((int) bookingSlot);

                break;

            case 1:
                mSlotInfoView.setVisibility(View.GONE);
                mSlotInfoViewLine.setVisibility(View.VISIBLE);

                break;

            default:
                mSlotInfoView.setVisibility(View.GONE);
                mSlotInfoViewLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always sets "dialog" to true, so a screen opened this way adds the finish dialog each time
     * populateOrder runs.
     */
    public static void start(Activity activity, String id) {
        Intent intent = new Intent();

        intent.setClass(activity, SkyDetailOrderActivity.class);
        intent.putExtra("dialog", true);
        intent.putExtra("id", id);

        activity.startActivity(intent);
    }

    private void updatePaymentInfo() {
        // An installment order gets a fixed icon, red text and a fixed string, and its pan is not
        // shown. Any other order shows "*" plus the last four pan characters, so a 16-character
        // pan shows characters 13 to 16, with an icon picked by card type. With no pan, both views
        // are left as they are.
        if ("INSTALLMENT".equals(order.getPaymentType())) {
            mImageViewPayment.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_icon_trip_payment_paytiny));
            mTextViewPaymentPan.setTextColor(ContextCompat.getColor(this, R.color.red_dark));
            mTextViewPaymentPan.setText(R.string.view_pan_code);
        } else {
            if (order.getPan() != null && !order.getPan().isEmpty()) {
                mTextViewPaymentPan.setText(String.format("*%s", order.getPan().substring(order.getPan().length() - 4)));
                mImageViewPayment.setImageResource(PaymentIconMapper.iconFor(order.getCardType()));
            }
        }
    }

    void cancelOrder() {
        try {
            JSONObject data = new JSONObject();
            data.put("id", orderId);

            // As in loadOrder, if building the JSON body fails, the exception is swallowed and no
            // request is sent.
            HttpRequest dataRequest = new HttpRequest("cfsk.so.cancel", data, new SkyDetailOrderCallback(this));

            dataRequest.start4();

        } catch (Exception ex) {

        }
    }

    /**
     * Day and month names follow the device default locale. Null or short input, or a parse
     * failure, returns the value as it stood when the exception was thrown: either the input or
     * its first 16 characters (the minutes whole).
     */
    public static String formatTripTime(String data) {
        String s = data;

        try {
            // Keeping only the first 16 characters makes the parse ignore anything after the
            // minutes, such as seconds or a zone.
            s = s.substring(0, 16);
            SimpleDateFormat curFormaterTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            SimpleDateFormat postFormaterTime = new SimpleDateFormat("E, dd MMMM, yyyy | HH:mm", Locale.getDefault());

            Date testDate = curFormaterTime.parse(s);
            s = postFormaterTime.format(testDate);
        } catch (Exception ex) {

        }

        return s;
    }

    @Override
    public void onMapEvent(MapEvent event) {
        // Every map event starts a new order request, so repeated events fetch and render the
        // order again.
        mapFragment.handleMapEvent(event);

        loadOrder();

    }
}
