package net.ib.kitkatmessagetong.data;

import android.content.Context;

/**
 * Conversations known to the messaging core.
 */
public class ConversationCache {

	private static Context sContext = null;

	/**
	 * Called once from Application.onCreate; keeps the application context.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
