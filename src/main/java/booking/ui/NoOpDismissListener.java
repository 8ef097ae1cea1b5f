/*
 * A single shared dismiss listener that ignores every dismissal; VatInfoSheet sets it on its
 * dialog, and the private constructor leaves INSTANCE as the only instance.
 */
package booking.ui;

import android.content.DialogInterface;

public final class NoOpDismissListener implements DialogInterface.OnDismissListener {
   public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

   private NoOpDismissListener() {
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
   }
}
