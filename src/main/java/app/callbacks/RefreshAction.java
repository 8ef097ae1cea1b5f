/*
 * invoke sends a report to a PlayerEventListener as either a first or a second report, chosen by
 * kind. execute, run as a Lock.Task, saves the stored map through MapStore.saveAll.
 */
package app.callbacks;

import app.events.ListenerList;
import app.report.Report;
import app.store.MapStore;
import app.sync.Lock;

import java.util.Map;

public final class RefreshAction implements ListenerList.Event, Lock.Task {
  public final int kind;
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    // Kind 0 calls onFirstReport and then reports with type 1. Any other kind calls onSecondReport
    // and then reports with type 2, each in that fixed order.
    switch (kind) {
      case 0:
        final PlayerEventListener.FlagChecker second = (PlayerEventListener.FlagChecker) this_one;
        final Report firstReport = (Report) that_one;
        ((PlayerEventListener) object).onFirstReport(second, firstReport);
        ((PlayerEventListener) object).onReportForType(second, 1, firstReport);
        break;
      default:
        final PlayerEventListener.FlagChecker thisModifier = (PlayerEventListener.FlagChecker) this_one;
        final Report secondReport = (Report) that_one;
        ((PlayerEventListener) object).onSecondReport(thisModifier, secondReport);
        ((PlayerEventListener) object).onReportForType(thisModifier, 2, secondReport);
    }
  }

  @Override
  public Object execute() {
    MapStore.saveAll((MapStore) this_one, (Map) that_one);
    // Saving produces no value, so the task result is always null.
    return null;
  }

  public RefreshAction(Object yes, Object that, int value) {
    this.kind = value;
    this.this_one = yes;
    this.that_one = that;
  }

}
