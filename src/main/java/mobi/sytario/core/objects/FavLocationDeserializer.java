/*
 * Gson deserializer that builds an AddressObj from a favourite-location JSON object with address,
 * latitude, longitude, type and id fields.
 */
package mobi.sytario.core.objects;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Objects;

import vn.galvevik.common.json.AddressObj;

public class FavLocationDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        try {
            JsonObject obj = json.getAsJsonObject();
            AddressObj addressObj = new AddressObj();
            String address = null;
            // The address is optional: if it is missing or JSON null, the description is set to
            // null.
            if (obj.get("address") != null) {
                JsonElement addressElement = obj.get("address");
                if (!(Objects.requireNonNull(addressElement) instanceof JsonNull)) {
                    address = obj.get("address").getAsString();
                }
            }
            addressObj.setDescription(address);
            // Coordinates are read as text and parsed, so both "10.7" and 10.7 work. For example,
            // {"latitude":"10.7","longitude":"106.6","type":"home","id":5} gives lat 10.7, lng
            // 106.6 and a null description.
            addressObj.setLat(Double.parseDouble(obj.get("latitude").getAsString()));
            addressObj.setLng(Double.parseDouble(obj.get("longitude").getAsString()));
            addressObj.setType(obj.get("type").getAsString());
            addressObj.setId(obj.get("id").getAsLong());
            return addressObj;
        } catch (Exception ignore) {
        }
        // A missing required field or a value that fails to parse returns null instead of
        // throwing.
        return null;
    }
}
