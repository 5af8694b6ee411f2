/*
 * Names the attach content URI under the ref authority; BaseColumns supplies _id.
 */
package net.ib.notification.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface Attach extends BaseColumns {

    Uri CONTENT_URI = Uri.parse("content://net.ib.notification.ref/attach");
}
