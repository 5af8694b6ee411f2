package net.ib.kitkatmessagetong.util;

import android.content.Context;

/**
 * Media helpers of the messaging core.
 */
public class MediaHelper {

	private static Context sContext = null;

	/**
	 * Called once from Application.onCreate; keeps the application context.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
