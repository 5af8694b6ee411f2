/*
 * Grows a view's layout height from zero toward targetHeight. On the final frame it switches to
 * WRAP_CONTENT so the view sizes itself. For example, targetHeight 300 at time 0.4 gives 120.
 */
package net.ib.notification.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandAnimation extends Animation {
    final View view;
    final int targetHeight;

    ExpandAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        view.getLayoutParams().height = interpolatedTime == 1
                ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int)(targetHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override public boolean willChangeBounds() {
        return true;
    }
}
