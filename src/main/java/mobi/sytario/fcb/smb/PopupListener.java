/*
 * Fetches a dashboard popup for the passenger and shows its HTML in a WebDialog. buildRequest
 * posts the query, and parseResponse stores the parsed popup and accepts it only when it is
 * usable. onSuccess reads that stored popup, so it relies on parseResponse having run first.
 */
package mobi.sytario.fcb.smb;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import org.json.JSONObject;

import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import app.fare.PackageStore;
import com.google.gson.Gson;
import vn.galvevik.common.json.BasePopup;
import vn.galvevik.common.json.Popup;
import vn.galvevik.customview.WebDialog;

class PopupListener implements ApiCallbacks.ApiCallback {
    private BasePopup popup;
    final FcbMainActivityV2 activity;

    PopupListener(FcbMainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The popup is shown only at booking step 0; at any other step the fetched content is
        // dropped.
        if (this.activity.viewModel.getBookingStep().get() == 0) {
            Popup content = this.popup.getPopup();
            try {
                WebDialog dialog = new WebDialog();
                dialog.setHtml(content.getContent());
                FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
                transaction.add(dialog, "webDialog");
                transaction.commit();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public String buildRequest(HttpClient2 httpClient) {
        try {
            JSONObject body = new JSONObject();
            body.put("serviceName", "SYSTEM_GET_POPUP_INFO");
            body.put("countryCode", this.activity.config.getCountryCode());
            body.put("passengerId", PackageStore.getInstance().getPassengerId());
            body.put("appType", "PASSENGER");
            body.put("popCategory", "DASHBOARD");
            return httpClient.post(ApiEndpoints.SYSTEM, body.toString());
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        try {
            this.popup = new Gson().fromJson(response.toString(), BasePopup.class);
            // Accepted only when a popup object exists, the error code is "1000" and the content
            // is not empty. A missing error object throws and counts as a rejection.
            if (this.popup.getPopup() != null && "1000".equals(this.popup.getErrObj().code) && !TextUtils.isEmpty(this.popup.getPopup().getContent())) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(JSONObject response) {
    }
}
