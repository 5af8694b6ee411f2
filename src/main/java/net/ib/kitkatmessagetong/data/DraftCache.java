package net.ib.kitkatmessagetong.data;

import android.content.Context;

/**
 * Drafts kept per conversation by the messaging core.
 */
public class DraftCache {

	private static Context sContext = null;

	/**
	 * Called once from Application.onCreate; keeps the application context.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
