/*
 * A click handler that dismisses the host PromotionSheet's sheet dialog and does nothing else.
 */
package vn.galvevik.customview;

import android.view.View;

class PromoSheetCloseListener implements View.OnClickListener {

    final PromotionSheet host;

    PromoSheetCloseListener(PromotionSheet h) 
    {
        host = h;
    }

    @Override
    public void onClick(View view) {
        host.sheet.dismiss();
    }
}
