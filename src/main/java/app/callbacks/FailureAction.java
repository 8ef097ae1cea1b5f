/*
 * invoke reports the stored exception to a PlayerEventListener's onError. apply returns
 * Repository.combineItems of the stored repository, the stored update and the argument item.
 * onComplete passes the finished job and the stored request to Worker.finish. Each method casts
 * both fields to its own types, so only the method matching the constructor arguments works.
 */
package app.callbacks;

import app.data.Repository;
import app.events.ListenerList;
import app.function.Function;
import app.items.Item;
import app.items.ItemUpdate;
import app.tasks.CompletionListener;
import app.tasks.Job;
import app.work.Worker;

public final class FailureAction
  implements ListenerList.Event, Function, CompletionListener {
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker listener5 = (PlayerEventListener.FlagChecker) this_one;
    final Exception error = (Exception) that_one;
    ((PlayerEventListener) object).onError(listener5, error);
  }

  @Override
  public Object apply(Object object) {
    return Repository.combineItems((Repository) this_one, (ItemUpdate) that_one, (Item) object);
  }

  @Override
  public void onComplete(Job object) {
    Worker.finish((Worker) this_one, (Worker.Request) that_one, object);
  }

  public FailureAction(Object first, Object nextOne) {
    this.this_one = first;
    this.that_one = nextOne;
  }

}
