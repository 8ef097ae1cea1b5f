/*
 * Drives a two-field place search inside a bottom sheet, where the focused field decides which
 * LocationType the results adapter serves. Typing three or more characters schedules a debounced
 * search. Shorter text, or text equal to the current address's description, cancels the search and
 * resets the results. Picks go through onAddressPicked, which commits addresses that have
 * coordinates, opens the saved-address editor for typed ones, or resolves the rest with a
 * PlaceDetailsV2Callback request. onAddressSelected then writes the result into the host's
 * BookingViewModel. Sheet slide offsets fade and resize the compact and expanded layouts, and
 * setBottomSheetBehavior must be called before openSearchField.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import app.settings.AnalyticsTracker;
import booking.BookingViewModel;
import app.common.Utils;
import app.binding2.FragmentPlaceSearchBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import api.AsyncRequest;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.fcb.smb.FcbMainActivityV2;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.map.AddUserLocationActivity;
import vn.galvevik.sytario.map.MapSelectLocationActivity;

public class PlaceSearchFragmentV2 extends Fragment implements PlaceSearchCallbacks {
    public static final int DEFAULT_INDEX = 0;
    private FragmentPlaceSearchBinding binding;
    /**
     * Taken from the host in onCreateView; it is null when the host activity is not
     * FcbMainActivityV2.
     */
    BookingViewModel viewModel;
    /**
     * Result list state. Its LocationType records which field is being searched and is read when a
     * map pick returns.
     */
    SearchResultsAdapter searchModel;

    private SuggestionAdapter suggestionAdapter;
    /**
     * The detail lookup in flight, if any; a new pick cancels it before starting another.
     */
    private AsyncRequest geocodeTask;

    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Sizes measured after the first layout pass; the sheet animation interpolates between these
     * pairs as it slides.
     */
    private int expandedInputHeight;
    private int collapsedInputHeight;
    private int expandedStartHeight;
    private int collapsedStartHeight;
    private int expandedListHeight;

    /**
     * Bound to the looper of the thread that constructs the fragment, and it queues the debounced
     * search task.
     */
    private Handler handler = new Handler();

    /**
     * Focus decides which field is searched. The focused view's tag picks START_LOCATION or
     * END_LOCATION for the list and which watcher is attached. Losing focus removes that watcher,
     * notifies the field's address in the view model and hides the keyboard.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                // Clearing results first keeps the previous field's matches from showing under the
                // newly focused one.
                searchModel.reset();
                searchModel.changeLocationType("START_LOCATION".equals(v.getTag()) ? SearchResultsAdapter.LocationType.START_LOCATION : SearchResultsAdapter.LocationType.END_LOCATION);
                editText.addTextChangedListener("START_LOCATION".equals(v.getTag()) ? startTextWatcher : endTextWatcher);
                // The hint switches with the field; the two integers are resource IDs passed to
                // getString.
                loadingState.getHint().set(getString("START_LOCATION".equals(v.getTag()) ? 2131952563 : 2131952553));
            } else {
                if ("START_LOCATION".equals(v.getTag())) {
                    editText.removeTextChangedListener(startTextWatcher);
                    // Notifying the field's observable lets bound views re-read the stored
                    // address.
                    viewModel.getPickupAddress().notifyChange();
                } else {
                    editText.removeTextChangedListener(endTextWatcher);
                    viewModel.getDestinationAddress().notifyChange();
                }
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    };
    /**
     * Only afterTextChanged acts. On every edit of the start field it clears the host's map
     * overlay, then either searches or cancels.
     */
    private TextWatcher startTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String str = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            final SearchResultsAdapter.LocationType type = SearchResultsAdapter.LocationType.START_LOCATION;
            String str = s.toString();
            if (getActivity() != null && getActivity() instanceof FcbMainActivityV2)
                ((FcbMainActivityV2) getActivity()).clearMapOverlay();
            String val = s.toString();
            AddressObj start = viewModel.getPickupAddress().get();
            // Three characters is the minimum query, so "ab" cancels while "abc" schedules a
            // search. Text equal to the current pickup's description also cancels, so showing a
            // chosen address does not start a new search.
            if (TextUtils.isEmpty(val) || val.length() < 3 || (start != null && val.equals(start.getDescription()))) {
                cancelSearch(PlaceSearchFragmentV2.this);
                // Keeps the results adapter pointed at this field after the reset.
                searchModel.setLocationType(type);
            } else {
                scheduleSearch(PlaceSearchFragmentV2.this, val, type);
            }
        }
    };
    /**
     * Applies the same rules as the start watcher, checked against the destination address, and
     * leaves the map overlay alone.
     */
    private TextWatcher endTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final SearchResultsAdapter.LocationType type = SearchResultsAdapter.LocationType.END_LOCATION;
            String str = s.toString();
            String val = s.toString();
            AddressObj end = viewModel.getDestinationAddress().get();
            if (TextUtils.isEmpty(val) || val.length() < 3 || (end != null && val.equals(end.getDescription()))) {
                cancelSearch(PlaceSearchFragmentV2.this);
                searchModel.setLocationType(type);
            } else {
                scheduleSearch(PlaceSearchFragmentV2.this, val, type);
            }
        }
    };

    /**
     * Created in onCreateView and bound as the page listener; showLoading and hideLoading only
     * flip its flag.
     */
    private LoadingState loadingState;
    /**
     * Set by resetRoute. Closing the sheet with an active search then clears the end
     * location; every close resets the flag.
     */
    private boolean endLocationPending = false;

    @Override
    public void showLoading() {
        loadingState.getLoading().set(true);
    }

    @Override
    public void hideLoading() {
        loadingState.getLoading().set(false);
    }

    /**
     * Only RESULT_OK is handled. Request 5614 reloads saved addresses. Request 7002 is the map
     * pick started by onPickOnMapClick, and it is applied to whichever field the results adapter
     * currently serves. Any exception is logged with the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 5614 && searchModel != null) searchModel.loadSavedAddresses();
                if (requestCode == 7002)
                    onAddressSelected((AddressObj) intent.getSerializableExtra("o99.address"), searchModel.getLocationType());
            } catch (Exception e) {
                Log.e("PlaceSearchFragmentV2", "Could not apply activity result " + requestCode, e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentPlaceSearchBinding) DataBindingUtil.inflate(inflater, R.layout.fcb_fragment_place_search_v2, container, false);
        viewModel = getActivity() instanceof FcbMainActivityV2 ? ((FcbMainActivityV2) getActivity()).getViewModel() : null;
        loadingState = new LoadingState();
        binding.setModel(viewModel);
        binding.setHandler(new FragmentClickHandler());
        binding.setTextWatcher(startTextWatcher);
        binding.setSearchTextWatcher(endTextWatcher);
        binding.setPageListener(loadingState);
        binding.setFocusListener(focusChangeListener);
        // The results adapter starts on the end field and is bound as the search state.
        this.searchModel = new SearchResultsAdapter();
        this.searchModel.setListener(this);
        binding.setSearchState(this.searchModel);
        this.searchModel.setLocationType(SearchResultsAdapter.LocationType.END_LOCATION);
        // Constructing SuggestionAdapter starts its first background load immediately.
        this.suggestionAdapter = new SuggestionAdapter(this);
        binding.setCallback(this.suggestionAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Heights are only known after the first layout pass
        view.post(() -> {
            expandedInputHeight = binding.clearContainer.getMeasuredHeight();
            collapsedInputHeight = binding.filterPanel.getMeasuredHeight();
            expandedStartHeight = binding.topLayout.getMeasuredHeight();
            collapsedStartHeight = binding.bottomLayout.getMeasuredHeight();
            expandedListHeight = binding.suggestionList.getMeasuredHeight();
            // Starts fully collapsed: offset 0 shows the compact layout and hides the expanded
            // one.
            applySheetOffset(0.0F);
        });
    }

    /**
     * Maps an offset from 0 to 1 onto the layout. Views passed to fadeInView appear as the sheet
     * opens, views passed to updateViewVisibility fade out, and the three animated heights move
     * between their measured bounds.
     */
    private void applySheetOffset(float f) {
        fadeInView(binding.bottomLayout, f);
        updateViewVisibility(binding.topLayout, f);
        animateHeight(binding.emptyContainer, expandedStartHeight, collapsedStartHeight, f);
        fadeInView(binding.clearContainer, f);
        updateViewVisibility(binding.filterPanel, f);
        animateHeight(binding.overlayContainer, collapsedInputHeight, expandedInputHeight, f);
        fadeInView(binding.suggestionList, f);
        updateViewVisibility(binding.resultList, f);
        animateHeight(binding.suggestionList, 0, expandedListHeight, f);
        fadeInView(binding.resultContainer, f);
    }

    /**
     * Alpha follows the offset, so 0.3 gives VISIBLE at alpha 0.3. At 0 or below the view is GONE
     * and takes no space.
     */
    private void fadeInView(View view, float f) {
        if (f > 0.0F) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(f);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of fadeInView: alpha is 1 - f, so 0.25 gives 0.75, and at f of 1 or above the view is
     * GONE.
     */
    private void updateViewVisibility(View view, float f) {
        if (f < 1.0F) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1.0F - f);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Linear interpolation from i at f=0 to i2 at f=1, truncated to int; both branches compute i +
     * f*(i2 - i). For example, i=0, i2=400, f=0.5 gives 200, and i=300, i2=100, f=0.25 gives 250.
     */
    private void animateHeight(View view, int i, int i2, float f) {
        int h;
        if (i < i2) h = (int) ((float) i + (f * (float) (i2 - i)));
        else h = (int) ((float) i - (f * (float) (i - i2)));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = h;
        view.setLayoutParams(layoutParams);
    }

    /**
     * The end location is cleared only when withActiveSearch is true and the sheet was opened
     * through resetRoute. The keyboard is hidden whenever getActivity() is non-null.
     */
    public void closeSearch(boolean withActiveSearch) {
        if (withActiveSearch) {
            if (endLocationPending) {
                viewModel.getDestinationAddress().set(null);
                if (getActivity() instanceof FcbMainActivityV2)
                    ((FcbMainActivityV2) getActivity()).applyStatus();
            }
        }
        endLocationPending = false;
        if (getActivity() != null) {
            Utils.hideKeyboard(getActivity());
        }
        if (bottomSheetBehavior != null) {
            // Skipped when setBottomSheetBehavior has not been called yet.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            // The host status is refreshed again after collapsing, so when the destination was
            // cleared applyStatus runs twice.
            if (getActivity() != null && getActivity() instanceof FcbMainActivityV2) {
                ((FcbMainActivityV2) getActivity()).applyStatus();
            }
        }
    }

    /**
     * Marks the upcoming search so that an active close drops the destination, then opens the end
     * field.
     */
    public void resetRoute() {
        endLocationPending = true;
        openSearchField(SearchResultsAdapter.LocationType.END_LOCATION);
    }

    /**
     * END_LOCATION focuses cityInput and any other type focuses keywordInput. The focus change
     * triggers focusChangeListener, which switches the results and the watcher before the sheet
     * expands.
     */
    public void openSearchField(SearchResultsAdapter.LocationType type) {
        if (type == SearchResultsAdapter.LocationType.END_LOCATION) binding.cityInput.requestFocus();
        else binding.keywordInput.requestFocus();
        // Needs setBottomSheetBehavior to have run first, since bottomSheetBehavior is null until then.
        this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED raises the keyboard even though focus was set in code rather than by a
            // touch.
            imm.showSoftInput(type == SearchResultsAdapter.LocationType.END_LOCATION ? binding.cityInput : binding.keywordInput, InputMethodManager.SHOW_FORCED);
        }
    }


    /**
     * UI HANDLER
     */
    public class FragmentClickHandler {

        /**
         * A close from the button counts as an active search, so a pending resetRoute clears the
         * destination.
         */
        public void onCloseClick() {
            closeSearch(true);
        }

        public void onStartFocusClick() {
            openSearchField(SearchResultsAdapter.LocationType.START_LOCATION);
        }

        public void onEndFocusClick() {
            openSearchField(SearchResultsAdapter.LocationType.END_LOCATION);
        }

        /**
         * Opens the map picker for the current field, passing 1 for start and 0 for end. It seeds
         * the picker with the pickup's coordinates when a pickup exists, and the result returns as
         * request 7002.
         */
        public void onPickOnMapClick() {
            AddressObj address = viewModel.getPickupAddress().get();
            Intent intent = new Intent(getContext(), MapSelectLocationActivity.class);
            intent.putExtra("o99.type_location", searchModel.getLocationType() == SearchResultsAdapter.LocationType.START_LOCATION ? 1 : 0);

            if (address != null) {
                // A new AddressObj carries only the coordinates, not the pickup's other fields.
                AddressObj address2 = new AddressObj();
                address2.setLatLng(address.getLatLng());
                intent.putExtra("location", address2);
            }
            startActivityForResult(intent, 7002);
        }
    }

    /**
     * Reloads saved addresses and restarts the suggestion load, skipping any adapter that has not
     * been created yet.
     */
    public void releaseSearchResources() {
        if (searchModel != null) searchModel.loadSavedAddresses();
        if (suggestionAdapter != null) suggestionAdapter.loadSuggestions();
    }

    /**
     * Must run before openSearchField, and before an end pick reaches onAddressSelected.
     * setSkipCollapsed(true) makes hiding from the expanded state skip the collapsed state.
     */
    public void setBottomSheetBehavior(BottomSheetBehavior bottomSheetBehavior) {
        this.bottomSheetBehavior = bottomSheetBehavior;
        this.bottomSheetBehavior.setSkipCollapsed(true);
        this.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float offset) {
                applySheetOffset(offset);
            }


            @Override
            public void onStateChanged(View v, int newState) {
                // Collapsing hides the keyboard and resets results; the reset runs a second time
                // below when searchModel is non-null.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (getActivity() != null) {
                        Utils.hideKeyboard(getActivity());
                        searchModel.reset();
                    }
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Settled states snap the layout to 0 or 1, which covers state changes made
                    // without a slide.
                    applySheetOffset(0);
                    if (searchModel != null) searchModel.reset();
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    applySheetOffset(1.0F);
                    // Each full expansion logs a view_search analytics event.
                    AnalyticsTracker.getInstance().logEvent("view_search");
                }
            }
        });
    }

    /**
     * Observable loading flag and field hint bound in the layout. Its hint initializer calls the
     * fragment's getString, so it is created in onCreateView while the fragment is attached.
     */
    public class LoadingState {
        private final ObservableBoolean loading = new ObservableBoolean(false);
        private final ObservableField<String> hint = new ObservableField<>(getString(R.string.search_address_hint));

        public ObservableBoolean getLoading() {
            return loading;
        }

        public ObservableField<String> getHint() {
            return hint;
        }
    }

    /**
     * Handles three cases in order. An address with coordinates is committed directly. A saved
     * type without coordinates opens the editor to set them. Anything else starts a details lookup
     * and cancels any earlier one, so only the latest pick resolves.
     */
    @Override
    public void onAddressPicked(AddressObj address, SearchResultsAdapter.LocationType type) {
        if (address.getLatLng() != null) {
            onAddressSelected(address, type);
        } else if (address.getType() != null) {
                AddUserLocationActivity.launch(getActivity(), address.getId(), address.getType());
        } else {
            if (this.geocodeTask != null) {
                this.geocodeTask.cancel();
            }
            this.geocodeTask = new AsyncRequest(new PlaceDetailsV2Callback(PlaceSearchFragmentV2.this, address, type));
            this.geocodeTask.execute();
        }
    }

    // Debounces the query: only the last input within 600 ms is searched
    static void scheduleSearch(PlaceSearchFragmentV2 placeSearchFragment, String str, SearchResultsAdapter.LocationType locationType) {
        // The loading indicator shows immediately, before the delay elapses.
        placeSearchFragment.loadingState.getLoading().set(true);
        // Passing null clears every queued message on this handler, not just search tasks.
        placeSearchFragment.handler.removeCallbacksAndMessages(null);
        placeSearchFragment.handler.postDelayed(new PlaceSearchV2RefreshTask(placeSearchFragment, str, locationType), 600);
    }

    /**
     * Hides loading, drops any queued search and empties the results. Exceptions are swallowed,
     * including the NullPointerException raised when the results adapter is null.
     */
    static void cancelSearch(PlaceSearchFragmentV2 placeSearchFragment) {
        try {
            placeSearchFragment.hideLoading();
            placeSearchFragment.handler.removeCallbacksAndMessages(null);
            placeSearchFragment.searchModel.reset();
        } catch (Exception ignored) {
        }
    }

    /**
     * For an end pick with no start set and the sheet not expanded, the start field opens next.
     * Otherwise the sheet closes when the booking step is 1, or the host's status is refreshed. A
     * start pick moves focus to the end field and raises the keyboard.
     */
    final void onAddressSelected(AddressObj address, SearchResultsAdapter.LocationType type) {
        if (type == SearchResultsAdapter.LocationType.END_LOCATION) {
            viewModel.getDestinationAddress().set(address);
            if (viewModel.getPickupAddress().get() == null && bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                openSearchField(SearchResultsAdapter.LocationType.START_LOCATION);
                return;
            }
            // Booking step 1 closes without the active-search flag, so the new destination is
            // kept.
            if (viewModel.getBookingStep().get() == 1) {
                closeSearch(false);
                return;
            }
            if (getActivity() != null && getActivity() instanceof FcbMainActivityV2) {
                ((FcbMainActivityV2) getActivity()).applyStatus();
            }
            return;
        }
        // Start picks fall through to here: the pickup is stored and focus moves on to the end
        // field.
        viewModel.getPickupAddress().set(address);
        binding.cityInput.requestFocus();
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.cityInput, InputMethodManager.SHOW_FORCED);
        }
    }
}
