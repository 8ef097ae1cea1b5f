/*
 * When the promotion sheet is dismissed without an applied promotion, clears both the code field
 * and the stored promoCode.
 */
package vn.galvevik.customview;

import android.content.DialogInterface;

class ClearOnDismissListener implements DialogInterface.OnDismissListener {

    final PromotionSheet host;

    ClearOnDismissListener(PromotionSheet h)
    {
        host = h;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!host.applied) {
            host.codeInput.setText("");
            host.promoCode = "";
        }
    }
}
