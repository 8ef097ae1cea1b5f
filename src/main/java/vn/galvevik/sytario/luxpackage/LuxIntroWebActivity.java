/*
 * Shows an introduction page in a WebView and lets the user confirm it with the understand button.
 * A private WebViewClient hides the page and disables the button while loading. When loading ends
 * it either reveals the page and enables the button or, if the main frame failed, shows a network
 * error. Confirming marks the intro as completed through IntroCompleter and finishes with
 * RESULT_OK. If onCreate cannot set up the layout, the activity confirms at once instead of
 * showing anything.
 */
package vn.galvevik.sytario.luxpackage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import intro.IntroCompleter;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.sytario.R;

public class LuxIntroWebActivity extends BaseActivity {
    @BindView(R.id.btn_understand)
    View mBtnUnderStand;
    @BindView(R.id.progress_bar)
    View mProgressBar;
    @BindView(R.id.tv_error_message)
    TextView mTvErrorMessage;
    @BindView(R.id.web_view)
    WebView mWebView;

    private class LuxWebViewClient extends WebViewClient {
        /**
         * Reset at the start of each page load and set only by a main-frame error, so
         * onPageFinished can tell a failed load from a good one.
         */
        private boolean hasError;

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            LuxIntroWebActivity.this.mProgressBar.setVisibility(View.VISIBLE);
            LuxIntroWebActivity.this.mTvErrorMessage.setVisibility(View.GONE);
            LuxIntroWebActivity.this.mWebView.setVisibility(View.GONE);
            LuxIntroWebActivity.this.mBtnUnderStand.setEnabled(false);
            this.hasError = false;
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            LuxIntroWebActivity.this.mProgressBar.setVisibility(View.GONE);
            if (!this.hasError) {
                LuxIntroWebActivity.this.mWebView.setVisibility(View.VISIBLE);
                LuxIntroWebActivity.this.mBtnUnderStand.setEnabled(true);
                return;
            }
            // On failure the web view stays hidden and the button stays disabled, as onPageStarted
            // left them, so an intro that failed to load cannot be confirmed.
            LuxIntroWebActivity.this.mTvErrorMessage.setVisibility(View.VISIBLE);
            LuxIntroWebActivity.this.mTvErrorMessage.setText(LuxIntroWebActivity.this.getResources().getString(R.string.err_network_connect));
        }

        /**
         * This overload is called only from API 23 on, and for subresource errors as well as the
         * main page. Only a failed main page switches the screen to the error message.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            webResourceError.toString();
            if (webResourceRequest.isForMainFrame()) this.hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // Returning false lets the WebView load clicked links itself, so onPageStarted and
            // onPageFinished also run for those pages and reset the screen each time.
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView and leaves the screen only when
        // the WebView has no history.
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_understand)
    public void onContinue() {
        new IntroCompleter(this).complete();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_lux_intro_web);
            ButterKnife.bind(this);
        } catch (Exception ignored) {
            // If super.onCreate, the layout or the binding throws, the intro is still marked
            // complete and the activity finishes with RESULT_OK.
            onContinue();
            return;
        }
        try {
            WebSettings settings = this.mWebView.getSettings();
            // JavaScript is turned on for the intro page, and both the built-in and the on-screen
            // zoom controls are off.
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            this.mWebView.setWebViewClient(new LuxWebViewClient());
            this.mWebView.loadUrl("http://intro.example");
        } catch (Exception ignored) {
        }
    }
}
