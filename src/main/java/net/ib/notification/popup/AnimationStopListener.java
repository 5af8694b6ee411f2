/*
 * Stops the given PopupService once an animation finishes, so a closing animation can play to its
 * end before the service is destroyed; start and repeat events are ignored.
 */
package net.ib.notification.popup;

import android.view.animation.Animation;

class AnimationStopListener implements Animation.AnimationListener {
	final PopupService service;

	AnimationStopListener(PopupService service) {
		this.service = service;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		service.stopSelf();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

}
