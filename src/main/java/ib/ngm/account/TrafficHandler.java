/*
 * Runs the account session's idle check on the looper it is given, which is the main looper in
 * AccountSessionClient. Each message either disconnects the session or re-arms the 10-second
 * check.
 */
package ib.ngm.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.Logger;
import app.network.constant.NetworkConstants;

final class TrafficHandler extends Handler {
	
	TrafficHandler(Looper looper) {
		super(looper);
	}
	
	@Override
	public void handleMessage(final Message msg) {
		//# 1) AccountSession이 살아있는지 판별한다.
		if (AccountSessionClient.instance == null) {
			return;
		}
		
		// Passing Long.MAX_VALUE to checkTimeout returns the history size; a size of 0 or less
		// disconnects, and any larger size re-arms the check and releases the channel.
		int histSize = AccountSessionClient.instance.checkTimeout(Long.MAX_VALUE);
		
		if (histSize <= 0) {
			if (NetworkConstants.debugLogging) {
				Logger.infoCaller("[Account] AccountSessionClient.onTrafficListener(): Not collect again.");
			}
			
			AccountSessionClient.instance.disconnect(null);
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.debugAll("[Account] AccountSessionClient.onTrafficListener(): Collect again. Current history size=", histSize);
			}
			// Clearing pending what-0 messages first stops checks from piling up alongside those
			// scheduled by onStateChanged.
			removeMessages(0);
			sendEmptyMessageDelayed(0, 10000);
			AccountSessionClient.instance.releaseChannel();
		}
	}
	
}
