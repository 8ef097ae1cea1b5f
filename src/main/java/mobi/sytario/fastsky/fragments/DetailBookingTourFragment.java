/*
 * Shows a summary of a booked tour: the trip time, the price still owed, share details and how
 * full the flight is. onCreateView inflates the layout, keeps rootView and binds the view fields.
 * bindTour writes into those views, so it must be called after onCreateView. bindTour stores the
 * booking data, then PriceViewHolder computes totalAmount from the package price, the quantity and
 * the amount already paid, and fills the price section. The getters return what bindTour last
 * stored, so they are zero or null before it runs.
 */
package mobi.sytario.fastsky.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.format.TextFormat;
import androidx.core.math.MathUtils;

import mobi.sytario.fastsky.activities.SkyDetailOrderActivity;
import mobi.sytario.fastsky.objects.FastSkyPackage;
import mobi.sytario.fastsky.objects.FastSkyTimeSlot;
import mobi.sytario.fastsky.objects.FastSkyType;

public class DetailBookingTourFragment extends Fragment {
    /**
     * Amount already paid, subtracted from the package price when totalAmount is worked out.
     */
    private long paidAmount;
    private int quantity;
    private FastSkyTimeSlot timeSlot;
    @BindView(2114256951)
    ProgressBar mProgressBar;
    @BindView(2114256977)
    TextView mTextViewSlotInfo;
    @BindView(2114256980)
    TextView mTextViewTime;
    @BindView(2114257001)
    View mTripSlotInfo;
    private FastSkyPackage tourPackage;
    private String shareType;
    /**
     * Amount still owed, written only by PriceViewHolder.updateForType; the clamp there keeps it
     * between 0 and the full price.
     */
    private long totalAmount;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2114322444, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public FastSkyPackage getTourPackage() {
        return tourPackage;
    }

    public FastSkyTimeSlot getTimeSlot() {
        return timeSlot;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getShareType() {
        return shareType;
    }

    public void bindTour(int quantity, FastSkyTimeSlot timeSlot, FastSkyPackage tourPackage, String shareType, long amount) {
        this.quantity = quantity;
        this.timeSlot = timeSlot;
        this.tourPackage = tourPackage;
        this.shareType = shareType;
        paidAmount = amount;
        mTextViewTime.setText(SkyDetailOrderActivity.formatTripTime(timeSlot.getLocalDateTime()));
        // Building the holder and filling it is what sets totalAmount, so getTotalAmount reflects
        // this booking only after bindTour.
        PriceViewHolder.updateForType(new PriceViewHolder(rootView.findViewById(2114256918)), tourPackage, shareType);
        int maxiumPackages = (int) tourPackage.getCapacity();
        // Sold count is capacity minus the selected flight's remaining slots. For example,
        // capacity 10 with 3 remaining gives 7 sold, so the bar shows 7 of 10 and the label is
        // formatted with "7" and "10".
        int numPackagesSold = maxiumPackages - timeSlot.getSelectedFlight().getRemainingSlots();
        mProgressBar.setMax(maxiumPackages);
        mProgressBar.setProgress(numPackagesSold);
        mTextViewSlotInfo.setText(String.valueOf(getResources().getString(2114453541,
                String.valueOf(numPackagesSold),
                String.valueOf(maxiumPackages))));
    }

    private class PriceViewHolder {
        private TextView amount;
        private View shareInfoView;
        private TextView shareNote;
        private TextView typeName;
        private TextView providerAmount;

        PriceViewHolder(View view) {
            shareInfoView = view.findViewById(2114256925);
            typeName = view.findViewById(2114256981);
            providerAmount = view.findViewById(2114256967);
            providerAmount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            amount = view.findViewById(2114256962);
            shareNote = view.findViewById(2114256964);
        }

        static void updateForType(PriceViewHolder viewHolder, FastSkyPackage tourPackage, String shareType) {
            try {
                // Any shareType other than "SHARE" takes the whole-package branch. A null
                // shareType throws here, the catch below swallows it, and the price views stay as
                // they were.
                if (shareType.equals("SHARE")) {
                    viewHolder.shareInfoView.setVisibility(View.VISIBLE);
                    // Shared price is quantity times share amount minus what was paid, clamped to
                    // between 0 and that product. For example, 3 seats at 500,000 with 200,000
                    // paid gives 1,300,000; with 2,000,000 paid it clamps to 0.
                    viewHolder.outerFragment().totalAmount = MathUtils.clamp((viewHolder.outerFragment().quantity * tourPackage.getShareAmount()) - viewHolder.outerFragment().paidAmount, 0L, viewHolder.outerFragment().quantity * tourPackage.getShareAmount());
                    viewHolder.amount.setText(TextFormat.formatBytes(viewHolder.outerFragment().totalAmount));
                    viewHolder.shareNote.setText(String.format(viewHolder.outerFragment().getString(2114453523), String.valueOf(viewHolder.outerFragment().quantity)));
                    viewHolder.shareNote.setVisibility(View.VISIBLE);
                    viewHolder.showProviderAmount(viewHolder.outerFragment().quantity * tourPackage.getProviderShareAmount());
                    viewHolder.outerFragment().mTripSlotInfo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shareInfoView.setVisibility(View.GONE);
                    // Whole-package price is nowAmount minus what was paid, clamped the same way,
                    // so an overpayment shows 0 rather than a negative figure.
                    viewHolder.outerFragment().totalAmount = MathUtils.clamp(tourPackage.getNowAmount() - viewHolder.outerFragment().paidAmount, 0L, tourPackage.getNowAmount());
                    viewHolder.amount.setText(TextFormat.formatBytes(viewHolder.outerFragment().totalAmount));
                    viewHolder.showProviderAmount(tourPackage.getProviderNowAmount());
                    viewHolder.shareNote.setVisibility(View.GONE);
                    viewHolder.outerFragment().mTripSlotInfo.setVisibility(View.GONE);
                }
                // Set after either branch, so the type label reflects shareType in both cases.
                viewHolder.typeName.setText(FastSkyType.getTypeName(viewHolder.outerFragment().getContext(), shareType));
            } catch (Exception ignored) {
            }
        }

        /**
         * Draws the provider amount with the strike-through flag set in the constructor and hides
         * the view when the amount is 0, so only the amount due is visible then.
         */
        private void showProviderAmount(long amount) {
            if (amount == 0) {
                providerAmount.setVisibility(View.GONE);
                return;
            }
            providerAmount.setVisibility(View.VISIBLE);
            providerAmount.setText(String.format(getString(2114453530),
                    TextFormat.formatWithUnit(amount, "VND")));
        }

        /**
         * updateForType reaches the fragment's quantity, paidAmount, totalAmount and mTripSlotInfo
         * through this accessor.
         */
        private DetailBookingTourFragment outerFragment() {
            return DetailBookingTourFragment.this;
        }
    }
}
