// Stand-in for the call module's CallManager (mobi.sytario.call, a feature module that is not in
// this tree): it tracks whether an in-app call is under way, which the in-call screen stand-in sets
// while it is shown.
package mobi.sytario.call.service;

public class CallManager {
    private static CallManager instance;
    private boolean inCall;

    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }
}
