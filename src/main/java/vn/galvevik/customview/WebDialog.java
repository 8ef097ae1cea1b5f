/*
 * Dialog fragment that shows an HTML string in a WebView. setHtml must be called before the view
 * is created, because onCreateView passes the stored string to loadData. Each link the page opens
 * goes to an external app and closes the dialog. A main-frame load error or the OK button also
 * closes it. A loading view is shown while a page loads and hidden when it finishes or fails.
 */
package vn.galvevik.customview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import uibase.BaseDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.sytario.core.FastMamaApplication;

public class WebDialog extends BaseDialogFragment {
    @BindView(2131363029)
    WebView mWebView;
    @BindView(2131362331)
    View mLoadingView;

    /**
     * Read only in onCreateView. Calling setHtml after the view exists has no effect on the page
     * already shown.
     */
    private String html;


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Any failure during setup dismisses the dialog and returns an empty placeholder view instead of
        // throwing.
        try {
            final View viewRoot = inflater.inflate(2131558526,container);
            ButterKnife.bind(this,viewRoot);

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public Bitmap getDefaultVideoPoster() {
                    // Uses a bundled drawable as the video poster when the default poster is null.
                    return super.getDefaultVideoPoster() == null ?
                            BitmapFactory.decodeResource(FastMamaApplication.getInstance().getResources(),2131231075) :
                            super.getDefaultVideoPoster();
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view,String url) {
                    // Each callback swallows its own exceptions, such as ones thrown once the
                    // fragment's views are gone.
                    try {
                        super.onPageFinished(view,url);
                        mLoadingView.setVisibility(View.GONE);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onPageStarted(WebView view,String url,Bitmap favicon) {
                    try {
                        super.onPageStarted(view,url,favicon);
                        mLoadingView.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onReceivedError(WebView view,WebResourceRequest request,WebResourceError error) {
                    try {
                        super.onReceivedError(view,request,error);
                        // Only main-frame errors close the dialog. A failed image or script only
                        // hides the loading view.
                        if (request.isForMainFrame()) {
                            dismiss();
                        }
                        mLoadingView.setVisibility(View.GONE);
                    } catch (Exception ex) {

                    }
                }

                // Every navigation, including link taps in the loaded HTML, is sent to an external
                // app through ACTION_VIEW, then the dialog is dismissed.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,String url) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        dismiss();
                    } catch (Exception ex) {

                    }


                    // Returns true even when no app handles the intent, so the WebView never
                    // navigates itself.
                    return true;
                }
            });

            // With a null encoding the data is treated as plain text with URL encoding, not
            // base64.
            mWebView.loadData(html,"text/html; charset=UTF-8",null);

            return viewRoot;
        } catch (Exception ex) {
            // If any setup step throws, the dialog closes and an empty placeholder View is
            // returned instead.
            dismiss();
            return new View(getContext());
        }
    }

    public void setHtml(String html) {
        this.html = html;
    }

    @OnClick(2131362482)
    public void onClickOk() {
        dismiss();
    }
}
