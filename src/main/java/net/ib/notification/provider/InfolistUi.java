/*
 * Deprecated info-list UI URI combining the info message and sender contracts.
 */
package net.ib.notification.provider;

import android.net.Uri;

@Deprecated
public interface InfolistUi extends InfoMsg, SenderInfo {

    Uri CONTENT_URI = Uri.parse("content://net.ib.notification/infolist_ui_table");
}
