/*
 * Refreshes the nearby-driver list from a server response while the booking is before step 4. From
 * step 4 on it rejects responses, and CurrentDriverCallback supplies the list instead.
 */
package mobi.sytario.fcb.smb;

import java.util.ArrayList;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import vn.galvevik.common.objects.NearbyDriverInfo;

class NearbyDriversCallback extends app.config.ApiRequestListener {
    ArrayList<NearbyDriverInfo> nearbyDrivers;
    final FcbMainActivityV2 activity;

    NearbyDriversCallback(FcbMainActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleResponse(int code, JsonElement element) {
        try {
            if (this.activity.viewModel.getBookingStep().get() < 4) {
                // Parsing happens before the old list is cleared, so a malformed response throws
                // into the catch and leaves the previous drivers in place.
                ArrayList list = (ArrayList) new Gson().fromJson(element, new TypeToken<ArrayList<NearbyDriverInfo>>() {
                }.getType());
                ArrayList arrayList = (ArrayList) this.activity.viewModel.getNearbyDrivers().get();
                this.nearbyDrivers = arrayList;
                if (arrayList == null) {
                    this.nearbyDrivers = new ArrayList<>();
                }
                // When the view model already holds a list, that same instance is refilled in
                // place, so onSuccess() only needs to notify a change.
                this.nearbyDrivers.clear();
                this.nearbyDrivers.addAll(list);
                return true;
            }
        } catch (Exception ignored) {
        }
        // Returned for step 4 and above and for any parse failure.
        return false;
    }

    @Override // app.config.ApiRequestListener
    public void onSuccess() {
        this.activity.viewModel.getNearbyDrivers().notifyChange();
    }

    @Override // app.config.ApiRequestListener
    public void onError(int code, String message) {
    }
}
