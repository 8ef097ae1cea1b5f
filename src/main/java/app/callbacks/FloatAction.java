/*
 * Carries a checker and a float scale to a PlayerEventListener's onScaleChanged each time the
 * event is invoked.
 */
package app.callbacks;

import app.events.ListenerList;

public final class FloatAction implements ListenerList.Event {
  public final PlayerEventListener.FlagChecker target;
  /**
   * Fixed at construction, so repeated invokes deliver the same scale to every listener.
   */
  public final float scale;

  @Override
  public final void invoke(Object object) {
    final PlayerEventListener.FlagChecker target9 = this.target;
    final float floatTarget = this.scale;
    ((PlayerEventListener) object).onScaleChanged(target9, floatTarget);
  }

  public FloatAction(PlayerEventListener.FlagChecker target, float scale) {
    this.target = target;
    this.scale = scale;
  }

}
