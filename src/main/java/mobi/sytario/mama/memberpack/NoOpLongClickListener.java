package mobi.sytario.mama.memberpack;

import android.view.View;

/**
 * Stateless, so one shared INSTANCE is used. The private constructor keeps it the only one.
 */
public final class NoOpLongClickListener implements View.OnLongClickListener {
    public static final NoOpLongClickListener INSTANCE = new NoOpLongClickListener();

    // Consumes long clicks so the web view shows no context menu
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }

    private NoOpLongClickListener() {
    }
}
