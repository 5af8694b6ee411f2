/*
 * After the power-on superclass handling, resets the badges only when this app is the default SMS
 * app, then updates the badge count in every case.
 */
package net.ib.notification.receiver;

import android.content.Context;
import android.content.Intent;

import ib.push.receiver.PoweronReceiver;

import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.utils.DeviceUtils;

public class DeviceEventReceiver extends PoweronReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		if (DeviceUtils.isDefaultSmsApp(context)) {
			BadgeUtils.resetBadges(context);
		}

		BadgeUtils.updateBadgeCount(context);
	}
}
