/*
 * Shows a horizontal row of embedded YouTube videos, each with a title and a description. Each
 * holder's WebView is set up once with JavaScript, a poster-supplying chrome client and a
 * long-click blocker. Each bind loads a small HTML page whose player is built for the item's video
 * id through the YouTube IFrame API.
 */
package app.feed.ui;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.util.List;

import mobi.sytario.core.BaseActivity;

import vn.galvevik.common.objects.MamaListContent;

public class WebVideoAdapter extends RecyclerView.Adapter {
    private List<MamaListContent.ContentItem> items;
    private LayoutInflater inflater;

    class WebVideoHolder extends RecyclerView.ViewHolder {
        public static final int INDEX = 0;
        TextView descriptionView;
        WebView webView;
        TextView titleView;

        WebVideoHolder(View itemView) {
            super(itemView);
            // If any lookup or setup step fails, the remaining fields stay null; the later bind
            // then throws inside its own try, and the row stays empty.
            try {
                this.webView = itemView.findViewById(2131363023);
                // JavaScript must be on because the page loads the IFrame API script and builds
                // the player from it.
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.setWebChromeClient(new PosterChromeClient(this, WebVideoAdapter.this));
                this.webView.setOnLongClickListener(new LongClickBlocker(this, WebVideoAdapter.this));
                this.titleView = itemView.findViewById(2131362804);
                this.descriptionView = itemView.findViewById(2131362113);
            } catch (Exception ignored) {
            }
        }
    }

    public WebVideoAdapter(BaseActivity activity, List<MamaListContent.ContentItem> items) {
        this.items = items;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int index = WebVideoHolder.INDEX;
        WebVideoHolder webVideoHolder = (WebVideoHolder) holder;
        try {
            // The player stops itself when it is ready and when a video ends, and fs 0 hides the
            // fullscreen button.
            MamaListContent.ContentItem item = this.items.get(pos);
            webVideoHolder.titleView.setText(item.getTitle());
            // URLEncoder turns a content value such as a b&c into a+b%26c before it replaces
            // VIDEO_ID. The page is then Base64 encoded, so loadData reads it as base64 HTML
            // rather than as URL-escaped text.
            webVideoHolder.descriptionView.setText(item.getDescription());
            // The content is the video id; it is encoded so it cannot break out of the script
            webVideoHolder.webView.loadData(Base64.encodeToString("<body style='margin:0;padding:0;'> <div id=\"player\"></div> <script> var tag = document.createElement('script'); tag.src = \"https://www.youtube.com/iframe_api\"; var firstScriptTag = document.getElementsByTagName('script')[0]; firstScriptTag.parentNode.insertBefore(tag, firstScriptTag); var player; function onYouTubeIframeAPIReady() { player = new YT.Player('player', { height: '100%', width: '100%', videoId: 'VIDEO_ID', playerVars: {'fs' : 0}, events: { 'onReady': onPlayerReady, 'onStateChange': onPlayerStateChange } }); } function onPlayerReady(event) {player.stopVideo();} function onPlayerStateChange(event) { if (event.data == YT.PlayerState.ENDED) { player.stopVideo(); } } </script> </body>".replace("VIDEO_ID", URLEncoder.encode(item.getContent(), "UTF-8")).getBytes("UTF-8"), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
        } catch (Exception ignored) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup holder, int index) {
        try {
            return new WebVideoHolder(this.inflater.inflate(2131558577, holder, false));
        } catch (Exception e) {
            // If inflation fails, a bare View stands in; the holder's lookups then fail inside the
            // constructor's catch, and the row binds to nothing.
            return new WebVideoHolder(new View(holder.getContext()));
        }
    }
}
