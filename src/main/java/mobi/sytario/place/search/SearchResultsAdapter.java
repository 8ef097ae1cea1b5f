/*
 * RecyclerView adapter for address suggestions that shows saved addresses when idle: home, then
 * work, then up to ten recent ones for the current country. search replaces them with results from
 * a suggestion service, or with Google autocomplete predictions when the service gives nothing.
 * Lookups run on background threads and post their results to the main looper. A stale search's
 * posts are dropped by checking that its thread is still searchThread, and the loading flag stops
 * the saved-address load from overwriting results during a search. Rows bind with the current
 * locationType and get the listener for selection.
 */
package mobi.sytario.place.search;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.address.AddressSuggestionService;
import app.address.InterestPoint;
import app.config.ApiResponse;
import api.HttpClient2;
import app.map.MapUtils;
import app.maps.MapsUtils;
import app.session.DataCache;
import app.session.SessionManager;

import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.database.AppDatabase;
import mobi.sytario.core.objects.FavLocationDeserializer;
import mobi.sytario.bottomsheet.R;
import mobi.sytario.mama.place.PlaceDataDeserializer;
import mobi.sytario.mama.place.PlaceDataSerializer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.common.objects.PredictionData;

public class SearchResultsAdapter extends RecyclerView.Adapter {

    public enum LocationType {
        START_LOCATION,
        END_LOCATION
    }

    /**
     * Stays null until the background load finishes, and setLocationType shows nothing saved
     * before then.
     */
    private List<AddressObj> savedAddresses;
    /**
     * Backs getItemCount and onBindViewHolder; it holds either saved addresses or search results.
     */
    private ArrayList<AddressObj> results = new ArrayList<>();
    private LocationType locationType = LocationType.END_LOCATION;
    private PlaceSearchCallbacks listener;
    /**
     * Identity of the latest search thread, compared in posted callbacks to throw away results
     * from superseded searches.
     */
    private Thread searchThread;
    private Thread savedAddressesThread;
    /**
     * Written by the search thread, the saved-address thread and the main thread; it keeps saved
     * addresses from replacing results during a search.
     */
    private boolean loading;
    /**
     * Reset by each search so fetchPredictions retries a rate-limited request at most once.
     */
    private int attemptCount;

    /**
     * Random UUID sent with autocomplete and stored on each prediction, so the later details
     * request belongs to the same session.
     */
    private String sessionToken;

    public SearchResultsAdapter() {
        // The token is created before the saved-address load begins.
        resetSessionToken();
        loadSavedAddresses();
    }

    /**
     * Cancels any running search and hides the spinner, then clears the list, and setLocationType
     * puts the saved addresses back if they have loaded.
     */
    public void reset() {
        if (searchThread != null) {
            searchThread.interrupt();
            searchThread = null;
            loading = false;
            if (listener != null) {
                listener.hideLoading();
            }
        }
        results.clear();
        notifyDataSetChanged();
        setLocationType(locationType);
    }

    public void setLocationType(LocationType type) {
        locationType = type;
        // containsAll avoids refilling and notifying when the saved entries are already shown.
        // After a clear with two saved entries, the check is false, so both are copied in. An
        // empty saved list makes containsAll true, leaving the list unchanged.
        if (savedAddresses != null && !results.containsAll(savedAddresses)) {
            results.clear();
            results.addAll(savedAddresses);
            notifyDataSetChanged();
        }
    }

    LocationType getLocationType() {
        return locationType;
    }

    public void loadSavedAddresses() {
        if (savedAddressesThread != null) {
            savedAddressesThread.interrupt();
            savedAddressesThread = null;
        }
        // Database and cache reads run off the main thread, and the list reaches the UI only
        // through a post to the main looper.
        savedAddressesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Always returns home then work, as placeholders if missing, so the list
                    // starts with those two before recents are appended.
                    List<AddressObj> loaded = loadHomeAndWork(SearchResultsAdapter.this);
                    loaded.addAll(AppDatabase.getInstance().getAddressDao().findRecentByCountry(10, MapUtils.getCid()));
                    savedAddresses = loaded;
                    if (!loading) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the main thread because a search may have
                                // started between posting and running.
                                if (!loading) {
                                    setLocationType(locationType);
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
        savedAddressesThread.start();
    }

    void resetSessionToken() {
        if (savedAddressesThread != null) {
            savedAddressesThread.interrupt();
            savedAddressesThread = null;
        }
        sessionToken = UUID.randomUUID().toString();
    }

    /**
     * The spinner and cleared list appear at once on the calling thread, and the lookup itself
     * runs on a new thread.
     */
    public void search(final LatLng userLoc, final String query, final LocationType type) {
        loading = true;
        if (listener != null) {
            listener.showLoading();
        }
        attemptCount = 0;
        locationType = type;
        // Interrupting alone may not stop the old thread, and replacing searchThread makes its
        // later posts return early.
        if (searchThread != null && searchThread.isAlive()) {
            searchThread.interrupt();
            searchThread = null;
        }
        results.clear();
        notifyDataSetChanged();
        searchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                loading = true;
                // Captured so the posted callbacks can tell whether this search is still the
                // current one.
                final Thread self = Thread.currentThread();
                try {
                    // The suggestion service is tried first, and autocomplete runs only when it
                    // returns null or an empty list.
                    ArrayList<AddressObj> newResults = searchPlaces(SearchResultsAdapter.this, userLoc, query);
                    if (newResults == null || newResults.isEmpty()) {
                        newResults = fetchPredictions(userLoc, query);
                    }
                    if (newResults != null) {
                        final ArrayList<AddressObj> found = newResults;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (searchThread != self) {
                                    return;
                                }
                                results.addAll(found);
                                loading = false;
                                if (listener != null) {
                                    listener.hideLoading();
                                }
                                // With no matches the saved addresses are shown again instead of
                                // an empty list.
                                if (results.isEmpty()) {
                                    setLocationType(locationType);
                                } else {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        // Skips the failure post below, which runs only after an exception in
                        // either lookup.
                        return;
                    }
                } catch (Exception e) {

                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (searchThread != self) {
                            return;
                        }
                        // Clears the list without showing saved addresses, unlike the empty-result
                        // path.
                        results.clear();
                        notifyDataSetChanged();
                        loading = false;
                        if (listener != null) {
                            listener.hideLoading();
                        }

                    }
                });
            }
        });
        searchThread.start();
    }

    public void setListener(PlaceSearchCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Unlike setLocationType, this keeps the current list and only rebinds rows so they show the
     * new type.
     */
    public void changeLocationType(LocationType locationType) {
        this.locationType = locationType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ((AddressViewHolder)holder).bind(results.get(position), locationType);
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_autocomplete, parent, false);
        // Each holder gets the listener current at creation, so a listener set later reaches only
        // holders created afterwards.
        return new AddressViewHolder(view, listener);
    }

    /**
     * Parses the cached favourite list with FavLocationDeserializer and keeps the last WORK and
     * the last HOME entry. Missing entries stay as placeholders that carry only a type, and any
     * parse failure keeps whatever was found before it. The result is always home first, then
     * work.
     */
    static ArrayList<AddressObj> loadHomeAndWork(SearchResultsAdapter parent) {
        ArrayList<AddressObj> results = new ArrayList<>();
        AddressObj work = new AddressObj();
        work.setType("WORK");
        AddressObj home = new AddressObj();
        home.setType("HOME");
        try {
            final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
            builder.registerTypeAdapter(AddressObj.class, new FavLocationDeserializer());
            List<AddressObj> temp = builder.create().fromJson(DataCache.getInstance().get("fmm.mur.fa.get-fav-add-by-sytario-id"), new AddressLoader(parent).getType());
            for (int i = 0; i < temp.size(); i++) {
                // An entry whose type is null throws here, which ends the scan with the picks made
                // so far.
                if (temp.get(i) != null && temp.get(i).getType().equals("WORK"))
                    work = temp.get(i);
                else if (temp.get(i) != null && temp.get(i).getType().equals("HOME"))
                    home = temp.get(i);
            }
        } catch (Exception e) {

        }
        results.add(home);
        results.add(work);
        return results;
    }

    /**
     * Locking on the adapter serializes this call with fetchPredictions, which is synchronized on
     * the same instance. It returns null when the body is missing, isResult is false, the list is
     * empty or an IOException occurs, and other exceptions reach the caller.
     */
    static ArrayList<AddressObj> searchPlaces(SearchResultsAdapter parent, LatLng userLoc, String query) {
        synchronized (parent) {
            try {
                if (userLoc == null) {
                    // A null bias location falls back to the device's current position before the
                    // request is built.
                    userLoc = MapUtils.getCurrentLocation();
                }
                retrofit2.Call<ApiResponse> call = AddressSuggestionService.suggestByLatLngAndText(userLoc.latitude, userLoc.longitude, query, 12);
                long startTime = System.currentTimeMillis();
                Response<ApiResponse> response = call.execute();
                if (response.body() != null && response.body().isResult()) {
                    final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
                    builder.registerTypeAdapter(AddressObj.class, new PlaceDataDeserializer());
                    builder.registerTypeAdapter(AddressObj.class, new PlaceDataSerializer());
                    ArrayList<AddressObj> results = builder.create().fromJson(response.body().getData(), new AddressListTypeToken(parent).getType());
                    if (!results.isEmpty()) {
                        for (AddressObj addr : results) {
                            // Start locations keep "pickup" interest points and end locations keep
                            // "drop" ones, and points tagged "both" are kept for either.
                            addr.setInterestPoints(parent.filterInterestPoints(addr, parent.locationType == LocationType.START_LOCATION ? "pickup" : "drop"));
                        }
                        return results;
                    }
                }

            } catch (IOException e) {

            }

            return null;
        }
    }

    /**
     * Builds the autocomplete URL with the client's upper-cased country code, the session token
     * and the Maps key from resources. Each prediction becomes an address with its place id,
     * description, main text and the token. It returns an empty list for any non-OK status that
     * does not trigger a retry.
     */
    private synchronized ArrayList<AddressObj> fetchPredictions(final LatLng latLng, final String query) throws IOException, JSONException {
        ArrayList<AddressObj> newResults = new ArrayList<>();
        attemptCount++;
        HttpClient2 httpClient2 = new HttpClient2();
        String result = httpClient2.get(MapsUtils.autocompleteUrl(query, latLng, SessionManager.getInstance().getClient().getCountryCode().toUpperCase(),
                        sessionToken, FastMamaApplication.getInstance().getString(R.string.google_maps_api_key)));
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.getString("status").equals("OK")) {
            final com.google.gson.Gson parser = new com.google.gson.Gson();
            List<PredictionData> predictions = parser.fromJson(jsonObject.get("predictions").toString(), new com.google.gson.reflect.TypeToken<List<PredictionData>>(){}.getType());

            for (int i = 0; i < predictions.size(); i++) {
                AddressObj address = new AddressObj();
                address.setPlaceId(predictions.get(i).getPlace_id());
                address.setDescription(predictions.get(i).getDescription());
                address.setPrimaryText(predictions.get(i).getStructured_formatting().getMain_text());
                address.setSessionToken(sessionToken);
                newResults.add(address);
            }
        } else if (jsonObject.getString("status").contains("_LIMIT") && attemptCount < 2) {
            // Rate-limited: advance and retry once
            MapsUtils.advanceKeyIndex(1);
            return fetchPredictions(latLng, query);
        }
        return newResults;
    }


    /**
     * Returns a new list, never null, that is empty when the address has no interest points or
     * none match.
     */
    private List<InterestPoint> filterInterestPoints(final AddressObj addressObj, String filter) {
        List<InterestPoint> interestPoints = new ArrayList<>();
        if (addressObj.getInterestPoints() != null && !addressObj.getInterestPoints().isEmpty()) {
            for (InterestPoint point : addressObj.getInterestPoints()) {
                if (point.getTypes().contains("both") || point.getTypes().contains(filter)) {
                    interestPoints.add(point);
                }
            }
        }
        return interestPoints;
    }
}
