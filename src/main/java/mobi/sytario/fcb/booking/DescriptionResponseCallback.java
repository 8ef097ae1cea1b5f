/*
 * Reads a "description" text from an API reply and, on success, shows it as the status message
 * when nothing else is shown and the step counter is 1.
 */
package mobi.sytario.fcb.booking;

import app.fare.CarRequestInfo;
import com.google.gson.JsonElement;

class DescriptionResponseCallback extends app.config.ApiRequestListener {
    final FcbBookingFragment fragment;
    private String description;

    DescriptionResponseCallback(FcbBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public boolean handleResponse(int code, JsonElement data) {
        try {
            // Null data, a missing key or a value that can't be read as a string all return false,
            // and description stays unset.
            if (data != null && data.getAsJsonObject().has("description")) {
                this.description = data.getAsJsonObject().get("description").getAsString();
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public void onSuccess() {
        // The check keeps a status already set, such as a promotion message, from being
        // overwritten.
        if (this.fragment.viewModel.getStatusMessage().get() == null &&
                this.fragment.viewModel.getItemCount().get() == 1) {
            this.fragment.viewModel.getStatusMessage().set(
                    new CarRequestInfo(this.description, "NONE", false));
        }
    }
}
