/*
 * Mirrors the height collapse for width: the layout width falls linearly from startWidth and the
 * view becomes GONE on the final frame. For example, startWidth 120 at time 0.5 gives 120 - 60 =
 * 60.
 */
package net.ib.notification.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseWidthAnimation extends Animation {
    final View view;
    final int startWidth;

    CollapseWidthAnimation(View view, int startWidth) {
        this.view = view;
        this.startWidth = startWidth;
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().width = startWidth - (int)(startWidth * interpolatedTime);
            view.requestLayout();
        }
    }

    @Override public boolean willChangeBounds() {
        return true;
    }
}
