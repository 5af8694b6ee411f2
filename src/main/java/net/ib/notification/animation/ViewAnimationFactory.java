/*
 * Builds view animations for a type code fixed at construction. createAnimation switches on the
 * code and returns an AnimationSet holding one of these: a scale pulse, a scale-and-fade pulse, a
 * horizontal slide, a shrink-and-fade, or a Y-axis turn built from Rotate3dAnimation. Most pivots
 * and rotation centers come from the target view's current size, so the view should already be
 * laid out. Four static helpers apply fixed enter and exit resources to an activity's next
 * transition.
 */
package net.ib.notification.animation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import net.ib.notification.R;

/**
 * 애니메이션 생성 클래스
 */
public class ViewAnimationFactory {

    private Context mContext = null;
    /**
     * Picks the branch in createAnimation; a code with no case yields null.
     */
    private int animationType = -1;
    /**
     * May be null, in which case pixel pivots and rotation centers stay at 0,0.
     */
    private View targetView = null;

    public ViewAnimationFactory(Context context, int type, View target) {
        mContext = context;
        animationType = type;
        targetView = target;
    }

    /**
     * 애니메이션 타입에 따라, 애니메이션을 생성하는 함수
     * @return 생성된 애니메이션, 알 수 없는 타입이면 null
     */
    public AnimationSet createAnimation(long durationTime) {

        AnimationSet animationSet = null;

        int holeWidth = 0;
        int holeHeight = 0;

        // target view width and height
        if (targetView != null) {
            // Half the target size is used as an absolute pixel pivot so the scales grow around
            // the center. Integer division drops the odd pixel, so a width of 101 gives 50.
            holeWidth = targetView.getWidth()/2;
            holeHeight = targetView.getHeight()/2;
        }

        switch (animationType) {
            // pulse: scale up once and back
            case 4097 :
                // Passing true makes the set share its interpolator with its children, so the
                // decelerate curve set here drives the scale.
                animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new DecelerateInterpolator());

                ScaleAnimation anim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, holeWidth, holeHeight);
                // One repeat in REVERSE mode plays 1.0 to 1.1 and back, so the pulse lasts two
                // durations; 300 ms gives 600 ms.
                anim.setRepeatCount(1);
                anim.setDuration(durationTime);
                anim.setRepeatMode(Animation.REVERSE);
                animationSet.addAnimation(anim);
                break;

            // repeated scale and fade pulse
            case 4098 :

                ScaleAnimation animation2 = new ScaleAnimation(1.0f, 1.08f, 1.0f, 1.08f, holeWidth, holeHeight);

                animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                // Five repeats in REVERSE give six passes, and the last pass is a reverse one that
                // ends back at scale 1.0.
                animation2.setRepeatCount(5);
                animation2.setDuration(durationTime);
                animation2.setRepeatMode(Animation.REVERSE);

                // The alpha shares the scale's duration, repeat count and mode. The view is
                // therefore dimmest at normal size and fully opaque at its largest.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 1.0f);
                alphaAnimation.setRepeatCount(5);
                alphaAnimation.setDuration(durationTime);
                alphaAnimation.setRepeatMode(Animation.REVERSE);

                animationSet.addAnimation(animation2);
                animationSet.addAnimation(alphaAnimation);
                break;

            // slide out to the left
            case 4099 :

                animationSet = new AnimationSet(true);
                // An end X of -1.0 RELATIVE_TO_SELF moves the view left by its own width; a 400 px
                // view ends 400 px left, and Y stays fixed.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(durationTime);
                translateAnimation.setInterpolator(new AccelerateInterpolator());
                animationSet.addAnimation(translateAnimation);
                break;

            // slide out to the right
            case 4100 :

                animationSet = new AnimationSet(true);
                TranslateAnimation translateAnimation3 = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation3.setDuration(durationTime);
                translateAnimation3.setInterpolator(new AccelerateInterpolator());
                animationSet.addAnimation(translateAnimation3);
                break;

            // fade out
            case 4101 :

                animationSet = new AnimationSet(true);
                // Here the pivot is the view's own center, computed from its size when the
                // animation is initialized, so it does not depend on targetView.
                ScaleAnimation anim3 = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                anim3.setDuration(durationTime);
                anim3.setInterpolator(new DecelerateInterpolator());
                AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
                aa.setDuration(durationTime);
                // 천천히 종료되는 interpolator를 추가한다.
                aa.setInterpolator(new DecelerateInterpolator());
                animationSet.addAnimation(anim3);
                animationSet.addAnimation(aa);
                break;

            // rotate out around the Y axis
            case 3 :
                animationSet = new AnimationSet(true);
                // 0도에서 90도 까지 회전하는 애니메이션 객체를 생성한다.
                float rotationCenterX1 = 0.0f;
                float rotationCenterY1 = 0.0f;
                if (targetView != null) {
                    // The division happens before widening to float, so an odd width of 101 gives
                    // a center of 50.0, not 50.5.
                    rotationCenterX1 = targetView.getWidth() / 2;
                    rotationCenterY1 = targetView.getHeight() / 2;
                }

                Rotate3dAnimation animLeft =
                        new Rotate3dAnimation(0.0f, 90.0f, rotationCenterX1, rotationCenterY1);
                // 애니메이션 객체를 설정한다.
                animLeft.setDuration(durationTime);
                animLeft.setInterpolator(new AccelerateDecelerateInterpolator());
                // 애니메이션이 끝나면 해당 상태로 고정되도록 설정한다.
                animLeft.setFillAfter(true);
                animationSet.addAnimation(animLeft);
                break;

            // rotate in around the Y axis
            case 4 :
                animationSet = new AnimationSet(true);
                // 90도에서 0도 까지 회전하는 애니메이션 객체를  생성한다.
                float rotationCenterX2 = 0.0f;
                float rotationCenterY2 = 0.0f;
                if (targetView != null) {
                    rotationCenterX2 = targetView.getWidth() / 2;
                    rotationCenterY2 = targetView.getHeight() / 2;
                }

                // This is the reverse of case 3: it starts edge-on at 90 degrees and turns back to
                // face the viewer at 0.
                Rotate3dAnimation animRight =
                        new Rotate3dAnimation(90.0f, 0.0f, rotationCenterX2, rotationCenterY2);
                // 애니메이션 객체를 설정한다.
                animRight.setDuration(durationTime);
                animRight.setInterpolator(new AccelerateDecelerateInterpolator());
                animationSet.addAnimation(animRight);
                break;

        }

        // Returns null for an unknown type, so callers must check it before starting the
        // animation.
        return animationSet;
    }

    /**
     * Each override helper does nothing for a null activity and otherwise swaps in its named enter
     * and exit resources. As overridePendingTransition requires, the call takes effect only right
     * after startActivity or finish.
     */
    public static void overrideSettingOpen(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.setting_activity_open_enter, R.anim.setting_activity_open_exit);
        }
    }

    public static void overrideSettingClose(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.setting_activity_close_enter, R.anim.setting_activity_close_exit);
        }
    }

    public static void overrideComposeOpen(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.compose_activity_open_enter, R.anim.compose_activity_open_exit);
        }
    }

    public static void overrideComposeClose(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.compose_activity_close_enter, R.anim.compose_activity_close_exit);
        }
    }
}
