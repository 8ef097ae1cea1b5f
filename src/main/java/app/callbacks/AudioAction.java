/*
 * Event adapter and runnable sharing two stored objects. invoke sends a media event or audio data
 * to a PlayerEventListener, chosen by kind, and run passes the stored item to
 * Repository.handleItem. Each method casts the fields to its own types, so an instance fits only
 * the method matching how it was built.
 */
package app.callbacks;

import app.data.Repository;
import app.events.ListenerList;
import app.function.Action;
import app.items.Item;
import app.media.MediaEvent;

public final class AudioAction implements ListenerList.Event, Action {
  public final int kind;
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    // Only 0 selects the media-event branch; any other value, such as 1 or -1, treats that_one as
    // audio data.
    switch (kind) {
      case 0:
        final PlayerEventListener.FlagChecker knead8 = (PlayerEventListener.FlagChecker) this_one;
        final MediaEvent mediaEvent = (MediaEvent) this.that_one;
        ((PlayerEventListener) object).onMediaEvent(knead8, mediaEvent);
        break;
      default:
        final PlayerEventListener.FlagChecker listener8 = (PlayerEventListener.FlagChecker) this_one;
        final com.google.android.exoplayer2.audio.a_2 audioData =
            (com.google.android.exoplayer2.audio.a_2) that_one;
        ((PlayerEventListener) object).onAudioEvent(listener8, audioData);
        break;
    }
  }

  @Override
  public void run() {
    Repository.handleItem((Repository) this_one, (Item) that_one);
  }

  public AudioAction(Object yes, Object that, int value) {
    this.kind = value;
    this.this_one = yes;
    this.that_one = that;
  }

}
