package mobi.sytario.fcb.rent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.binding2.MainActivityBinding;
import app.binding2.RentFragmentBinding;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.core.FastMamaApplication;
import vn.galvevik.common.objects.CurrentRequestCarData;
import vn.galvevik.common.objects.DriverInfoData;

/**
 * During a rental's ride the car screen's buy-extra button opens the extra-hours sheet
 * (PackageSelectFragment); a package picked and paid is recorded on the rental.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class ExtraHoursPurchaseTest {

    @Test
    public void anExtraPackageBoughtDuringTheRideIsRecordedForTheRental() throws Exception {
        RentBookingTest booked = new RentBookingTest();
        String key = booked.bookedWithDriver();
        booked.rent.addExtraPackage(11, 1, "1 hour", "+1 hour / 10 km", 150000);
        booked.rent.addExtraPackage(12, 2, "2 hours", "+2 hours / 20 km", 280000);

        // the car screen in the rental's ride, as the booking service's stop broadcast hands it over
        // (the booking stand-in knows no rentals, so the request is the rental as the app reads it)
        FcbMainActivity car = Robolectric.buildActivity(FcbMainActivity.class).setup().get();
        JsonObject rental = booked.rent.request(key);
        JsonObject info = rental.deepCopy();
        info.addProperty("requestCarType", "RENT");
        info.addProperty("packageHours", 4);
        info.addProperty("packageKm", 40);
        info.addProperty("pickupDateTime", rental.get("pickUpDateTime").getAsLong());
        Gson gson = new Gson();
        CurrentRequestCarData request = gson.fromJson(info, CurrentRequestCarData.class);
        DriverInfoData driver = gson.fromJson("{\"driverId\":\"9\",\"fullName\":\"Nguyen Van An\",\"carNo\":\"30A-123.45\","
                + "\"mobile\":\"0912345678\",\"rating\":\"5.0\",\"vehicleType\":\"SEATS4\"}", DriverInfoData.class);
        LocalBroadcastManager.getInstance(car).sendBroadcast(new Intent("mobi.sytario.sytario.services.BookingServices.STOP")
                .putExtra("status", "ON_TRIP").putExtra("driver", driver).putExtra("request", request));
        CarBookingTest.await(() -> car.getViewModel().getCurrentRequestCar().get() != null
                && key.equals(car.getViewModel().getCurrentRequestCar().get().getRequestKey()));

        // the rental's buy-extra button shows while the package lasts and opens the sheet
        CarBookingTest.await(() -> buyExtra(car.getWindow().getDecorView()) != null
                && buyExtra(car.getWindow().getDecorView()).getVisibility() == View.VISIBLE);
        CarBookingTest.tap(car.getWindow().getDecorView(), car.getString(mobi.sytario.bottomsheet.R.string.label_buy_extra));
        FragmentManager fm = car.getSupportFragmentManager();
        CarBookingTest.await(() -> fm.findFragmentByTag("BuyExtraDialogFragment") != null
                && fm.findFragmentByTag("BuyExtraDialogFragment").getView() != null);
        Fragment sheet = fm.findFragmentByTag("BuyExtraDialogFragment");
        assertTrue(sheet instanceof PackageSelectFragment);

        // the stand-in's extra packages are listed; nothing is chosen yet, so buying waits
        RentFragmentBinding binding = (RentFragmentBinding) sheet.getView().getTag(mobi.sytario.mama.R.id.dataBinding);
        RecyclerView rows = binding.itemList;
        CarBookingTest.await(() -> rows.getChildCount() == 2 && CarBookingTest.shows(rows.getChildAt(0), "1 hour")
                && CarBookingTest.shows(rows.getChildAt(1), "+2 hours / 20 km"));
        Button buy = RentBookingTest.button(sheet.getView());
        assertFalse(buy.isEnabled());

        // picking the 2-hour package enables buying; paying records it on the rental
        CarBookingTest.tap(rows.getChildAt(1));
        CarBookingTest.await(buy::isEnabled);
        CarBookingTest.tap(sheet.getView(), car.getString(mobi.sytario.bottomsheet.R.string.label_buy));
        CarBookingTest.await(() -> booked.rent.request(key).has("extraPackages"));
        JsonArray bought = booked.rent.request(key).getAsJsonArray("extraPackages");
        assertEquals(1, bought.size());
        assertEquals(12, bought.get(0).getAsJsonObject().get("code").getAsLong());
        assertEquals(2, bought.get(0).getAsJsonObject().get("extraHours").getAsInt());
        assertEquals("77", bought.get(0).getAsJsonObject().get("cardId").getAsString());
        assertEquals(600000 + 280000, booked.rent.request(key).get("totalFare").getAsLong());

        // on success the sheet closes and says so
        CarBookingTest.await(() -> fm.findFragmentByTag("BuyExtraDialogFragment") == null);
        assertEquals(car.getString(mobi.sytario.bottomsheet.R.string.fcb_rent_package_purchased), ShadowToast.getTextOfLatestToast());
    }

    /** The buy-extra button of the rental summary (fcb_rent_buy_extra), or null. */
    static View buyExtra(View view) {
        if (view.getTag(mobi.sytario.mama.R.id.dataBinding) instanceof MainActivityBinding) {
            return RentBookingTest.button(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = buyExtra(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
