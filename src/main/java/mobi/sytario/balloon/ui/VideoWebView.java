/*
 * Holds a full-size WebView that shows a YouTube video through the IFrame player API. The video is
 * loaded as an inline HTML page in which the VIDEO_ID placeholder is replaced by an id. The id
 * comes either from the first styled attribute at construction or from loadVideo later. The page
 * stops the player once it is ready and again when playback ends, and the fs player var turns
 * fullscreen off. JavaScript is enabled so that the script can run, long presses are consumed, and
 * the chrome client supplies a fallback poster.
 */
package mobi.sytario.balloon.ui;

import res.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class VideoWebView extends FrameLayout {
	private String videoId;
	private WebView webView;

	public VideoWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.VideoWebView);
		String videoId = typedArray.getString(0);
		typedArray.recycle();
		// An empty or missing attribute leaves videoId null, and then no page loads until
		// loadVideo is called.
		if (!TextUtils.isEmpty(videoId)) {
			this.videoId = videoId;
		}

		// If building the WebView throws, the exception is swallowed and webView can stay null,
		// which loadVideo checks before use.
		try {
			webView = new WebView(this.getContext());
			this.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebChromeClient(new VideoChromeClient(this));
			webView.setOnLongClickListener(new VideoLongClickListener(this));
			if (webView != null && this.videoId != null) {
				webView.loadData("<body style='margin:0;padding:0;'> <div id=\"player\"></div> <script> var tag = document.createElement('script'); tag.src = \"https://www.youtube.com/iframe_api\"; var firstScriptTag = document.getElementsByTagName('script')[0]; firstScriptTag.parentNode.insertBefore(tag, firstScriptTag); var player; function onYouTubeIframeAPIReady() { player = new YT.Player('player', { height: '100%', width: '100%', videoId: 'VIDEO_ID', playerVars: {'fs' : 0}, events: { 'onReady': onPlayerReady, 'onStateChange': onPlayerStateChange } }); } function onPlayerReady(event) {player.stopVideo();} function onPlayerStateChange(event) { if (event.data == YT.PlayerState.ENDED) { player.stopVideo(); } } </script> </body>"
						.replace("VIDEO_ID", this.videoId), "text/html; charset=UTF-8", null);
			}
		} catch (Exception e) {
		}
	}

	public void loadVideo(String videoId) {
		if (webView != null) {
			// Replaces the page with one for the given id, escaped so it stays inside the quoted
			// videoId string. The field videoId is not updated.
			webView.loadData("<body style='margin:0;padding:0;'> <div id=\"player\"></div> <script> var tag = document.createElement('script'); tag.src = \"https://www.youtube.com/iframe_api\"; var firstScriptTag = document.getElementsByTagName('script')[0]; firstScriptTag.parentNode.insertBefore(tag, firstScriptTag); var player; function onYouTubeIframeAPIReady() { player = new YT.Player('player', { height: '100%', width: '100%', videoId: 'VIDEO_ID', playerVars: {'fs' : 0}, events: { 'onReady': onPlayerReady, 'onStateChange': onPlayerStateChange } }); } function onPlayerReady(event) {player.stopVideo();} function onPlayerStateChange(event) { if (event.data == YT.PlayerState.ENDED) { player.stopVideo(); } } </script> </body>"
					.replace("VIDEO_ID", escapeForScript(videoId)), "text/html; charset=UTF-8", null);
		}
	}

	// keeps the id inside the quoted script string it is placed into
	private static String escapeForScript(String value) {
		// Backslashes are doubled first so the backslashes added for quotes are not doubled again.
		// '<' becomes \x3C so the id cannot close the script tag. For example, a'b becomes a\'b.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("<", "\\x3C");
	}

}
