package net.ib.notification.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Static entry points over the package's expand, collapse and width animations.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Shows the view and grows it from 0 to its measured height, 1 dp per ms.
     */
    public static void expand(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new ExpandAnimation(view, targetHeight);
        animation.setDuration(duration(view, targetHeight));
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view from its current height to nothing, then hides it.
     */
    public static void collapse(View view) {
        int startHeight = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(view, startHeight);
        animation.setDuration(duration(view, startHeight));
        view.startAnimation(animation);
    }

    /**
     * Blinks the view until stopBlink.
     */
    public static void startBlink(View view) {
        Animation blink = new AlphaAnimation(1.0f, 0.0f);
        blink.setDuration(300);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        view.startAnimation(blink);
    }

    public static void stopBlink(View view) {
        view.clearAnimation();
    }

    /**
     * Shrinks the view's width away, then tells the listener (which may be null).
     */
    public static void startAnimation(View view, AnimationEndListener listener) {
        int startWidth = view.getWidth();
        Animation animation = new CollapseWidthAnimation(view, startWidth);
        animation.setDuration(duration(view, startWidth));
        animation.setAnimationListener(new AnimationEndAdapter(listener));
        view.startAnimation(animation);
    }

    private static long duration(View view, int pixels) {
        return (long) (pixels / view.getContext().getResources().getDisplayMetrics().density);
    }
}
