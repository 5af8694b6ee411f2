/*
 * Shows one message's notification on the thread whose handler postNotification posted to. It
 * first stores the block report count in the message's status and threadId in its row id, because
 * showNotification reads both. It then records the conversation as latest received, builds the
 * notification, and shows a popup only when the folder's notify type is 0.
 */
package net.ib.notification.utils;

import android.content.Context;

import net.ib.notification.block.BlockedMessageReporter;
import net.ib.notification.provider.MessageInfo;

final class NotificationPostTask implements Runnable {
    final Context context;
    final MessageInfo messageInfo;
    final long threadId;
    final long conversationId;
    final long id;

    NotificationPostTask(Context context, MessageInfo messageInfo, long threadId, long conversationId, long id) {
        this.context = context;
        this.messageInfo = messageInfo;
        this.threadId = threadId;
        this.conversationId = conversationId;
        this.id = id;
    }

    @Override
    public void run() {
        final int count = BlockedMessageReporter.countReports(context, messageInfo);
        messageInfo.setStatus(count); // 차단 카운트 넣기
        messageInfo.setRowId(threadId);

        NotificationUtils.setNotifiedConversation(context, conversationId);
        NotificationUtils.showNotification(context, conversationId, messageInfo);

        if (NotificationUtils.isNotifiable(context, threadId) == true) {
            NotificationUtils.requestPopupNotification(context, conversationId, id, messageInfo);
        }
    }
}
