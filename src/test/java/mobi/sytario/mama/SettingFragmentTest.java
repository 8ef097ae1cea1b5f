package mobi.sytario.mama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.config.ConfigCache;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.Dialog;
import stubs.BackendStub;
import stubs.HomeHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SettingFragmentTest {

    @Test
    public void logoutAfterConfirmingEndsTheSessionAndStartsOverAtLogin() throws Exception {
        HomeHandlers home = HomeHandlers.install(BackendStub.start());
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"7\"}"));
        SessionManager.getInstance().setAuthToken("session-1");
        new Gson().fromJson("{\"sytarioId\": 7, \"name\": \"An\"}", UserProfile.class).save();

        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        SettingFragment fragment = new SettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        CarBookingTest.tap(fragment.getView().findViewById(R.id.ll_logout));
        Dialog confirm = (Dialog) activity.getSupportFragmentManager().findFragmentByTag("TextDialog");
        CarBookingTest.tap(confirm.getView().findViewById(R.id.fg_dialog_positive_button));
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); SessionManager.getInstance().getAuthToken() != null && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, home.loggedOut.size());
        assertTrue(TextUtils.isEmpty(SessionManager.getInstance().getAuthToken()));
        Intent next = shadowOf(FastMamaApplication.getInstance()).getNextStartedActivity();
        assertEquals("mobi.sytario.mama.home.HomeActivity", next.getComponent().getClassName());
    }

    @Test
    public void theHotlineRowShowsAndDialsTheCountrysHotline() throws Exception {
        StartPath.prepare();
        HomeHandlers.install(BackendStub.start());
        StartPath.signIn(toOtp -> { });
        StartPath.await(() -> !TextUtils.isEmpty(SessionManager.getInstance().getClient().getHotline()));

        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        SettingFragment fragment = new SettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView hotline = fragment.getView().findViewById(R.id.tv_hotline);
        assertEquals(View.VISIBLE, hotline.getVisibility());
        assertEquals(StartPath.auth.hotline, hotline.getText().toString().replaceAll("\\D", ""));
        CarBookingTest.await(() -> !hotline.isLayoutRequested());
        fragment.getView().scrollTo(0, ((View) hotline.getParent()).getTop() + hotline.getTop()); // swiped up to the row
        CarBookingTest.tap(hotline);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:" + StartPath.auth.hotline, dial.getDataString());
    }

    @Test
    public void aNameSavedInTheProfileShowsInSettings() {
        SessionManager.clearSession();
        new Gson().fromJson("{\"sytarioId\": 8, \"name\": \"\"}", UserProfile.class).save();
        BaseActivity activity = Robolectric.setupActivity(BaseActivity.class);
        SettingFragment fragment = new SettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView name = fragment.getView().findViewById(R.id.tv_name_user);
        assertEquals(View.GONE, name.getVisibility());

        new Gson().fromJson("{\"sytarioId\": 8, \"name\": \"Binh\"}", UserProfile.class).save();
        fragment.onActivityResult(1111, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Binh", name.getText().toString());
    }
}
