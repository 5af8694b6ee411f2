/*
 * Builds a new NetworkConfig on each getConfig call. It sets the user agent and creates one new
 * FileSession listener or task per slot, each given this config as its owner; cacheEnabled is not
 * set, so it keeps the NetworkConfig default.
 */
package ib.ngm.service.session;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

public class FileSessionConfig implements ConfigProvider {

	public NetworkConfig getConfig() {
		NetworkConfig config = new NetworkConfig();
		// 1. Preparing parameters
		config.userAgent = "mPushSession";
		// 2. Preparing factory
		config.messageListener = new FileSessionUnitFactory(this);
		// 3. Preparing listeners
		config.addressListener = new FileSessionAddress(this);
		config.exceptionTask = new FileSessionExceptionTask(this);
		// 4. Preparing tasks
		config.connectedTask = new FileSessionConnectedTask(this);
		config.connectFailedTask = new FileSessionConnectFailedTask(this);
		config.closedTask = new FileSessionClosedTask(this);
		config.trafficTask = new FileSessionCancellableTask(this);
		// 5. Preparing listeners
		config.errorListener = new FileSessionErrorListener(this);
		config.responseListener = new FileSessionResponseListener(this);
		return config;
	}

}
