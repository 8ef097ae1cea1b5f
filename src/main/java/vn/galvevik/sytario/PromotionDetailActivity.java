/*
 * Shows promotion HTML from the intent's data extra in a WebView, with the toolbar titled by the
 * title extra. The loading view is hidden once the page finishes or fails. An HTTP error on the
 * main page closes the screen, and any link the page follows opens outside the WebView. Any
 * exception during setup also closes the screen.
 */
package vn.galvevik.sytario;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.sytario.core.BaseActivity;

public class PromotionDetailActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;
    View loadingView;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_promotion_detail);
            loadingView = findViewById(R.id.loadingIv);
            ToolBarHelper toolBarHelper = new ToolBarHelper(this, findViewById(android.R.id.content));
            toolBarHelper.setTitle(this.getIntent().getStringExtra("title"));
            webView = findViewById(R.id.wv_promotionDetails);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    loadingView.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // A load failure hides the spinner but keeps the screen open, unlike the
                    // main-frame HTTP error below.
                    loadingView.setVisibility(View.GONE);
                }

                // An HTTP error response for the page itself closes the screen. One for a
                // sub-resource such as an image does not.
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    if (request.isForMainFrame()) {
                        finish();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            });
            // The charset sits in the MIME type; a null encoding means the data is not base64.
            webView.loadData(getIntent().getStringExtra("data"), "text/html; charset=UTF-8", null);
        } catch (Exception err) {
            // A failure anywhere in setup, such as a missing view, ends the activity instead of
            // leaving a half-built screen.
            finish();
        }
    }
}
