/*
 * Names the conversations content URI under the ref authority, with BaseColumns column names.
 */
package net.ib.notification.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface Conversations extends BaseColumns {

    Uri CONTENT_URI = Uri.parse("content://net.ib.notification.ref/conversations");
}
