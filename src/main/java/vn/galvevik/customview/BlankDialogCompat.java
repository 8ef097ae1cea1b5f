/*
 * A Dialog subclass whose only constructor is protected and passes a null context.
 */
package vn.galvevik.customview;

import android.app.Dialog;

public class BlankDialogCompat extends Dialog {

    protected BlankDialogCompat() {
        super(null);
    }
}
