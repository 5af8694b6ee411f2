/*
 * Main-thread handler that runs FileSessionClient's idle check each time its delayed message
 * fires. While work remains it reschedules itself, and otherwise it disconnects the client.
 */
package ib.ngm.service.session;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.Logger;
import app.network.constant.NetworkConstants;

final class FileTrafficHandler extends Handler {

	FileTrafficHandler(Looper looper) {
		super(looper);
	}

	public void handleMessage(Message msg) {
		if (FileSessionClient.instance != null) {
			// Long.MAX_VALUE is passed to checkTimeout, and the count it returns decides whether
			// the session stays up.
			int size = FileSessionClient.instance.checkTimeout(Long.MAX_VALUE);
			// Zero or less disconnects and stops the cycle; a positive count queues another check
			// in 10000 ms and then releases the channel.
			if (size <= 0) {
				FileSessionClient.instance.disconnect(null);
				if (NetworkConstants.debugLogging) {
					Logger.infoCaller("[Message] FileSessionClient.onTrafficListener(): Not collect again.");
				}
			} else {
				removeMessages(0);
				sendEmptyMessageDelayed(0, 10000L);
				// Release channel.
				FileSessionClient.instance.releaseChannel();
				if (NetworkConstants.debugLogging) {
					Logger.infoAll("[Message] FileSessionClient.onTrafficListener(): Collect again. Current history size=", size);
				}
			}
		}
	}

}
