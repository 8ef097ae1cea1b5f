/*
 * Four callbacks share two stored objects. invoke sends a list change to a PlayerEventListener.
 * create builds selection candidates through Selector.select. then returns the result of k_2.a for
 * a context, an intent and the finished job. test asks CountCache.matches whether a count entry
 * fits the stored cache and entry.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;

import app.data.CountCache;
import app.data.CountEntry;
import app.events.ListenerList;
import app.function.Predicate;
import app.media.Group;
import app.model.Entry;
import app.selection.Selector;
import app.tasks.Continuation;
import app.tasks.Job;

import java.util.List;

public final class ListAction
  implements
    ListenerList.Event,
    Selector.Candidate.Factory,
    Predicate,
    Continuation {
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker tos1 = (PlayerEventListener.FlagChecker) this_one;
    final List thisList1 = (List) this.that_one;
    ((PlayerEventListener) object).onListChanged(tos1, thisList1);
  }

  @Override
  public List create(
    int switched,
    Group policy,
    int[] storage
  ) {
    // The stored options and int array come first, followed by the three values the factory call
    // supplies, in the same order.
    return Selector.select(
      (Selector.Options) this_one,
      (int[]) that_one,
      switched,
      policy,
      storage
    );
  }

  @Override
  public Object then(Job object) {
    // The result of k_2.a becomes the continuation's value, so the chain continues with whatever
    // it returns.
    return com.google.firebase.messaging.k_2.a((Context) this_one, (Intent) that_one, object);
  }

  @Override
  public boolean test(Object object) {
    // Gives true or false straight from CountCache.matches, with the argument read as a
    // CountEntry.
    return CountCache.matches((CountCache) this_one, (Entry) that_one, (CountEntry) object);
  }

  public ListAction(Object yes, Object that) {
    this.this_one = yes;
    this.that_one = that;
  }

}
