package vn.galvevik.customview;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import api.IssueLoader;
import app.fare.PackageStore;
import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.LocPromotion;
import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.sytario.R;

/**
 * Promotion sheet of the booking screens: a code field with one action button, and below it the
 * promotions offered for the trip (availableList) and the extra ones (extraList).
 * <p>
 * States: 0 = a code is being typed (the button checks it), 1 = the code was checked and its
 * description is shown (the button applies it), 2 = a promotion is applied (the lists are hidden
 * and the button removes it). Tapping a listed promotion checks its code and applies it at once.
 * Every check goes to the server through PromoCodeCallback with the booking info last given to
 * setBookingInfo.
 */
public class PromotionSheet {

    public interface OnPromotionChosenListener {
        /** applied false (with a null promotion and code) means the promotion was removed. */
        void onPromotionChosen(boolean applied, PromotionObj promotion, String code);
    }

    final Activity activity;
    final OnPromotionChosenListener listener;
    final BottomSheetDialog sheet;
    final ProgressHelper progressTracker;
    BottomSheetBehavior<?> behavior;
    ScrollView scrollView;
    EditText codeInput;
    Button actionButton;
    TextView messageText;
    LinearLayout availableList;
    LinearLayout extraList;

    int state;
    boolean applied;
    String promoCode = "";
    PromotionObj promotion;

    // Booking info, as the verify request and PromoCodeCallback read it.
    final long userId;
    String bookingCode;      // transactionType
    String originName;       // vehicle type of the fare
    String destinationName;  // fare method
    String vehicleType;      // bookingType: BOOKING_NOW or BOOKING_SCHEDULE
    AddressObj origin;
    AddressObj destination;
    DirectionsObj directions;
    Long startTimeMillis;    // fareNow
    Long endTimeMillis;      // fareSchedule
    long distanceMeters;     // fareId

    private final List<LocPromotion> availablePromotions;
    private final List<LocPromotion> extraPromotions;

    public PromotionSheet(Activity activity, List<LocPromotion> availablePromotions,
                          List<LocPromotion> extraPromotions, OnPromotionChosenListener listener) {
        this.activity = activity;
        this.availablePromotions = availablePromotions;
        this.extraPromotions = extraPromotions;
        this.listener = listener;
        this.userId = PackageStore.getInstance().getPassengerId();
        this.progressTracker = new ProgressHelper(activity);
        this.sheet = new BottomSheetDialog(activity);

        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(activity);
        title.setText(R.string.home_promotions);
        title.setTextSize(18);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView closeButton = new ImageView(activity);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setContentDescription(activity.getString(R.string.dialog_close));
        closeButton.setOnClickListener(new PromoSheetCloseListener(this));
        header.addView(closeButton);
        content.addView(header);

        codeInput = new EditText(activity);
        codeInput.setSingleLine(true);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        codeInput.setOnEditorActionListener(new SubmitOnEnterListener(this));
        codeInput.addTextChangedListener(new InputTextWatcher(this));
        content.addView(codeInput);

        messageText = new TextView(activity);
        messageText.setVisibility(View.GONE);
        content.addView(messageText);

        actionButton = new Button(activity);
        actionButton.setEnabled(false);
        actionButton.setOnClickListener(v -> onActionClick());
        content.addView(actionButton);

        availableList = new LinearLayout(activity);
        availableList.setOrientation(LinearLayout.VERTICAL);
        content.addView(availableList);
        extraList = new LinearLayout(activity);
        extraList.setOrientation(LinearLayout.VERTICAL);
        content.addView(extraList);

        scrollView = new ScrollView(activity);
        scrollView.addView(content);
        sheet.setContentView(scrollView);
        behavior = sheet.getBehavior();
        sheet.setOnShowListener(new SheetShowListener(this));
        sheet.setOnDismissListener(new ClearOnDismissListener(this));
        setState(0);
    }

    /**
     * Booking info for the verify request: transactionType (card link type or "CASH"), the fare's
     * vehicle type and fare method, bookingType, both ends, the route and the fare's ids.
     */
    public void setBookingInfo(String transactionType, String fareType, String fareMethod, String bookingType,
                               AddressObj start, AddressObj end, DirectionsObj directions,
                               Long fareNow, Long fareSchedule, long fareId) {
        this.bookingCode = transactionType;
        this.originName = fareType;
        this.destinationName = fareMethod;
        this.vehicleType = bookingType;
        this.origin = start;
        this.destination = end;
        this.directions = directions;
        this.startTimeMillis = fareNow;
        this.endTimeMillis = fareSchedule;
        this.distanceMeters = fareId;
    }

    /**
     * Shows the current promotion: with a promotion the sheet opens in state 2 with its code,
     * without one it opens empty in state 0.
     */
    public void showPromotion(PromotionObj promotion, String code) {
        this.promotion = promotion;
        this.applied = promotion != null && !TextUtils.isEmpty(code);
        this.promoCode = applied ? code : "";
        codeInput.setText(promoCode);
        if (applied) {
            setState(2);
            showMessage(this, promotion.getDescription());
        } else {
            setState(0);
            updateMessage(this, "", false);
        }
    }

    public void show() {
        fillList(availableList, availablePromotions);
        fillList(extraList, extraPromotions);
        sheet.show();
    }

    public void dismiss() {
        sheet.dismiss();
    }

    void setState(int state) {
        this.state = state;
        codeInput.setEnabled(state != 2);
        actionButton.setText(state == 2 ? R.string.dialog_cancel : R.string.dialog_ok);
        if (state == 2) {
            actionButton.setEnabled(true);
        }
        int listVisibility = state == 2 ? View.GONE : View.VISIBLE;
        availableList.setVisibility(listVisibility);
        extraList.setVisibility(listVisibility);
    }

    private void onActionClick() {
        if (state == 2) {
            // Removes the applied promotion.
            applied = false;
            promotion = null;
            promoCode = "";
            listener.onPromotionChosen(false, null, null);
            sheet.dismiss();
        } else if (state == 1 && promotion != null) {
            applied = true;
            listener.onPromotionChosen(true, promotion, promoCode);
            sheet.dismiss();
        } else {
            applyCode(this, codeInput.getText().toString().trim(), false, false);
        }
    }

    /** One row per promotion that carries a code; tapping it checks and applies that code. */
    private void fillList(LinearLayout list, List<LocPromotion> promotions) {
        list.removeAllViews();
        if (promotions == null) {
            return;
        }
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        for (LocPromotion item : promotions) {
            PromotionObj promo = item.getPromotionCode();
            if (promo == null || TextUtils.isEmpty(promo.getCode())) {
                continue;
            }
            TextView row = new TextView(activity);
            row.setPadding(0, pad, 0, pad);
            row.setText(TextUtils.isEmpty(promo.getDescription())
                    ? promo.getCode() : promo.getCode() + "\n" + promo.getDescription());
            row.setOnClickListener(v -> applyCode(this, promo.getCode(), true, true));
            list.addView(row);
        }
    }

    /**
     * Checks code with the server. applyDirectly applies a valid code at once; promotionLocation
     * marks the promotion as one of the listed (location) promotions.
     */
    static void applyCode(PromotionSheet sheet, String code, boolean applyDirectly, boolean promotionLocation) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        sheet.promoCode = code;
        new IssueLoader(new PromoCodeCallback(sheet, applyDirectly, code, promotionLocation)).execute();
    }

    /** Shows an error message; an empty one hides the message. A listed promotion's error also shows as a toast. */
    static void updateMessage(PromotionSheet sheet, String message, boolean applyDirectly) {
        sheet.messageText.setTextColor(Color.RED);
        sheet.messageText.setText(message);
        sheet.messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        if (applyDirectly && !TextUtils.isEmpty(message)) {
            Toast.makeText(sheet.activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the promotion's description. */
    static void showMessage(PromotionSheet sheet, String message) {
        sheet.messageText.setTextColor(Color.DKGRAY);
        sheet.messageText.setText(message);
        sheet.messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
