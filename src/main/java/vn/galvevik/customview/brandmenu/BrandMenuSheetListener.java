package vn.galvevik.customview.brandmenu;

import app.fare.RideOption;
import map.MapBrandMenuHost;

import vn.galvevik.sytario.map.CloudMapFragment;

/**
 * Receives row selections from BrandMenuAdapter.
 */
class BrandMenuSheetListener implements BrandMenuAdapter.BrandMenuSelectionListener {
    final BrandMenuSheet sheet;

    BrandMenuSheetListener(BrandMenuSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Expects sheet.host to be a MapBrandMenuHost whose fragment is a CloudMapFragment, or the
     * casts throw. It applies the option to that fragment, then closes the sheet.
     */
    public void onSelect(RideOption option) {
        CloudMapFragment.applyFareOption((CloudMapFragment) ((MapBrandMenuHost) this.sheet.host).fragment, option);
        this.sheet.dialog.dismiss();
    }
}
