/*
 * Address source for the TS session config. Every get and set of the domain and port goes straight
 * to ServerConfigPreferences, so the domain that tryLogin checks for null is the same value read
 * and written here.
 */
package ib.push.session;

import ib.mn.network.config.NetworkAddress;
import ib.mn.network.storage.ServerConfigPreferences;

/*package*/ class ServerAddressConfig extends NetworkAddress
{
    final SessionProfileFactory factory;

    ServerAddressConfig(SessionProfileFactory factory)
    {
        super();
        this.factory = factory;
    }

    @Override
    public void setPort(int type)
    {
        ServerConfigPreferences.setTsPort(type);
    }

    @Override
    public void setDomain(String url)
    {
        ServerConfigPreferences.setTsDomain(url);
    }

    @Override
    public int getPort()
    {
        return ServerConfigPreferences.getTsPort();
    }

    @Override
    public String getDomain()
    {
        return ServerConfigPreferences.getTsDomain();
    }
}
