/*
 * Adapts an AnimationEndListener to Android's three-method Animation.AnimationListener. Only the
 * end event is forwarded; start and repeat are ignored. A null listener turns the end callback
 * into a no-op.
 */
package net.ib.notification.animation;

import android.view.animation.Animation;

final class AnimationEndAdapter implements Animation.AnimationListener {
    final AnimationEndListener listener;

    AnimationEndAdapter(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override public void onAnimationStart(Animation animation) {
    }

    @Override public void onAnimationEnd(Animation animation) {
        if (listener != null) {
            listener.onAnimationEnd(animation);
        }
    }

    @Override public void onAnimationRepeat(Animation animation) {
    }
}
