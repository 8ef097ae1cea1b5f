package vn.galvevik.customview.chat;

import android.view.View;

/**
 * Keeps the chat list at its last message when the list gets shorter, e.g. when the soft keyboard
 * opens.
 */
public class ChatLayoutChangeListener implements View.OnLayoutChangeListener {

    private final ChatActivity activity;

    public ChatLayoutChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            activity.scrollToBottom();
        }
    }
}
