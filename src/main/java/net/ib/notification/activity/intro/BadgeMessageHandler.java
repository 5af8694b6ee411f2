/*
 * Runs on the main handler after a tab's folders are marked read. For message code 152639760
 * carrying a View, it shows the all-read toast just above that view and then starts the activity's
 * background work. It returns false for every message.
 */
package net.ib.notification.activity.intro;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import net.ib.notification.R;
import net.ib.notification.utils.ToastNotificationUtils;

/**
 * 배지 핸들러 콜백 클래스
 *
 */
class BadgeMessageHandler implements Handler.Callback {

	BadgeMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public boolean handleMessage(Message msg) {

		int[] loc = null;
		switch(msg.what) {

			case 152639760:
				if(msg.obj != null && msg.obj instanceof View) {

					loc = new int[2];
					View v = (View)msg.obj;
					v.getLocationOnScreen(loc);
					int height = v.getHeight();

					// The toast y offset is the view's top on screen minus its height. For
					// example, a top of 800 px and a height of 60 px place the toast at 740 px.
					ToastNotificationUtils.showToastWithGravity(activity, activity.toast, R.string.dispatch_all_read, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, loc[1]-height);

					activity.startBackgroundWork();
				}
				break;
			default:
		}
		return false;
	}
}
