package net.ib.kitkatmessagetong.util;

import android.content.Context;

/**
 * Clean-up of old messages in the messaging core.
 */
public class Recycler {

	private static Context sContext = null;

	/**
	 * Called once from Application.onCreate; keeps the application context.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
