package net.ib.notification.mms;

import java.nio.charset.Charset;

/**
 * A text part's body, kept as UTF-8.
 */
public class EncodedText {

	private final String text;

	public EncodedText(String text) {
		this.text = text;
	}

	public byte[] getTextBytes() {
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
