/*
 * Reads a "description" string from an API reply and offers it as the booking message.
 * handleResponse captures the text and reports success only when the field exists. onSuccess sets
 * a CarRequestInfo of type "NONE", but only if no message is shown and the booking step is 1.
 * Errors are ignored.
 */
package mobi.sytario.fcb.smb.booking;

import com.google.gson.JsonElement;

import app.fare.CarRequestInfo;

/**
 * Callback for parsing description API response
 */
class DescriptionResponseCallback extends app.config.ApiRequestListener {
    private String description;
    final FcbBookingFragmentV2 fragment;

    DescriptionResponseCallback(FcbBookingFragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleResponse(int code, JsonElement element) {
        try {
            // A null element, a non-object reply or a non-string description all end in false.
            if (element != null && element.getAsJsonObject().has("description")) {
                description = element.getAsJsonObject().get("description").getAsString();
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onSuccess() {
        CarRequestInfo currentRequest = fragment.viewModel.getMessage().get();
        if (currentRequest == null && fragment.viewModel.getBookingStep().get() == 1) {
            fragment.viewModel.getMessage().set(
                    new CarRequestInfo(description, "NONE", false)
            );
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Do nothing on error
    }
}
