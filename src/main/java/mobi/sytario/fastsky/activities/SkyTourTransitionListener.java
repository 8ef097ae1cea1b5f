/*
 * Keeps the map in step with layout animations. When a LayoutTransition ends, it recenters the
 * activity's map fragment on the helicopter; the start of a transition is ignored.
 */
package mobi.sytario.fastsky.activities;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

class SkyTourTransitionListener implements LayoutTransition.TransitionListener {
    final SkyTourActivity activity;

    SkyTourTransitionListener(SkyTourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
        // The height is read after the transition has finished, so the value passed is the final
        // layout height rather than a mid-animation size.
        activity.skyMapFragment.moveCameraToHelicopter(activity.viewMainContent.getHeight());
    }

    @Override
    public void startTransition(LayoutTransition layoutTransition, ViewGroup viewGroup, View view, int i) {

    }
}
