package mobi.sytario.place.search;

import java.util.List;

import L5.a_2;
import vn.galvevik.common.json.AddressObj;

/**
 * The constructor keeps nothing from its argument.
 */
class AddressLoader extends a_2<List<AddressObj>> {

    AddressLoader(SearchResultsAdapter searchResultsAdapter) {
    }
}
