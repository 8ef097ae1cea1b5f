package vn.galvevik.sytario;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class WebViewBackKeyListener implements View.OnKeyListener {
    WebViewBackKeyListener(WebFragment fragmentWeb) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key (4) on key-down (0) steps back in history. At the first page the key passes
        // through.
        if (event.getAction() == 0 && keyCode == 4 && ((WebView) v).canGoBack()) {
            ((WebView) v).goBack();
            return true;
        }
        return false;
    }
}
