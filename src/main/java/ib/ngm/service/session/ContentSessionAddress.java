/*
 * Address listener for the config built by ContentSessionConfig that holds no address of its own;
 * each getter and setter reads or writes the file port and file domain kept in
 * ServerConfigPreferences.
 */
package ib.ngm.service.session;

import ib.mn.network.config.NetworkAddress;
import ib.mn.network.storage.ServerConfigPreferences;

class ContentSessionAddress extends NetworkAddress {
    /**
     * The config that created this listener.
     */
    final ContentSessionConfig owner;

    ContentSessionAddress(ContentSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void setPort(int port) {
        ServerConfigPreferences.setFilePort(port);
    }

    @Override
    public void setDomain(String domainName) {
        ServerConfigPreferences.setFileDomain(domainName);
    }

    @Override
    public int getPort() {
        return ServerConfigPreferences.getFilePort();
    }

    @Override
    public String getDomain() {
        return ServerConfigPreferences.getFileDomain();
    }
}
