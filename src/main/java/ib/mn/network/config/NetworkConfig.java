/*
 * Mutable bag of connection settings and optional callbacks; every callback slot starts out null.
 */
package ib.mn.network.config;

import app.network.constant.RetryConstants;

public class NetworkConfig {

	/**
	 * Defaults to this object's own toString(), which is its class name and hash code unless a
	 * subclass overrides it.
	 */
	public String userAgent = this.toString();
	public int connectTimeout = 5000;
	public int readTimeout = 10000;
	public boolean retryEnabled = true;
	public boolean cacheEnabled = true;
	public boolean compressEnabled = true;
	/**
	 * This is the same array object as RetryConstants.retryDelaysMs, so writing into it changes
	 * the schedule for every config.
	 */
	public long[] retryDelays = RetryConstants.retryDelaysMs;
	public int retryCount = -1;
	public MessageDecoder messageListener = null;

	public NetworkAddress addressListener = null;
	public ExceptionTask exceptionTask = null;
	public ConnectFailedTask connectFailedTask = null;
	public ConnectedTask connectedTask = null;
	public ClosedTask closedTask = null;
	public CancellableTask trafficTask = null;
	public ErrorListener errorListener = null;
	public ResponseListener responseListener = null;
}
