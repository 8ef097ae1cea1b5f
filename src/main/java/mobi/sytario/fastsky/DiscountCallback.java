/*
 * Parses the passenger's discount response straight into the activity's discountData field, then
 * either redraws the discount card or hides it.
 */
package mobi.sytario.fastsky;

import app.config.HttpRequest;

import app.viewmodel.JsonParser;

import mobi.sytario.fastsky.objects.DiscountData;

class DiscountCallback implements HttpRequest.Callback {
    final FastSkyMainActivity activity;

    DiscountCallback(FastSkyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        FastSkyMainActivity.DiscountCard.updateDiscount(activity.discountCard, activity.discountData);
    }

    @Override
    public void onError(int code, String message) {
        // Hiding also clears the card's stored JSON, so the next successful response redraws it.
        FastSkyMainActivity.DiscountCard.setCardVisible(activity.discountCard, false);
    }

    @Override
    public boolean validate(Object response) {
        try {
            activity.discountData = new JsonParser().fromJson(response.toString(), DiscountData.class);
            // A response with no discounts counts as a failure, so an empty list never reaches
            // updateDiscount, though the field has already been overwritten with it.
            return activity.discountData != null && !activity.discountData.getDiscounts().isEmpty();
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onCancel() {

    }
}
