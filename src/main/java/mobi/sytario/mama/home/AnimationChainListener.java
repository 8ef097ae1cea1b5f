/*
 * Chains the splash exit into the main screen: when the first animation ends, it hides the splash,
 * shows bottom navigation, builds the pager, and starts a second animation, held since
 * construction, on the splash view.
 */
package mobi.sytario.mama.home;

import android.view.View;
import android.view.animation.Animation;

class AnimationChainListener implements Animation.AnimationListener {

    final HomeActivity activity;
    final Animation animation;

    AnimationChainListener(HomeActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.splashView.setVisibility(View.GONE);
        activity.bottomNavigation.setVisibility(View.VISIBLE);
        activity.setupViewPager();
        // The animation started here is the one supplied at construction, not the one whose end
        // was just reported.
        activity.splashView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
