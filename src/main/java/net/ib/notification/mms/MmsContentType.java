package net.ib.notification.mms;

import java.util.Locale;

/**
 * Kinds of MMS part by their content type (e.g. "image/jpeg").
 */
public class MmsContentType {

	public static boolean isImageType(String contentType) {
		return hasPrefix(contentType, "image/");
	}

	public static boolean isAudioType(String contentType) {
		return hasPrefix(contentType, "audio/");
	}

	public static boolean isVideoType(String contentType) {
		return hasPrefix(contentType, "video/");
	}

	private static boolean hasPrefix(String contentType, String prefix) {
		return contentType != null && contentType.toLowerCase(Locale.US).startsWith(prefix);
	}
}
