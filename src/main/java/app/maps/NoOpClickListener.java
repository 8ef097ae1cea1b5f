/*
 * Provides one shared View.OnClickListener whose onClick does nothing.
 */
package app.maps;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    /* Singleton instance */
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private NoOpClickListener() {
    }

    @Override
    public final void onClick(View view) { /* No-op */ }
}
