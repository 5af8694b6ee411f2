/*
 * Listener that, when its animation ends, flips the settings button's selected state and starts
 * the paired set. This gives the alternating loop built by MenuAnimationRunnable.
 */
package net.ib.notification.activity.intro;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

/**
 * 
 * 버튼 On-Off를 무한 반복하는 애니메이션 리스너
 * 
 */
class TabAnimationListener implements Animation.AnimationListener {

	final AnimationSet animationSet;
	final MenuAnimationRunnable runnable;

	TabAnimationListener(MenuAnimationRunnable runnable, AnimationSet animationSet) {
		this.runnable = runnable;
		this.animationSet = animationSet;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The loop goes on only while the button still reports a current animation; once
		// getAnimation returns null, nothing is restarted.
		if(runnable.activity.settingButton.getAnimation() != null) {
			boolean selected = runnable.activity.settingButton.isSelected();
			runnable.activity.settingButton.setSelected(!selected);
			runnable.activity.settingButton.startAnimation(animationSet);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
