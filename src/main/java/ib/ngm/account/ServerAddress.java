/*
 * Supplies the account server address: the domain and port are read from ProtectedPreferences on
 * every call, and both setters ignore their arguments, so the address changes only through those
 * preferences.
 */
package ib.ngm.account;

import ib.mn.network.config.NetworkAddress;
import ib.mn.network.storage.ProtectedPreferences;

class ServerAddress extends NetworkAddress {
	final SessionConfig owner;
	
	ServerAddress(SessionConfig owner) {
		this.owner = owner;
	}
	
	@Override
	public void setDomain(String domain) {}
	@Override
	public void setPort(int port) {}
	
	@Override
	public int getPort() {
		return ProtectedPreferences.getAccountPort();
	}
	
	@Override
	public String getDomain() {
		return ProtectedPreferences.getAccountDomain();
	}
}
