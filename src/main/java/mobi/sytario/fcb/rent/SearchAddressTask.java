/*
 * Runs a start-location search for the typed address, passing the coordinates of the fragment's
 * current address when one is set and null otherwise; any exception is swallowed.
 */
package mobi.sytario.fcb.rent;

import mobi.sytario.place.search.SearchResultsAdapter;
import vn.galvevik.common.json.AddressObj;

class SearchAddressTask implements Runnable {
    final SearchPickUpFragment fragment;
    final String address;

    SearchAddressTask(SearchPickUpFragment fragment, String address) {
        this.fragment = fragment;
        this.address = address;
    }

    @Override
    public void run() {
        try {
            AddressObj obj = fragment.viewModel.getAddress().get();
            fragment.searchController.search(obj != null ? obj.getLatLng() : null, address, SearchResultsAdapter.LocationType.START_LOCATION);
        }catch (Exception e){}
    }
}
