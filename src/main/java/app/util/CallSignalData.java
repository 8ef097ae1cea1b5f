package app.util;

/**
 * One signaling message held for a call until it can be applied: its type ("sdp" or
 * "candidate") and its JSON text.
 */
public class CallSignalData {
    public final String type;
    public final String data;

    public CallSignalData(String type, String data) {
        this.type = type;
        this.data = data;
    }
}
