/*
 * Runnable that runs a place search for the fragment's query, biased toward the current pickup
 * address when there is one.
 */
package mobi.sytario.place.search;

import vn.galvevik.common.json.AddressObj;

class PlaceSearchRefreshTask implements Runnable {

    final PlaceSearchFragment fragment;
    final String query;
    final SearchResultsAdapter.LocationType locationType;

    PlaceSearchRefreshTask(final PlaceSearchFragment fragment, final String query, final SearchResultsAdapter.LocationType locationType) {
        this.fragment = fragment;
        this.query = query;
        this.locationType = locationType;
    }

    @Override
    public void run() {
        try {
            AddressObj current = fragment.mainViewModel.getPickupAddress().get();
            // A missing pickup passes null, so the search falls back to the device's current
            // location.
            fragment.searchController.search(current!= null ? current.getLatLng() : null, query, locationType);
        } catch (Exception e) {

        }
    }
}
