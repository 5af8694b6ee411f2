package net.ib.kitkatmessagetong.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import app.log.Logger;

/**
 * Watches the connectivity changes the messaging core's MMS sending depends on. Registered once at
 * runtime by the Application.
 */
public class MmsSystemEventReceiver extends BroadcastReceiver {

	private static MmsSystemEventReceiver sInstance = null;

	public static void register(Context context) {
		if (sInstance == null) {
			sInstance = new MmsSystemEventReceiver();
			context.getApplicationContext().registerReceiver(sInstance, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// No MMS waits in a queue here: the composer sends each one at once.
		Logger.verboseCaller("connectivity changed, no connectivity: " + intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
	}
}
