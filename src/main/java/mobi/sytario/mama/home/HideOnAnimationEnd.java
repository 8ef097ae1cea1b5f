/*
 * Hides the home activity's splash view when the animation it listens to ends; start and repeat
 * events are ignored.
 */
package mobi.sytario.mama.home;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {

    final HomeActivity activity;

    HideOnAnimationEnd(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.splashView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
