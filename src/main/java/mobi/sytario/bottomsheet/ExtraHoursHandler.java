/*
 * Parses a list of payment entries, totals their extra hours and extra minutes, stores the hour
 * total on the request data and builds a bracketed suffix text. onSuccess copies that text into
 * the view model and notifies observers of the current request car.
 */
package mobi.sytario.bottomsheet;

import java.util.ArrayList;
import java.util.List;

import app.fare.PayInfo;
import vn.galvevik.common.objects.CurrentRequestCarData;

class ExtraHoursHandler extends app.config.ApiRequestListener {
    /**
     * Stays null until a response with a nonzero total arrives. A response whose totals are both
     * zero leaves the previous text in place.
     */
    private String extraHoursText;
    final FcbMainActivity activity;
    final CurrentRequestCarData requestData;

    ExtraHoursHandler(FcbMainActivity activity, CurrentRequestCarData requestData) {
        this.activity = activity;
        this.requestData = requestData;
    }

    @Override
    public boolean handleResponse(int responseCode, com.google.gson.JsonElement element) {
        try {
            com.google.gson.Gson parser = new com.google.gson.Gson();
            List<PayInfo> list = parser.fromJson(element, new com.google.gson.reflect.TypeToken<ArrayList<PayInfo>>() {}.getType());
            int totalExtraHours = 0, amountExtra = 0;

            for (PayInfo payInfo : list) {
                totalExtraHours += payInfo.getExtraHours();
                // amountExtra sums the entries' extra minutes. For example, entries of (1 h, 30
                // min) and (2 h, 15 min) give totalExtraHours 3 and amountExtra 45.
                amountExtra += payInfo.getExtraMinutes();
            }
            // The hour total is stored even when it is zero.
            requestData.setExtraHours(totalExtraHours);

            if (totalExtraHours != 0 || amountExtra != 0) {
                extraHoursText = " (+" + String.format(activity.getString(2097741854), String.valueOf(totalExtraHours)) + " " + String.format(activity.getString(2097741853), String.valueOf(amountExtra)) + ") ";
            }
            return true;
        } catch (Exception e) {
            // On a parse failure nothing is stored on requestData.
            return false;
        }
    }

    @Override
    public void onError(int responseCode, String errorMsg) {

    }

    @Override
    public void onSuccess() {
        activity.viewModel.getExtraHoursText().set(extraHoursText);
        activity.viewModel.getCurrentRequestCar().notifyChange();
    }
}
