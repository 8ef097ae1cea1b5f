/*
 * Shows a package's HTML content in a web view and offers a buy button that leads to
 * ConfirmPayActivity. The package arrives as the "data" extra. A main-frame load error sets
 * loadFailed, and onPageFinished reads it to decide whether the web view shows once the loading
 * view goes away. The "view" extra hides the buy button, and any return from the payment screen
 * closes this screen too.
 */
package mobi.sytario.mama.memberpack;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mobi.sytario.core.BaseActivity;
import mobi.sytario.mama.R;

import vn.galvevik.sytario.ToolBarHelper;

public class DetailPackActivity extends BaseActivity {
    WebView webView;
    View loadingView;

    private PackageItem packageItem;
    /**
     * Set only by main-frame errors and never reset, so one failed load keeps the web view hidden
     * for the life of this screen.
     */
    boolean loadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        packageItem = (PackageItem) intent.getSerializableExtra("data");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sytario_on_premise_activity_detail_pack);

        ToolBarHelper.showTitle(DetailPackActivity.this, R.string.sytario_package_detail_pack_screen_title);

        webView = findViewById(R.id.webview);
        loadingView = findViewById(R.id.view_loading);

        try {
            // Together with haptic feedback turned off, a long press gives neither a context menu
            // nor a vibration.
            webView.setOnLongClickListener(NoOpLongClickListener.INSTANCE);
            webView.setHapticFeedbackEnabled(false);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);

            webView.setWebChromeClient(new DetailWebChromeClient(this));

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    boolean failed = loadFailed;

                    loadingView.setVisibility(View.GONE);
                    // The loading view is hidden either way; the web view only shows when no
                    // main-frame error came before the page finished.
                    webView.setVisibility(loadFailed? View.GONE: View.VISIBLE);

                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedHttpError (WebView view, WebResourceRequest request, WebResourceResponse error){
                    error.toString();
                    // Errors for sub-resources such as images are ignored, so a page with a broken
                    // image still shows.
                    if (request.isForMainFrame()) loadFailed = true;
                    super.onReceivedHttpError(view, request, error);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    error.toString();
                    if (request.isForMainFrame()) loadFailed = true;
                    super.onReceivedError(view, request, error);
                }

                // Links are opened in an external app instead of the web view
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try{
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }catch (Exception e){

                    }
                    // Returning true keeps the web view from loading the URL itself. If no app can
                    // open it, the exception is caught and nothing happens.
                    return true;
                }
            });

            String encodedHtml = packageItem.getContent();

            String mimeType = "text/html; charset=UTF-8";

            // Since the encoding is not "base64", loadData expects the content as percent-encoded
            // text for characters outside the safe URL range.
            webView.loadData(encodedHtml, mimeType, null);
        } catch (Exception ignore){
        }

        // The buy button is hidden when an already purchased package is shown
        boolean noEntry = getIntent().getBooleanExtra("view", false);
        // The "view" extra comes from PackageItemClickListener and defaults to false, so a missing
        // extra keeps the button.
        findViewById(R.id.ll_button).setVisibility(noEntry? View.GONE: View.VISIBLE);

    }

    public void onClickBuy(View view){
        PackageItem packageItem =  this.packageItem;
        Intent intent = new Intent(this, ConfirmPayActivity.class);
        intent.putExtra("data", packageItem);
        // Request code 3008 is matched in onActivityResult below.
        startActivityForResult(intent, 3008);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Any result for 3008 closes this screen, whether the purchase ended with RESULT_OK or
            // the user backed out, so the user lands back on the list.
            if(requestCode == 3008) {
                finish();
            }
        } catch (Exception e) {
        }
    }

}
