/*
 * Shows a web page in a WebView. start() packs a URL and a title into an intent, and onCreate
 * loads that URL with JavaScript and DOM storage enabled. The WebViewClient keeps every navigation
 * inside the view and swaps between the progress indicator and the page. The page is hidden while
 * it loads and shown at the end only if no main-frame error was recorded for that load.
 */
package mobi.sytario.hotel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Objects;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.sytario.ToolBarHelper;

public class WebHotelActivity extends BaseActivity {
    WebView webView;
    View progressBar;
    ToolBarHelper toolBar;

    /**
     * Callers pass the full page URL as data; the title may be null or empty, and the toolbar then
     * keeps its default title.
     */
    public static void start(BaseActivity activity, String data, String title) {

        final Intent intent = new Intent(activity, WebHotelActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_customer);

        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        toolBar = new ToolBarHelper(this, findViewById(android.R.id.content));

        final String title = getIntent().getStringExtra("title");

        if (!TextUtils.isEmpty(title)) {
            toolBar.setTitle(title);
        }

        Objects.requireNonNull(toolBar);
        Objects.requireNonNull(toolBar);

        try {
            // Long presses go to WebHotelLongClickListener, and haptic feedback is turned off so
            // they give no vibration.
            webView.setOnLongClickListener(new WebHotelLongClickListener(this));

            webView.setHapticFeedbackEnabled(false);

            final WebSettings settings = webView.getSettings();

            webView.getSettings().setDomStorageEnabled(true);
            // Lets page scripts open windows without a user gesture; the chrome client set below
            // receives those requests.
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);

            webView.setWebChromeClient(new WebHotelChromeClient(this));

            webView.setWebViewClient(new WebViewClient() {

                // Main-frame error of the current load; it is reset on each page start and read on
                // page finish.
                private WebResourceError lastError;
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Returning false makes the WebView load every link itself instead of handing
                    // it to another app.
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    final String s = error.toString();
                    // Errors from sub-resources such as images are not recorded, so one failed
                    // asset does not hide the whole page.
                    if (request.isForMainFrame()) {
                        lastError = error;
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    progressBar.setVisibility(View.VISIBLE);
                    // The page stays hidden while loading, so a half-rendered or error page is not
                    // shown.
                    webView.setVisibility(View.GONE);

                    lastError = null;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    progressBar.setVisibility(View.GONE);

                    // Example: if a main-frame load fails, lastError is set, and at finish the
                    // progress bar disappears while the WebView stays hidden.
                    if (lastError == null) {
                        webView.setVisibility(View.VISIBLE);
                    } else {
                        webView.setVisibility(View.GONE);
                    }
                }
            });

            String data = getIntent().getStringExtra("data");

            webView.loadUrl(data);
        } catch (Exception ignored) {
        }

    }
}
