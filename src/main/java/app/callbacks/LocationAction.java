/*
 * onComplete ends a location-settings check. It completes the stored completer with null, or
 * starts a resolution on the fragment and returns without completing. invoke sends a created
 * report to a PlayerEventListener twice, once in general and once for type 1. onEventsDone passes
 * a collector, player, listener and event flags to PlayerEventCollector.notifyListener.
 */
package app.callbacks;

import app.events.EventFlags;
import app.events.ListenerList;
import app.location.SettingsResult;
import app.report.Report;
import app.tasks.CompletionListener;
import app.tasks.Completer;
import app.tasks.Job;

import com.google.android.exoplayer2.i0_2;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import java.util.Objects;

import vn.galvevik.sytario.map.CloudMapFragment;

public final class LocationAction implements ListenerList.Event,
  ListenerList.DoneEvent, CompletionListener {
  public final Object this_one;
  public final Object that_one;

  @Override
  public void onComplete(Job object) {
    final CloudMapFragment fragment = (CloudMapFragment) this_one;
    final Completer completer = (Completer) that_one;
    int state = CloudMapFragment.defaultState;
    // Throws NullPointerException if the fragment is null, before the job's result is read.
    Objects.requireNonNull(fragment);
    try {
      // getResult with ApiException.class throws that exception on failure. On success the result
      // is cast to SettingsResult, and its string is not kept; only reaching the next line
      // matters.
      Objects.toString((SettingsResult) object.getResult(ApiException.class));
      completer.complete(null);
    } catch (ApiException exception) {
      // A resolvable failure lets the user fix the problem; request code 1210.
      if (exception instanceof ResolvableApiException) {
        try {
          final ResolvableApiException ex = (ResolvableApiException) exception;
          ex.startResolutionForResult(fragment.S(), 1210);
          // Once the resolution has started, this method returns without completing the completer.
          return;
        } catch (Exception ignored) {
        }
      }
      // Reached for a non-resolvable failure, or when starting the resolution threw. Both complete
      // with null, the same value as success.
      completer.complete(null);
    }
  }

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker fine3 = (PlayerEventListener.FlagChecker) this_one;
    final Report report = (Report) that_one;
    ((PlayerEventListener) object).onReportCreated(fine3, report);
    ((PlayerEventListener) object).onReportCreatedForType(fine3, 1, report);
  }

  @Override
  public void onEventsDone(
    Object object,
    EventFlags object0
  ) {
    PlayerEventCollector.notifyListener(
        (PlayerEventCollector) this_one, (i0_2) that_one, (PlayerEventListener) object, object0);
  }

  public LocationAction(Object yes, Object that) {
    this.this_one = yes;
    this.that_one = that;
  }

}
