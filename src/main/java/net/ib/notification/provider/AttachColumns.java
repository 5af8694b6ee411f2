package net.ib.notification.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Column definitions for the Attach table.
 */
@Deprecated
public interface AttachColumns extends BaseColumns {
    // URI
    /** The URI of this table. */
    Uri CONTENT_URI = Uri.parse("content://" + "net.ib.notification" + "/" + "attach");


}
