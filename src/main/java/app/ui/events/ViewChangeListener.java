/*
 * Callback taking a string, a View, a state and a page index.
 */
package app.ui.events;

import android.view.View;

public interface ViewChangeListener {
    void onViewChanged(String s, View v, int state, int pageIndex);
}
