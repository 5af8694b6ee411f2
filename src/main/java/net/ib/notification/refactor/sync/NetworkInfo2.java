package net.ib.notification.refactor.sync;

/**
 * Holds the SmsUtil lookup results; the fields are package-private and are set by MessageUriSync.
 */
public class NetworkInfo2 {
	String simSerial;
	String deviceId;
	
	String networkType;
	String subscriberId;
	String phoneNumber;
	
	String networkId;
}
