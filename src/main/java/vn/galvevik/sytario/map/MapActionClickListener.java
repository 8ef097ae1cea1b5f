/*
 * Click handler tied to the CloudMapFragment passed at construction and held in a public final
 * field.
 */
package vn.galvevik.sytario.map;

import android.view.View;

/**
 * Every click calls fetchFareConfig on the fragment.
 */
public final class MapActionClickListener
        implements View.OnClickListener
{
    public final CloudMapFragment owner;

    @Override
    public final void onClick(View paramView)
    {
        owner.fetchFareConfig();
    }

    public MapActionClickListener(CloudMapFragment paramOwner)
    {
        this.owner = paramOwner;
    }
}
