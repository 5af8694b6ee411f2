/*
 * Address listener for FileSessionConfig that keeps no address itself; each getter and setter
 * reads or writes the message server port and domain in ServerConfigPreferences.
 */
package ib.ngm.service.session;

import ib.mn.network.config.NetworkAddress;
import ib.mn.network.storage.ServerConfigPreferences;

class FileSessionAddress extends NetworkAddress {
    /**
     * The config that created this listener.
     */
    final FileSessionConfig owner;

    FileSessionAddress(FileSessionConfig owner) {
        this.owner = owner;
    }

    @Override
    public void setPort(int port) {
        ServerConfigPreferences.setMessageServerPort(port);
    }

    @Override
    public void setDomain(String domainName) {
        ServerConfigPreferences.setMessageServerDomain(domainName);
    }

    @Override
    public int getPort() {
        return ServerConfigPreferences.getMessageServerPort();
    }

    @Override
    public String getDomain() {
        return ServerConfigPreferences.getMessageServerDomain();
    }
}
