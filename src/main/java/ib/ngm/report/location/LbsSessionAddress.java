package ib.ngm.report.location;

import ib.mn.network.config.NetworkAddress;
import ib.mn.network.storage.ServerConfigPreferences;

/**
 * The LBS endpoint that Service_Route stored.
 */
class LbsSessionAddress extends NetworkAddress {
    final LbsSessionConfig owner;

    LbsSessionAddress(LbsSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void setPort(int port) {
        ServerConfigPreferences.setLbsPort(port);
    }

    @Override
    public void setDomain(String domainName) {
        ServerConfigPreferences.setLbsDomain(domainName);
    }

    @Override
    public int getPort() {
        return ServerConfigPreferences.getLbsPort();
    }

    @Override
    public String getDomain() {
        return ServerConfigPreferences.getLbsDomain();
    }
}
