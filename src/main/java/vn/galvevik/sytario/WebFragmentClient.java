/*
 * Drives WebFragment's enabled and loaded flags so its progress layout hides only when a page
 * finishes without a redirect during that load, or when an error is reported.
 */
package vn.galvevik.sytario;

import android.view.View;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebFragmentClient extends WebViewClient {

   final WebFragment webFragment;


   WebFragmentClient(WebFragment webFragment) {
      this.webFragment = webFragment;
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      if(!this.webFragment.loaded) {
         this.webFragment.enabled = true;
      }

      if(this.webFragment.enabled) {
         if(!this.webFragment.loaded) {
            this.webFragment.progressLayout.setVisibility(View.GONE);
            return;
         }
      }

      this.webFragment.loaded = false;
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      this.webFragment.enabled = false;
   }

   @Override
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      this.webFragment.progressLayout.setVisibility(View.GONE);
   }

   /**
    * Every link or redirect loads in this same WebView. One that arrives while a page is still
    * loading sets loaded, so the next onPageFinished only clears loaded and keeps the progress
    * layout shown until a later finish.
    */
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if(!this.webFragment.enabled) {
         this.webFragment.loaded = true;
      }

      this.webFragment.enabled = false;
      view.loadUrl(url);
      return true;
   }
}
