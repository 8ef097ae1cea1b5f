/*
 * Applies the promotion sheet's choice. The message is always cleared first. A non-empty code is
 * written onto the chosen promotion, which is then stored; an empty or null code removes the
 * promotion. subMode is not read.
 */
package mobi.sytario.fcb.smb.booking;

import android.text.TextUtils;

import vn.galvevik.common.json.PromotionObj;
import vn.galvevik.customview.PromotionSheet;

class PromotionSelectListener implements PromotionSheet.OnPromotionChosenListener {
    final FcbBookingFragmentV2 fragment;

    PromotionSelectListener(FcbBookingFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPromotionChosen(boolean subMode, PromotionObj promo, String code) {
        fragment.viewModel.getMessage().set(null);
        if (!TextUtils.isEmpty(code)) {
            promo.setCode(code);
            fragment.viewModel.getPromotion().set(promo);
        } else {
            fragment.viewModel.getPromotion().set(null);
        }
    }
}
