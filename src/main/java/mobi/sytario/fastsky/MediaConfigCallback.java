/*
 * Receives the media config download and saves the raw body through
 * FastSkyMediaConfig.saveToLocal, where the screen reads it on a later launch.
 */
package mobi.sytario.fastsky;

import mobi.sytario.fastsky.objects.FastSkyMediaConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MediaConfigCallback implements Callback<ResponseBody> {
    MediaConfigCallback(FastSkyMainActivity activity) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Error responses, empty bodies, read failures and network failures are all ignored,
            // leaving the saved copy as it was.
            if (response.isSuccessful() && response.body() != null) {
                FastSkyMediaConfig.saveToLocal(response.body().string());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
