/*
 * Shows one booking fetched by the id passed in the launch intent, and offers share, hotline, info
 * and cancel actions. onCreate binds the views, moves the back button below the status bar and
 * calls loadOrder. loadOrder's callback parses the response into the order field in validate, then
 * onSuccess renders it through bindOrderDetails, showSlotInfo and showPaymentInfo and reveals the
 * content. On a failed load a dialog lets the user retry or close the screen. The order field is
 * the shared state: it stays null until a response parses, and the info button and every rendering
 * method read it.
 */
package mobi.sytario.balloon.activities;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.common.Utils;
import info.InfoDialog;
import mobi.sytario.balloon.R;
import mobi.sytario.balloon.objects.Booking;
import mobi.sytario.balloon.ui.OrderFinishDialog;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import app.config.HttpRequest;
import app.payment.PaymentIconMapper;
import app.session.SessionManager;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;

public class SkyDetailOrderActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Set in the load callback's validate from the response JSON; null until then, so the info
     * action does nothing before the first successful load.
     */
    private Booking order;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.content)
    View mContentView;

    @BindView(R.id.textViewTripInfo)
    TextView mTextViewTripInfo;

    @BindView(R.id.textViewTripSlot)
    TextView mTextViewTripSlot;

    @BindView(R.id.progressBarSlot)
    ProgressBar mProgressBarSlot;

    @BindView(R.id.imageViewPayment)
    ImageView mImageViewPayment;

    @BindView(R.id.textViewPaymentPan)
    TextView mTextViewPaymentPan;

    @BindView(R.id.textViewOrderCode)
    TextView mTextViewOrderCode;

    @BindView(R.id.textViewSlot)
    TextView mTextViewSlot;

    @BindView(R.id.textViewType)
    TextView mTextViewType;

    @BindView(R.id.textViewPackageName)
    TextView mTextViewPackageName;

    @BindView(R.id.slotInfoView)
    View mSlotInfoView;

    @BindView(R.id.slotInfoViewLine)
    View mSlotInfoViewLine;

    @BindView(R.id.imageViewType)
    ImageView mImageViewType;

    @BindView(R.id.iconShare)
    View mIconShareView;

    /**
     * The "id" extra from the launch intent; used as the request id both for loading and for
     * cancelling.
     */
    private String orderId;

    @BindView(R.id.slide)
    View mSlide;

    ProgressHelper customView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order);
        orderId = getIntent().getStringExtra("id");
        // Binding has to come before loadOrder because every load callback touches the bound
        // loading, content and slide views.
        ButterKnife.bind(this);

        // Move the back button below the status bar
        View header = findViewById(R.id.back);
        // The cast requires the back button to sit inside a ConstraintLayout. Only the top margin
        // changes: it becomes the status bar height plus dpToPx(8), and the other three margins
        // are kept.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) header.getLayoutParams();
        params.setMargins(params.leftMargin, getStatusBarHeight() + Utils.dpToPx(8.0F, this), params.rightMargin, params.bottomMargin);
        header.setLayoutParams(params);

        customView = new ProgressHelper(this);
        loadOrder();
    }

    @OnClick
    public void onClickShare() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ticket_share));
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_text)));
        } catch (Exception ignored) {}
    }

    @OnClick
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick
    public void onClickCallSupport() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("tel:" + SessionManager.getInstance().getClient().getHotline()));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @OnClick
    public void onClickCancel() {
        AlertDialog.Builder alertDialogBuilder = AlertDialogUtils.createBuilder(this, getString(R.string.order_cancel_confirm));
        alertDialogBuilder.setPositiveButton(R.string.order_cancel_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelOrder(SkyDetailOrderActivity.this);
                dialog.dismiss();
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.server_motis_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.create().show();
    }

    @OnClick
    public void onClickInfo() {
        try {
            InfoDialog dialog = new InfoDialog(this);
            dialog.setInformation(order.getTrip().getSkyPackage().getInformation());
            dialog.show();
        } catch (Exception ignored) {}
    }

    private void loadOrder() {
        // Sends "chab.so.get-by-id" with the order id. The retry button of the error dialog calls
        // this method again, so each retry sends a fresh request with a new callback.
        try {
            JSONObject request = new JSONObject();
            request.put("id", orderId);
            new HttpRequest("chab.so.get-by-id", request, new HttpRequest.Callback() {
                @Override
                public void onSuccess() {
                    // Bind order to screen
                    bindOrderDetails(SkyDetailOrderActivity.this);
                    mLoadingView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.VISIBLE);
                    mSlide.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean validate(Object response) {
                    // Map response to model
                    order = new com.google.gson.Gson().fromJson(response.toString(), Booking.class);
                    return order != null && order.getTrip() != null;
                }

                @Override
                public void onCancel() {
                    // Puts the screen back into its loading state: the spinner is shown and the
                    // content is hidden.
                    mLoadingView.setVisibility(View.VISIBLE);
                    mContentView.setVisibility(View.GONE);
                }

                @Override
                public void onError(int code, String message) {
                    mLoadingView.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);
                    AlertDialogUtils.createConfirmDialog(SkyDetailOrderActivity.this, getString(R.string.error_try_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadOrder();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                }
            }).send();
        } catch (Exception ignored) {}
    }

    /**
     * Static, and given the activity explicitly. It sends "chab.so.cancel" with the same order id
     * and leaves handling of the result to SkyDetailOrderCallback, which receives the activity.
     */
    static void cancelOrder(final SkyDetailOrderActivity activity) {
        try {
            JSONObject request = new JSONObject();
            request.put("id", activity.orderId);
            new HttpRequest("chab.so.cancel", request, new SkyDetailOrderCallback(activity)).send();
        } catch (Exception ignored) {}
    }

    private static void bindOrderDetails(final SkyDetailOrderActivity activity) {
        // Show message if needed
        try {
            // Only launches made through start() carry dialog=true. Those show OrderFinishDialog
            // with the package name and order code as string arguments.
            if (activity.getIntent().getBooleanExtra("dialog", false)) {
                final String name = activity.order.getTrip().getSkyPackage().getName();
                final String code = String.valueOf(activity.order.getCode());
                Fragment fragment = new OrderFinishDialog();
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putString("code", code);
                fragment.setArguments(bundle);

                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.add(fragment, "OrderFinishDialog");
                // The response can arrive after the activity has saved its state, and commit()
                // would throw in that case, so the transaction is committed allowing state loss.
                ft.commitAllowingStateLoss();
            }
        } catch (Exception ignored) {}

        try {
            // Bind the slot info view
            if (activity.order.getType().equals("NOW")) {
                activity.mIconShareView.setVisibility(View.GONE);
                activity.mTextViewSlot.setVisibility(View.GONE);
                activity.mSlotInfoView.setVisibility(View.GONE);
                activity.mSlotInfoViewLine.setVisibility(View.VISIBLE);
            } else {
                // Show slot
                activity.mTextViewSlot.setText(String.format(activity.getString(R.string.seat_value_detail_page), String.valueOf(activity.order.getSlot())));

                activity.mIconShareView.setVisibility(View.VISIBLE);
                activity.mTextViewSlot.setVisibility(View.VISIBLE);
                activity.mTextViewSlot.setSelected(true);

                // Show slot info
                activity.showSlotInfo();
            }

            // Set balloon details
            if (activity.order.getTrip().getStatus() < 2) {
                String date = formatTripDate(activity.order.getTrip().getExpectUpTime());
                activity.mTextViewTripInfo.setText(String.format(activity.getString(R.string.trip_time_value_booking_detail), date));
            } else {
                String date = formatTripDate(activity.order.getTrip().getExpectUpTime());
                activity.mTextViewTripInfo.setText(String.format(activity.getString(R.string.trip_time_value_booking_detail), date));
            }

            // Set order details
            activity.mTextViewOrderCode.setText(String.format(activity.getString(R.string.order_code_value_booking_detail), String.valueOf(activity.order.getCode())));

            // Wedding trips hide the package-name row, use the heart icon and put the package name
            // in the type text. Other categories show the package name separately, use the ticket
            // icon and show the seat type.
            if (activity.order.getTrip().getCategory().getCode().equals("SKYWEDDING")) {
                activity.mTextViewPackageName.setVisibility(View.GONE);
                activity.mImageViewType.setImageResource(R.drawable.ic_love);
                activity.mTextViewType.setText(activity.order.getTrip().getSkyPackage().getName());
            } else {
                activity.mTextViewPackageName.setVisibility(View.VISIBLE);
                activity.mTextViewPackageName.setText(activity.order.getTrip().getSkyPackage().getName());
                activity.mImageViewType.setImageResource(R.drawable.ic_ticket);
                // Look up the display name of the type, falling back to the raw type
                String type = activity.order.getType();
                try {
                    // The seat_types_search_page string resource is parsed as a JSON object keyed
                    // by seat type. If the type has no entry or the text is not valid JSON, the
                    // raw type is shown instead.
                    type = new JSONObject(activity.getString(R.string.seat_types_search_page)).getString(type);
                } catch (Exception ignored) {}
                activity.mTextViewType.setText(type);
            }
            // Selecting the text views lets them scroll their text when the layout gives them
            // marquee ellipsizing.
            activity.mTextViewType.setSelected(true);
            activity.mTextViewTripInfo.setSelected(true);

            // Set payment
            activity.showPaymentInfo();
        } catch (Exception ignored) {}
    }

    /**
     * Shows a star followed by the last four characters of the PAN, for example "4111111111111111"
     * becomes "*1111". A PAN shorter than four characters makes substring throw, and the caller's
     * catch ends rendering. A null or empty PAN leaves the payment views as laid out.
     */
    private void showPaymentInfo() {
        if (order.getPan() != null && !order.getPan().isEmpty()) {
            String panSuffix = order.getPan().substring(order.getPan().length() - 4);
            mTextViewPaymentPan.setText(String.format("*%s", panSuffix));
            mImageViewPayment.setImageResource(PaymentIconMapper.iconFor(order.getCardType()));
        }
    }

    private void showSlotInfo() {
        // Status 0 shows the seat panel. With capacity 20 and 7 current slots, the text receives
        // "7" and "20" and the bar gets max 20 and progress 7. Status 1 and every other value show
        // only the divider line.
        switch (order.getTrip().getStatus()) {
            case 1:
                mSlotInfoView.setVisibility(View.GONE);
                mSlotInfoViewLine.setVisibility(View.VISIBLE);
                break;

            case 0:
                mSlotInfoView.setVisibility(View.VISIBLE);
                mSlotInfoViewLine.setVisibility(View.GONE);
                long capacity = order.getTrip().getSkyPackage().getCapacity();
                long seats = order.getTrip().getCurrentSlots();
                mTextViewTripSlot.setText(String.format(getString(R.string.seat_remaining_value), String.valueOf(seats), String.valueOf(capacity)));
                mProgressBarSlot.setMax((int) capacity);
                mProgressBarSlot.setProgress((int) seats);
                break;

            default:
                mSlotInfoView.setVisibility(View.GONE);
                mSlotInfoViewLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Always sets dialog=true, so a screen opened here shows the finish dialog after its first
     * successful load.
     */
    public static void start(Activity activity, String orderId) {
        Intent intent = new Intent();
        intent.setClass(activity, SkyDetailOrderActivity.class);
        intent.putExtra("dialog", true);
        intent.putExtra("id", orderId);
        activity.startActivity(intent);
    }

    public static String formatTripDate(String time) {
        // Keeps only the first 16 characters, the date and the time to the minute, and drops any
        // seconds or zone suffix before parsing. Both formats use the default locale. On failure
        // the value of time at that point is returned: the input unchanged if it is shorter than
        // 16 characters, or the cut text if only the parse failed. A null input gives back null.
        try {
            time = time.substring(0, 16);
            SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
            SimpleDateFormat sdfTo = new SimpleDateFormat("E, dd MMMM, yyyy | HH:mm", Locale.getDefault());
            return sdfTo.format(sdfFrom.parse(time));
        } catch (Exception ignored) {
            return time;
        }
    }
}
