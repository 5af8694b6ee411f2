/*
 * Abstract domain and port pair, read and written only through its four abstract accessors.
 */
package ib.mn.network.config;

public abstract class NetworkAddress {

	public abstract String getDomain();

	public abstract void setDomain(String domain);

	public abstract int getPort();

	public abstract void setPort(int port);

}
