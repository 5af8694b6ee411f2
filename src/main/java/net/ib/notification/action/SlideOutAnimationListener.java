package net.ib.notification.action;

import android.view.View;
import android.view.animation.Animation;

/**
 * 첨부 Picker가 나간 뒤 숨긴다.
 */
/* package */class SlideOutAnimationListener implements Animation.AnimationListener {
	final ComposerFragment activity;

	/* package */SlideOutAnimationListener(final ComposerFragment composer) {
		this.activity = composer;
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		activity.attachSelectorLayout.setVisibility(View.GONE);
	}
}
