/*
 * Callback that ListMenuFragment uses to pass on the id of a chosen options menu item.
 */
package net.ib.notification.refactor;

public interface OnMenuItemSelectedListener {
	void onMenuItemSelected(int menuItemId);
}
