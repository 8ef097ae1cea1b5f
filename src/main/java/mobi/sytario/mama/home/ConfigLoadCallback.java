/*
 * Handles the system config response by copying the features, country, currency and ext entries
 * into the owner's prefs, saving them and advancing the flow to step 5. On failure it shows an
 * error dialog whose button retries the load with a fresh callback.
 */
package mobi.sytario.mama.home;

import com.google.gson.JsonObject;

import app.config.ApiResponse;
import network.ApiCallback;
import retrofit2.Response;

class ConfigLoadCallback implements ApiCallback {

    final HomeLoginController owner;

    ConfigLoadCallback(HomeLoginController controller) {
        this.owner = controller;
    }

    @Override
    public void onResponse(Response<ApiResponse> response) {
        JsonObject body = response.body().getData().getAsJsonObject();
        owner.prefs.put("fgl.cfg.system.features", body.get("features"));
        owner.prefs.put("fgl.cfg.system.country", body.get("country"));
        owner.prefs.put("fgl.cfg.system.currency", body.get("currency"));
        owner.prefs.put("fgl.cfg.system.ext", body.get("ext"));
        owner.prefs.save();
        owner.goToStep(5);
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        HomeLoginController.showErrorDialog(owner, errorCode, errorMessage,
                new LoadConfigClickListener(this));
    }
}
