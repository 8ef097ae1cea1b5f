/*
 * Wraps a click listener: the wrapped listener runs first, then the Dialog closes through
 * dismissQuietly.
 */
package vn.galvevik.customview;

import android.view.View;

import mobi.sytario.core.ui.dialog.Dialog;

public final class ClickThenDismissListener implements View.OnClickListener {

    public final View.OnClickListener listener;

    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // The wrapped handler runs while the dialog is still open.
        this.listener.onClick(view);
        this.dialog.dismissQuietly();
    }

    public ClickThenDismissListener(View.OnClickListener clickListener, Dialog dialog) 
    {
        this.listener = clickListener;
        this.dialog = dialog;
    }
}
