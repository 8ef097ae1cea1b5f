/*
 * invoke sends metadata to a PlayerEventListener's onMetadata. run either records an item event or
 * applies an item to the repository, depending on kind.
 */
package app.callbacks;

import app.data.Recorder;
import app.data.Repository;
import app.events.ListenerList;
import app.function.Action;
import app.items.Item;
import app.items.ItemEvent;

import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataAction implements ListenerList.Event, Action {
  public final int kind;
  public final Object this_one;
  public final Object that_one;

  @Override
  public void invoke(Object object) {
    final PlayerEventListener.FlagChecker listener7 = (PlayerEventListener.FlagChecker) this_one;
    final Metadata metadata = (Metadata) that_one;
    ((PlayerEventListener) object).onMetadata(listener7, metadata);
  }

  @Override
  public void run() {
    // Only kind 1 records the event; any other kind, such as 0, casts the fields to Repository and
    // Item and applies the item.
    switch (kind) {
      case 1:
        Recorder.record((Recorder) this_one, (ItemEvent) that_one);
        break;
      default:
        Repository.applyItem((Repository) this_one, (Item) that_one);
    }
  }

  public MetadataAction(Object yes, Object that, int value) {
    this.kind = value;
    this.this_one = yes;
    this.that_one = that;
  }

}
