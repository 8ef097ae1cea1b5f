package vn.galvevik.sytario.map;

import android.view.View;

/**
 * Every click calls fetchFareConfig on the fragment that owns the handler.
 */
public final class MapActionClickListener
        implements View.OnClickListener
{
    public final CloudMapFragment$ActionHandler owner;

    @Override
    public final void onClick(View paramView)
    {
        owner.this$0.fetchFareConfig();
    }

    public MapActionClickListener(CloudMapFragment$ActionHandler paramOwner)
    {
        this.owner = paramOwner;
    }
}
