/*
 * Source of a NetworkConfig for whoever implements it.
 */
package ib.mn.network.request;

import ib.mn.network.config.NetworkConfig;

public interface ConfigProvider {

	NetworkConfig getConfig();

}
