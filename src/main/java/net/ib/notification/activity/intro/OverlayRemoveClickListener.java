package net.ib.notification.activity.intro;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Overlay 클릭 시 화면에서 Overlay를 제거하는 리스너
 * Listener for removing the overlay
 * @see {@link android.view.View.OnClickListener}
 *
 */
class OverlayRemoveClickListener implements View.OnClickListener {
	private final MainActivity activity;

	OverlayRemoveClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Removes the overlay from the decor view and clears the field, so the activity sees no
		// overlay shown.
		FrameLayout rootLayout = (FrameLayout)activity.getWindow().getDecorView();
		rootLayout.removeView(activity.smsCatchLayout);
		activity.smsCatchLayout = null;
	}
}
