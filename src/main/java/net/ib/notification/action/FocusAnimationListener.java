package net.ib.notification.action;

import android.view.animation.Animation;

import net.ib.notification.animation.AnimationEndListener;

/**
 * 수신인 Input에 focus가 될 때의 Animation이 완료된 후 드롭다운을 표시하는 동작을 정의.
 *
 */
/* package */class FocusAnimationListener implements AnimationEndListener {
	final FocusChangeListener focusListener;

	/* package */FocusAnimationListener(final FocusChangeListener focusListener) {
		this.focusListener = focusListener;
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Opened when the animation ends rather than when focus arrives.
		focusListener.activity.showDropDown();
	}
}
