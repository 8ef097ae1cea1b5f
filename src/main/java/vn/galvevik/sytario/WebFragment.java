/*
 * Shows one of two web pages in a WebView. KEY_TYPE_WEB 1 in the arguments loads the policy URL,
 * and any other value, or no arguments, loads the site-use URL. onCreateView enables JavaScript
 * and installs a back-key listener that walks the WebView history. It then shows the progress
 * layout and hands page events to WebFragmentClient before loading.
 */
package vn.galvevik.sytario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.AppConfig;

/**
 * Fragment for web view
 */
public class WebFragment extends BaseFragment {
    /**
     * Made visible just before loadUrl; nothing in this class hides it.
     */
    LinearLayout progressLayout;
    private View rootView;
    String tag = "WebFragment";
    private WebView webView;
    private int webType = 0;
    boolean enabled = true;
    boolean loaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not taken from the
        // container.
        rootView = inflater.inflate(R.layout.fragment_web, null, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            webType = bundle.getInt("KEY_TYPE_WEB", 0);
        }
        webView = rootView.findViewById(R.id.webViewInfo);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setOnKeyListener(new WebViewBackKeyListener(this));
        progressLayout = rootView.findViewById(R.id.loadingLayout);

        //load url
        String url = "";
        // Only 1 picks the policy page; e.g. 0, the default, or 2 both load the site-use page.
        if (webType == 1) {
            url = AppConfig.POLICY_URL;
        } else {
            url = AppConfig.SITE_USE_URL;
        }

        progressLayout.setVisibility(View.VISIBLE);
        // The client is set before loadUrl so it receives the first page's events.
        webView.setWebViewClient(new WebFragmentClient(this));
        webView.loadUrl(url);

        return rootView;
    }
}
