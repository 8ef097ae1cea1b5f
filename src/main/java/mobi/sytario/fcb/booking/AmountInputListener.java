/*
 * Stores a value picked in the option sheet as the request time.
 */
package mobi.sytario.fcb.booking;

import vn.galvevik.customview.OptionPickerSheet;

class AmountInputListener implements OptionPickerSheet.OptionListener {
    final FcbBookingFragment.BookingActions holder;

    AmountInputListener(FcbBookingFragment.BookingActions holder) {
        this.holder = holder;
    }

    @Override
    public void onSelected(String str) {
        // A pick that isn't a valid long is ignored, so the earlier request time stays.
        try {
            this.holder.fragment.viewModel.getRequestTime().set(Long.parseLong(str));
        } catch (Exception ignored) {}
    }
}
