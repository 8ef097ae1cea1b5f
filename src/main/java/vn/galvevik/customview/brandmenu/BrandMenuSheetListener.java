package vn.galvevik.customview.brandmenu;

import app.fare.RideOption;

/**
 * Receives row selections from BrandMenuAdapter.
 */
class BrandMenuSheetListener implements BrandMenuAdapter.BrandMenuSelectionListener {
    final BrandMenuSheet sheet;

    BrandMenuSheetListener(BrandMenuSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Hands the option to sheet.host (CloudMapFragment applies it to itself), then closes the
     * sheet.
     */
    public void onSelect(RideOption option) {
        this.sheet.host.onSelect(option);
        this.sheet.dialog.dismiss();
    }
}
