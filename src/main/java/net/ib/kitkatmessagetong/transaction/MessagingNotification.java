package net.ib.kitkatmessagetong.transaction;

import android.content.Context;

/**
 * Notifications of the messaging core.
 */
public class MessagingNotification {

	private static Context sContext = null;

	/**
	 * Called once from Application.onCreate; keeps the application context.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
