package uibase;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing beyond the dismissal the button already causes.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
