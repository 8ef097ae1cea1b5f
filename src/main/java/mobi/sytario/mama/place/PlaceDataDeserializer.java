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

/**
 * Builds an AddressObj from the lpd_* fields of a JSON object. Any exception along the way makes
 * the whole result null, never a partly filled object.
 */
public class PlaceDataDeserializer implements JsonDeserializer {

    @Override
    public Object b(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        AddressObj addressObj = null;

        try {
            final JsonObject json = jsonElement.i();
            addressObj = new AddressObj();

            // The order sets priority. The first field that is present, not JsonNull and non-empty
            // becomes the primary text. If none qualifies, the primary text stays null.
            final String[] nameFieldCandidates = new String[] {"lpd_official_name_local", "lpd_short_address_local", "lpd_nick_name_local"};

            String name = null;
            for (final String candidate : nameFieldCandidates) {
                String value;
                if (json.o(candidate) != null && !(json.o(candidate) instanceof JsonNull)) {
                    value = json.o(candidate).l();
                } else {
                    value = null;
                }
                if (!TextUtils.isEmpty(value)) {
                    name = value;
                    break;
                }
            }
            addressObj.setPrimaryText(name);
            addressObj.setDescription(json.o("lpd_full_address_local").l());

            addressObj.setLat(json.o("lpd_gps_lat").d());
            addressObj.setLng(json.o("lpd_gps_lng").d());

            final Gson parser = new Gson();
            addressObj.setInterestPoints((List) parser.c(
                    json.o("lpd_interest_point_array"), new InterestPointListType().d()));

            // Optional fields are left unset when absent or JsonNull.
            if (json.o("lpd_best_choise") != null && !(json.o("lpd_best_choise") instanceof JsonNull)) {
                addressObj.setBestChoise(json.o("lpd_best_choise").a());
            }

            if (json.o("lpd_fullname_local") != null && !(json.o("lpd_fullname_local") instanceof JsonNull)) {
                addressObj.setFullNameLocal(json.o("lpd_fullname_local").l());
            }

        } catch (Exception e) {
            addressObj = null;
        }

        return addressObj;
    }

}
