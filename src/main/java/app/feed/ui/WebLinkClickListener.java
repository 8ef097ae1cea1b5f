/*
 * Tap handler for image rows in ImageAdapter. It opens the item's content in WebActivity titled
 * with the item's title, reaching the activity through the holder's adapter.
 */
package app.feed.ui;

import android.text.TextUtils;
import android.view.View;

import vn.galvevik.common.objects.MamaListContent;
import vn.galvevik.sytario.WebActivity;

public final class WebLinkClickListener implements View.OnClickListener {
    public final ImageAdapter.ImageViewHolder holder;
    public final MamaListContent.ContentItem item;

    @Override
    public final void onClick(View v) {
        MamaListContent.ContentItem contentItem = this.item;
        // Items with null or empty content do nothing when tapped.
        if (!TextUtils.isEmpty(contentItem.getContent())) {
            WebActivity.start(this.holder.adapter().activity, contentItem.getContent(), contentItem.getTitle());
        }
    }

    public WebLinkClickListener(ImageAdapter.ImageViewHolder imageViewHolder, MamaListContent.ContentItem contentItem) {
        this.holder = imageViewHolder;
        this.item = contentItem;
    }
}
