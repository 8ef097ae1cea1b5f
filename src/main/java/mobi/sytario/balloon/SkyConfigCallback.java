/*
 * Retrofit callback for the balloon config download. Only a successful, non-empty response is
 * written, keyed by the BalloonConfig class name, and every other outcome leaves the stored value
 * as it was.
 */
package mobi.sytario.balloon;

import android.content.Context;
import mobi.sytario.balloon.objects.BalloonConfig;
import mobi.sytario.core.FastMamaApplication;

import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

// Stores the downloaded balloon config in shared preferences
class SkyConfigCallback implements Callback<ResponseBody> {

    /**
     * The activity argument is not kept; the callback works only through the application's
     * preferences.
     */
    SkyConfigCallback(FastSkyMainActivity activity) {

    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    String json = response.body().string();
                    FastMamaApplication.getInstance().getSharedPreferences("mobi.sytario.balloon.config", Context.MODE_PRIVATE).edit().putString(BalloonConfig.class.getName(), json).apply();

                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable th) {

    }
}
