/*
 * Opens a tapped content item's content in WebActivity, titled with the item's title, using the
 * activity reached through the holder's adapter.
 */
package app.feed.ui;

import android.text.TextUtils;
import android.view.View;

import vn.galvevik.common.objects.MamaListContent;
import vn.galvevik.sytario.WebActivity;

class ContentClickListener implements View.OnClickListener {
    final ContentAdapter.ContentViewHolder holder;
    final MamaListContent.ContentItem item;

    ContentClickListener(ContentAdapter.ContentViewHolder holder, MamaListContent.ContentItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Taps on items whose content is null or empty are ignored.
        if (!TextUtils.isEmpty(this.item.getContent())) {
            WebActivity.start(this.holder.adapter().activity, this.item.getContent(), this.item.getTitle());
        }
    }
}
