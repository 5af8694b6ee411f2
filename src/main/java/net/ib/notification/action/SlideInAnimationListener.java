package net.ib.notification.action;

import android.view.View;
import android.view.animation.Animation;

/**
 * 첨부 Picker가 들어온 뒤 보이는 상태로 둔다.
 */
/* package */class SlideInAnimationListener implements Animation.AnimationListener {
	final ComposerFragment activity;

	/* package */SlideInAnimationListener(final ComposerFragment composer) {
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
		activity.attachSelectorLayout.setVisibility(View.VISIBLE);
	}
}
