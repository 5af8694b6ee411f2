package net.ib.kitkatmessagetong.util;

import android.content.Context;

/**
 * Text parsing of the messaging core.
 */
public class TextParser {

	private static Context sContext = null;

	/**
	 * Called once from Application.onCreate; keeps the application context.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}
}
