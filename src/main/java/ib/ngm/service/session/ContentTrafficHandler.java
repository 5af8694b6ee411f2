/*
 * Main-thread handler that runs ContentSessionClient's idle check each time its delayed message
 * fires. While the check still finds work it reschedules itself, and otherwise it disconnects the
 * client.
 */
package ib.ngm.service.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.Logger;
import app.network.constant.NetworkConstants;

final class ContentTrafficHandler extends Handler {

	ContentTrafficHandler(Looper looper) {
		super(looper);
	}

	public void handleMessage(Message msg) {
		if (ContentSessionClient.instance != null) {
			// Long.MAX_VALUE is passed to checkTimeout, and the returned count decides whether the
			// session stays up.
			int size = ContentSessionClient.instance.checkTimeout(Long.MAX_VALUE);
			// A count of zero or less disconnects and schedules nothing more; a positive count
			// queues the next check in 10000 ms and then releases the channel.
			if (size <= 0) {
				ContentSessionClient.instance.disconnect(null);
				if (NetworkConstants.debugLogging) {
					Logger.infoCaller("[Message] ContentSessionClient.onTrafficListener(): Not collect again.");
				}
			} else {
				removeMessages(0);
				sendEmptyMessageDelayed(0, 10000L);
				// Release channel.
				ContentSessionClient.instance.releaseChannel();
				if (NetworkConstants.debugLogging) {
					Logger.infoAll("[Message] ContentSessionClient.onTrafficListener(): Collect again. Current history size=", size);
				}
			}
		}
	}

}
