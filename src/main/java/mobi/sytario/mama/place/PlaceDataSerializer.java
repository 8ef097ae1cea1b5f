/*
 * Converts an AddressObj back to JSON. It copies the coordinates, the description (as the full
 * local address), the best-choice flag, the full local name and the interest points into a
 * PlaceDetail, then lets a new Gson build the JSON tree from that object. The cast at the start
 * throws ClassCastException for any other object type.
 */
package mobi.sytario.mama.place;

import app.address.PlaceDetail;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import vn.galvevik.common.json.AddressObj;

public class PlaceDataSerializer implements JsonSerializer {

    @Override
    public JsonElement serialize(Object object, Type type, JsonSerializationContext jsonSerializationContext) {

        final AddressObj addressObj = (AddressObj)object;

        final PlaceDetail detail = new PlaceDetail();
        detail.setGpsLat(addressObj.getLat());
        detail.setGpsLng(addressObj.getLng());
        detail.setFullAddressLocal(addressObj.getDescription());
        detail.setBestChoice(addressObj.isBestChoise());
        detail.setFullNameLocal(addressObj.getFullNameLocal());
        detail.setInterestPoints(addressObj.getInterestPoints());

        final Gson parser = new Gson();
        return parser.toJsonTree(detail);
    }

}
