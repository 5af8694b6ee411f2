/*
 * Single shared connection manager built when the class loads, from a ContentSessionConfig.
 * getInstance attaches a FileTrafficHandler on the main looper the first time it finds none, and
 * each state change restarts a 10-second timer on that handler.
 */
package ib.ngm.service.session;

import android.os.Looper;

import app.network.NetConnectionManager;
import ib.mn.network.request.ConfigProvider;

public class FileSessionClient extends NetConnectionManager {

	static FileSessionClient instance = new FileSessionClient(new ContentSessionConfig());

	private FileSessionClient(ConfigProvider config) {
		super(config);
	}

	public static final synchronized FileSessionClient getInstance() {
		if (instance.handler == null) {
			instance.handler = new FileTrafficHandler(Looper.getMainLooper());
		}
		return instance;
	}

	// ------------------------------------------------------------------------

	@Override
	public void onStateChanged() {
		if (handler != null) {
			// Clearing pending what=0 messages first keeps a single timer queued, so each state
			// change delays the idle check by 10 s instead of adding another one.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 10000L);
		}
	}

}
