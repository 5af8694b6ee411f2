/*
 * Ties a view's visibility to an animation: the view is shown when the animation starts, and
 * hidden with its animation cleared when it ends.
 */
package net.ib.notification.activity.intro;

import android.view.View;
import android.view.animation.Animation;

class IntroAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;
    final View view;

    IntroAnimationListener(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaches the finished animation before the view is hidden.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
