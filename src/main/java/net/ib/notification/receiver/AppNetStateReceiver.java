/*
 * Lets the push library's network-state receiver handle the broadcast first, then reads the
 * NetworkInfo extra and returns unless the state is CONNECTED.
 */
package net.ib.notification.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ib.push.receiver.NetStateReceiver;

public class AppNetStateReceiver extends NetStateReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		
		NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		if (info.getState() != NetworkInfo.State.CONNECTED) {
			return;
		}
	}

}
