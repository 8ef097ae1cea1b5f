/*
 * Forwards PromotionSheet's chosen-promotion callback to CloudMapFragment.applyPromotion, which
 * takes the fragment explicitly and receives the flag, promotion and string unchanged.
 */
package vn.galvevik.sytario.map;

import vn.galvevik.common.json.PromotionObj;

import vn.galvevik.customview.PromotionSheet;

class PromotionSelectedListener implements PromotionSheet.OnPromotionChosenListener
{
    final CloudMapFragment fragment;
    PromotionSelectedListener(CloudMapFragment paramCloudMapFragment)
    {
        this.fragment = paramCloudMapFragment;
    }

    @Override
    public void onPromotionChosen(boolean paramBoolean, PromotionObj paramPromotionObj, String paramString)
    {
        CloudMapFragment.applyPromotion(this.fragment, paramBoolean, paramPromotionObj, paramString);
    }
}
