/*
 * Parses the header response into a HeaderListener with Gson in validate and hands it to the
 * fragment's adapter in onSuccess, so validate must run first. Errors and cancels leave the
 * adapter unchanged.
 */
package mobi.sytario.mama.home;

import app.config.HttpRequest;
import models.HeaderListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

class HomeFragmentCallback implements HttpRequest.Callback {

    private HeaderListener fragmentData;
    final TopHomeFragment fragment;

    HomeFragmentCallback(TopHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.adapter.setHeaderListener(fragmentData);
    }

    @Override
    public boolean validate(Object responseBody) {
        // Returns true only for a non-null result; a body that is not a JsonElement, or does not
        // parse, is caught and gives false.
        try {
            fragmentData = new Gson().fromJson((JsonElement) responseBody, HeaderListener.class);

            if (fragmentData != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onCancel() {
    }
}
