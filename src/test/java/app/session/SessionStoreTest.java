package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mobi.sytario.core.FastMamaApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class SessionStoreTest {

    @Before
    public void freshSession() {
        SessionManager.clearSession();
    }

    @Test
    public void tokensAndProfileAreStoredAndTheProfileOutlivesTheSession() {
        SessionManager session = SessionManager.getInstance();
        session.setAuthToken("Bearer abc");
        assertTrue(session.saveToken("cfcb.psm.login", "t1"));
        UserProfile profile = new UserProfile();
        profile.setName("An");
        profile.save();
        assertEquals("Bearer abc", session.getAuthToken());
        assertEquals("t1", session.getToken("cfcb.psm.login"));

        // A new session drops the tokens but reads the profile back from the compressed cache.
        SessionManager.clearSession();
        assertNull(SessionManager.getInstance().getAuthToken());
        assertEquals("An", UserProfile.getCurrent().getName());
    }
}
