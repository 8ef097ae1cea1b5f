/*
 * Dialog button listener for SkyWeddingStep2Activity that just dismisses its dialog; the activity
 * argument is neither stored nor used.
 */
package mobi.sytario.fastsky.activities;

import android.content.DialogInterface;

class SkyWeddingStep2CloseListener implements DialogInterface.OnClickListener {

	SkyWeddingStep2CloseListener(SkyWeddingStep2Activity skyWeddingStep2Activity) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
