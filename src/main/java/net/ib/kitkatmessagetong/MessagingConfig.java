package net.ib.kitkatmessagetong;

import android.content.Context;

/**
 * Settings of the messaging core, set up once when the app starts.
 */
public class MessagingConfig {

	private static Context sContext = null;

	/**
	 * Called once from Application.onCreate; keeps the application context.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
