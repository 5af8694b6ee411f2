/*
 * Callback for a pocket check: a boolean result or a failure.
 */
package net.ib.notification.utils;

public interface PocketListener {
	void onResult(boolean value);
	void onFailure();
}
