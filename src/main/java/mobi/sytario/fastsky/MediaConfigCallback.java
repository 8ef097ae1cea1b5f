package mobi.sytario.fastsky;

import mobi.sytario.fastsky.objects.FastSkyMediaConfig;

import http.ApiCall;
import http.ApiCallback;
import http.PromoCodeSheet;

import payload.ConfigResponse;

/**
 * Saves the fetched media config for the next onCreate. The activity argument is not kept.
 */
class MediaConfigCallback implements ApiCallback<ConfigResponse> {
    MediaConfigCallback(FastSkyMainActivity activity) {
    }

    @Override
    public void onResponse(ApiCall<ConfigResponse> call, PromoCodeSheet<ConfigResponse> response) {
        try {
            // Only successful responses with a body are saved; anything else leaves the previous
            // local config in place.
            if (response.isSuccessful() && response.body() != null) {
                FastSkyMediaConfig.saveToLocal(response.body().readString());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onFailure(ApiCall<ConfigResponse> call, Throwable t) {
    }
}
