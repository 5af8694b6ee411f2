/*
 * Shrinks a view's layout height linearly from startHeight toward zero, then hides the view with
 * GONE on the final frame. For example, startHeight 200 at time 0.25 gives 200 - 50 = 150.
 */
package net.ib.notification.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final View view;
    final int startHeight;

    CollapseAnimation(View view, int startHeight) {
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().height = startHeight - (int)(startHeight * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override public boolean willChangeBounds() {
        return true;
    }
}
