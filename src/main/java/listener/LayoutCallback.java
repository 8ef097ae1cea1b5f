package listener;

import android.view.View;

/** Told by a VisibleCallBack layout after each of its layout passes. */
public interface LayoutCallback {
    void onLaidOut(View view);
}
