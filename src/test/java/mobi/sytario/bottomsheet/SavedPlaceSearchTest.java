package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.binding2.PlaceSearchBinding;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.sytario.map.AddUserLocationActivity;
import vn.galvevik.sytario.map.PlaceScreensTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SavedPlaceSearchTest {

    @Test
    public void aHomeSavedFromThePlaceSearchShowsInItsListIsEditedAndChosen() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        ride.places.addPlace("Long Bien Bridge", "Long Bien, Hanoi, Vietnam", 21.0430, 105.8590);
        ride.booking.setRate("SEATS4", "AUTO", "VND", 12000, 8000);
        ride.booking.addDriver(7, "Tran Van Binh", "30A-123.45", "SEATS4", 21.0290, 105.8530);
        FcbMainActivity activity = ride.openCarScreen();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.place_search_fragment).getView();
        PlaceSearchBinding search = (PlaceSearchBinding) root.getTag(mobi.sytario.mama.R.id.dataBinding);
        CarBookingTest.tap(search.searchText); // the search opens on the saved places
        RecyclerView list = search.suggestionList2;
        CarBookingTest.await(() -> list.getChildCount() > 1 && CarBookingTest.shows(list.getChildAt(0), activity.getString(R.string.text_home)) && !list.isLayoutRequested());
        View edit = list.getChildAt(0).findViewById(R.id.editBtn);
        assertEquals(View.GONE, edit.getVisibility());

        CarBookingTest.tap(list.getChildAt(0)); // no home saved yet: the saved-place screen opens
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5614, opened.requestCode);
        AddUserLocationActivity screen = Robolectric.buildActivity(AddUserLocationActivity.class, opened.intent).setup().get();
        PlaceScreensTest.choose(screen, "West");
        CarBookingTest.await(screen::isFinishing);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());

        CarBookingTest.await(() -> list.getChildAt(0).findViewById(R.id.editBtn).getVisibility() == View.VISIBLE
                && CarBookingTest.shows(list.getChildAt(0), "Quang An") && !list.isLayoutRequested());
        CarBookingTest.tap(list.getChildAt(0).findViewById(R.id.editBtn)); // the saved home is edited
        opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5614, opened.requestCode);
        screen = Robolectric.buildActivity(AddUserLocationActivity.class, opened.intent).setup().get();
        PlaceScreensTest.choose(screen, "Long Bien");
        CarBookingTest.await(screen::isFinishing);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());

        CarBookingTest.await(() -> CarBookingTest.shows(list.getChildAt(0), "Long Bien, Hanoi") && !list.isLayoutRequested());
        CarBookingTest.tap(list.getChildAt(0)); // the home, now at the bridge, becomes the destination
        CarBookingTest.await(() -> activity.getViewModel().getItemCount().get() == 1); // the route's fares
        assertEquals(21.0430, activity.getViewModel().getDestinationAddress().get().getLat(), 1e-6);
    }
}
