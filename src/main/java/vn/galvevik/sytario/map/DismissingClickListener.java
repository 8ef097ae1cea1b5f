/*
 * Wraps another click listener for a CloudMapFragment message dialog: the wrapped listener runs
 * first, while the dialog is still showing, and the fragment's messageDialog is dismissed
 * afterwards.
 */
package vn.galvevik.sytario.map;

import android.view.View;

class DismissingClickListener implements View.OnClickListener
{
    final CloudMapFragment fragment;
    final View.OnClickListener listener;
    DismissingClickListener(CloudMapFragment paramCloudMapFragment, View.OnClickListener paramOnClickListener)
    {
        this.fragment = paramCloudMapFragment;
        this.listener = paramOnClickListener;
    }

    @Override
    public void onClick(View paramView)
    {
        this.listener.onClick(paramView);
        this.fragment.messageDialog.dismiss();
    }
}
