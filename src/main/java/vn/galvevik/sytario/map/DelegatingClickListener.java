package vn.galvevik.sytario.map;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener {

  public final CloudMapFragment owner;


  public DelegatingClickListener(CloudMapFragment owner) {
    this.owner = owner;
  }


  /**
   * Every click calls fetchAppConfig on the fragment and ignores the clicked view.
   */
  @Override
  public final void onClick(View view) {
    owner.fetchAppConfig();
  }
}
