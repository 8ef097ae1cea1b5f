package vn.galvevik.sytario;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class WebViewBackKeyListener implements View.OnKeyListener {
    WebViewBackKeyListener(WebFragment fragmentWeb) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back key on key-down steps back in history. At the first page the key passes
        // through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && ((WebView) v).canGoBack()) {
            ((WebView) v).goBack();
            return true;
        }
        return false;
    }
}
