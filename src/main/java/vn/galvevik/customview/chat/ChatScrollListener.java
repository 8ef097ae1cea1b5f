package vn.galvevik.customview.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Follows new messages only while the last one is in view: scrolling away turns autoScroll off,
 * and reaching the end again turns it on and hides the jump-to-last button.
 */
public class ChatScrollListener extends RecyclerView.OnScrollListener {

    private final ChatActivity activity;

    public ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        activity.autoScroll = activity.layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        if (activity.autoScroll) {
            activity.mButtonViewLast.setVisibility(View.GONE);
        }
    }
}
