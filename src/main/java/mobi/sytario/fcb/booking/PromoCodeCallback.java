/*
 * Applies the result of the promotion sheet to the view model after clearing the status message.
 */
package mobi.sytario.fcb.booking;

import android.text.TextUtils;

import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.customview.PromotionSheet;

class PromoCodeCallback implements PromotionSheet.OnPromotionChosenListener {
    final FcbBookingFragment fragment;

    PromoCodeCallback(FcbBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPromotionChosen(boolean selected, PromotionObj promotionObj, String code) {
        this.fragment.viewModel.getStatusMessage().set(null);
        // An empty or null code clears the promotion whatever the selected flag says; a non-empty
        // code is stamped onto promotionObj, which must then be non-null.
        if (!TextUtils.isEmpty(code)) {
            promotionObj.setCode(code);
            this.fragment.viewModel.getPromotion().set(promotionObj);
            return;
        }
        this.fragment.viewModel.getPromotion().set(null);
    }
}
