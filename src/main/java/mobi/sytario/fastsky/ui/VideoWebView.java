/*
 * Hosts a WebView, sized to fill this layout, that plays a YouTube video through the IFrame Player
 * API. A video id can come from styled attribute 0 and is loaded as soon as the view is built, or
 * it can be given later through loadVideo. JavaScript is turned on because the page builds the
 * player in script. Long presses are consumed by VideoLongClickListener.
 */
package mobi.sytario.fastsky.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import attrs.ZoomStyleable;

public class VideoWebView extends FrameLayout {
    private WebView webView;
    private String url;

    public VideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, ZoomStyleable.VideoWebView);

        String url = a.getString(0);
        a.recycle();
        // An empty or absent attribute leaves url null, so nothing loads until loadVideo is
        // called.
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }

        // If creating the WebView throws, the error is dropped and webView stays null, which makes
        // loadVideo do nothing.
        try {
            webView = new WebView(getContext());
            addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            webView.setWebChromeClient(new VideoChromeClient(this));
            webView.setOnLongClickListener(new VideoLongClickListener(this));
            if (this.url != null) {
                loadVideo(this.url);
            }

        } catch (Exception e) {

        }

    }

    public void loadVideo(String videoId) {
        if (webView != null) {

            // videoId replaces the VIDEO_ID placeholder as written. The page loads the API script,
            // builds a full-size player with fs set to 0, stops the video once it is ready, and
            // stops it again when it ends.
            String html = "<body style='margin:0;padding:0;'> <div id=\"player\"></div> <script> var tag = document.createElement('script'); tag.src = \"https://www.youtube.com/iframe_api\"; var firstScriptTag = document.getElementsByTagName('script')[0]; firstScriptTag.parentNode.insertBefore(tag, firstScriptTag); var player; function onYouTubeIframeAPIReady() { player = new YT.Player('player', { height: '100%', width: '100%', videoId: 'VIDEO_ID', playerVars: {'fs' : 0}, events: { 'onReady': onPlayerReady, 'onStateChange': onPlayerStateChange } }); } function onPlayerReady(event) {player.stopVideo();} function onPlayerStateChange(event) { if (event.data == YT.PlayerState.ENDED) { player.stopVideo(); } } </script> </body>".replace("VIDEO_ID", videoId);
            webView.loadData(html, "text/html; charset=UTF-8", null);
        }
    }
}
