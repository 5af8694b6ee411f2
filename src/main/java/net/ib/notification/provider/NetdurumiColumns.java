/*
 * URI for the netdurumi table in the provider with authority net.ib.notification.ref.
 */
package net.ib.notification.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public interface NetdurumiColumns extends BaseColumns {
 
    public Uri CONTENT_URI = Uri.parse("content://" + "net.ib.notification.ref" + "/" + "netdurumi");
}
