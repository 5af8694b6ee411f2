/*
 * Deprecated blocked-list URI, inheriting the unknown-list, info message and sender contracts.
 */
package net.ib.notification.provider;

import android.net.Uri;

@Deprecated
public interface BlockedList extends UnknownListUi {
	
	Uri CONTENT_URI = Uri.parse("content://net.ib.notification/blocked_list");
}
