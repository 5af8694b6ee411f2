package ib.ngm.report.location;

import ib.mn.network.config.NetworkConfig;
import ib.mn.network.request.ConfigProvider;

class LbsSessionConfig implements ConfigProvider {

	public NetworkConfig getConfig() {
		NetworkConfig config = new NetworkConfig();
		config.userAgent = "mPushSession";
		config.messageListener = new LbsSessionUnitFactory(this);
		config.addressListener = new LbsSessionAddress(this);
		return config;
	}

}
