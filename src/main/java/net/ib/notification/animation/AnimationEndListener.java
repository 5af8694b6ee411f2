/*
 * Declares a single callback that receives the animation that has finished.
 */
package net.ib.notification.animation;

import android.view.animation.Animation;

public interface AnimationEndListener {
    void onAnimationEnd(Animation animation);
}
