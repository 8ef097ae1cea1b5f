/*
 * Search screen for a pick-up address inside the rental bottom sheet. Typing in the text field
 * drives SearchResultsAdapter through a 600 ms debounce. A result picked from the list, or an
 * address returned from MapSelectLocationActivity, goes to onAddressPicked. That method passes the
 * address to FcbRentActivity, collapses the sheet and resets the results. setBottomSheet has to be
 * called before any pick, and the listener, when set, has to be the FcbRentActivity.
 */
package mobi.sytario.fcb.rent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import app.binding2.SearchPickUpBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import mobi.sytario.place.search.PlaceSearchCallbacks;
import mobi.sytario.place.search.SearchResultsAdapter;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.map.MapSelectLocationActivity;

public class SearchPickUpFragment extends Fragment
        implements PlaceSearchCallbacks {

    public static final int ZERO = 0;

    private PickUpListener listener;

    PickUpViewModel viewModel;
    SearchResultsAdapter searchController;
    private BottomSheetBehavior bottomSheet;

    /**
     * Handler bound to the creating thread's looper; it holds at most one pending
     * SearchAddressTask, because each new query and each clear removes whatever was posted before.
     */
    private Handler handler = new Handler();
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            s.toString();
            String query = s.toString();
            AddressObj address = viewModel.getAddress().get();
            // A query shorter than 3 characters, or one equal to the chosen address's description,
            // cancels any pending search and shows start-location suggestions instead. Example:
            // "ab" clears the results, while "abc" schedules a search.
            if (TextUtils.isEmpty(query) || query.length() < 3 || (address != null && query.equals(address.getDescription()))) {
                clearSearch();
                searchController.setLocationType(SearchResultsAdapter.LocationType.START_LOCATION);
            } else {
                searchAddress(query);
            }
        }
    };

    void setBottomSheet(BottomSheetBehavior bottomSheet) {
        this.bottomSheet = bottomSheet;
    }

    void setListener(PickUpListener listener) {
        this.listener = listener;
    }

    private void clearSearch() {
        try {
            // Removing the pending task means a stale query cannot post results after the reset.
            handler.removeCallbacksAndMessages(null);
            searchController.reset();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                // On 5614 the results are reset and the saved addresses reloaded. 7002 is the map
                // picker started by openMapPicker, and its address is handled like a picked
                // result.
                if (requestCode == 5614 && searchController != null) {
                    searchController.reset();
                    searchController.loadSavedAddresses();
                }
                if (requestCode == 7002) {
                    // If data is null, the exception is swallowed and nothing is picked; a missing
                    // extra passes null on as the address.
                    AddressObj address = (AddressObj) data.getSerializableExtra("o99.address");
                    onAddressPicked(address, null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SearchPickUpBinding binding = DataBindingUtil.inflate(inflater, 2097610788, container, false);

        viewModel = new PickUpViewModel();
        binding.setActionHandler(viewModel);
        binding.setSelectHandler(new PickUpMapClickHandler());

        searchController = new SearchResultsAdapter();
        searchController.setListener(this);
        // Starts in start-location mode, the same type the text watcher and the map picker use.
        searchController.changeLocationType(SearchResultsAdapter.LocationType.START_LOCATION);
        binding.resultList.setAdapter(searchController);

        binding.editText3.addTextChangedListener(textWatcher);
        return binding.getRoot();
    }

    /*
     Search methods
     */

    private void searchAddress(String query) {
        // Example: typing "abc" and then "abcd" 200 ms later looks up only "abcd", 600 ms after
        // the last key.
        handler.removeCallbacksAndMessages(null);
        // debounce the lookup while the user is still typing
        handler.postDelayed(new SearchAddressTask(this, query), 600);
    }

    /*
     PlaceSearchCallbacks
     */

    @Override
    public void onAddressPicked(AddressObj address, SearchResultsAdapter.LocationType locationType) {
        // setBottomSheet must be called before any address is picked, because a null sheet throws
        // here.
        // The listener must be an FcbRentActivity; any other PickUpListener fails this cast.
        if (listener != null) {
            ((FcbRentActivity) listener).onAddressPicked(address);
        }
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        searchController.reset();
    }

    @Override
    public void showLoading() {
        viewModel.getLoading().set(true);
    }

    @Override
    public void hideLoading() {
        viewModel.getLoading().set(false);
    }

    public interface PickUpListener {

    }

    /**
     * State bound to the layout: a loading flag toggled through the PlaceSearchCallbacks show and
     * hide methods, and the chosen address that the text watcher and the map picker read.
     */
    public class PickUpViewModel {
        private final ObservableBoolean loading = new ObservableBoolean();
        private final ObservableField<AddressObj> address = new ObservableField<>();

        public ObservableBoolean getLoading() {
            return loading;
        }

        public ObservableField<AddressObj> getAddress() {
            return address;
        }

        /**
         * Go back action, delegated to the hosting activity
         */
        public void goBack() {
            if (SearchPickUpFragment.this.getActivity() != null) {
                SearchPickUpFragment.this.getActivity().onBackPressed();
            }
        }

    }

    public class PickUpMapClickHandler {

        /**
         * Opens the map picker in start-location mode. When an address is set, it seeds the picker
         * with only that address's coordinates. The result comes back through onActivityResult
         * with code 7002.
         */
        public void openMapPicker() {
            AddressObj address = viewModel.getAddress().get();
            Intent intent = new Intent(getContext(), MapSelectLocationActivity.class);
            intent.putExtra("o99.type_location", SearchResultsAdapter.LocationType.START_LOCATION);
            if (address != null) {
                AddressObj latLngObj = new AddressObj();
                latLngObj.setLatLng(address.getLatLng());
                intent.putExtra("location", latLngObj);
            }
            startActivityForResult(intent, 7002);
        }
    }
}
