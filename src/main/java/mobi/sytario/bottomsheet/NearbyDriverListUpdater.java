/*
 * Refreshes the nearby-driver list while the view model's item count is below 4, the range the
 * current-driver handler does not handle. handleResponse refills the list in place, so onSuccess
 * only notifies observers.
 */
package mobi.sytario.bottomsheet;

import java.util.ArrayList;

import vn.galvevik.common.objects.NearbyDriverInfo;

class NearbyDriverListUpdater extends app.config.ApiRequestListener {
    ArrayList<NearbyDriverInfo> drivers;
    final FcbMainActivity activity;

    NearbyDriverListUpdater(FcbMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleResponse(int status, com.google.gson.JsonElement element) {
        try {

            if (activity.viewModel.getItemCount().get() < 4) {
                ArrayList<NearbyDriverInfo> list = new com.google.gson.Gson().fromJson(element, new com.google.gson.reflect.TypeToken<ArrayList<NearbyDriverInfo>>() {
                }.getType());
                drivers = activity.viewModel.getNearbyDrivers().get();
                if (drivers == null) {
                    drivers = new ArrayList<>();
                }
                // Clearing and refilling the list the view model already holds, instead of setting
                // a new one, is why notifyChange in onSuccess is enough.
                drivers.clear();
                drivers.addAll(list);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onError(int status, String error) {

    }

    @Override
    public void onSuccess() {
        activity.viewModel.getNearbyDrivers().notifyChange();
    }
}
