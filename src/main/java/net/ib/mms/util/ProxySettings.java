/*
 * Value holder for MMS delivery settings: the MMSC URL, whether a proxy is used, its address and
 * its port. Only the four-argument constructor sets the URL, and it passes the other values
 * through their setters. The no-argument constructor leaves the URL and the address null and the
 * flag false.
 */
package net.ib.mms.util;

public class ProxySettings {

    private String mmscUrl = null;
    private String proxyAddress = null;
    /**
     * Stays -1 when the object is built with no arguments. findProxy passes 0 when the port
     * column is blank.
     */
    private int port = -1;
    private boolean proxyEnabled = false;

    public ProxySettings() {

    }

    public ProxySettings(String mmscUrl, boolean isproxyEnabled,
                         String proxyAddress, int port) {
        this.mmscUrl = mmscUrl;
        setProxyEnabled(isproxyEnabled);
        setProxyAddress(proxyAddress);
        setPort(port);
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    public void setProxyEnabled(boolean proxyEnabled) {
        this.proxyEnabled = proxyEnabled;
    }

    public String getMmscUrl() {
        return mmscUrl;
    }
}
