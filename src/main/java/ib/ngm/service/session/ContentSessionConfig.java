package ib.ngm.service.session;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

public class ContentSessionConfig implements ConfigProvider {

	public NetworkConfig getConfig() {
		NetworkConfig config = new NetworkConfig();
		// 1. Preparing parameters
		config.userAgent = "mPushSession";
		config.cacheEnabled = false;
		// 2. Preparing factory
		config.unitFactory = new ContentSessionUnitFactory(this);
		// 3. Preparing listeners
		config.addressListener = new ContentSessionAddress(this);
		config.disconnectTask = new ContentSessionKeepAlive(this);
		// 4. Preparing tasks
		config.connectedTask = new ContentSessionConnectedTask(this);
		config.connectFailedTask = new ContentSessionConnectFailedTask(this);
		config.closedTask = new ContentSessionClosedTask(this);
		config.cancellableTask = new ContentSessionCancellableTask(this);
		// 5. Preparing listeners
		config.errorListener = new ContentSessionErrorListener(this);
		config.responseListener = new ContentSessionResponseListener(this);
		return config;
	}

}
