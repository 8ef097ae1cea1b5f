/*
 * Dismisses the dialog on click and does nothing else; the SkyWeddingStep2Activity passed in is
 * discarded.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyWeddingStep2DismissListener implements DialogInterface.OnClickListener {

	SkyWeddingStep2DismissListener(SkyWeddingStep2Activity skyWeddingStep2Activity) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
