package mobi.sytario.mama.home;

import app.config.HttpRequest;
import content.FragmentData;
import app.viewmodel.JsonElement;
import app.viewmodel.JsonParser;

/**
 * Loads home fragment data and hands it to the fragment's adapter.
 */
class HomeFragmentCallback implements HttpRequest.Listener {

    private FragmentData fragmentData;
    final TopHomeFragment fragment;

    HomeFragmentCallback(TopHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Uses the fragmentData stored by validate, so it is only meaningful after validate
        // returned true.
        fragment.adapter.setData(fragmentData);
    }

    @Override
    public boolean validate(Object responseBody) {
        try {
            fragmentData = new JsonParser().fromJson((JsonElement) responseBody, FragmentData.class);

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
