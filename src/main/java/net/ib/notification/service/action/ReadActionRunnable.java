/*
 * Marks a conversation read from a notification action. It cancels notification id 1 and marks
 * every message read for the address. The address gets the "001" suffix when the message carries a
 * payment, matching the payment key built by handleServerKnownMessage. Badges are reset when this
 * app is the default SMS app and are always recounted.
 */
package net.ib.notification.service.action;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import net.ib.notification.conversation.MessageDao;
import net.ib.notification.provider.MessageInfo;
import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.utils.DeviceUtils;
import net.ib.notification.utils.SuffixedStringUtils;

public class ReadActionRunnable extends AbstractActionRunnable {

    private MessageInfo pendingMessage = null;

    public ReadActionRunnable(Context context, String logHead) {
        super(context, logHead);
    }

    @Override
    public void handle(Intent intent) {
    	
        pendingMessage = (MessageInfo)intent.getParcelableExtra("message_info");

        // A missing message or address skips cancelling and marking, but the badge steps below
        // still run.
        if (pendingMessage != null && pendingMessage.getAddress() != null) {
            // 알림 삭제
            NotificationManager nm = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
            nm.cancel(1);

            String address = pendingMessage.getAddress();
            if (pendingMessage.getPayment() != null) address = SuffixedStringUtils.appendSuffix(address, "001");
            
            MessageDao.markAllRead(mContext, address);
        }
        if (DeviceUtils.isDefaultSmsApp(mContext)) {
            BadgeUtils.resetBadges(mContext);
        }
        BadgeUtils.updateBadgeCount(mContext); // 카운트 최신화
    }
}
