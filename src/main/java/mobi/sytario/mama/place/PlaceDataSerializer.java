package mobi.sytario.mama.place;

import app.address.PlaceDetail;

import G5.j_2;
import G5.p_2;
import G5.t_2;
import G5.u_2;

import java.lang.reflect.Type;

import vn.galvevik.common.json.AddressObj;

/**
 * Writes an AddressObj by way of a PlaceDetail, so the output holds only the fields copied below;
 * the primary text is not among them. The object must be an AddressObj, or the cast throws.
 */
public class PlaceDataSerializer implements u_2 {

    @Override
    public p_2 a(Object object, Type type, t_2 jsonSerializationContext) {

        final AddressObj addressObj = (AddressObj)object;

        final PlaceDetail detail = new PlaceDetail();
        detail.setGpsLat(addressObj.getLat());
        detail.setGpsLng(addressObj.getLng());
        detail.setFullAddressLocal(addressObj.getDescription());
        detail.setBestChoice(addressObj.isBestChoise());
        detail.setFullNameLocal(addressObj.getFullNameLocal());
        detail.setInterestPoints(addressObj.getInterestPoints());

        final j_2 parser = new j_2();
        return parser.p(detail);
    }

}
