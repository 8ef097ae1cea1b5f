/*
 * When the promotion sheet is shown, hides both promotion lists if the host's state is 2 and shows
 * them otherwise. It then sets the sheet to collapsed. Nothing happens when scrollView is null,
 * and any exception is caught and ignored.
 */
package vn.galvevik.customview;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import android.content.DialogInterface;
import android.view.View;

class SheetShowListener implements DialogInterface.OnShowListener {

    final PromotionSheet host;

    SheetShowListener(PromotionSheet h)
    {
        host = h;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        try {
            if (host.scrollView != null) {
                if (host.state == 2) {
                    host.availableList.setVisibility(View.GONE);
                    host.extraList.setVisibility(View.GONE);
                }
                else {
                    host.availableList.setVisibility(View.VISIBLE);
                    host.extraList.setVisibility(View.VISIBLE);
                }
                host.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        catch (Exception ex) {
        }
    }
}
