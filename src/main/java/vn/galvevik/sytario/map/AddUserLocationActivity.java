/*
 * Screen for adding or editing one saved user location of the type given in the "type" extra,
 * where an "id" of -1 means a new entry. The text field gets a watcher, and a Places-backed
 * autocomplete adapter, limited to a square around the current location, lists suggestions below
 * it. The user can instead open MapSelectLocationActivity; a picked address goes straight to
 * saveAddress, which posts an add or update request. The static helpers take the activity as a
 * parameter and reach its fields directly, each keeping at most one cancellable request in a
 * field.
 */
package vn.galvevik.sytario.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.maps.android.SphericalUtil;

import java.util.Objects;

import mobi.sytario.core.BaseActivity;

import org.json.JSONObject;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.customview.ProgressHelper;
import vn.galvevik.sytario.ToolBarHelper;

import app.launcher.ApiKeyHolder;
import api.AsyncRequest;
import app.map.MapUtils;
import app.config.HttpRequest;
import app.payment.AddressSearchAdapter;
import app.session.SessionManager;
import app.session.UserProfile;

public class AddUserLocationActivity extends BaseActivity
        implements AddressSearchAdapter.LoadingListener
{
    public static final int NO_RESULT = 0;
    @BindView(2131363006)
    View buttonSelectViaMap;
    @BindView(2131362010)
    View buttonRemoveEnd;
    @BindView(2131362651)
    View loadingView;
    /**
     * Created on the thread that constructs the activity, so it posts to the main looper;
     * hideLoading clears every callback and message queued on it.
     */
    Handler searchHandler = new Handler();
    protected GeoDataClient analyticsTracker;
    @BindView(2131362148)
    EditText mLocationEditText;
    AddressSearchAdapter autocompleteAdapter;
    @BindView(2131362553)
    RecyclerView mRecyclerView;
    /**
     * Holds the latest place-detail request so that a newer selection cancels the older request
     * first.
     */
    private AsyncRequest geocodeRequest;
    private ToolBarHelper toolBarHelper;
    private String addressType;
    /**
     * Set to -1 when the screen is launched for a new location; any other value is sent as the id
     * of the entry to update.
     */
    private long addressId;
    ProgressHelper progressDialog;
    /**
     * Latest place save request; savePlace cancels it before sending a new one.
     */
    private HttpRequest saveRequest;

    static
    {
        // The bounds object is created but never kept
        new LatLngBounds(new LatLng(8.383333, 102.216667), new LatLng(23.666667, 109.466667));
    }

    /**
     * Resets the search UI: it hides the spinner, empties the suggestion list, drops every pending
     * search callback and message (a null token matches all), and then notifies the adapter so the
     * list redraws empty.
     */
    static void hideLoading(AddUserLocationActivity paramAddUserLocationActivity)
    {
        Objects.requireNonNull(paramAddUserLocationActivity);
        try
        {
            paramAddUserLocationActivity.loadingView.setVisibility(View.GONE);
            paramAddUserLocationActivity.autocompleteAdapter.clearItems();
            paramAddUserLocationActivity.searchHandler.removeCallbacksAndMessages(null);
            paramAddUserLocationActivity.autocompleteAdapter.notifyDataSetChanged();
            return;
        }
        catch (Exception localException) {}
    }

    /**
     * Cancels any earlier detail request, then starts a new one whose callback receives both the
     * activity and the chosen address.
     */
    static void fetchPlaceDetail(AddUserLocationActivity paramAddUserLocationActivity, AddressObj paramAddressObj)
    {
        if (paramAddUserLocationActivity.geocodeRequest != null) {
            paramAddUserLocationActivity.geocodeRequest.cancel();
        }
        paramAddUserLocationActivity.geocodeRequest = new AsyncRequest(new PlaceDetailsCallback2(paramAddUserLocationActivity, paramAddressObj));
        paramAddUserLocationActivity.geocodeRequest.start();
    }

    static void savePlace(AddUserLocationActivity paramAddUserLocationActivity, AddressObj paramAddressObj, String paramString)
    {
        Objects.requireNonNull(paramAddUserLocationActivity);
        try
        {
            if (paramAddUserLocationActivity.saveRequest != null) {
                paramAddUserLocationActivity.saveRequest.cancel();
            }
            // The body holds the address text, the place id, the coordinates, the raw place result
            // string passed in and a fixed source tag.
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("fullAddress", paramAddressObj.getDescription());
            localJSONObject.put("placeId", paramAddressObj.getPlaceId());
            localJSONObject.put("latitude", paramAddressObj.getLat());
            localJSONObject.put("longitude", paramAddressObj.getLng());
            localJSONObject.put("ggMapPlaceResult", paramString);
            localJSONObject.put("source", "GG_MAP_PLACE_API");
            // Unlike saveAddress, this request carries the ApiKeyHolder headers, and its callback
            // is given the address as well as the activity.
            paramAddUserLocationActivity.saveRequest = new HttpRequest("fmm.plce.save", ApiKeyHolder.getApiHeaders(), localJSONObject, new FinishWithAddressCallback(paramAddUserLocationActivity, paramAddressObj));
            paramAddUserLocationActivity.saveRequest.start4();
            return;
        }
        catch (Exception localException) {}
    }

    /**
     * Builds the favourite-location body and posts it: an add when addressId is -1, otherwise an
     * update. Example: launched with id 42 and type "WORK", the body carries id 42 and type "WORK"
     * and is sent as the update request.
     */
    final void saveAddress(AddressObj paramAddressObj)
    {
        try
        {
            JSONObject localJSONObject = new JSONObject();
            String str;
            // A null local name is sent as an empty string, so the address key is always present.
            if (paramAddressObj.getFullNameLocal() != null) {
                str = paramAddressObj.getFullNameLocal();
            } else {
                str = "";
            }
            localJSONObject.put("address", str);
            localJSONObject.put("countryCode", paramAddressObj.getCountryCode());
            localJSONObject.put("sytarioId", UserProfile.getCurrent().getSytarioId());
            localJSONObject.put("grPassengerId", UserProfile.getCurrent().getGrPassengerId());
            localJSONObject.put("latitude", paramAddressObj.getLat());
            localJSONObject.put("longitude", paramAddressObj.getLng());
            localJSONObject.put("type", this.addressType);
            Long localId;
            // For a new entry the id is null, and JSONObject.put with a null value removes the
            // key, so the add body carries no id at all.
            if (this.addressId == -1L) {
                localId = null;
            } else {
                localId = Long.valueOf(this.addressId);
            }
            localJSONObject.put("id", localId);
            HttpRequest localRequest = new HttpRequest(this.addressId == -1L ? "fmm.mur.fa.add" : "fmm.mur.fa.update", localJSONObject, new SaveFavoriteCallback(this));
            localRequest.start4();
            return;
        }
        catch (Exception localException) {}
    }

    /**
     * Starts this screen for a result under request code 5614; pass -1 as id to add a new
     * location.
     */
    public static void launch(Activity paramActivity, long id, String type)
    {
        Intent localIntent = new Intent(paramActivity, AddUserLocationActivity.class);
        localIntent.putExtra("type", type);
        localIntent.putExtra("id", id);
        paramActivity.startActivityForResult(localIntent, 5614);
    }

    @Override
    public void onLoadingFinished()
    {
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the map picker, request 7002, leads to a save. A missing or
        // mistyped extra is ignored.
        if ((resultCode == RESULT_OK) && (requestCode == 7002)) {
            try
            {
                saveAddress((AddressObj)data.getSerializableExtra("o99.address"));
                return;
            }
            catch (Exception localException) {}
        }
    }

    @OnClick(2131363006)
    public void onClickMap()
    {
        startActivityForResult(new Intent(this, MapSelectLocationActivity.class), 7002);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(2131558429);
        this.progressDialog = new ProgressHelper(this);
        // Binding comes after setContentView, since the views must exist, and before any use of
        // the bound fields below.
        ButterKnife.bind(this);
        this.analyticsTracker = Places.getGeoDataClient(this);
        Objects.requireNonNull(this.toolBarHelper = new ToolBarHelper(this, findViewById(android.R.id.content)));
        Objects.requireNonNull(this.toolBarHelper);
        // type must be non-null because equals is called on it; "HOME" picks one title string and
        // any other value the other.
        this.addressType = getIntent().getStringExtra("type");
        this.addressId = getIntent().getLongExtra("id", -1L);
        if (this.addressType.equals("HOME")) {
            this.toolBarHelper.setTitle(getString(2131952435));
        } else {
            this.toolBarHelper.setTitle(getString(2131952436));
        }
        this.mLocationEditText.addTextChangedListener(new AddUserLocationTextWatcher(this));
        LatLng localLatLng = MapUtils.getCurrentLocation();
        LatLngBounds localBounds = null;
        try
        {
            // Square search bounds around the current location
            double d = Math.sqrt(2.0D) * 60000.0D;
            // The corners lie sqrt(2) × 60000 ≈ 84853 m away at bearings 225° and 45°, which puts
            // each side 60 km from the centre, a square 120 km wide. If anything here throws,
            // localBounds stays null and the adapter gets no bounds.
            LatLng latlng1 = SphericalUtil.computeOffset(localLatLng, d, 225.0D);
            LatLng latlng2 = SphericalUtil.computeOffset(localLatLng, d, 45.0D);
            localBounds = new LatLngBounds(latlng1, latlng2);
        }
        catch (Exception localException) {}
        // The adapter gets the Places client, the bounds (possibly null) and the session client's
        // country.
        this.autocompleteAdapter = new AddressSearchAdapter(this, this.analyticsTracker, localBounds, SessionManager.getInstance().getClient().getCountry());
        this.autocompleteAdapter.setLoadingListener(this);
        LinearLayoutManager localLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.mRecyclerView.setLayoutManager(localLayoutManager);
        this.mRecyclerView.setAdapter(this.autocompleteAdapter);
        this.autocompleteAdapter.setOnPlaceSelectedListener(new PlaceSelectCallback(this));
    }

    @OnClick(2131362010)
    public void removeLocationText(View paramView)
    {
        try
        {
            this.mLocationEditText.setText("");
            this.mLocationEditText.setHint("");
            this.buttonRemoveEnd.setVisibility(View.GONE);
            return;
        }
        catch (Exception localException) {}
    }
}
