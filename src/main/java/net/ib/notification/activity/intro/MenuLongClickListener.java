/*
 * Long-click listener that opens the activity's options menu. It returns true, so the long click
 * is consumed.
 */
package net.ib.notification.activity.intro;

import android.view.View;

class MenuLongClickListener implements View.OnLongClickListener {
	private final MainActivity activity;

	MenuLongClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.openOptionsMenu();
		return true;
	}
}
