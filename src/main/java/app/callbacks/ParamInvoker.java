/*
 * Delivers a checker, a boolean and an int to a PlayerEventListener's onFlagChanged when invoked,
 * with all three values fixed at construction.
 */
package app.callbacks;

import app.events.ListenerList;

public final class ParamInvoker implements ListenerList.Event {
  public final PlayerEventListener.FlagChecker listener;
  public final boolean enabled;
  public final int count;

  @Override
  public final void invoke(Object object) {
    final PlayerEventListener.FlagChecker thisOne = this.listener;
    final boolean that_one = this.enabled;
    final int thoseMore = this.count;
    ((PlayerEventListener) object).onFlagChanged(thisOne, that_one, thoseMore);
  }

  public ParamInvoker(PlayerEventListener.FlagChecker first, boolean second, int third) {
    this.listener = first;
    this.enabled = second;
    this.count = third;
  }

}
