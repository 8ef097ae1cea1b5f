/*
 * Completes a pending call-related request. It finds the StatusListener registered under the
 * reply's request id and calls onSuccess for result 0, or onError with a fixed message chosen from
 * the code. It then unregisters the listener. Replies with no registered listener are ignored.
 */
package app.handlers;

import app.messaging.ListenerRegistry;
import app.transport.Packet;
import com.milatro.exception.MilatroError;
import com.milatro.listener.StatusListener;

import org.json.JSONException;

public class CallResultTask implements Runnable {
    public final Packet p;

    public CallResultTask(Packet p) {
        this.p = p;
    }

    @Override
    public void run() {
        p.parseData();
        try {
            int r = p.getInteger("r");
            int requestId = p.getInteger("requestId");
            StatusListener listener = ListenerRegistry.statusListeners.get(requestId);
            if (listener != null) {
                if (r == 0) {
                    listener.onSuccess();
                } else {
                    // Codes 1 to 6 have their own text, and any other nonzero code, for example 9,
                    // keeps this default; for r = 3 the listener receives code 3 with "User not in
                    // call.".
                    String message = "Unknown error.";
                    switch (r) {
                        case 1:
                            message = "Call not found.";
                            break;
                        case 2:
                            message = "User is null.";
                            break;
                        case 3:
                            message = "User not in call.";
                            break;
                        case 4:
                            message = "Json error";
                            break;
                        case 5:
                            message = "User id is null";
                            break;
                        case 6:
                            message = "This is not a call.";
                            break;
                    }
                    listener.onError(new MilatroError(r, message));
                }
                // Removing the entry after the callback means each request id is answered at most
                // once; a later reply with the same id finds no listener.
                ListenerRegistry.statusListeners.remove(requestId);
            }
        } catch (JSONException ignored) {}
    }
}
