/*
 * Recomputes brand prices on every checked-state change, but only while the fragment's bookingStep
 * equals 2; any exception thrown by that update is swallowed.
 */
package vn.galvevik.sytario.map;

import android.widget.CompoundButton;

class RouteModeToggleListener implements CompoundButton.OnCheckedChangeListener {

  final CloudMapFragment fragment;


  RouteModeToggleListener(CloudMapFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    try {
      if (fragment.bookingStep == 2) {
        fragment.updateBrandPrices();
      }
    } catch (Exception e) {
      // ignored
    }
  }
}
