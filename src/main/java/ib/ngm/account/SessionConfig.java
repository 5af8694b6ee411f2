package ib.ngm.account;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

public final class SessionConfig implements ConfigProvider {
	
	@Override
	public NetworkConfig getConfig() {
		// Each call builds a new config. Every listener and task gets this provider as its owner.
		NetworkConfig config = new NetworkConfig();
		config.userAgent = "mPushSession";
		config.listenerJ = new ProxyListener(this);
		config.addressListener = new ServerAddress(this);
		
		config.errorListenerF = new ReconnectRunnable(this);
		config.taskE = new IdleRunnable(this);
		config.taskD = new StopRunnable(this);
		config.taskC = new CancelRunnable(this);
		config.taskI = new ErrorHandler(this);
		config.listenerH = new ResponseHandler(this);
		config.listenerG = new TimeoutHandler(this);
		
		return config;
	}
	
}
