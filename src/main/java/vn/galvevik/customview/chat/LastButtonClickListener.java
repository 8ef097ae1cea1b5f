package vn.galvevik.customview.chat;

import android.view.View;

/**
 * The jump-to-last button: scrolls to the newest message, hides itself and resumes auto-scroll.
 */
public class LastButtonClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    public LastButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.autoScroll = true;
        v.setVisibility(View.GONE);
        activity.scrollToBottom();
    }
}
