/*
 * Starts an endless on/off animation on the settings button. Two 400 ms sets from
 * ViewAnimationFactory, types 3 and 4, are chained through TabAnimationListener, so each set's end
 * starts the other.
 */
package net.ib.notification.activity.intro;

import android.view.animation.AnimationSet;

import net.ib.notification.animation.ViewAnimationFactory;

/**
 * 설정 버튼의 선택 상태를 반복 전환하는 애니메이션 Runnable
 * 
 */
class MenuAnimationRunnable implements Runnable {

	MenuAnimationRunnable(MainActivity activity) {
		this.activity = activity;
	}

	final MainActivity activity;

	@Override
	public void run() {
		
		ViewAnimationFactory tabFactory = new ViewAnimationFactory(activity, 
				3, activity.settingButton);
		ViewAnimationFactory tabUnFactory = new ViewAnimationFactory(activity, 
				4, activity.settingButton);
		
		AnimationSet s1_in = tabFactory.createAnimation(400);
		// The in-animation is restarted every cycle, so this 1000 ms offset adds a pause before
		// each round.
		s1_in.setStartOffset(1000);
		AnimationSet s1_out = tabUnFactory.createAnimation(400);
		
		s1_out.setAnimationListener(new TabAnimationListener(this, s1_in));
		
		s1_in.setAnimationListener(new TabAnimationListener(this, s1_out));
		activity.settingButton.startAnimation(s1_in);
	}
}
