/*
 * Serves four callbacks from one stored target and a kind. invoke signals a PlayerEventListener.
 * apply looks up the argument string in the stored registry. onScrollChange forwards the scroll
 * offsets to InviteActivity.handleScroll. onMessage routes messages by kind.
 */
package app.callbacks;

import androidx.core.widget.NestedScrollView;

import app.channel.MessageChannel;
import app.data.Registry;
import app.events.ListenerList;
import app.function.Function;

import io.flutter.plugins.videoplayer.Messages;

import mobi.sytario.mama.refer.InviteActivity;

public final class ScrollAction
  implements
    ListenerList.Event,
    Function,
    MessageChannel.Handler,
    NestedScrollView.OnScrollChangeListener {
  public final int kind;
  public final Object this_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker listener1 = (PlayerEventListener.FlagChecker) this_one;
    ((PlayerEventListener) object).onSignal(listener1);
  }

  @Override
  public Object apply(Object object) {
    return Registry.lookup((Registry) this_one, (String) object);
  }

  @Override
  public void onScrollChange(
    NestedScrollView object,
    int scrollX,
    int scrollY,
    int oldScrollX,
    int oldScrollY
  ) {
    // The new and old offsets are passed on unchanged and in the order the scroll view supplied
    // them.
    InviteActivity.handleScroll((InviteActivity) this_one, object, scrollX, scrollY, oldScrollX, oldScrollY);
  }

  @Override
  public void onMessage(Object object, MessageChannel.Reply object0) {
    // Kind 2 goes to c_2.f and kind 3 to t_2.b. Any other kind, for example 0 or 1, reaches w.l
    // with the target cast to k_2.C_2.
    switch (kind) {
      case 2:
        io.flutter.plugins.videoplayer.c_2.f((Messages.a_2) this_one, object, object0);
        break;
      case 3:
        io.flutter.plugins.webviewflutter.t_2.b(
            (io.flutter.plugins.webviewflutter.k_2.u_2) this_one, object, object0);
        break;
      default:
        io.flutter.plugins.webviewflutter.w.l(
            (io.flutter.plugins.webviewflutter.k_2.C_2) this_one, object, object0);
    }
  }

  public ScrollAction(Object yes, int value) {
    this.kind = value;
    this.this_one = yes;
  }

}
