package vn.galvevik.sytario.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

import api.AsyncRequest;
import api.HttpClient2;
import app.maps.MapsUtils;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.place.search.PlaceSearchCallbacks;
import mobi.sytario.place.search.SearchResultsAdapter;
import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.json.DirectionsObj;
import vn.galvevik.common.json.map.DirectionsRoute;
import vn.galvevik.sytario.R;

/**
 * Address search of the taxi map: a start and an end field with suggestions (the search of
 * PlaceSearchFragment, through SearchResultsAdapter). Once both addresses are chosen it fetches
 * the driving route and returns RESULT_OK with the extras "start", "end" and "directions"
 * (request 7001). Extras in: "type" (the active field, 1 start, 2 end), "start", "end" and "mode"
 * (2: the end was picked from the saved addresses, so the route is fetched at once).
 */
public class FindLocationActivity extends BaseActivity implements PlaceSearchCallbacks {

    /** The field that is active when the caller names none: the end. */
    public static final int DEFAULT_TYPE = 2;

    EditText mStartLocationEditText;
    EditText mEndLocationEditText;
    View buttonSelectViaMap;
    View buttonRemoveStart;
    View buttonRemoveEnd;
    private View loadingView;

    /** The active field: 1 start, 2 end. */
    int locationType = DEFAULT_TYPE;
    AddressObj startAddress;
    AddressObj endAddress;

    private SearchResultsAdapter searchController;
    private final Handler searchHandler = new Handler();
    private AsyncRequest pendingRequest;

    public static void launchForResult(FragmentActivity activity, int type, AddressObj start, AddressObj end) {
        activity.startActivityForResult(buildIntent(activity, type, start, end, 1), 7001);
    }

    public static void launchWithTransition(FragmentActivity activity, View sharedView, int type, AddressObj start, AddressObj end) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "TransitionAnimation");
        activity.startActivityForResult(buildIntent(activity, type, start, end, 1), 7001, options.toBundle());
    }

    private static Intent buildIntent(Activity activity, int type, AddressObj start, AddressObj end, int mode) {
        Intent intent = new Intent(activity, FindLocationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("mode", mode);
        return intent;
    }

    /** Debounces typing: the search for the active field runs 600 ms after the last change. */
    static void scheduleSearch(FindLocationActivity activity, String query) {
        activity.searchHandler.removeCallbacksAndMessages(null);
        activity.searchHandler.postDelayed(() -> {
            AddressObj near = activity.startAddress != null ? activity.startAddress : activity.endAddress;
            activity.searchController.search(near != null ? near.getLatLng() : null, query,
                    activity.locationType == 1 ? SearchResultsAdapter.LocationType.START_LOCATION : SearchResultsAdapter.LocationType.END_LOCATION);
        }, 600);
    }

    /** Drops a pending search and shows the saved addresses again. */
    void resetSuggestions() {
        searchHandler.removeCallbacksAndMessages(null);
        hideLoading();
        searchController.reset();
    }

    /** Makes field 1 (start) or 2 (end) the one that suggestions fill. */
    void setActiveField(int type) {
        locationType = type;
        resetSuggestions();
        (type == 1 ? mStartLocationEditText : mEndLocationEditText).requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_location);
        mStartLocationEditText = findViewById(R.id.find_start_location);
        mEndLocationEditText = findViewById(R.id.find_end_location);
        buttonSelectViaMap = findViewById(R.id.find_select_via_map);
        buttonRemoveStart = findViewById(R.id.find_remove_start);
        buttonRemoveEnd = findViewById(R.id.find_remove_end);
        loadingView = findViewById(R.id.find_loading);

        startAddress = (AddressObj) getIntent().getSerializableExtra("start");
        endAddress = (AddressObj) getIntent().getSerializableExtra("end");
        locationType = getIntent().getIntExtra("type", DEFAULT_TYPE);
        if (startAddress != null) {
            mStartLocationEditText.setText(startAddress.getFullNameLocal());
        }
        if (endAddress != null) {
            mEndLocationEditText.setText(endAddress.getFullNameLocal());
        }

        searchController = new SearchResultsAdapter();
        searchController.setListener(this);
        RecyclerView list = findViewById(R.id.find_suggestions);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(searchController);

        mStartLocationEditText.addTextChangedListener(new StartLocationTextWatcher(this));
        mEndLocationEditText.addTextChangedListener(new EndLocationTextWatcher(this));
        mStartLocationEditText.setOnFocusChangeListener(new StartLocationFocusListener(this));
        mEndLocationEditText.setOnFocusChangeListener(new EndLocationFocusListener(this));
        mStartLocationEditText.setOnEditorActionListener(new FindEditorActionConsumer(this));
        mEndLocationEditText.setOnEditorActionListener(new FindEditorActionConsumerSecond(this));
        buttonRemoveStart.setOnClickListener(v -> {
            startAddress = null;
            mStartLocationEditText.setText("");
            setActiveField(1);
        });
        buttonRemoveEnd.setOnClickListener(v -> {
            endAddress = null;
            mEndLocationEditText.setText("");
            setActiveField(2);
        });
        buttonSelectViaMap.setOnClickListener(v -> {
            Intent intent = new Intent(this, MapSelectLocationActivity.class);
            intent.putExtra("o99.type_location", locationType == 1 ? 1 : 0);
            startActivityForResult(intent, 7002);
        });

        if (getIntent().getIntExtra("mode", 1) == 2 && startAddress != null && endAddress != null) {
            fetchDirections();
        } else {
            setActiveField(locationType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7002 && resultCode == RESULT_OK && data != null) {
            onAddressPicked((AddressObj) data.getSerializableExtra("o99.address"), null);
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * A suggestion with coordinates fills the active field; a prediction gets its coordinates from
     * the place details first; an empty saved slot (HOME, WORK) opens the add-place screen.
     */
    @Override
    public void onAddressPicked(AddressObj address, SearchResultsAdapter.LocationType type) {
        if (address.getLatLng() != null) {
            selectAddress(address);
            return;
        }
        if (address.getType() != null) {
            AddUserLocationActivity.launch(this, address.getId(), address.getType());
            return;
        }
        runRequest(new AsyncRequest.RequestCallback() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public boolean doInBackground(HttpClient2 client) {
                try {
                    JSONObject json = new JSONObject(client.get(MapsUtils.placeDetailsUrl(address.getPlaceId(), address.getSessionToken())));
                    if (json.getString("status").equals("OK")) {
                        JSONObject result = json.getJSONObject("result");
                        JSONObject loc = result.getJSONObject("geometry").getJSONObject("location");
                        address.setLat(loc.getDouble("lat"));
                        address.setLng(loc.getDouble("lng"));
                        address.setCountryCode(MapsUtils.parseCountryCode(result));
                        return true;
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onSuccess() {
                hideLoading();
                selectAddress(address);
            }

            @Override
            public void onError() {
                hideLoading();
                Toast.makeText(FindLocationActivity.this, mobi.sytario.bottomsheet.R.string.error_fetch_details, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Fills the active field; with both addresses chosen the route is fetched, else the other field is next. */
    private void selectAddress(AddressObj address) {
        if (locationType == 1) {
            startAddress = address;
            mStartLocationEditText.setText(address.getFullNameLocal());
        } else {
            endAddress = address;
            mEndLocationEditText.setText(address.getFullNameLocal());
        }
        if (startAddress != null && endAddress != null) {
            fetchDirections();
        } else {
            setActiveField(startAddress == null ? 1 : 2);
        }
    }

    /** Fetches the driving routes between the two addresses, keeps the shortest and returns it. */
    private void fetchDirections() {
        runRequest(new AsyncRequest.RequestCallback() {
            DirectionsObj directions;

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public boolean doInBackground(HttpClient2 client) {
                try {
                    JSONObject json = new JSONObject(client.get(MapsUtils.directionsUrl(startAddress.getLatLng(), endAddress.getLatLng(),
                            getString(mobi.sytario.bottomsheet.R.string.map_direction_key), "driving")));
                    if (json.getString("status").equals("OK")) {
                        List<DirectionsRoute> routes = new Gson().fromJson(json.get("routes").toString(),
                                new TypeToken<List<DirectionsRoute>>() {}.getType());
                        for (DirectionsRoute route : routes) {
                            DirectionsObj candidate = route.toDirectionsObj();
                            if (directions == null || candidate.getDistance() < directions.getDistance()) {
                                directions = candidate;
                            }
                        }
                        return directions != null;
                    }
                } catch (Exception e) {
                }
                return false;
            }

            @Override
            public void onSuccess() {
                hideLoading();
                Intent data = new Intent();
                data.putExtra("start", startAddress);
                data.putExtra("end", endAddress);
                data.putExtra("directions", directions);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onError() {
                hideLoading();
                Toast.makeText(FindLocationActivity.this, mobi.sytario.bottomsheet.R.string.msg_no_route, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void runRequest(AsyncRequest.RequestCallback callback) {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        pendingRequest = new AsyncRequest(callback);
        pendingRequest.start();
    }
}
