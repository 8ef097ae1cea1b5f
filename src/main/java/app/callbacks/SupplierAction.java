/*
 * invoke sends the stored text with the stored checker to a PlayerEventListener's onText. get
 * supplies a value by asking the stored container to create the stored dependency, so each call
 * goes through Container.create again.
 */
package app.callbacks;

import app.events.ListenerList;
import app.inject.Container;
import app.inject.Dependency;
import app.provider.Provider;

public final class SupplierAction implements ListenerList.Event,
  Provider {
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker syncController1 = (PlayerEventListener.FlagChecker) this_one;
    final String thisUrl1 = (String) that_one;
    ((PlayerEventListener) object).onText(syncController1, thisUrl1);
  }

  @Override
  public Object get() {
    return Container.create((Container) this_one, (Dependency) that_one);
  }

  public SupplierAction(Object yes, Object that) {
    this.this_one = yes;
    this.that_one = that;
  }

}
