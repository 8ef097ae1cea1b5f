/*
 * Handles an address picked in the first booking step by starting FindLocationActivity for a
 * result with request code 7001. The fragment's current start address and the picked address are
 * passed as start and end, with a shared-element transition from one view.
 */
package vn.galvevik.sytario.map;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.core.app.ActivityOptionsCompat;

import vn.galvevik.common.json.AddressObj;
import vn.galvevik.sytario.map.fragments.Step1Fragment;

class StartLocationPicker implements Step1Fragment.AddressSelectListener {

  final CloudMapFragment fragment;


  StartLocationPicker(CloudMapFragment fragment) {
    this.fragment = fragment;
  }


  @Override
  public void onAddressSelected(AddressObj address) {
    ComponentActivity activity = fragment.getActivity();
    // getView() must be non-null, so this callback may only run while the fragment's view exists;
    // otherwise it throws NullPointerException.
    View animationView = fragment.getView().findViewById(2131362023);
    AddressObj startAddress = fragment.startAddress;
    int type = FindLocationActivity.DEFAULT_TYPE;

    Intent intent = new Intent(activity, FindLocationActivity.class);
    intent.putExtra("type", 2);
    intent.putExtra("start", startAddress);
    intent.putExtra("end", address);
    intent.putExtra("mode", 2);
    ActivityOptionsCompat options =
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, animationView, "TransitionAnimation");
    activity.startActivityForResult(intent, 7001, options.toBundle());
    fragment.skipNextResume = false;
  }
}
