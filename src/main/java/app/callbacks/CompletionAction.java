/*
 * invoke sends the stored stats with the stored checker to a PlayerEventListener's onStats. apply
 * passes the stored registry and item, plus its argument as a Record, to Registry.attach and
 * returns that call's result.
 */
package app.callbacks;

import app.data.Record;
import app.data.Registry;
import app.events.ListenerList;
import app.function.Function;
import app.items.Item;
import app.stats.Stats;

public final class CompletionAction implements ListenerList.Event, Function {
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker thisOne4 = (PlayerEventListener.FlagChecker) this_one;
    final Stats stats = (Stats) that_one;
    ((PlayerEventListener) object).onStats(thisOne4, stats);
  }

  @Override
  public Object apply(Object object) {
    return Registry.attach((Registry) this_one, (Item) that_one, (Record) object);
  }

  public CompletionAction(Object yes, Object that) {
    this.this_one = yes;
    this.that_one = that;
  }

}
