package vn.galvevik.sytario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import app.common.AppConfig;
import mobi.sytario.core.FastMamaApplication;

/**
 * The web page fragment with its type argument: type 1 loads the policy page, the loader hides when
 * the page has finished, and back steps back in the page's history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FastMamaApplication.class)
public class WebFragmentTest {

    @Test
    public void thePolicyPageLoadsAndBackStepsBack() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        WebFragment fragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_TYPE_WEB", 1);
        fragment.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        WebView web = fragment.getView().findViewById(R.id.webViewInfo);
        View loading = fragment.getView().findViewById(R.id.loadingLayout);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(AppConfig.POLICY_URL, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, loading.getVisibility());

        shadow.getWebViewClient().onPageStarted(web, AppConfig.POLICY_URL, null);
        shadow.getWebViewClient().onPageFinished(web, AppConfig.POLICY_URL);
        assertEquals(View.GONE, loading.getVisibility());

        shadow.setCanGoBack(true);
        // Robolectric's WebView has no engine to hand keys to its listener, so the listener the fragment set gets the key
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
    }
}
