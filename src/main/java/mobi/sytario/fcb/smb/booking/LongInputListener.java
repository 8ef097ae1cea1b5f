/*
 * Sets the tip in the view model from the picker's chosen string, parsed as a long. A non-numeric
 * value is dropped and the tip stays as it was.
 */
package mobi.sytario.fcb.smb.booking;

import vn.galvevik.customview.OptionPickerSheet;

class LongInputListener implements OptionPickerSheet.OptionListener {
    final FcbBookingFragmentV2.BookingActions parent;

    LongInputListener(FcbBookingFragmentV2.BookingActions parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(String value) {
        try {
            parent.fragment.viewModel.getTip().set(Long.parseLong(value));
        } catch (Exception e) {
        }
    }
}
