/*
 * apply builds a new count table in which the argument entry's count is raised by one, stored
 * under the stored entry's key. It reads this_one as the table and that_one as the entry. invoke
 * reads the same fields as a checker and a media event and sends them to a PlayerEventListener.
 */
package app.callbacks;

import app.data.CountCache;
import app.data.CountEntry;
import app.data.CountTable;
import app.events.ListenerList;
import app.function.Function;
import app.media.MediaEvent;
import app.model.Entry;

public final class MapperAction implements ListenerList.Event, Function {
  public final Object this_one;
  public final Object that_one;

  @Override
  public Object apply(Object object) {
    CountTable table = (CountTable) this_one;
    Entry entry = (Entry) that_one;
    CountEntry current = (CountEntry) object;
    int flags = CountCache.flags;
    // Copy the current entry with its count raised by one and store it under the entry's key.
    CountEntry.Builder threads2 = CountEntry.newBuilder(current);
    threads2.ensureMutable();
    // For example, a current count of 4 is written as 5 before the builder is built.
    threads2.setCount(current.getCount() + 1);
    CountEntry two = threads2.build();
    CountTable.Builder threads1 = CountTable.newBuilder(table);
    threads1.put(entry.getKey(), two);
    // Returns a table built from the stored table plus the put, rather than the stored table
    // instance itself.
    return threads1.build();
  }

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker thisOne = (PlayerEventListener.FlagChecker) this_one;
    final MediaEvent thatOne = (MediaEvent) that_one;
    ((PlayerEventListener) object).onMediaEventChanged(thisOne, thatOne);
  }

  public MapperAction(Object yes, Object that) {
    this.this_one = yes;
    this.that_one = that;
  }

}
