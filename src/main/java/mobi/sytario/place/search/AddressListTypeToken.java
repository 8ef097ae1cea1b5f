package mobi.sytario.place.search;

import java.util.ArrayList;

import vn.galvevik.common.json.AddressObj;

// Type token for deserializing a list of addresses.
class AddressListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<AddressObj>> {
    AddressListTypeToken(final SearchResultsAdapter parent) {}
}
