// Stand-in for the call module's in-call screen (mobi.sytario.call, a feature module that is not in
// this tree). The VoIP service it talks to is not here: the screen only marks a call as under way
// while it is shown.
package mobi.sytario.call.ui;

import android.app.Activity;
import android.os.Bundle;

import mobi.sytario.call.service.CallManager;

public class InCallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallManager.getInstance().setInCall(true);
    }

    @Override
    protected void onDestroy() {
        CallManager.getInstance().setInCall(false);
        super.onDestroy();
    }
}
