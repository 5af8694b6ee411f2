/*
 * Holds the SMS provider URI and the column names that MessageUriSync fills in.
 */
package net.ib.notification.refactor.sync;

public class SmsProviderColumns {
	String addressColumn;
	String dateColumn;
	
	String idColumn;
	String bodyColumn;
	String typeColumn;
	
	String smsUri;
}
