/*
 * Runs a bottom-sheet place search with two text fields: a pickup field (addressText) and a
 * destination field (searchText). When a field gains focus it gets its text watcher. The watcher
 * sends queries of three or more characters to a delayed PlaceSearchRefreshTask on
 * debounceHandler, and cancels pending work for anything else. A picked result is written into the
 * shared BookingViewModel, opens another activity, or starts an async detail request. The sheet's
 * slide offset fades panels and interpolates their heights between sizes measured once after
 * layout.
 */
package mobi.sytario.place.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import app.settings.AnalyticsTracker;
import app.common.Utils;
import app.binding2.PlaceSearchBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import mobi.sytario.bottomsheet.BookingViewModel;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.bottomsheet.R;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.map.AddUserLocationActivity;
import vn.galvevik.sytario.map.MapSelectLocationActivity;

public class PlaceSearchFragment extends Fragment implements PlaceSearchCallbacks {
    public static final int DEFAULT_INT = 0;
    /**
     * Shared with the host activity and holds the pickup address, destination address and item
     * count. onCreateView sets it to null when the host is not FcbMainActivity.
     */
    BookingViewModel mainViewModel;
    private PlaceSearchBinding binding;
    /**
     * Set only by attachSheet. focusField and selectAddress use it without a null check, so
     * attachSheet has to run before them.
     */
    private BottomSheetBehavior sheetBehavior;

    /**
     * These five heights are measured in the runnable posted by onViewCreated and serve as start
     * and end sizes in updateSheetLayout.
     */
    private int listExpandedHeight;
    private int headerExpandedHeight;
    private int startFieldHeight;
    private int endFieldHeight;
    private int resultsExpandedHeight;

    /**
     * Holds the result list and the location type (start or end) that the current search fills.
     */
    SearchResultsAdapter searchController;
    private SuggestionAdapter overlayController;
    @NonNull
    private SearchUiState uiState;

    /**
     * At most one detail lookup is in flight, because onAddressPicked cancels the previous request
     * before starting a new one.
     */
    private api.AsyncRequest pendingLocationRequest;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    private Handler debounceHandler = new Handler();
    private boolean pendingDismiss = false;



    public PlaceSearchFragment() {}


    /**
     * Bound to the layout through setState. The hint is filled with getString when the object is
     * built, so it must be built while the fragment is attached, as onCreateView does.
     */
    public class SearchUiState {
        private final ObservableBoolean loading = new ObservableBoolean(false);
        private final ObservableField<String> hint = new ObservableField<>(getString(R.string.choose_destination));

        public ObservableBoolean getLoading() {
            return loading;
        }

        public ObservableField<String> getHint() {
            return hint;
        }
    }

    /**
     * For a destination: if there is no pickup yet and the sheet is not expanded, focus moves to
     * the pickup field. Otherwise, with one item the sheet collapses without applying a pending
     * dismiss, and with any other count the host UI refreshes. For a pickup, focus and the
     * keyboard move to the destination field.
     */
    void selectAddress(@NonNull AddressObj selectedAddress, @NonNull SearchResultsAdapter.LocationType locationType) {
        if (locationType == SearchResultsAdapter.LocationType.END_LOCATION) {
            mainViewModel.getDestinationAddress().set(selectedAddress);
            if (mainViewModel.getPickupAddress().get() == null && sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                focusField(SearchResultsAdapter.LocationType.START_LOCATION);
            } else {
                if (mainViewModel.getItemCount().get() == 1) {
                    collapseSheet(false);
                }else {
                    if (getActivity() != null && getActivity() instanceof FcbMainActivity fcbMainActivity) {
                        fcbMainActivity.updateUi();
                    }
                }
            }
        } else {
            mainViewModel.getPickupAddress().set(selectedAddress);
            binding.searchText.requestFocus();
            if (getContext() != null) {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(binding.searchText, InputMethodManager.SHOW_FORCED);
            }
        }
    }
    /**
     * Sets the flag that makes the next collapseSheet(true) clear the destination, then expands
     * the sheet on the destination field.
     */
    public void resetRoute() {
        pendingDismiss = true;
        focusField(SearchResultsAdapter.LocationType.END_LOCATION);
    }
    public void collapseSheet(boolean shouldApply) {
        // The destination is cleared only when resetRoute set the flag beforehand. The flag is
        // reset on every call, so each request applies at most once.
        if (shouldApply && pendingDismiss) {
            mainViewModel.getDestinationAddress().set(null);
            if (getActivity() instanceof FcbMainActivity) {
                ((FcbMainActivity) getActivity()).updateUi();
            }
        }
        pendingDismiss = false;
        if (getActivity() != null) {
            Utils.hideKeyboard(getActivity());
        }
        // Without an attached sheet, only the keyboard is hidden. When a dismiss was applied,
        // updateUi runs twice on FcbMainActivity.
        if(sheetBehavior!=null) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (getActivity() != null) {
                if ( getActivity() instanceof FcbMainActivity) {
                    ((FcbMainActivity) getActivity()).updateUi();
                }
            }
        }


    }

    /**
     * The null checks cover calls made before onCreateView has built the adapters.
     */
    public void clearSearch() {
        if (searchController != null) {
            searchController.loadSavedAddresses();
        }
        if (overlayController != null) {
            overlayController.loadSuggestions();
        }
    }

    /**
     * Shared by both fields. The tag "START_LOCATION" marks the pickup field, and any other tag is
     * handled as the destination. Gaining focus clears old results, retargets the search, adds
     * that field's watcher and sets the hint. Losing focus removes the same watcher, so repeated
     * focus changes do not register it more than once.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText field = (EditText) v;

            if (hasFocus) {
                searchController.reset();
                searchController.changeLocationType(Objects.equals(v.getTag(), "START_LOCATION") ? SearchResultsAdapter.LocationType.START_LOCATION : SearchResultsAdapter.LocationType.END_LOCATION);
                field.addTextChangedListener(Objects.equals(v.getTag(), "START_LOCATION") ? startTextWatcher : endTextWatcher);
                uiState.getHint().set(getString(Objects.equals(v.getTag(), "START_LOCATION") ? R.string.choose_pickup_point : R.string.choose_destination));
                return;
            }

            if (Objects.equals(v.getTag(), "START_LOCATION")) {
                field.removeTextChangedListener(startTextWatcher);
                // Notifying after editing ends makes observers re-read the stored address for that
                // field.
                mainViewModel.getPickupAddress().notifyChange();
            } else {
                field.removeTextChangedListener(endTextWatcher);
                mainViewModel.getDestinationAddress().notifyChange();
            }

            ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    };

    /**
     * requestFocus fires focusListener, which retargets the search. The keyboard is forced open on
     * the same field that was focused.
     */
    public void focusField(SearchResultsAdapter.LocationType locationType) {
        if (locationType == SearchResultsAdapter.LocationType.END_LOCATION) {
            binding.searchText.requestFocus();
        } else {
            binding.addressText.requestFocus();
        }
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (getContext() != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(locationType == SearchResultsAdapter.LocationType.END_LOCATION ? binding.searchText : binding.addressText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Each pickup edit first clears the route drawn on the map. Text under three characters, or
     * text equal to the current pickup's description, cancels instead of searching. For example,
     * "ab" cancels, "abc" schedules a search, and text that exactly matches the selected pickup
     * (after selection) does not search again.
     */
    private TextWatcher startTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            SearchResultsAdapter.LocationType lt = SearchResultsAdapter.LocationType.START_LOCATION;
            if(getActivity()!=null && (getActivity() instanceof FcbMainActivity) ) {
                FcbMainActivity fcbMainActivity = (FcbMainActivity) getActivity();
                fcbMainActivity.clearMapRoute();
            }

            String query = s.toString();
            AddressObj cur = mainViewModel.getPickupAddress().get();
            if (   TextUtils.isEmpty(query) || query.length()<3  || (cur  != null && query.equals(cur.getDescription()) )) {
                PlaceSearchFragment.this.cancelSearch();
                searchController.setLocationType(lt);
            }else{
                PlaceSearchFragment.this.scheduleSearch(query, lt);
            }
        }
    };

    /**
     * Applies the same three-character and same-description rule against the destination, but does
     * not clear the map route.
     */
    private TextWatcher endTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            SearchResultsAdapter.LocationType lt = SearchResultsAdapter.LocationType.END_LOCATION;
            String query = s.toString();
            AddressObj cur = mainViewModel.getDestinationAddress().get();
            if (   TextUtils.isEmpty(query) || query.length()<3  || (cur  != null && query.equals(cur.getDescription())) ) {
                PlaceSearchFragment.this.cancelSearch();
                searchController.setLocationType(lt);
            } else{
                PlaceSearchFragment.this.scheduleSearch(query, lt);
            }

        }
    };

    /**
     * Hides the spinner, drops every queued task and empties the results. Any exception is
     * ignored.
     */
    private void cancelSearch() {
        try{
            hideLoading();
            debounceHandler.removeCallbacksAndMessages(null);
            searchController.reset();
        }catch (Exception e){
        }

    }

    // Debounces typing: the search runs 600 ms after the last change.
    void scheduleSearch(String query, SearchResultsAdapter.LocationType locationType) {
        uiState.getLoading().set(true);
        // Only the last query in a burst runs. For example, typing "abc" and then "abcd" 200 ms
        // later removes the "abc" task, so only "abcd" is searched.
        debounceHandler.removeCallbacksAndMessages(null);
        PlaceSearchRefreshTask refreshTask = new PlaceSearchRefreshTask(this, query, locationType);
        debounceHandler.postDelayed(refreshTask, 600);
    }

    
    /**
     * An offset of 0 is collapsed and 1 is expanded. In each group, fadeVisible fades in the
     * expanded view, updateFadeView fades out its collapsed counterpart, and one frame's height is
     * interpolated. At offset 0, suggestionList2 shrinks to height 0.
     */
    private void updateSheetLayout(float slideOffset) {
        fadeVisible(binding.searchPanel, slideOffset);
        updateFadeView(binding.inputPanel, slideOffset);
        interpolateHeight(binding.mapFrame, startFieldHeight, endFieldHeight, slideOffset);

        fadeVisible(binding.suggestionFrame, slideOffset);
        updateFadeView(binding.suggestionPanel, slideOffset);
        interpolateHeight(binding.historyFrame, headerExpandedHeight, listExpandedHeight, slideOffset);

        fadeVisible(binding.suggestionList2, slideOffset);
        updateFadeView(binding.suggestionList, slideOffset);
        interpolateHeight(binding.suggestionList2, 0, resultsExpandedHeight, slideOffset);
        fadeVisible(binding.backPanel, slideOffset);
    }
    /**
     * Both branches give the same linear value, start + fraction × (end − start), truncated by the
     * int cast. For example, start 100, end 300 and fraction 0.25 give 150, while start 300, end
     * 100 and fraction 0.25 give 250.
     */
    private void interpolateHeight(View view, int startHeight, int endHeight, float fraction) {
        int interpolatedHeight;
        if (startHeight < endHeight) {
            interpolatedHeight = (int) ((float) startHeight + fraction * (float) (endHeight - startHeight));
        } else {
            interpolatedHeight = (int) ((float) startHeight - fraction * (float) (startHeight - endHeight));
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = interpolatedHeight;
        view.setLayoutParams(params);
    }
    /**
     * Any offset of 0 or below removes the view from layout. A positive offset shows it with alpha
     * equal to the offset.
     */
    private void fadeVisible(View view, float slideOffset) {
        if (slideOffset > 0.0f) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(slideOffset);
        } else {
            view.setVisibility(View.GONE);

        }
    }
    /**
     * Works in reverse of fadeVisible: the view stays visible with alpha 1 − fraction until
     * fraction reaches 1. For example, 0.25 gives alpha 0.75.
     */
    private void updateFadeView(View view, float fraction) {
        if ((double) fraction < 1.0d) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0f - fraction);
        } else {
            view.setVisibility(View.GONE);
        }
    }

 
    @Override
    public void showLoading() {
        uiState.getLoading().set(true);
    }

    @Override
    public void hideLoading() {
        uiState.getLoading().set(false);
    }

    /**
     * An address with coordinates is applied directly. One with a type, but no coordinates, opens
     * AddUserLocationActivity with its id and type. Any other address needs a detail lookup, which
     * PlaceDetailsCallback completes.
     */
    @Override
    public void onAddressPicked(AddressObj addressObj, SearchResultsAdapter.LocationType locationType) {
        if (addressObj.getLatLng() != null) {
            selectAddress(addressObj, locationType);
            return;
        }
        if (addressObj.getType() != null) {
            AddUserLocationActivity.launch(getActivity(), addressObj.getId(), addressObj.getType());
            return;
        }
        if (pendingLocationRequest != null) {
            pendingLocationRequest.cancel();
        }
        pendingLocationRequest = new api.AsyncRequest(new PlaceDetailsCallback(this, addressObj, locationType));
        pendingLocationRequest.start();
    }

    /**
     * Only RESULT_OK results are handled. Request code 7002 is the one openMapPicker uses, and the
     * returned "o99.address" extra goes to the location type currently being searched. Code 5614
     * reloads saved addresses. Exceptions such as missing data are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            if (requestCode == 5614 && searchController != null) {
                searchController.loadSavedAddresses();
            }
            if (requestCode == 7002 ) {
                selectAddress((AddressObj) data.getSerializableExtra("o99.address"), searchController.getLocationType());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bound to the layout through setCallbacks, so the layout's buttons call these methods.
     */
    public class SearchActions {
        public SearchActions() {
        }

        public void dismiss() {
            PlaceSearchFragment.this.collapseSheet(true);
        }

        public void focusStart() {
            PlaceSearchFragment.this.focusField(SearchResultsAdapter.LocationType.START_LOCATION);
        }

        public void focusEnd() {
            PlaceSearchFragment.this.focusField(SearchResultsAdapter.LocationType.END_LOCATION);
        }

        public void openMapPicker() {
            AddressObj addressObj = mainViewModel.getPickupAddress().get();
            Intent mapIntent = new Intent(PlaceSearchFragment.this.getContext(), MapSelectLocationActivity.class);
            // The extra is 1 when picking a pickup and 0 when picking a destination. Only the
            // pickup's coordinates are passed as the starting point, even when choosing a
            // destination.
            mapIntent.putExtra("o99.type_location", (searchController.getLocationType() == SearchResultsAdapter.LocationType.START_LOCATION ? 1 : 0));
            if (addressObj != null) {
                AddressObj locationObj = new AddressObj();
                locationObj.setLatLng(addressObj.getLatLng());
                mapIntent.putExtra("location", locationObj);
            }
            PlaceSearchFragment.this.startActivityForResult(mapIntent, 7002);
        }
    }

    /**
     * The view model and uiState are created before they are bound. The search starts targeting
     * END_LOCATION, which matches the initial choose_destination hint.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fcb_fragment_place_search, container, false);
        mainViewModel = (getActivity() instanceof FcbMainActivity)? ((FcbMainActivity) getActivity()).getViewModel():null;
        uiState = new SearchUiState();
        binding.setMapViewModel(mainViewModel);
        binding.setCallbacks(new SearchActions());
        binding.setAddressCallback(startTextWatcher);
        binding.setInputHandler(endTextWatcher);
        binding.setState(uiState);
        binding.setDefaultFocusHandler(focusListener);


        searchController = new SearchResultsAdapter();
        searchController.setListener(this);
        binding.setModel(searchController);
        searchController.setLocationType(SearchResultsAdapter.LocationType.END_LOCATION);

        overlayController = new SuggestionAdapter(this);
        binding.setAdapter(overlayController);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Posting waits until the first layout pass so the measured heights are real. The heights
        // are read before updateSheetLayout(0) applies the collapsed state, which sets
        // suggestionList2's height to 0.
        view.post(() -> {
            listExpandedHeight = binding.suggestionFrame.getMeasuredHeight();
            headerExpandedHeight = binding.suggestionPanel.getMeasuredHeight();
            startFieldHeight = binding.inputPanel.getMeasuredHeight();
            endFieldHeight = binding.searchPanel.getMeasuredHeight();
            resultsExpandedHeight = binding.suggestionList2.getMeasuredHeight();
            updateSheetLayout(0);
        });
    }
    /**
     * The callback keeps the panel layout in step with the sheet. A collapse hides the keyboard
     * and clears the results, and the results may be reset twice. An expand forces the full layout
     * and logs a "view_search" event.
     */
    public void attachSheet(@NonNull BottomSheetBehavior behavior) {
        sheetBehavior = behavior;
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                updateSheetLayout(slideOffset);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && getActivity() != null) {
                    Utils.hideKeyboard(getActivity());
                    searchController.reset();
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    updateSheetLayout(0.0f);
                    if (searchController != null) {
                        searchController.reset();
                    }
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    updateSheetLayout(1.0f);
                    AnalyticsTracker.getInstance().logEvent("view_search");
                }
            }
        });
    }
}
