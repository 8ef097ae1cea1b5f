package mobi.sytario.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
    public void aHomeSavedFromThePlaceSearchShowsInItsListAndIsChosen() throws Exception {
        CarBookingTest ride = new CarBookingTest();
        ride.signIn();
        ride.places.addPlace("West Lake", "Quang An, Hanoi, Vietnam", 21.0580, 105.8230);
        FcbMainActivity activity = ride.openCarScreen();
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.place_search_fragment).getView();
        PlaceSearchBinding search = (PlaceSearchBinding) root.getTag(mobi.sytario.mama.R.id.dataBinding);
        search.searchText.requestFocus();
        RecyclerView list = search.suggestionList2;
        CarBookingTest.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            return list.getChildCount() > 1 && CarBookingTest.shows(list.getChildAt(0), activity.getString(R.string.text_home));
        });
        View edit = list.getChildAt(0).findViewById(R.id.editBtn);
        assertEquals(View.GONE, edit.getVisibility());

        list.getChildAt(0).performClick(); // no home saved yet: the saved-place screen opens
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5614, opened.requestCode);
        AddUserLocationActivity screen = Robolectric.buildActivity(AddUserLocationActivity.class, opened.intent).setup().get();
        PlaceScreensTest.choose(screen, "West");
        CarBookingTest.await(screen::isFinishing);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent());

        CarBookingTest.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            return list.getChildAt(0).findViewById(R.id.editBtn).getVisibility() == View.VISIBLE;
        });
        list.getChildAt(0).performClick();
        assertEquals(21.0580, activity.getViewModel().getDestinationAddress().get().getLat(), 1e-6);
    }
}
