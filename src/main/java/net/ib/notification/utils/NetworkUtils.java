/*
 * Reports the network the device is currently using, as the type name of the first entry in
 * ConnectivityManager's full network list that is both connected and available.
 */
package net.ib.notification.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Hashtable;

public class NetworkUtils {
	
	private static Hashtable<String, Object> cache = new Hashtable<String, Object>();
	
	public static String getConnectedNetworkTypeName(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = manager.getAllNetworkInfo();

		for (NetworkInfo info : infos) {
			if (info == null)
				continue;
			
			boolean activeConnected = info.isConnected();
			boolean availConnected = info.isAvailable();
			
			// Both flags must hold. Null entries are skipped, and null is returned when no network
			// qualifies.
			if(activeConnected && availConnected) {
				return info.getTypeName();
			}
		}
		
		return null;
	}
	
}
