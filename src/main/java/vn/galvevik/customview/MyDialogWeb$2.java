package vn.galvevik.customview;

import android.view.View;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * Keeps the layout passed in so it can be hidden when loading fails; the dialog argument is not
 * stored.
 */
class MyDialogWeb$2 extends WebViewClient {
    final LinearLayout layout;
    
    MyDialogWeb$2(BlankDialogCompat dialog, LinearLayout layout0) {
        super();
        this.layout = layout0;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        throw null;
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        throw null;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The layout is removed from layout on a load error, not just made
        // invisible.
        this.layout.setVisibility(View.GONE);
        throw null;
    }
    
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Base handling runs first, then the layout is hidden (GONE) on an HTTP error
        // status.
        super.onReceivedHttpError(view, request, errorResponse);
        this.layout.setVisibility(View.GONE);
        throw null;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        throw null;
    }
}
