/*
 * Deprecated payment receive-setting UI URI combining the payment message and sender contracts.
 */
package net.ib.notification.provider;

import android.net.Uri;

@Deprecated
public interface PaymentReceiveSettingUi extends PaymentMsg, SenderInfo{

    Uri CONTENT_URI = Uri.parse("content://net.ib.notification/payment_receive_setting_ui_table");
}
