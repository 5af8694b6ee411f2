/*
 * Deprecated payment UI URI combining the payment message and sender contracts.
 */
package net.ib.notification.provider;

import android.net.Uri;

@Deprecated
public interface PaymentUi extends PaymentMsg, SenderInfo {

    Uri CONTENT_URI = Uri.parse("content://net.ib.notification/payment_ui_table");
}
