package vn.galvevik.sytario.map;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {

  public final CloudMapFragment.FragmentHandle owner;


  public DelegatingClickListener(CloudMapFragment.FragmentHandle owner) {
    this.owner = owner;
  }


  /**
   * Every click calls loadPsmConfig on the handle's fragment and ignores the clicked view.
   */
  @Override
  public final void onClick(View view) {
    owner.fragment.loadPsmConfig();
  }
}
