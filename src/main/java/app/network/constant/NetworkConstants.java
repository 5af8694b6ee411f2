/*
 * Process-wide switches for logging, SSL and offline mode, plus a storage path that is built once
 * from the external storage root when the class loads.
 */
package app.network.constant;

import android.os.Environment;

public class NetworkConstants {

	public static boolean debugLogging = false;
	public static boolean verboseLogging = false;
	public static boolean sslEnabled = false;
	public static boolean offlineMode = false;

	public static final String externalDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/";
}
