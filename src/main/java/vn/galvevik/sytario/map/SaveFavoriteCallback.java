/*
 * Callback for saving a favorite location. validate reads the saved AddressObj from the response,
 * merges it into the favorites list cached in DataCache, and writes the list back. onSuccess
 * closes the activity with RESULT_OK, and onError dismisses the progress dialog and shows a
 * message.
 */
package vn.galvevik.sytario.map;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import mobi.sytario.core.objects.FavLocationDeserializer;
import mobi.sytario.core.objects.FavLocationSerializer;

import app.config.HttpRequest;
import app.session.DataCache;

import vn.galvevik.common.json.AddressObj;

/**
 * Save favorite callback.
 */
class SaveFavoriteCallback implements HttpRequest.Callback {

    final AddUserLocationActivity activity;

    SaveFavoriteCallback(AddUserLocationActivity activity) {
        this.activity = activity;
    }

    public void onSuccess() {
        activity.setResult(Activity.RESULT_OK);
        activity.progressDialog.dismiss();
        activity.finish();
    }

    public void onError(int errorCode, String errorMessage) {
        activity.progressDialog.dismiss();
        Toast.makeText(
                activity.getApplicationContext(),
                2131952139,
                Toast.LENGTH_SHORT
        ).show();
    }

    public boolean validate(Object result) {
        com.google.gson.JsonElement json = (com.google.gson.JsonElement) result;
        try {
            com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();

            // The two adapters registered for AddressObj govern reading the response and cached
            // list, and writing the list back.
            gsonBuilder.registerTypeAdapter(AddressObj.class, new FavLocationDeserializer());
            gsonBuilder.registerTypeAdapter(AddressObj.class, new FavLocationSerializer());

            com.google.gson.Gson gson = gsonBuilder.create();

            AddressObj address = gson.fromJson(json, AddressObj.class);
            List<AddressObj> addresses = new ArrayList<AddressObj>();
            // A missing or unreadable cache entry leaves the list empty, so the cache then ends up
            // holding only the new address.
            try {
                com.google.gson.JsonElement fav_d = DataCache.getInstance().get("fmm.mur.fa.get-fav-add-by-sytario-id");
                AddressListCallback addressListCallback = new AddressListCallback(activity);
                List<AddressObj> addresses_temp = gson.fromJson(fav_d, addressListCallback.getType());
                if (addresses_temp != null) {
                    addresses.addAll(addresses_temp);
                }
            } catch (Exception ignored) {
            }

            AddressObj addressOLD = null;
            for (int i = 0; i < addresses.size(); i++) {
                if (addresses.get(i) != null && (addresses.get(i).getId() == address.getId())) {
                    addressOLD = (addresses.get(i));
                    break;
                }
            }

            // Example: with cache [A id 1 home, B id 2 work] and response C id 1 work, A matches
            // the id and is removed. B shares C's type and is removed too, leaving [C]. A response
            // D id 3 work matches no id, so nothing is removed and the list becomes [A, B, D].
            if (addressOLD != null) {
                addresses.remove(addressOLD);

                for (int i = 0; i < addresses.size(); i++) {
                    if (addresses.get(i) != null && address.getType().equals(addresses.get(i).getType())) {
                        // Decrementing i re-checks the element that shifted into this index after
                        // removal.
                        addresses.remove(i--);
                    }
                }
            }

            addresses.add(address);

            DataCache.getInstance().put("fmm.mur.fa.get-fav-add-by-sytario-id", gson.toJsonTree(addresses));

            // Returns true only after the merged list is written; any parsing failure returns
            // false.
            return true;
        } catch (Exception ignored) {
        }
        return false;

    }

    public void onCancel() {
        // No-op
    }
}
