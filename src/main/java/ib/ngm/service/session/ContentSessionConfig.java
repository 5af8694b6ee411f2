/*
 * Builds a new NetworkConfig on each getConfig call. It sets the user agent, turns caching off and
 * creates one new ContentSession listener or task per slot, each given this config as its owner.
 */
package ib.ngm.service.session;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

public class ContentSessionConfig implements ConfigProvider {

	public NetworkConfig getConfig() {
		NetworkConfig config = new NetworkConfig();
		// 1. Preparing parameters
		config.userAgent = "mPushSession";
		// Caching is set off explicitly here; FileSessionConfig leaves this field at the
		// NetworkConfig default.
		config.cacheEnabled = false;
		// 2. Preparing factory
		config.messageListener = new ContentSessionUnitFactory(this);
		// 3. Preparing listeners
		config.addressListener = new ContentSessionAddress(this);
		config.exceptionTask = new ContentSessionExceptionTask(this);
		// 4. Preparing tasks
		config.connectedTask = new ContentSessionConnectedTask(this);
		config.connectFailedTask = new ContentSessionConnectFailedTask(this);
		config.closedTask = new ContentSessionClosedTask(this);
		config.trafficTask = new ContentSessionCancellableTask(this);
		// 5. Preparing listeners
		config.errorListener = new ContentSessionErrorListener(this);
		config.responseListener = new ContentSessionResponseListener(this);
		return config;
	}

}
