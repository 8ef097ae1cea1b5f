/*
 * Fetches dashboard popup content from the system endpoint and shows it in a web dialog.
 * buildRequest posts a JSON body naming the service, country, passenger and popup category.
 * parseResponse stores the parsed popup in a field and accepts it only when it passes its checks.
 * onSuccess reads that field, so it depends on parseResponse having stored a popup first.
 */
package mobi.sytario.bottomsheet;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONObject;

import app.fare.PackageStore;
import api.ApiCallbacks;
import api.ApiEndpoints;
import api.HttpClient2;
import vn.galvevik.common.json.BasePopup;
import vn.galvevik.common.json.Popup;
import vn.galvevik.customview.WebDialog;

class PopupHandler implements ApiCallbacks.ApiCallback {
    final FcbMainActivity activity;
    private BasePopup popup;

    PopupHandler(FcbMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public String buildRequest(HttpClient2 client) {
        try {
            JSONObject object = new JSONObject();
            object.put("serviceName", "SYSTEM_GET_POPUP_INFO");
            object.put("countryCode", activity.config.getCountryCode());
            object.put("passengerId", PackageStore.getInstance().getPassengerId());
            object.put("appType", "PASSENGER");
            object.put("popCategory", "DASHBOARD");
            String url = ApiEndpoints.SYSTEM_URL;
            return client.post(url, object.toString());
        } catch (Exception e) {
            // Any failure while building the body or posting it yields null instead of a response
            // string.
            return null;
        }
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        try {
            com.google.gson.Gson parser = new com.google.gson.Gson();
            popup = parser.fromJson(response.toString(), BasePopup.class);
            // All three conditions must hold: a popup object, an error code equal to the string
            // "1000", and non-empty content. Otherwise, or on any exception, the method returns
            // false.
            if (popup.getPopup() != null && "1000".equals(popup.getErrObj().code) &&
                    !TextUtils.isEmpty(popup.getPopup().getContent())) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    public void onSuccess() {
        // The dialog appears only while the item count is 0.
        if (activity.viewModel.getItemCount().get() == 0) {
            FragmentActivity fragmentActivity = activity;
            Popup content = popup.getPopup();
            try {
                WebDialog dialog = new WebDialog();
                dialog.setHtml(content.getContent());
                FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
                // The dialog is added under the tag "webDialog"; exceptions from building or
                // committing the transaction are swallowed.
                transaction.add(dialog, "webDialog");
                transaction.commit();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onError(JSONObject responseJson) {

    }
}
