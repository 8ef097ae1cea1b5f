/*
 * Holds a target, a second value and a kind for three interfaces. invoke reports player state or
 * player options to a PlayerEventListener. apply returns CountCache.update of the stored cache,
 * the stored entry and the argument table. then calls i_2.c with the stored object, the stored
 * date and the job.
 */
package app.callbacks;

import app.data.CountCache;
import app.data.CountTable;
import app.events.ListenerList;
import app.function.Function;
import app.model.Entry;
import app.tasks.Continuation;
import app.tasks.Job;

import com.google.android.exoplayer2.i0_2;

import java.util.Date;

public final class ConfigAction
  implements ListenerList.Event, Function, Continuation {
  public final int kind;
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    // Only kind 0 reads that_one as h0_2 state; every other kind must have been built with an
    // i0_2.b value.
    switch (kind) {
      case 0:
        final PlayerEventListener.FlagChecker thisOne3 = (PlayerEventListener.FlagChecker) this_one;
        final com.google.android.exoplayer2.h0_2 state = (com.google.android.exoplayer2.h0_2) that_one;
        ((PlayerEventListener) object).onPlayerState(thisOne3, state);
        break;
      default:
        final PlayerEventListener.FlagChecker listener9 = (PlayerEventListener.FlagChecker) this_one;
        final i0_2.b options = (i0_2.b) that_one;
        ((PlayerEventListener) object).onPlayerOptions(listener9, options);
        break;
    }
  }

  @Override
  public Object apply(Object object) {
    return CountCache.update((CountCache) this_one, (Entry) that_one, (CountTable) object);
  }

  @Override
  public Object then(Job object) {
    com.google.firebase.remoteconfig.internal.i_2.c(
        (com.google.firebase.remoteconfig.internal.i_2) this_one, (Date) that_one, object);
    // The input job is returned unchanged, so the next step in the chain receives the same job
    // that i_2.c was given.
    return object;
  }

  public ConfigAction(Object yes, Object that, int value) {
    this.kind = value;
    this.this_one = yes;
    this.that_one = that;
  }

}
