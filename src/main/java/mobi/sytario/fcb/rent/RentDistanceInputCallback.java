package mobi.sytario.fcb.rent;

import vn.galvevik.customview.OptionPickerSheet;

class RentDistanceInputCallback implements OptionPickerSheet.OptionListener {

    final FcbRentActivity.RentActions actions;

    RentDistanceInputCallback(FcbRentActivity.RentActions actions) {
        this.actions = actions;
    }

    @Override
    public void onSelected(String id) {
        try {
            // The option id must be numeric: "50" sets the tip to 50, while "abc" is ignored
            // and keeps the current tip.
            long distance = Long.parseLong(id);
            actions.activity.viewModel.tip().set(distance);
        } catch (Exception ignored) {
        }
    }
}
