/*
 * One adapter class serves several callback interfaces. The constructor stores a target object and
 * a kind number, and each callback casts the stored target to the type it needs and forwards to
 * another method. invoke hands the target to a PlayerEventListener's onTrigger, and the
 * touch-exploration callback updates a SearchBar. a forwards to BottomSheetDragHandleView.b, and
 * onMessage picks its message handler by kind. The target must be of the type the called method
 * casts to, or the cast throws ClassCastException.
 */
package app.callbacks;

import android.view.View;

import app.channel.MessageChannel;
import app.events.ListenerList;
import app.plugin.HostApi;
import app.plugin.HostApiChannel;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.search.SearchBar;

import creativemaybeno.wakelock.NoActivityException;

import io.flutter.plugins.videoplayer.Messages;

public final class AccessibilityAction
  implements
    ListenerList.Event,
    androidx.core.view.accessibility.g_2,
    androidx.core.view.accessibility.c_2.b,
    MessageChannel.Handler {
  public final int kind;
  public final Object this_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker thisOne8 = (PlayerEventListener.FlagChecker) this_one;
    ((PlayerEventListener) object).onTrigger(thisOne8);
  }

  @Override
  public void onTouchExplorationStateChanged(boolean enabled) {
    final SearchBar searchBar = (SearchBar) this_one;
    int style = SearchBar.y0;
    // Focusable-in-touch-mode follows the exploration state, so turning touch exploration on makes
    // the bar focusable by touch and turning it off clears that.
    searchBar.setFocusableInTouchMode(enabled);
  }

  @Override
  public boolean a(View view, androidx.core.view.accessibility.g_2.a_2 arguments) {
    return BottomSheetDragHandleView.b((BottomSheetDragHandleView) this_one, view, arguments);
  }

  @Override
  public void onMessage(Object object, MessageChannel.Reply object0)
    throws NoActivityException {
    // Kind 3 goes to the host API handler, 4 to c_2.b and 5 to t_2.l. Every other kind, for
    // example 0 or 7, falls through to w.j with the target cast to k_2.C_2.
    switch (kind) {
      case 3:
        HostApiChannel.handle((HostApi.Handler) this_one, object, object0);
        break;
      case 4:
        io.flutter.plugins.videoplayer.c_2.b((Messages.a_2) this_one, object, object0);
        break;
      case 5:
        io.flutter.plugins.webviewflutter.t_2.l(
            (io.flutter.plugins.webviewflutter.k_2.u_2) this_one, object, object0);
        break;
      default:
        io.flutter.plugins.webviewflutter.w.j(
            (io.flutter.plugins.webviewflutter.k_2.C_2) this_one, object, object0);
    }
  }

  public AccessibilityAction(Object yes, int value) {
    this.kind = value;
    this.this_one = yes;
  }

}
