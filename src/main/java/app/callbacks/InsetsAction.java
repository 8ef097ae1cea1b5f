/*
 * invoke calls a PlayerEventListener's onNotice with the stored checker. a passes the view and
 * value to SearchView.e and then hands back the value. onMessage routes messages to one of two
 * handlers by kind, always with the stored target.
 */
package app.callbacks;

import android.view.View;

import app.channel.MessageChannel;
import app.data.Monitor;
import app.events.ListenerList;

import com.google.android.material.search.SearchView;

public final class InsetsAction
  implements
    ListenerList.Event,
    androidx.core.view.q_2,
    Monitor.Callback,
    MessageChannel.Handler {
  public final int kind;
  public final Object this_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker that1 = (PlayerEventListener.FlagChecker) this_one;
    ((PlayerEventListener) object).onNotice(that1);
  }

  @Override
  public androidx.core.view.P a(View object, androidx.core.view.P value) {
    SearchView.e((SearchView) this_one, object, value);
    // The same object that came in is returned, whatever SearchView.e did with it.
    return value;
  }

  @Override
  public void onMessage(Object object, MessageChannel.Reply object0) {
    // Only kind 3 reaches t_2.k; any other kind, for example 4, goes to w.v.
    switch (kind) {
      case 3:
        io.flutter.plugins.webviewflutter.t_2.k(
            (io.flutter.plugins.webviewflutter.k_2.u_2) this_one, object, object0);
        break;
      default:
        io.flutter.plugins.webviewflutter.w.v(
            (io.flutter.plugins.webviewflutter.k_2.C_2) this_one, object, object0);
    }
  }

  public InsetsAction(Object yes, int value) {
    this.kind = value;
    this.this_one = yes;
  }

}
