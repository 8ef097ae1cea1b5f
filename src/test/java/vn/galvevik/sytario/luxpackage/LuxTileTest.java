package vn.galvevik.sytario.luxpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.fare.Fare;
import app.fare.PackageStore;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.bottomsheet.FcbMainActivity;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.fastsky.SkyBooking;
import mobi.sytario.mama.home.HomeFragment;
import stubs.BackendStub;
import stubs.HomeHandlers;
import vn.galvevik.sytario.R;

/**
 * The home screen's FastLux tile: the intro page (request 144) until it has been seen three times, then the
 * booking screen preset to the lux fare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class LuxTileTest {

    @Test
    public void theLuxTileShowsTheIntroThenOpensTheBookingScreenOnTheLuxFare() throws Exception {
        CarBookingTest signIn = new CarBookingTest();
        signIn.signIn();
        HomeHandlers home = HomeHandlers.install(BackendStub.start());
        home.addService("Rides", "FAST_LUX", "FastLux");
        assertEquals(0, FastMamaApplication.getInstance().getSettings().getLuxIntroCount());
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView sections = fragment.getView().findViewById(mobi.sytario.mama.R.id.mRecyclerViewService);
        CarBookingTest.await(() -> sections.getAdapter().getItemCount() == 1);
        View tile = SkyBooking.row(SkyBooking.row(sections, 0).findViewById(mobi.sytario.mama.R.id.section_list), 0);

        // The tile: the intro page, for a result (144).
        SkyBooking.scrollAndTap(tile);
        ShadowActivity.IntentForResult intro = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(144, intro.requestCode);
        assertEquals(LuxIntroWebActivity.class.getName(), intro.intent.getComponent().getClassName());

        // The page loads (its client hears the load end); "understand" counts the intro as seen and returns OK.
        LuxIntroWebActivity page = Robolectric.buildActivity(LuxIntroWebActivity.class, intro.intent).setup().get();
        WebView web = page.mWebView;
        assertFalse(page.mBtnUnderStand.isEnabled());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://intro.example");
        assertTrue(page.mBtnUnderStand.isEnabled());
        CarBookingTest.tap(page.mBtnUnderStand);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(1, FastMamaApplication.getInstance().getSettings().getLuxIntroCount());

        // HomeActivity.onActivityResult hands every result to its home fragment; on 144 it starts the lux feature:
        // the booking screen (the classic one for a user without smart booking) with type FAST_LUX.
        fragment.onActivityResult(intro.requestCode, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Intent lux = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.sytario.fcb.FcbMainActivity", lux.getComponent().getClassName());
        assertEquals("FAST_LUX", lux.getStringExtra("type"));
        assertEquals(FcbMainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(lux, 0).activityInfo.targetActivity);

        // The booking screen starts on the lux fare (VIP cars, promo category FAST_LUX).
        FcbMainActivity screen = Robolectric.buildActivity(FcbMainActivity.class, lux).setup().get();
        Fare preset = screen.getViewModel().getServiceOption().get();
        assertEquals("VIP", preset.getType());
        assertEquals("LUX", preset.getCode());
        assertEquals("FAST_LUX", screen.getViewModel().getPromoCode().get());
        // Where the path stops: nothing on this path opens the package list. Only the taxi map
        // (CloudMapFragment.updateBookingButtons, VIP option without a package) starts PaymentPackageListActivity (101).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next == null || !PaymentPackageListActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(PackageStore.getInstance().hasPackage());

        // Seen three times, the tile skips the intro and starts the lux feature at once.
        FastMamaApplication.getInstance().getSettings().setLuxIntroCount(3);
        SkyBooking.scrollAndTap(tile);
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals("mobi.sytario.fcb.FcbMainActivity", direct.getComponent().getClassName());
        assertEquals("FAST_LUX", direct.getStringExtra("type"));
    }
}
