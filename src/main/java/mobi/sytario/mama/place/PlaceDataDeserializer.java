package mobi.sytario.mama.place;

import G5.j_2;
import G5.n_2;
import G5.o;
import G5.p_2;
import G5.q_2;
import G5.r_2;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.List;

import vn.galvevik.common.json.AddressObj;

/**
 * Builds an AddressObj from the lpd_* fields of a JSON object. Any exception along the way makes
 * the whole result null, never a partly filled object.
 */
public class PlaceDataDeserializer implements o {

    @Override
    public Object b(p_2 jsonElement, Type type, n_2 jsonDeserializationContext) {
        AddressObj addressObj = null;

        try {
            final r_2 json = jsonElement.i();
            addressObj = new AddressObj();

            // The order sets priority. The first field that is present, not q_2 and non-empty
            // becomes the primary text. If none qualifies, the primary text stays null.
            final String[] nameFieldCandidates = new String[] {"lpd_official_name_local", "lpd_short_address_local", "lpd_nick_name_local"};

            String name = null;
            for (final String candidate : nameFieldCandidates) {
                String value;
                if (json.o(candidate) != null && !(json.o(candidate) instanceof q_2)) {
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

            final j_2 parser = new j_2();
            addressObj.setInterestPoints((List) parser.c(
                    json.o("lpd_interest_point_array"), new InterestPointListType().d()));

            // Optional fields are left unset when absent or q_2.
            if (json.o("lpd_best_choise") != null && !(json.o("lpd_best_choise") instanceof q_2)) {
                addressObj.setBestChoise(json.o("lpd_best_choise").a());
            }

            if (json.o("lpd_fullname_local") != null && !(json.o("lpd_fullname_local") instanceof q_2)) {
                addressObj.setFullNameLocal(json.o("lpd_fullname_local").l());
            }

        } catch (Exception e) {
            addressObj = null;
        }

        return addressObj;
    }

}
