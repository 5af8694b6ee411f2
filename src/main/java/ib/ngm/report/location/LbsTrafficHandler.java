package ib.ngm.report.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.log.Logger;
import app.network.constant.NetworkConstants;

final class LbsTrafficHandler extends Handler {

	LbsTrafficHandler(Looper looper) {
		super(looper);
	}

	public void handleMessage(Message msg) {
		if (LbsSessionClient.instance != null) {
			int size = LbsSessionClient.instance.checkTimeout(Long.MAX_VALUE);
			if (size <= 0) {
				LbsSessionClient.instance.disconnect(null);
				if (NetworkConstants.debugLogging) {
					Logger.infoCaller("[Report] LbsSessionClient.onTrafficListener(): Not collect again.");
				}
			} else {
				removeMessages(0);
				sendEmptyMessageDelayed(0, 10000L);
				// Release channel.
				LbsSessionClient.instance.releaseChannel();
				if (NetworkConstants.debugLogging) {
					Logger.infoAll("[Report] LbsSessionClient.onTrafficListener(): Collect again. Current history size=", size);
				}
			}
		}
	}

}
