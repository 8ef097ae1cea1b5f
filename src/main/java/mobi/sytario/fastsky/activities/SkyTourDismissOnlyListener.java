/*
 * Closes the clicked dialog and nothing more; the constructor discards its SkyTourActivity
 * argument.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyTourDismissOnlyListener implements DialogInterface.OnClickListener {

	SkyTourDismissOnlyListener(SkyTourActivity skyTourActivity) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
	}
}
