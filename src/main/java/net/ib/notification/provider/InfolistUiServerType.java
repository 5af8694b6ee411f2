/*
 * Deprecated server-type variant of the info-list UI URI, inheriting its contracts.
 */
package net.ib.notification.provider;

import android.net.Uri;

@Deprecated
public interface InfolistUiServerType extends InfolistUi {
	
	Uri CONTENT_URI = Uri.parse("content://net.ib.notification/infolist_ui_server_type_table");
}
