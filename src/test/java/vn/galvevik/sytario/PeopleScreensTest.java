package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.config.ConfigCache;
import app.config.HttpRequest;
import app.session.DataCache;
import app.session.SessionManager;
import app.session.UserProfile;
import mobi.sytario.bottomsheet.CarBookingTest;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.mama.refer.EnterReferCodeActivity;
import mobi.sytario.mama.refer.InviteActivity;
import stubs.AuthHandlers;
import stubs.BackendStub;
import stubs.PeopleHandlers;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class PeopleScreensTest {

    BackendStub stub;
    AuthHandlers auth;
    PeopleHandlers people;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.start();
        auth = AuthHandlers.install(stub);
        people = PeopleHandlers.install(stub, auth);
        SessionManager.clearSession();
        ConfigCache.clearAll();
        DataCache.getInstance().put("fmm.cfg.zoneInfo", JsonParser.parseString("{\"cid\":\"vn\",\"zid\":\"1\"}"));
        boolean[] loaded = {false};
        ConfigCache.fetch(new ConfigCache.ConfigListener() {
            public void onSuccess() { loaded[0] = true; }
            public void onError(int code, String message) { }
        });
        await(() -> loaded[0]);
    }

    /** Signs the phone's user in at the backend and in the app; returns the backend's record. */
    JsonObject signIn(String phone) throws Exception {
        SessionManager.getInstance().setAuthToken(PeopleHandlers.signIn(stub, auth, "84", phone));
        JsonObject user = auth.users.get("84:" + phone);
        new Gson().fromJson(user, UserProfile.class).save();
        return user;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(60); !done.getAsBoolean() && java.time.Instant.now().isBefore(end); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void referralCodeIsAcceptedOnlyWhenTheBackendKnowsIt() throws Exception {
        PeopleHandlers.signIn(stub, auth, "84", "900000001");
        String code = auth.users.get("84:900000001").get("referralCode").getAsString();
        JsonObject me = signIn("900000002");
        EnterReferCodeActivity screen = Robolectric.setupActivity(EnterReferCodeActivity.class);
        EditText field = screen.findViewById(R.id.edit_text);
        TextView applied = screen.findViewById(R.id.msg_text_view);

        field.setText("NOSUCHCODE");
        CarBookingTest.tap(screen.findViewById(R.id.button_apply));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.refer_apply_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(me.has("referredBy"));

        field.setText(code);
        CarBookingTest.tap(screen.findViewById(R.id.button_apply));
        await(() -> applied.getVisibility() == View.VISIBLE);
        assertEquals(code, applied.getText().toString());
        assertEquals(code, me.get("referredBy").getAsString());
        assertFalse(UserProfile.getCurrent().isShowReferral());
    }

    @Test
    public void inviteShowsTheCodeAndListsTheUsersWhoEnteredIt() throws Exception {
        JsonObject me = signIn("900000011");
        for (String phone : new String[]{"900000012", "900000013"}) {
            PeopleHandlers.signIn(stub, auth, "84", phone);
            auth.users.get("84:" + phone).add("referredBy", me.get("referralCode"));
        }
        auth.users.get("84:900000012").addProperty("name", "Lan");
        InviteActivity screen = Robolectric.setupActivity(InviteActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == 2 && !list.isLayoutRequested());

        assertEquals("Lan", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("*0013", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals(me.get("referralCode").getAsString(), ((TextView) screen.findViewById(R.id.text_view)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void profileEditIsSavedThroughTheBackend() throws Exception {
        JsonObject me = signIn("900000021");
        UserProfileActivity screen = Robolectric.setupActivity(UserProfileActivity.class);
        ((EditText) screen.findViewById(R.id.edit_name)).setText("Mai Anh");
        ((EditText) screen.findViewById(R.id.edit_email)).setText("mai@example.com");
        ((RadioGroup) screen.findViewById(R.id.radio_gender)).check(R.id.female);
        CarBookingTest.tap(screen.findViewById(R.id.button_save));
        await(screen::isFinishing);

        assertEquals("Mai Anh", me.get("name").getAsString());
        assertEquals("FEMALE", me.get("facebookGender").getAsString());
        assertEquals("mai@example.com", UserProfile.getCurrent().getEmail());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aRefusedAvatarUploadIsShownAsFailed() throws Exception {
        signIn("900000031");
        stub.route("/api/api/uploadFile", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        File image = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        UserProfileActivity screen = Robolectric.setupActivity(UserProfileActivity.class);
        CarBookingTest.tap(screen.findViewById(R.id.image_avatar));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.profile_avatar_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsSentForTheChosenIssue() throws Exception {
        signIn("900000031");
        people.addIssueType("DRIVER", "Driver", "Tài xế");
        FeedbackActivity issues = Robolectric.setupActivity(FeedbackActivity.class);
        RecyclerView rows = issues.findViewById(R.id.section_list);
        await(() -> rows.getChildCount() == 1 && !rows.isLayoutRequested());
        CarBookingTest.tap(rows.getChildAt(0));
        Intent send = shadowOf(issues).getNextStartedActivityForResult().intent;
        SendFeedbackActivity screen = Robolectric.buildActivity(SendFeedbackActivity.class, send).setup().get();
        assertEquals("Driver", ((TextView) screen.findViewById(R.id.textViewTitle)).getText().toString());
        ((EditText) screen.findViewById(R.id.editText)).setText("Late pickup");
        CarBookingTest.tap(screen.findViewById(R.id.buttonSend));
        await(screen::isFinishing);

        assertEquals("DRIVER", people.feedback.get(0).get("issueType").getAsString());
        assertEquals("Late pickup", people.feedback.get(0).get("content").getAsString());
        shadowOf(issues).receiveResult(send, shadowOf(screen).getResultCode(), null);
        assertTrue(issues.isFinishing());
    }
}
