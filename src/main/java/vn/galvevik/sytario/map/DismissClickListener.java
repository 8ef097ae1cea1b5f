/*
 * Click listener that closes the map fragment's messageDialog; the dialog must already exist when
 * the click arrives.
 */
package vn.galvevik.sytario.map;

import android.view.View;

class DismissClickListener
    implements android.view.View.OnClickListener
{

    final CloudMapFragment fragment;

    DismissClickListener(CloudMapFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public void onClick(View view)
    {
        fragment.messageDialog.dismiss();
    }
}
