/*
 * Runnable that starts a V2 search for the stored query, using the pickup address's position as
 * the location bias when it is set.
 */
package mobi.sytario.place.search;

import vn.galvevik.common.json.AddressObj;

class PlaceSearchV2RefreshTask implements Runnable {

    final PlaceSearchFragmentV2 fragment;
    final String query;
    final SearchResultsAdapter.LocationType locationType;

    PlaceSearchV2RefreshTask(final PlaceSearchFragmentV2 fragment, final String query, final SearchResultsAdapter.LocationType locationType) {
        this.fragment = fragment;
        this.query = query;
        this.locationType = locationType;
    }

    @Override
    public void run() {
        try {
            final AddressObj current = fragment.viewModel.getPickupAddress().get();
            // With no pickup, null is passed and the search uses the current device location
            // instead.
            fragment.searchModel.search(current != null ? current.getLatLng() : null, query, locationType);
        } catch (Exception e) {
            // Ignored.
        }
    }
}
