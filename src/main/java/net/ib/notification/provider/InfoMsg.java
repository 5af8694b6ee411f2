/*
 * Deprecated info message URI on the notification authority, with BaseColumns column names.
 */
package net.ib.notification.provider;

import android.net.Uri;
import android.provider.BaseColumns;

@Deprecated
public interface InfoMsg extends BaseColumns {

    Uri CONTENT_URI = Uri.parse("content://net.ib.notification/info_msg");
}
