/*
 * Turns one place JSON object into an AddressObj for Gson. It takes the primary text from the
 * first usable of three local-name fields, copies the full local address as the description and
 * reads latitude and longitude as doubles. It parses the interest-point array with a fresh Gson
 * through InterestPointListType, and copies two optional fields only when they are present. Any
 * exception along the way, such as a non-object element or a missing required field, makes the
 * method return null instead of a partly filled object.
 */
package mobi.sytario.mama.place;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.List;

import vn.galvevik.common.json.AddressObj;

public class PlaceDataDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        AddressObj addressObj = null;

        try {
            final JsonObject json = jsonElement.getAsJsonObject();
            addressObj = new AddressObj();

            // The order sets priority. The first field that is present, not JsonNull and non-empty
            // becomes the primary text. If none qualifies, the primary text stays null.
            final String[] nameFieldCandidates = new String[] {"lpd_official_name_local", "lpd_short_address_local", "lpd_nick_name_local"};

            String name = null;
            for (final String candidate : nameFieldCandidates) {
                String value;
                // For {"lpd_official_name_local": "", "lpd_short_address_local": "12 Main"}, the
                // empty first value fails the emptiness check and "12 Main" becomes the primary
                // text.
                if (json.get(candidate) != null && !(json.get(candidate) instanceof JsonNull)) {
                    value = json.get(candidate).getAsString();
                } else {
                    value = null;
                }
                if (!TextUtils.isEmpty(value)) {
                    name = value;
                    break;
                }
            }
            addressObj.setPrimaryText(name);
            // This field is required: when it is absent, get returns null, getAsString throws, and
            // the catch turns the whole result into null.
            addressObj.setDescription(json.get("lpd_full_address_local").getAsString());

            addressObj.setLat(json.get("lpd_gps_lat").getAsDouble());
            addressObj.setLng(json.get("lpd_gps_lng").getAsDouble());

            final Gson parser = new Gson();
            // The raw List cast is needed because fromJson with a Type is not generically typed
            // here; when the array field is absent, Gson returns null for the null element.
            addressObj.setInterestPoints((List) parser.fromJson(
                    json.get("lpd_interest_point_array"), new InterestPointListType().getType()));

            // Optional fields are left unset when absent or JsonNull.
            if (json.get("lpd_best_choise") != null && !(json.get("lpd_best_choise") instanceof JsonNull)) {
                addressObj.setBestChoise(json.get("lpd_best_choise").getAsBoolean());
            }

            if (json.get("lpd_fullname_local") != null && !(json.get("lpd_fullname_local") instanceof JsonNull)) {
                addressObj.setFullNameLocal(json.get("lpd_fullname_local").getAsString());
            }

        } catch (Exception e) {
            // Discards the partly filled object, so callers get either a complete result or null.
            addressObj = null;
        }

        return addressObj;
    }

}
