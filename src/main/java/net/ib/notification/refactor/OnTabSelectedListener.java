/*
 * Callback for tab selection that receives the tab index and that indicator's tag.
 */
package net.ib.notification.refactor;

public interface OnTabSelectedListener {
	void onIndicatorSelected(int i, String tag);
}
