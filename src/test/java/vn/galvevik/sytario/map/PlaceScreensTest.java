package vn.galvevik.sytario.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.config.ConfigCache;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.R;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.PeopleHandlers;
import stubs.PlaceHandlers;
import vn.galvevik.common.json.AddressObj;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class PlaceScreensTest {

    PlaceHandlers places;

    @Before
    public void signIn() throws Exception {
        BackendStub stub = BackendStub.start();
        AuthHandlers auth = AuthHandlers.install(stub);
        places = PlaceHandlers.install(stub, auth);
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"1\"}"));
        boolean[] loaded = {false};
        ConfigCache.fetch(new ConfigCache.ConfigListener() {
            public void onSuccess() { loaded[0] = true; }
            public void onError(int code, String message) { }
        });
        await(() -> loaded[0]);
        SessionManager.getInstance().setAuthToken(PeopleHandlers.signIn(stub, auth, "84", "911000222"));
        new Gson().fromJson(auth.users.get("84:911000222"), UserProfile.class).save();
        places.addPlace("Hoan Kiem Lake", "Dinh Tien Hoang, Hanoi, Vietnam", 21.0287, 105.8523);
        places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The device is at (lat, lng), with location allowed. */
    static void deviceAt(double lat, double lng) {
        shadowOf(FastMamaApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = FastMamaApplication.getInstance().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    static MapSelectLocationActivity mapPicker() {
        Intent intent = new Intent(FastMamaApplication.getInstance(), MapSelectLocationActivity.class).putExtra("o99.type_location", 1);
        return Robolectric.buildActivity(MapSelectLocationActivity.class, intent).setup().get();
    }

    @Test
    public void aPointPickedOnTheMapComesBackWithTheNearestAddress() throws Exception {
        deviceAt(21.0285, 105.8520);
        MapSelectLocationActivity picker = mapPicker();
        TextView location = picker.findViewById(R.id.tvLocation);
        await(() -> location.getText().toString().startsWith("Hoan Kiem Lake"));

        CarBookingTest.tap(picker.findViewById(R.id.btn_done));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        AddressObj address = (AddressObj) result.getSerializableExtra("o99.address");
        assertEquals(location.getText().toString(), address.getDescription());
        assertEquals(21.0287, address.getLat(), 1e-6);
        assertEquals(105.8523, address.getLng(), 1e-6);
        assertEquals(1, result.getIntExtra("o99.type_location", 0));
    }

    @Test
    public void aPointWithNoPlaceNearbyComesBackWithoutAnAddress() throws Exception {
        deviceAt(20.0, 104.0);
        MapSelectLocationActivity picker = mapPicker();
        await(() -> picker.loadingView.getVisibility() == android.view.View.GONE && picker.centerLatLng != null);
        assertEquals(picker.getString(R.string.booking_no_address), ((TextView) picker.findViewById(R.id.tvLocation)).getText().toString());

        CarBookingTest.tap(picker.findViewById(R.id.btn_done));
        AddressObj address = (AddressObj) shadowOf(picker).getResultIntent().getSerializableExtra("o99.address");
        assertEquals(null, address.getDescription());
        assertEquals(20.0, address.getLat(), 1e-6);
        assertEquals(104.0, address.getLng(), 1e-6);
    }

    @Test
    public void aMapPickerFirstOpenedWithoutLocationGoesToTheDeviceOnceItIsAllowed() throws Exception {
        deviceAt(21.0285, 105.8520);
        shadowOf(FastMamaApplication.getInstance()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapSelectLocationActivity picker = mapPicker();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        // allowed in the prompt
        shadowOf(FastMamaApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        TextView location = picker.findViewById(R.id.tvLocation);
        await(() -> location.getText().toString().startsWith("Hoan Kiem Lake"));
    }

    static AddUserLocationActivity savedPlaceScreen(long id) {
        Intent intent = new Intent(FastMamaApplication.getInstance(), AddUserLocationActivity.class).putExtra("type", "HOME").putExtra("id", id);
        return Robolectric.buildActivity(AddUserLocationActivity.class, intent).setup().get();
    }

    /** Types the text and taps the first suggestion. */
    public static void choose(AddUserLocationActivity screen, String text) throws InterruptedException {
        EditText field = screen.findViewById(R.id.edit_location);
        CarBookingTest.tap(field);
        field.setText(text);
        RecyclerView results = screen.findViewById(R.id.list_places);
        await(() -> results.getChildCount() > 0 && !results.isLayoutRequested());
        CarBookingTest.tap(results.getChildAt(0));
    }

    static JsonArray favourites() {
        return DataCache.getInstance().get("fmm.mur.fa.get-fav-add-by-sytario-id").getAsJsonArray();
    }

    @Test
    public void aSavedPlaceIsAddedThenEdited() throws Exception {
        AddUserLocationActivity add = savedPlaceScreen(-1);
        choose(add, "Hoan Kiem");
        await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject home = favourites().get(0).getAsJsonObject();
        assertEquals("HOME", home.get("type").getAsString());
        assertEquals(21.0287, home.get("latitude").getAsDouble(), 1e-6);

        AddUserLocationActivity edit = savedPlaceScreen(home.get("id").getAsLong());
        choose(edit, "West");
        await(edit::isFinishing);
        assertEquals(1, favourites().size());
        assertEquals(home.get("id"), favourites().get(0).getAsJsonObject().get("id"));
        assertEquals(21.0580, favourites().get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void clearingTheSearchFieldDropsTheSuggestionsAndTheSpinner() throws Exception {
        AddUserLocationActivity add = savedPlaceScreen(-1);
        EditText field = add.findViewById(R.id.edit_location);
        CarBookingTest.tap(field);
        field.setText("Hoan Kiem");
        RecyclerView results = add.findViewById(R.id.list_places);
        await(() -> results.getChildCount() > 0);

        field.setText("");
        assertEquals(android.view.View.GONE, add.loadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedSaveKeepsTheScreenOpen() throws Exception {
        AddUserLocationActivity edit = savedPlaceScreen(999);
        choose(edit, "West");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(edit.getString(R.string.dialog_error_default), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
