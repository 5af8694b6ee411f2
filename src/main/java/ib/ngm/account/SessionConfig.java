/*
 * Builds a new NetworkConfig for the account session on each getConfig call, with user agent
 * "mPushSession", ServerAddress as the address source, and this package's listeners and tasks,
 * each given this object as owner. Of the five tasks, only the exception task does anything.
 */
package ib.ngm.account;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

public final class SessionConfig implements ConfigProvider {
	
	@Override
	public NetworkConfig getConfig() {
		NetworkConfig config = new NetworkConfig();
		config.userAgent = "mPushSession";
		config.messageListener = new ProxyListener(this);
		config.addressListener = new ServerAddress(this);
		
		config.exceptionTask = new AccountSessionExceptionTask(this);
		config.connectFailedTask = new AccountSessionConnectFailedTask(this);
		config.connectedTask = new AccountSessionConnectedTask(this);
		config.closedTask = new AccountSessionClosedTask(this);
		config.trafficTask = new AccountSessionCancellableTask(this);
		config.errorListener = new ResponseHandler(this);
		config.responseListener = new TimeoutHandler(this);
		
		return config;
	}
	
}
