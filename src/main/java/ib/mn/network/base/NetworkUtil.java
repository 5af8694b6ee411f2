/*
 * Reports the type name of the first network that the ConnectivityManager lists as both
 * connected-or-connecting and available, or null when none qualifies; with debug logging on it
 * also logs the matching NetworkInfo.
 */
package ib.mn.network.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.log.Logger;
import app.network.constant.NetworkConstants;

import java.util.Hashtable;

public class NetworkUtil {

	private static Hashtable<String, Object> instanceCache = new Hashtable<String, Object>();
	
	public static String getActiveNetworkType(Context context) {	
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo[] networkInfoSet = cm.getAllNetworkInfo();
		// The first match wins, so with several usable networks the result follows the order
		// getAllNetworkInfo returns.
		for (NetworkInfo info : networkInfoSet) {
			if (info == null) continue;
			
			boolean isConnected = info.isConnectedOrConnecting();
			boolean isNWAvailable = info.isAvailable();

			if (isConnected && isNWAvailable) {
				if (NetworkConstants.debugLogging) {
					Logger.debugCaller("isAvailable: " + info.toString());
				}
				return info.getTypeName();
			}
		}
		
		return null;
	}
}
