/*
 * Drives an inline banner inside an existing layout, finding its views by child position, not by
 * id. Child 0 of the root is the close control, and child 1 is a group whose first two children
 * are the title and message. The banner starts hidden. setContent fills in the text and the tap
 * action, and show and hide toggle visibility.
 */
package vn.galvevik.customview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class NoticeBanner {

    ViewGroup container;

    View closeButton;

    TextView titleView;

    TextView messageView;

    public NoticeBanner(View rootView) {
        var groupView = (ViewGroup) rootView;
        this.container = groupView;
        container.setVisibility(View.GONE);
        closeButton = groupView.getChildAt(0);
        // The layout must keep this child order and these view types, or these casts throw
        // ClassCastException.
        ViewGroup textContainer = (ViewGroup) container.getChildAt(1);
        titleView = (TextView) textContainer.getChildAt(0);
        messageView = (TextView) textContainer.getChildAt(1);
        
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    container.setVisibility(View.GONE);
                }
                catch (Exception e) {}
            }
        });
    }

    /**
     * An empty or null title or message hides that line. A tap anywhere on the banner hides it
     * first, then runs the listener if one was given. Each call replaces the previous tap handler.
     */
    public void setContent(String title, String message, NoticeActionListener listener) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
        else {
            messageView.setVisibility(View.GONE);
        }

        this.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hide();

                if (listener != null) {
                    listener.onAction();
                }
            }
        });
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public static interface NoticeActionListener {
        void onAction();
    }
}
