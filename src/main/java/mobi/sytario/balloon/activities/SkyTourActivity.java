/*
 * Runs a two-step tour booking screen. On creation it shows the session's active card and any
 * voucher passed in, then loadTours fetches the packages for the intent's id and hands the priced
 * ones to the select fragment at step 0. Next opens SkySetupBookingActivity, and onActivityResult
 * parses its JSON result, binds it into the detail fragment and moves the screen to step 1. Book
 * asks for confirmation, or for a card if none is set, and submitOrder builds the order from the
 * detail fragment, card, user profile and discount. currentStep, bookingData, selectedCard and
 * discount are shared across these paths.
 */
package mobi.sytario.balloon.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import app.common.Utils;
import app.config.HttpRequest;
import app.model.Card;
import app.payment.PaymentIconMapper;
import app.session.SessionManager;
import app.session.UserProfile;
import app.viewmodel.JsonParser;
import com.google.gson.reflect.TypeToken;
import info.InfoDialog;
import mobi.sytario.balloon.R;
import mobi.sytario.balloon.fragments.DetailBookingTourFragment;
import mobi.sytario.balloon.fragments.SelectTourFragment;
import mobi.sytario.balloon.objects.BookingSelection;
import mobi.sytario.balloon.objects.SkyPackage;
import mobi.sytario.balloon.objects.Voucher;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;

import org.json.JSONObject;

import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.PaymentActivity;

public class SkyTourActivity extends BaseActivity implements SelectTourFragment.TourSelectListener {
	@BindView(R.id.button_next)
	View buttonNext;
	@BindView(R.id.view_book_button)
	View bookButtonsView;
	@BindView(R.id.view_progress)
	View loadingView;
	@BindView(R.id.main_content)
	LinearLayout viewMainContent;
	@BindView(R.id.action_menu)
	View actionMenuView;
	@BindView(R.id.image_view_card_icon)
	ImageView imageViewCardIcon;
	@BindView(R.id.text_view_card_pan)
	TextView textViewCardPan;
	@BindView(R.id.image_view_discount_icon)
	View mDiscountIconView;
	@BindView(R.id.text_view_discount)
	TextView mTextViewDiscountDesc;
	@BindView(R.id.slide)
	View mSlide;
	ProgressHelper viewHelper;
	// Select tour - step 0
	@BindView(R.id.sky_tour_select_tour)
	View selectTourView;
	private SelectTourFragment selectTourFragment;
	// Detail booking - step 1
	@BindView(R.id.sky_tour_detail_booking)
	View reviewDetailBookingView;
	private DetailBookingTourFragment detailBookingFragment;
	/**
	 * Holds either 0 (tour list) or 1 (booking review). Only showStep writes it, and onBackPressed
	 * reads it.
	 */
	private int currentStep = 0;
	/**
	 * Starts as the session's active card and is replaced by a card returned under request code
	 * 1113. When it is null, onClickBook shows the payment prompt instead of the order
	 * confirmation.
	 */
	private Card selectedCard;
	/**
	 * Voucher taken from the intent's "data" extra. When it is null, submitOrder omits the
	 * discount key and the detail fragment is given 0.
	 */
	private Voucher discount;
	/**
	 * The setup result from SkySetupBookingActivity. It is non-null only after a successful 2534
	 * result and is cleared whenever step 0 is shown, so Edit works only in step 1.
	 */
	private BookingSelection bookingData;
	/**
	 * Set when Next launches the setup screen and cleared in onResume, so taps between the launch
	 * and the return are ignored.
	 */
	private boolean bookingInProgress;

	// Submit order
	static void submitOrder(SkyTourActivity context) {
		// Reads the flight, time slot, tour, guest count and booking type from
		// detailBookingFragment, which onActivityResult binds. A complete order therefore needs
		// step 1 reached with selectedCard set. Any exception while building the body ends the
		// method with no request sent.
		try {
			UserProfile authedUser = UserProfile.getCurrent();
			JSONObject requestBody = new JSONObject();
			requestBody.put("flightNo", context.detailBookingFragment.getTimeSlot().getSelectedFlight().getFlightNo());
			requestBody.put("linkCardId", context.selectedCard.getCardId());
			requestBody.put("packageId",  context.detailBookingFragment.getTour().getId());
			// The passenger identity comes from the current UserProfile, not from the booking
			// screens.
			requestBody.put("passengerId", authedUser.getGrPassengerId());
			requestBody.put("passengerMobile", authedUser.getMobile());
			requestBody.put("passengerName", authedUser.getName());
			requestBody.put("slot", context.detailBookingFragment.getGuestCount());
			requestBody.put("timeSlotId", context.detailBookingFragment.getTimeSlot().getId());
			requestBody.put("type", context.detailBookingFragment.getBookingType());
			if (context.discount != null) {
				requestBody.put("discount", context.discount.getDiscountValue());
			}

			// The response goes to SkyTourOrderCallback, which is given this activity.
			HttpRequest request = new HttpRequest("chab.so.create", requestBody, new SkyTourOrderCallback(context));
			request.start4();

		} catch (Exception e) {

		}
	}

	@OnClick
	public void onClickBack() {
		onBackPressed();
	}

	@OnClick
	public void onClickNext() {
		// Prevents launching SkySetupBookingActivity twice. The flag is cleared in onResume when
		// this screen comes back.
		if(bookingInProgress){
			return;
		}
		bookingInProgress = true;
		SkyPackage aPackage = selectTourFragment.getSelectedTour();
		String type = selectTourFragment.getSelectedTourName();
		Intent i = new Intent(this, SkySetupBookingActivity.class);
		// Mode 0 passes the chosen SkyPackage itself, while onClickEdit uses mode 1 with the
		// previous selection as JSON. Both use request code 2534, so onActivityResult handles
		// their results the same way.
		i.putExtra("data", aPackage);
		i.putExtra("type", type);
		i.putExtra("mode", 0);
		startActivityForResult(i, 2534);


	}

	@OnClick
	public void onClickEdit(){
		// bookingData is null in step 0 because showStep(0) clears it.
		if(bookingData == null){
			return;
		}

		String type = selectTourFragment.getSelectedTourName();
		Intent i = new Intent(this, SkySetupBookingActivity.class);
		i.putExtra("data", new JsonParser().toJson(bookingData));
		i.putExtra("type", type);
		i.putExtra("mode", 1);
		startActivityForResult(i, 2534);
	}

	@OnClick
	public void onClickPromo() {
		// With a voucher present the tap does nothing; without one, the user is told there is no
		// active promotion.
		if (discount == null) {
			Toast.makeText(SkyTourActivity.this, R.string.no_active_promo, Toast.LENGTH_SHORT).show();
		}
	}

	@OnClick
	public void onClickInfo(){
		// Any exception, such as there being no selected tour, ends the method without showing the
		// dialog.
		try{
			InfoDialog builder = new InfoDialog(this);
			builder.setInformation(selectTourFragment.getSelectedTour().getInformation());
			builder.show();
		}catch (Exception e){

		}
	}

	@OnClick
	public void onClickBook() {
		// Without a card the user is offered payment setup; with one, the user is asked to confirm
		// the order. Each dialog listener receives this activity.
		if(selectedCard == null){
			AlertDialog.Builder builder = AlertDialogUtils.createBuilder(this, this.getString(R.string.warn_if_select_tour_but_no_card_active_cart_first));
			builder.setNegativeButton(R.string.close, new SkyTourCloseListener(this));
			builder.setPositiveButton(R.string.setup_payment_now, new SkyTourPaymentListener(this));
			builder.create().show();
		}else{
			AlertDialog.Builder builder = AlertDialogUtils.createBuilder(this , this.getString(R.string.ask_if_user_want_to_make_order));
			builder.setNegativeButton(R.string.close , new SkyTourDismissListener(this));
			builder.setPositiveButton(R.string.button_ok , new SkyTourConfirmListener(this));
			builder.create().show();
		}
	}

	@OnClick
	public void onClickPayment(){
		PaymentActivity.startInViewMode(this, selectedCard);
	}

	private void showStep(int step) {
		// Step 0 shows the tour list with Next, and step 1 shows the review with the book buttons.
		// Any other value changes no views but is still stored in currentStep.
		switch (step) {
			case 0:
				selectTourView.setVisibility(View.VISIBLE);
				reviewDetailBookingView.setVisibility(View.GONE);
				buttonNext.setVisibility(View.VISIBLE);
				bookButtonsView.setVisibility(View.GONE);
				// Leaving the review drops the setup result, so Edit has nothing to reopen until a
				// new result arrives.
				bookingData = null;
				break;
			case 1:
				selectTourView.setVisibility(View.GONE);
				reviewDetailBookingView.setVisibility(View.VISIBLE);
				buttonNext.setVisibility(View.GONE);
				bookButtonsView.setVisibility(View.VISIBLE);
				break;
		}

		currentStep = step;
	}

	private void showCardInfo() {
		// Shows only the last four digits of the pan, e.g. "1234567890123456" becomes "*3456".
		// With no card or an empty pan, the card views are left unchanged.
		if (selectedCard != null && !selectedCard.getPan().isEmpty()) {
			textViewCardPan.setText(String.format("*%s", selectedCard.getPan().substring(selectedCard.getPan().length() - 4)));
			textViewCardPan.setTextColor(ContextCompat.getColor(this, R.color.textColor));
			imageViewCardIcon.setImageResource(PaymentIconMapper.iconFor(selectedCard.getCardType()));
		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sky_tour);
		ButterKnife.bind(this);

		// Push the back button below the status bar
		View header = findViewById(R.id.button_back);
		// The cast requires the back button's parent to be a ConstraintLayout. The top margin
		// becomes the status bar height plus 8dp, and the other margins are kept.
		ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) header.getLayoutParams();
		lp.setMargins(lp.leftMargin, getStatusBarHeight() + Utils.dpToPx(8.0F, this), lp.rightMargin, lp.bottomMargin);
		header.setLayoutParams(lp);

		this.selectedCard = SessionManager.getInstance().getActive();
		showCardInfo();
		try {
			// A missing extra gives null and selects the no-discount text. An extra of another
			// type fails the cast inside the try, which leaves discount null and the discount
			// views untouched.
			this.discount = (Voucher) getIntent().getSerializableExtra("data");
			if (discount != null) {
				mDiscountIconView.setVisibility(View.VISIBLE);
				mTextViewDiscountDesc.setText(discount.getDescription());
				// setSelected(true) lets a TextView with marquee ellipsizing scroll its text.
				mTextViewDiscountDesc.setSelected(true);
			} else {
				mDiscountIconView.setVisibility(View.GONE);
				mTextViewDiscountDesc.setText(R.string.no_discount_desc);
			}
		} catch (Exception e) {

		}

		// Both fragments are looked up before loadTours, whose callback writes to
		// selectTourFragment. Setting the listener lets the select fragment report back through
		// TourSelectListener.
		selectTourFragment = (SelectTourFragment) getSupportFragmentManager().findFragmentById(R.id.select_tour_fragment);
		selectTourFragment.setListener(this);
		detailBookingFragment = (DetailBookingTourFragment) getSupportFragmentManager().findFragmentById(R.id.detail_booking_fragment);
		viewHelper = new ProgressHelper(this);
		loadTours();
	}

	/**
	 * Each call builds a new callback with its own empty tours list. A retry from the error dialog
	 * therefore starts fresh instead of adding to an earlier attempt's packages.
	 */
	private void loadTours() {
		try {
			JSONObject requestBody = new JSONObject();
			requestBody.put("id", getIntent().getStringExtra("id"));
			HttpRequest request = new HttpRequest("chab.sc.get-by-id", requestBody, new HttpRequest.Callback() {
				// Filled by validate and read by onSuccess.
				List<SkyPackage> tours = new ArrayList<>();

				@Override
				public void onSuccess() {
					// No tour on sale is answered as a failed lookup: retry or close.
					if (tours.isEmpty()) {
						// Code 0 with a null message reuses the same retry-or-close dialog as a
						// network failure.
						onError(0, null);
						return;
					}
					// Only on success are the loading view hidden and the menu and slide shown.
					// showStep(0) then displays the tour list and also clears bookingData.
					selectTourFragment.setTours(tours);
					loadingView.setVisibility(View.GONE);
					actionMenuView.setVisibility(View.VISIBLE);
					mSlide.setVisibility(View.VISIBLE);
					showStep(0);
				}

				@Override
				public void onError(int code, String message) {
					loadingView.setVisibility(View.GONE);
					// The first listener retries by calling loadTours again; the second finishes
					// the activity.
					AlertDialogUtils.createConfirmDialog(SkyTourActivity.this,
							SkyTourActivity.this.getString(R.string.internet_connect_error),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									loadTours();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SkyTourActivity.this.finish();
								}
							}).show();
				}

				@Override
				public void onCancel() {
					loadingView.setVisibility(View.VISIBLE);
				}

				@Override
				public boolean validate(Object o) {
					// A parse failure returns false. A parsed list with no priced packages still
					// returns true, and onSuccess turns that into an error.
					try {
						JsonParser parser = new JsonParser();
						List<SkyPackage> packages = parser.fromJson(o.toString(), (new TypeToken<List<SkyPackage>>() {
						}).getType());

						// Only packages with a price are offered
						for (int i = 0; i < packages.size(); ++i) {
							// A package is kept when either amount is positive. For example,
							// nowAmount 0 with shareAmount 150000 is kept, but both 0 is dropped.
							if (packages.get(i).getNowAmount() > 0L || packages.get(i).getShareAmount() > 0L) {
								tours.add(packages.get(i));
							}
						}
						return true;
					} catch (Exception e) {
                        return false;
                    }
                }
			});
			
			request.start4();
		} catch (Exception e) {

		}
	}

	@Override
	public void onBackPressed() {
		// Back from the review returns to the tour list, clearing bookingData, instead of closing.
		// Only at step 0 does back finish the activity.
		if (currentStep > 0) {
			showStep(0);
		} else {
			super.onBackPressed();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		bookingInProgress = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, leaving the card, booking and step as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			try {
				if(requestCode == 1113){
					selectedCard = (Card) data.getSerializableExtra("card");
					showCardInfo();
				}
				else if (requestCode == 2534) {
					// Clearing first means that if parsing or binding throws, bookingData stays
					// null and the screen stays on its current step.
					bookingData = null;
					String json = data.getStringExtra("data");
					bookingData = new JsonParser().fromJson(json , BookingSelection.class);
					// The time slot is picked by index: getSelectedTimeSlotItem is cast to int and
					// looked up in getListAllowTimeSlot, so 2 selects the third slot. The discount
					// value, or 0 without a voucher, is passed to the fragment as well.
					detailBookingFragment.bind(bookingData.getSlot(),
							bookingData.getListAllowTimeSlot().get(((int) bookingData.getSelectedTimeSlotItem())),
							selectTourFragment.getSelectedTour(),
							selectTourFragment.getSelectedTourName(),
							discount != null ? discount.getDiscountValue() : 0);
					showStep(1);
				}

			} catch (Exception e) {

			}
		}
	}

}
