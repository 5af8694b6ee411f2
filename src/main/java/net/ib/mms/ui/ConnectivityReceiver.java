package net.ib.mms.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.ib.mms.util.MmsLog;

/**
 * Sets MmsSender.connected for the polling loop in sendWhenConnected.
 */
class ConnectivityReceiver extends BroadcastReceiver
{
	final MmsSender sender;
	
	ConnectivityReceiver(MmsSender sender)
	{
		this.sender = sender;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if(action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			MmsLog.verbose("MMSSender", "onReceive");
			MmsLog.verbose("MMSSender", info.getTypeName()+" | "+info.getSubtypeName()+" | "+info.getState().toString());
			// A broadcast for the MMS network type sets the flag only when it reports connected. The
			// flag is never cleared here, only at the start of each send.
			if (info.getType() == ConnectivityManager.TYPE_MOBILE_MMS && info.isConnected())
			{
				MmsLog.info("MMSSender", "gotcha");
				this.sender.connected = true;
			}
		}
	}
}
