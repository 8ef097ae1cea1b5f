/*
 * Shows a booking summary: the trip time, the price still owed and a bar of booked seats.
 * onCreateView must run before bind, because bind uses the inflated root and the bound views. bind
 * stores the booking values in fields, then PriceViewHolder reads the guest count and paid amount
 * back through the outer fragment. For that reason the fields are assigned before the holder is
 * bound. The getters return whatever the last bind call stored.
 */
package mobi.sytario.balloon.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.math.MathUtils;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.format.TextFormat;

import mobi.sytario.balloon.R;
import mobi.sytario.balloon.activities.SkyDetailOrderActivity;
import mobi.sytario.balloon.objects.SkyPackage;
import mobi.sytario.balloon.objects.TimeSlot;

import org.json.JSONObject;

public class DetailBookingTourFragment extends Fragment {

    private View rootView;

    @BindView(R.id.txtInfo)
    TextView mTextViewTime;

    @BindView(R.id.txtAvailableSlots)
    TextView mTextViewSlotInfo;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    @BindView(R.id.layoutSlotInfo)
    View mTripSlotInfo;

    private TimeSlot timeSlot;

    private int guestCount;

    private SkyPackage tour;

    /**
     * Subtracted from the price in both branches of PriceViewHolder.bind. The result is clamped,
     * so overpaying shows zero rather than a negative amount.
     */
    private long paidAmount;

    private String bookingType;

    /**
     * Holds the price block's views, found under the view passed in. The strike-through paint flag
     * is set once in the constructor, so all later text in strikePrice appears crossed out.
     */
    private class PriceViewHolder {
        private View shareRow;
        private TextView typeLabel;
        private TextView strikePrice;
        private TextView priceText;
        private TextView guestText;

        PriceViewHolder(View view) {
            shareRow = view.findViewById(R.id.rowAmount);
            typeLabel = view.findViewById(R.id.lblName);
            strikePrice = view.findViewById(R.id.textStrike);
            strikePrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceText = view.findViewById(R.id.textAmountBooking);
            guestText = view.findViewById(R.id.guestNumber);
        }

        /**
         * "SHARE" prices per guest and shows the guest count and the slot info. Any other type
         * uses the package's now amount and hides both. An exception stops filling midway and is
         * swallowed.
         */
        static void bind(PriceViewHolder holder, SkyPackage tour, String type) {
            try {
                if (type.equals("SHARE")) {
                    holder.shareRow.setVisibility(View.VISIBLE);
                    // Amount still to pay, kept between zero and the full price
                    long diff = MathUtils.clamp(
                            holder.getOuter().guestCount * tour.getShareAmount() - holder.getOuter().paidAmount,
                            0,
                            holder.getOuter().guestCount * tour.getShareAmount());
                    // Example: 3 guests at a share amount of 100 with 120 paid gives 300 - 120 =
                    // 180. With 400 paid, the -100 clamps to 0.
                    holder.priceText.setText(TextFormat.formatWithUnit(diff, "MMK"));
                    holder.guestText.setText(String.format(holder.getOuter().getString(R.string.person_count), String.valueOf(holder.getOuter().guestCount)));
                    holder.guestText.setVisibility(View.VISIBLE);
                    // The crossed-out figure is the provider share amount times the guest count.
                    holder.showAmount(holder.getOuter().guestCount * tour.getProviderShareAmount());
                    holder.getOuter().mTripSlotInfo.setVisibility(View.VISIBLE);
                } else {
                    holder.shareRow.setVisibility(View.GONE);
                    // Example: a now amount of 500 with 200 paid shows 300. With 600 paid it shows
                    // 0.
                    long diff = MathUtils.clamp(tour.getNowAmount() - holder.getOuter().paidAmount, 0, tour.getNowAmount());
                    holder.priceText.setText(TextFormat.formatWithUnit(diff, "MMK"));
                    holder.showAmount(tour.getProviderNowAmount());
                    holder.guestText.setVisibility(View.GONE);
                    holder.getOuter().mTripSlotInfo.setVisibility(View.GONE);
                }
                TextView label = holder.typeLabel;
                Context context = holder.getOuter().getContext();
                // Look up the display label for the booking type; the raw type is used if none is found
                try {
                    // The string resource is parsed as a JSON object keyed by booking type.
                    type = new JSONObject(context.getString(2064121897)).getString(type);
                } catch (Exception ignored) {
                }
                label.setText(type);
            } catch (Exception ignored) {
            }
        }

        /**
         * A zero value hides the crossed-out text instead of showing a zero amount. Other values
         * are formatted with the MMK unit into the price_suffix string.
         */
        private void showAmount(long value) {
            if (value == 0) {
                strikePrice.setVisibility(View.GONE);
            } else {
                strikePrice.setVisibility(View.VISIBLE);
                strikePrice.setText(String.format(getString(R.string.price_suffix), TextFormat.formatWithUnit(value, "MMK")));
            }
        }

        private DetailBookingTourFragment getOuter() {
            return DetailBookingTourFragment.this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because bind later finds the price block under it.
        rootView = inflater.inflate(R.layout.fragment_detail_booking, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public SkyPackage getTour() {
        return tour;
    }

    public TimeSlot getTimeSlot() {
        return timeSlot;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public String getBookingType() {
        return bookingType;
    }

    /**
     * timeSlot needs a selected flight, because its remaining slots feed the progress bar.
     */
    public void bind(
            final int guestCount,
            final TimeSlot timeSlot,
            final SkyPackage tour,
            final String bookingType,
            final long paidAmount) {
        this.guestCount = guestCount;
        this.timeSlot = timeSlot;
        this.tour = tour;
        this.bookingType = bookingType;
        this.paidAmount = paidAmount;
        mTextViewTime.setText(SkyDetailOrderActivity.formatTripDate(timeSlot.getLocalDateTime()));
        PriceViewHolder.bind(new PriceViewHolder(rootView.findViewById(2063925268)), tour, bookingType);
        // Example: a capacity of 10 with 4 slots remaining gives booked = 6, so the progress bar
        // shows 6 of 10 and the text receives "6" and "10".
        int total = (int) tour.getCapacity();
        int booked = total - timeSlot.getSelectedFlight().getRemainingSlots();
        mProgressBar.setMax(total);
        mProgressBar.setProgress(booked);
        mTextViewSlotInfo.setText(String.valueOf(getResources().getString(R.string.available_slots, String.valueOf(booked), String.valueOf(total))));
    }
}
