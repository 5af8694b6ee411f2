package net.ib.kitkatmessagetong.data;

import android.content.Context;

/**
 * The thread an outgoing message goes to: its recipients.
 */
public class MessageThread {

	private final ContactList recipients;

	private MessageThread(ContactList recipients) {
		this.recipients = recipients;
	}

	/**
	 * @param allowQuery whether the thread may be looked up in the provider (the app keeps its own
	 *            conversations, so only the recipients are kept)
	 */
	public static MessageThread get(Context context, ContactList recipients, boolean allowQuery) {
		return new MessageThread(recipients);
	}

	public ContactList getRecipients() {
		return recipients;
	}
}
