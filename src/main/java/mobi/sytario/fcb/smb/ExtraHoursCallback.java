/*
 * Sums the extra hours and minutes over all payments of the current request and stores the hour
 * total on the request. It builds a display text that onSuccess publishes through the view model,
 * then notifies observers of the request.
 */
package mobi.sytario.fcb.smb;

import java.util.ArrayList;
import java.util.List;

import app.fare.PayInfo;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import vn.galvevik.common.objects.CurrentRequestCarData;

class ExtraHoursCallback extends app.config.ApiRequestListener {
    /**
     * Stays null when no payment adds time, and onSuccess then writes null to the view model text.
     */
    private String extraHoursText;
    final FcbMainActivityV2 activity;
    final CurrentRequestCarData currentRequest;

    ExtraHoursCallback(FcbMainActivityV2 activity, CurrentRequestCarData currentRequestCarData) {
        this.activity = activity;
        this.currentRequest = currentRequestCarData;
    }

    @Override
    public boolean handleResponse(int code, JsonElement element) {
        try {
            List<PayInfo> payInfos = (List) new Gson().fromJson(element, new TypeToken<ArrayList<PayInfo>>() {
            }.getType());
            int extraHours = 0;
            int extraMinutes = 0;
            // Example: payments of 1 h 30 min and 2 h 15 min give extraHours 3 and extraMinutes
            // 45.
            for (PayInfo payment: payInfos) {
                extraHours += payment.getExtraHours();
                extraMinutes += payment.getExtraMinutes();
            }
            // Only the hour total is stored on the request; the minutes appear only in the text.
            currentRequest.setExtraHours(extraHours);
            if (extraHours != 0 || extraMinutes != 0) {
                // Each total is inserted as a string into its own format resource, and the pair is
                // wrapped in " (+" and ") ".
                extraHoursText = " (+" + String.format(this.activity.getString(2097741854), String.valueOf(extraHours)) +
                    " " + String.format(this.activity.getString(2097741853), String.valueOf(extraMinutes)) + ") ";
            }
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override // app.config.ApiRequestListener
    public void onSuccess() {
        this.activity.viewModel.getExtraTimeText().set(this.extraHoursText);
        this.activity.viewModel.getCurrentRequest().notifyChange();
    }

    @Override // app.config.ApiRequestListener
    public void onError(int code, String message) {
    }
}
