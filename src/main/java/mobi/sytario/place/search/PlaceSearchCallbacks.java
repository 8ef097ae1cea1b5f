/*
 * Implemented by a search host to toggle its loading indicator and to receive a picked address
 * with its target field.
 */
package mobi.sytario.place.search;

import vn.galvevik.common.json.AddressObj;

public interface PlaceSearchCallbacks {
    void hideLoading();

    void showLoading();

    void onAddressPicked(AddressObj address, SearchResultsAdapter.LocationType type);
}
