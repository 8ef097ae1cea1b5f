/*
 * invoke sends player data with the stored checker to a PlayerEventListener's onPlayerData. run
 * hands the stored response to Loader.deliver with the stored loader.
 */
package app.callbacks;

import app.data.Loader;
import app.events.ListenerList;
import app.function.Action;
import app.remote.Request;

public final class ResultAction implements ListenerList.Event, Action {
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker thisOne2 = (PlayerEventListener.FlagChecker) this_one;
    final com.google.android.exoplayer2.K playerData = (com.google.android.exoplayer2.K) that_one;
    ((PlayerEventListener) object).onPlayerData(thisOne2, playerData);
  }

  @Override
  public void run() {
    Loader.deliver((Loader) this_one, (Request.Response) that_one);
  }

  public ResultAction(Object iThis, Object thatOne) {
    this.this_one = iThis;
    this.that_one = thatOne;
  }

}
