/*
 * Shares two stored objects across three callbacks. invoke sends a playback error to a
 * PlayerEventListener. apply passes the stored repository, hash set and the argument item to
 * Repository.selectItems. run saves the stored count table through CountCache.save. With no kind
 * field, the constructor's argument types alone decide which method can be called without a cast
 * failure.
 */
package app.callbacks;

import app.data.CountCache;
import app.data.CountTable;
import app.data.Repository;
import app.events.ListenerList;
import app.function.Action;
import app.function.Function;
import app.items.Item;

import com.google.android.exoplayer2.PlaybackException;

import java.util.HashSet;

public final class ErrorAction implements ListenerList.Event, Function, Action {
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker listenerFirst = (PlayerEventListener.FlagChecker) this_one;
    final PlaybackException error = (PlaybackException) that_one;
    ((PlayerEventListener) object).onPlaybackError(listenerFirst, error);
  }

  @Override
  public Object apply(Object object) {
    return Repository.selectItems((Repository) this_one, (HashSet) that_one, (Item) object);
  }

  @Override
  public void run() {
    CountCache.save((CountCache) this_one, (CountTable) that_one);
  }

  public ErrorAction(Object first, Object nextOne) {
    this.this_one = first;
    this.that_one = nextOne;
  }

}
