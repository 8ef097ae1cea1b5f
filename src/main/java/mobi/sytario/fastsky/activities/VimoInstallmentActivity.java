/*
 * Shows an installment payment page in a WebView, loading the URL taken from the intent's data
 * extra. While a page loads, a progress view is shown. Errors in the main frame set hasError, and
 * when the page finishes a dialog offers to reload the stored URL. When navigation reaches a URL
 * containing errorCode=SUCCESS, the activity returns RESULT_OK with the order id it was given and
 * finishes. A new intent reloads the page with its URL.
 */
package mobi.sytario.fastsky.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.core.FastMamaApplication;
import mobi.sytario.core.ui.dialog.AlertDialogUtils;
import mobi.sytario.fastsky.R;

import vn.galvevik.sytario.ToolBarHelper;

public class VimoInstallmentActivity extends BaseActivity {

    /**
     * The last URL taken from an intent, reused by the retry dialog.
     */
    private String url;
    /**
     * Read from the id extra in onCreate, 0 if absent, and returned unchanged on success.
     */
    private long orderId;

    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.mProgressBar)
    View mProgressBar;

    ToolBarHelper toolBarHelper;

    /**
     * Cleared by loadUrlInView before each load, set by main-frame errors, and read in
     * onPageFinished.
     */
    private boolean hasError = false;

    private void setupWebView() {
        try {
            // Consuming long presses and turning off haptic feedback keeps the WebView from
            // reacting to long presses.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            mWebView.setHapticFeedbackEnabled(false);

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    // When the platform has no default poster, a placeholder drawable is decoded
                    // from app resources so video elements still get a poster bitmap.
                    if (super.getDefaultVideoPoster() == null) {
                        return BitmapFactory.decodeResource(FastMamaApplication.getInstance().getResources(), R.drawable.placeholder);
                    }
                    return super.getDefaultVideoPoster();
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    mProgressBar.setVisibility(View.GONE);
                    // On error the web view is hidden and the dialog's button reloads the stored
                    // URL, which shows the progress view again and clears hasError.
                    if (hasError) {
                        mWebView.setVisibility(View.GONE);
                        AlertDialogUtils.showTextDialog(VimoInstallmentActivity.this, getString(R.string.connectionError), false, v -> {
                            loadUrlInView(VimoInstallmentActivity.this, VimoInstallmentActivity.this.url);
                        });
                    } else {
                        mWebView.setVisibility(View.VISIBLE);
                    }

                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                    try{
                        // Success is a substring match anywhere in the URL. Returning true stops
                        // the WebView from loading it, and the order id goes back under id, the
                        // key the first step reads with getLongExtra.
                        if (url.contains("errorCode=SUCCESS")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", orderId);
                            setResult(RESULT_OK, intent);
                            finish();
                            return true;
                        }
                    }
                    catch(Exception ex)
                    {

                    }

                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    error.toString();

                    // Only main-frame failures count; a failing image or script inside the page
                    // does not mark the load as failed.
                    if (request.isForMainFrame()) hasError = true;
                    super.onReceivedError(view, request, error);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    errorResponse.toString();

                    // HTTP error statuses on the main page, such as 404, count as errors too.
                    if (request.isForMainFrame()) hasError = true;
                    super.onReceivedHttpError(view, request, errorResponse);
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup shows a toast and finishes the activity instead of leaving a
        // half-built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.vimo_installment_activity);

            ButterKnife.bind(this);

            toolBarHelper = new ToolBarHelper(this, findViewById(android.R.id.content));
            toolBarHelper.setTitle(getString(R.string.paymentInstallment));

            orderId = getIntent().getLongExtra("id", EMPTY_FLAG);

            // The clients are set up before the first load, so the first page's errors and
            // redirects go through them.
            setupWebView();

            loadUrlFromIntent(getIntent());
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), R.string.unexpectedError, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the URL is taken from the new intent; orderId keeps the value read in onCreate.
        loadUrlFromIntent(intent);
    }

    private void loadUrlFromIntent(Intent intent) {
        // Without a non-empty data extra nothing is loaded and url keeps its earlier value.
        if (intent.hasExtra("data") && !TextUtils.isEmpty(intent.getStringExtra("data"))) {
            url = intent.getStringExtra("data");
           loadUrlInView(VimoInstallmentActivity.this, url);
        }
    }

    /**
     * Shows progress, hides the web view and clears the error flag before loading, so
     * onPageFinished sees only errors from this load.
     */
    static void loadUrlInView(VimoInstallmentActivity activity, String url) {
        activity.mProgressBar.setVisibility(View.VISIBLE);
        activity.mWebView.setVisibility(View.GONE);
        activity.hasError = false;

        activity.mWebView.loadUrl(url);
    }

    /**
     * Default for a missing order id extra.
     */
    public static final int EMPTY_FLAG = 0;
}
