/*
 * Gson TypeToken that captures the List<AddressObj> generic type, so address lists deserialize
 * with their element type.
 */
package mobi.sytario.place.search;

import java.util.List;

import com.google.gson.reflect.TypeToken;
import vn.galvevik.common.json.AddressObj;

class AddressLoader extends TypeToken<List<AddressObj>> {

    AddressLoader(SearchResultsAdapter searchResultsAdapter) {
    }
}
