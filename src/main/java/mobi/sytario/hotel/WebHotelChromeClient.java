/*
 * WebChromeClient whose progress and page-title callbacks have empty bodies, so neither event
 * changes anything on screen.
 */
package mobi.sytario.hotel;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebHotelChromeClient extends WebChromeClient {
    WebHotelChromeClient(WebHotelActivity activity) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {}
    @Override
    public void onReceivedTitle(WebView view, final String title) {}
}
