package net.ib.notification.action;

import android.view.View;
import android.view.animation.Animation;

/**
 * 첨부 항목이 사라진 뒤 숨기고 첨부 개수를 표시한다.
 */
/* package */class FadeOutAnimationListener implements Animation.AnimationListener {
	final ComposerFragment activity;

	/* package */FadeOutAnimationListener(final ComposerFragment composer) {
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
		// The attached items fold away and their count shows in their place.
		activity.attachItemLayout.setVisibility(View.GONE);
		activity.updateAttachCount();
	}
}
