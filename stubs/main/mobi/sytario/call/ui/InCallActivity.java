// Stand-in for the call module's in-call screen (mobi.sytario.call, a feature module that is not in
// this tree). The VoIP service it talks to is not here: the screen only takes the call's extras.
package mobi.sytario.call.ui;

import android.app.Activity;

public class InCallActivity extends Activity {
}
