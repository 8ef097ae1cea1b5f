/*
 * Runnable that delivers one cache change to one listener.
 */
package app.session;

import com.google.gson.JsonElement;

import java.util.ArrayList;

public final class ListenerCallback implements Runnable {

    public final ArrayList listeners;
    public final int index;
    public final String key;
    public final JsonElement data;

    /**
     * The list is read by index when this runs, not when it is built, so changes to the list in
     * between decide which listener is called.
     */
    @Override
    public final void run() {
        ((DataCache.Listener) this.listeners.get(this.index)).onChanged(this.key, this.data);
    }

    public ListenerCallback(ArrayList listeners, int index, String key, JsonElement data) {
        super();
        this.listeners = listeners;
        this.index = index;
        this.key = key;
        this.data = data;
    }
}
