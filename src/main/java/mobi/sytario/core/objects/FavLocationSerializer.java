/*
 * Serializer that mirrors FavLocationDeserializer: it copies an AddressObj onto a Place and writes
 * that, so latitude and longitude go out as strings under the field names the deserializer reads
 * back.
 */
package mobi.sytario.core.objects;

import app.model.Place;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import vn.galvevik.common.json.AddressObj;

public class FavLocationSerializer implements JsonSerializer {
    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Throws ClassCastException if registered for a type other than AddressObj.
        AddressObj addressObj = (AddressObj) src;
        Place place = new Place();
        place.setAddress(addressObj.getDescription());
        place.setLatitude(String.valueOf(addressObj.getLat()));
        place.setLongitude(String.valueOf(addressObj.getLng()));
        place.setType(addressObj.getType());
        place.setId(addressObj.getId());
        // A fresh Gson is used here, not the context, so Place is written with default settings
        // and none of the caller's adapters.
        return new Gson().toJsonTree(place);
    }
}
