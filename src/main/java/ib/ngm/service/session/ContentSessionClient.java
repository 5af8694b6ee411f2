/*
 * Single shared connection manager built when the class loads, from a FileSessionConfig.
 * getInstance attaches a ContentTrafficHandler on the main looper the first time it finds none,
 * and each state change restarts a 10-second timer on that handler.
 */
package ib.ngm.service.session;

import android.os.Looper;

import app.network.NetConnectionManager;
import ib.mn.network.request.ConfigProvider;

public class ContentSessionClient extends NetConnectionManager {

	static ContentSessionClient instance = new ContentSessionClient(new FileSessionConfig());

	private ContentSessionClient(ConfigProvider config) {
		super(config);
	}

	public static final synchronized ContentSessionClient getInstance() {
		if (instance.handler == null) {
			instance.handler = new ContentTrafficHandler(Looper.getMainLooper());
		}
		return instance;
	}

	// ------------------------------------------------------------------------

	@Override
	public void onStateChanged() {
		if (handler != null) {
			handler.removeMessages(0);
			// Removing pending what=0 messages first leaves at most one timer queued, so repeated
			// state changes push the idle check back instead of stacking checks.
			handler.sendEmptyMessageDelayed(0, 10000L);
		}
	}

}
