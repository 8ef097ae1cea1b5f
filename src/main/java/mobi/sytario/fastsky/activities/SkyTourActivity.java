/*
 * Runs a two-step tour booking screen over a map. Step 0 lists the tour packages to pick from;
 * step 1 reviews the booking and shows the payment and booking buttons. Once the map is ready,
 * packages are fetched for the id passed in the intent, and Next opens a setup screen whose result
 * fills the booking fragment and moves to step 1. Payment is either the session's saved card or an
 * installment plan from SkyVimoPaySetupActivity. A non-null bankCode with a nonzero
 * installmentCycle means installment mode, which wins over the card in the card view, in
 * onClickBook and in the order body. Booking posts an order, then opens either the order detail or
 * the installment page, whose result also leads to the detail screen.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.model.Card;

import info.InfoDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.fastsky.R;
import mobi.sytario.fastsky.fragments.DetailBookingTourFragment;
import mobi.sytario.fastsky.fragments.SelectTourFragment;
import mobi.sytario.fastsky.fragments.SkyMapFragment;
import mobi.sytario.fastsky.objects.Discount;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.objects.FastSkyTimeSlot;
import mobi.sytario.fastsky.objects.Order;
import mobi.sytario.fastsky.objects.SetupBookingData;

import app.config.HttpRequest;

import org.json.JSONObject;

import app.payment.PaymentIconMapper;

import app.session.SessionManager;
import app.session.UserProfile;

import app.common.Utils;

import video.VideoDialog;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.PaymentActivity;

/**
 * Tìm chuyến bay
 */
public class SkyTourActivity extends BaseActivity implements com.google.android.gms.maps.OnMapReadyCallback, SelectTourFragment.SelectTourListener {

    @BindView(R.id.linear_layout_main_content)
    LinearLayout viewMainContent;
    @BindView(R.id.select_tour_container)
    View selectTourView;
    @BindView(R.id.review_booking_container)
    View reviewDetailBookingView;
    @BindView(mobi.sytario.mama.R.id.button_next)
    View buttonNext;
    @BindView(R.id.linear_layout_book_buttons)
    View bookButtonsView;
    @BindView(mobi.sytario.mama.R.id.view_loading)
    View loadingView;
    @BindView(R.id.view_action_menu)
    View actionMenuView;
    @BindView(R.id.image_view_card_icon)
    ImageView imageViewCardIcon;
    @BindView(R.id.text_view_card_pan)
    TextView textViewCardPan;
    @BindView(R.id.discount_icon)
    View mDiscountIconView;
    @BindView(R.id.text_view_discount_desc)
    TextView mTextViewDiscountDesc;
    @BindView(R.id.text_view_vimo)
    View mVimoView;

    /**
     * Current screen step: 0 while choosing a package, 1 while reviewing the booking.
     * onBackPressed uses it to step back instead of leaving.
     */
    private int step = 0;
    SkyMapFragment skyMapFragment;
    private SelectTourFragment selectTourFragment;
    private DetailBookingTourFragment bookingFragment;
    private Card savedCard;
    private SetupBookingData bookingData;
    /**
     * Set by onClickNext so repeated taps launch the setup screen once. It is cleared in onResume,
     * which runs again when that screen returns.
     */
    private boolean nextPending;
    /**
     * Discount passed in the intent extra "data", or null. Its value goes into the booking
     * fragment and into the order body.
     */
    private Discount discount;
    private ProgressHelper loadingDialog;
    private VideoDialog videoDialog;
    private SkyTourTransitionListener transitionListener;
    /**
     * Installment choice from SkyVimoPaySetupActivity. It counts only when bankCode is non-null
     * and installmentCycle is nonzero, and both are reset by setStep(0) and by picking a card.
     */
    private String bankCode;
    private int installmentCycle;

    /**
     * Draws the route of the given package on the map. Any exception, such as from a null package,
     * is ignored and leaves the map unchanged.
     */
    public void showRoutePoints(FastSkyPackage fsp) {
        try {
            skyMapFragment.drawRoute(fsp.getRoutePoints());
        } catch (Exception e) {
        }
    }

    @OnClick(mobi.sytario.mama.R.id.button_next)
    public void onClickNext() {
        if (!nextPending) {
            nextPending = true;
            // The selected package and tour id come from the selection fragment and travel to
            // SkySetupBookingActivity. Request code 2534 is the one onActivityResult uses to read
            // the booking setup back.
            FastSkyPackage fsp = selectTourFragment.getSelectedPackage();
            String tid = selectTourFragment.getSelectedTourId();
            Intent intent = new Intent(this, SkySetupBookingActivity.class);
            intent.putExtra("data", fsp);
            intent.putExtra("type", tid);
            intent.putExtra("mode", 0);
            startActivityForResult(intent, 2534);
        }
    }

    /**
     * Shows the selected package's information. Failures, including having no package selected
     * yet, are swallowed, so the button then does nothing.
     */
    @OnClick(R.id.button_info_show)
    public void onClickInfo() {
        try {
            InfoDialog dialog = new InfoDialog(this);
            dialog.setInformation(selectTourFragment.getSelectedPackage().getInformation());
            dialog.show();
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.button_action_back)
    public void onClickBack() {
        onBackPressed();
    }

    @OnClick(R.id.button_action_payment)
    public void onClickPayment() {
        // savedCard may be null here when the session had no active card.
        PaymentActivity.startInViewMode(this, savedCard);
    }

    @OnClick(R.id.button_action_promo)
    public void onClickPromo() {
        // Only reacts when there is no discount; with a discount, the tap does nothing.
        if (discount == null) {
            Toast.makeText(this, R.string.msg_message_call_later, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.button_action_book)
    public void onClickBook() {
        // Installment mode books straight away, with no confirmation dialog. Otherwise, a missing
        // card leads to a dialog whose positive button opens payment selection, and an existing
        // card leads to a confirmation dialog before createOrder.
        if (bankCode != null && installmentCycle != 0) {
            createOrder();
        } else if (savedCard == null) {
            String message = getString(R.string.msg_payment_error);
            AlertDialog.Builder dialogBuilder = AlertDialogUtils.createBuilder(this, message);
            dialogBuilder.setNegativeButton(R.string.dlg_button_close_caption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(R.string.button_choose_payment, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    onClickPayment();
                }
            });
            dialogBuilder.create().show();
        } else {
            String message = getString(R.string.msg_confirm_booking);
            AlertDialog.Builder dialogBuilder = AlertDialogUtils.createBuilder(this, message);
            dialogBuilder.setNegativeButton(R.string.dlg_button_close_caption, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    createOrder();
                }
            });
            dialogBuilder.create().show();
        }
    }

    @OnClick(R.id.text_view_vimo)
    public void onClickVimoPay() {
        Intent intent = new Intent(this, SkyVimoPaySetupActivity.class);
        startActivityForResult(intent, 1298);
    }

    @OnClick(R.id.button_action_map)
    public void onClickShowRoute() {
        try {
            skyMapFragment.setFollowing(!skyMapFragment.isFollowing());
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.button_show_video)
    public void onClickVideo() {
        try {
            if (videoDialog == null) {
                videoDialog = new VideoDialog();
            }
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(videoDialog, "VideoDialog");
            transaction.commit();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sky_activity_tour);
        ButterKnife.bind(this);
        // Pushes the back button below the status bar: its top margin becomes the status bar
        // height plus 8 dp, and the other margins are kept. The cast needs the button's parent to
        // be a ConstraintLayout.
        View backView = findViewById(R.id.button_action_back);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) backView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, getStatusBarHeight() + Utils.dpToPx(8.0F, this), layoutParams.rightMargin, layoutParams.bottomMargin);
        backView.setLayoutParams(layoutParams);
        // The session's active card is shown right away. It is replaced when a card comes back
        // from the payment screen with request code 1113.
        savedCard = SessionManager.getInstance().getActive();
        updateCardView();
        try {
            // If the extra has another type, this line throws and the catch leaves discount null,
            // with the promo views left as the layout set them.
            discount = (Discount) getIntent().getSerializableExtra("data");
            if (discount != null) {
                mDiscountIconView.setVisibility(View.VISIBLE);
                mTextViewDiscountDesc.setText(discount.getDescription());
                mTextViewDiscountDesc.setSelected(true);
            } else {
                mDiscountIconView.setVisibility(View.GONE);
                mTextViewDiscountDesc.setText(R.string.msg_promo_not_available);
            }
        } catch (Exception e) {
        }
        // Packages load only from onMapReady, so nothing is fetched until getMapAsync has
        // delivered the map.
        skyMapFragment = (SkyMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
        skyMapFragment.getMapAsync(this);
        selectTourFragment = (SelectTourFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_select_tour);
        selectTourFragment.setListener(this);
        // bookingFragment is read by updateCardView, which allows it to be null, and by
        // createOrder and onActivityResult.
        bookingFragment = (DetailBookingTourFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_detail_booking);
        loadingDialog = new ProgressHelper(this);
        // The listener is attached to the main content's layout transition here and re-attached on
        // every setStep.
        transitionListener = new SkyTourTransitionListener(this);
        viewMainContent.getLayoutTransition().addTransitionListener(transitionListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables Next after returning from the setup screen or from any other pause.
        nextPending = false;
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        skyMapFragment.setupMap(map);
        loadTourPackages();
    }

    /**
     * Switches the visible panels for step 0 or 1; any other value only updates step. Going back
     * to 0 drops the booking setup and the installment choice, so a new booking starts from the
     * saved card.
     */
    private void setStep(int paramStep) {
        if (paramStep == 0) {
            selectTourView.setVisibility(View.VISIBLE);
            reviewDetailBookingView.setVisibility(View.GONE);
            buttonNext.setVisibility(View.VISIBLE);
            bookButtonsView.setVisibility(View.GONE);
            bookingData = null;
            bankCode = null;
            installmentCycle = 0;
            updateCardView();
        } else if (paramStep == 1) {
            selectTourView.setVisibility(View.GONE);
            reviewDetailBookingView.setVisibility(View.VISIBLE);
            buttonNext.setVisibility(View.GONE);
            bookButtonsView.setVisibility(View.VISIBLE);
            updateCardView();
        }
        step = paramStep;
        // Removing before adding keeps the listener registered once, since onCreate already added
        // it and setStep can run many times.
        viewMainContent.getLayoutTransition().removeTransitionListener(transitionListener);
        viewMainContent.getLayoutTransition().addTransitionListener(transitionListener);
    }

    /**
     * Chooses what the payment row shows. Installment mode shows the ic_vimo_logo_24dp icon and a
     * fixed caption. Otherwise, a saved card with a non-empty PAN shows its last four digits plus
     * its type icon; for example, a PAN ending in 4242 becomes *4242. With neither, the row keeps
     * what it showed before.
     */
    private void updateCardView() {
        if (bankCode != null && installmentCycle != 0) {
            imageViewCardIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_vimo_logo_24dp));
            textViewCardPan.setTextColor(ContextCompat.getColor(this, mobi.sytario.mama.R.color.white));
            textViewCardPan.setText(R.string.card_pan_vimo);
        } else if (savedCard != null && !savedCard.getPan().isEmpty()) {
            textViewCardPan.setText(String.format("*%s", savedCard.getPan().substring(savedCard.getPan().length() - 4)));
            textViewCardPan.setTextColor(ContextCompat.getColor(this, mobi.sytario.mama.R.color.white));
            imageViewCardIcon.setImageResource(PaymentIconMapper.iconFor(savedCard.getCardType()));
        }
        // Installment payment is only offered for large amounts when no installment plan is chosen yet
        mVimoView.setVisibility(bookingFragment != null && bookingFragment.getTotalAmount() >= 3000000L
                && bankCode == null && installmentCycle == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the order body from the booking fragment, the payment choice and the current user,
     * then posts it. Any exception while building or starting the request is swallowed.
     */
    final void createOrder() {
        try {
            UserProfile userProfile = UserProfile.getCurrent();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("flightNo", bookingFragment.getTimeSlot().getSelectedFlight().getFlightNo());
            // Installment mode sends the bank and cycle with paymentType INSTALLMENT. Otherwise,
            // the saved card id is sent with DEMAND; onClickBook only reaches this path with a
            // non-null savedCard.
            if (bankCode != null && installmentCycle != 0) {
                jsonObject.put("bankCode", bankCode);
                jsonObject.put("cycle", installmentCycle);
                jsonObject.put("paymentType", "INSTALLMENT");
            } else {
                jsonObject.put("linkCardId", savedCard.getCardId());
                jsonObject.put("paymentType", "DEMAND");
            }
            jsonObject.put("packageId", bookingFragment.getTourPackage().getId());
            jsonObject.put("passengerId", userProfile.getGrPassengerId());
            jsonObject.put("passengerMobile", userProfile.getMobile());
            jsonObject.put("passengerName", userProfile.getName());
            jsonObject.put("slot", bookingFragment.getQuantity());
            jsonObject.put("timeSlotId", bookingFragment.getTimeSlot().getId());
            jsonObject.put("type", bookingFragment.getShareType());
            // The discount key is sent only when a discount came with the intent.
            if (discount != null) {
                jsonObject.put("discount", discount.getDiscountValue());
            }
            HttpRequest httpRequest = new HttpRequest("cfsk.so.create", jsonObject, new HttpRequest.Callback() {
                // Filled by validate from the response and read by onSuccess. A null parse result
                // makes validate return false.
                Order order;

                @Override
                public boolean validate(Object object) {
                    order = new com.google.gson.Gson().fromJson(object.toString(), Order.class);
                    return order != null;
                }

                @Override
                public void onSuccess() {
                    loadingDialog.dismiss();
                    // Without a redirect URL, the detail screen opens for the new order id and
                    // this screen closes. With one, VimoInstallmentActivity gets the URL and id,
                    // and its result 3429 leads to the same detail screen.
                    if (TextUtils.isEmpty(order.getRedirectURL())) {
                        SkyDetailOrderActivity.start(SkyTourActivity.this, String.valueOf(order.getId()));
                        finish();
                    } else {
                        Intent intent = new Intent(SkyTourActivity.this, VimoInstallmentActivity.class);
                        intent.putExtra("data", order.getRedirectURL());
                        intent.putExtra("id", order.getId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                        startActivityForResult(intent, 3429);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    loadingDialog.dismiss();
                    // Code 0 shows a generic service-unavailable message; any other code shows the
                    // message passed with the error.
                    if (code != 0) {
                        AlertDialogUtils.createConfirmDialog(SkyTourActivity.this, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null).show();
                    } else {
                        AlertDialogUtils.createConfirmDialog(SkyTourActivity.this, SkyTourActivity.this.getString(R.string.msg_service_not_available), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null).show();
                    }
                }

                @Override
                public void onCancel() {
                    // Shows the loading dialog that onSuccess and onError dismiss.
                    loadingDialog.show("");
                }
            });
            httpRequest.start4();
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the packages for the intent's "id" extra. On error, the dialog's positive button
     * calls this method again, with a fresh callback and an empty list, and the negative button
     * closes the screen.
     */
    private void loadTourPackages() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", getIntent().getStringExtra("id"));
            HttpRequest httpRequest = new HttpRequest("cfsk.sc.get-by-id", jsonObject, new HttpRequest.Callback() {
                /**
                 * to gan ket qua
                 */
                List<FastSkyPackage> packages = new ArrayList<>();

                @Override
                public boolean validate(Object object) {
                    // Returns false when the response does not parse as a list of packages. An
                    // empty list still validates and is handled in onSuccess.
                    try {
                        com.google.gson.Gson parser = new com.google.gson.Gson();
                        String data = object.toString();
                        com.google.gson.reflect.TypeToken<List<FastSkyPackage>> listType = new com.google.gson.reflect.TypeToken<List<FastSkyPackage>>() {
                        };
                        List<FastSkyPackage> packageList = parser.fromJson(data, listType.getType());
                        for (int i = 0; i < packageList.size(); i++) {
                            // Keeps a package when either price is positive. For example, now 0
                            // and share 500000 is kept, while both at 0 is dropped.
                            if (packageList.get(i).getNowAmount() > 0L || packageList.get(i).getShareAmount() > 0L) {
                                packages.add(packageList.get(i));
                            }
                        }
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }

                @Override
                public void onSuccess() {
                    // No package on sale is answered as a failed lookup: retry or close.
                    if (packages.isEmpty()) {
                        onError(0, null);
                        return;
                    }
                    // Packages must be set before setStep(0) and before the route is drawn, since
                    // the route uses the fragment's selected package.
                    selectTourFragment.setPackages(packages);
                    loadingView.setVisibility(View.GONE);
                    actionMenuView.setVisibility(View.VISIBLE);
                    setStep(0);
                    skyMapFragment.drawRoute(selectTourFragment.getSelectedPackage().getRoutePoints());
                }

                @Override
                public void onError(int code, String msg) {
                    // Hides the loading view before asking whether to retry or close.
                    loadingView.setVisibility(View.GONE);
                    AlertDialogUtils.createConfirmDialog(SkyTourActivity.this, getString(R.string.msg_service_not_available), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadTourPackages();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                }

                @Override
                public void onCancel() {
                    loadingView.setVisibility(View.VISIBLE);
                }
            });
            httpRequest.start4();
        } catch (Exception e) {
        }
    }

    /**
     * Only RESULT_OK results are handled. An exception in a branch, such as a missing extra, is
     * ignored and leaves any state already changed in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 1113) {
                    // A card picked on the payment screen replaces the saved card and turns
                    // installment mode off.
                    savedCard = (Card) data.getSerializableExtra("card");
                    bankCode = null;
                    installmentCycle = 0;
                    updateCardView();
                } else if (requestCode == 2534) {
                    bookingData = null;
                    // Parses the setup screen's JSON from the "data" extra into the booking setup.
                    bookingData = new com.google.gson.Gson().fromJson(data.getStringExtra("data"), SetupBookingData.class);
                    // The selected slot index, stored as a number and cast to int, picks the time
                    // slot from the allowed list, so index 2 is the third slot. A missing discount
                    // is passed as 0.
                    bookingFragment.bindTour(bookingData.getSlot(), bookingData.getListAllowTimeSlot().get((int) bookingData.getSelectedTimeSlotItem()),
                            selectTourFragment.getSelectedPackage(), selectTourFragment.getSelectedTourId(),
                            discount != null ? discount.getDiscountValue() : 0L);
                    // Moving to step 1 after binding lets updateCardView see the new total when it
                    // decides whether to show mVimoView.
                    setStep(1);
                } else if (requestCode == 1298) {
                    // installmentCycle defaults to 0 when no cycle extra is present, which keeps
                    // installment mode off.
                    bankCode = data.getStringExtra("bankCode");
                    installmentCycle = data.getIntExtra("cycle", 0);
                    updateCardView();
                } else if (requestCode == 3429) {
                    // The installment page returns the order id; 0 is used when the extra is
                    // missing.
                    SkyDetailOrderActivity.start(SkyTourActivity.this, String.valueOf(data.getLongExtra("id", 0L)));
                    finish();
                }
            } catch (Exception ignored) {
            }
        }

    }

    @Override
    public void onBackPressed() {
        // From the review step, back returns to selection and clears the booking setup; from
        // selection, it leaves the screen.
        if (step > 0) {
            setStep(0);
        } else {
            super.onBackPressed();
        }
    }
}
