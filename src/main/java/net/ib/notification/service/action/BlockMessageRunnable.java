/*
 * Handles a block request. When the intent carries a conversation id above 0, it cancels the
 * notification posted with id 1, marks that conversation blocked and shows a confirmation toast.
 */
package net.ib.notification.service.action;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.log.Logger;
import net.ib.notification.R;
import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.provider.MessageInfo;

public class BlockMessageRunnable extends AbstractActionRunnable {
    private MessageInfo pendingMessage = null;

    public BlockMessageRunnable(Context context, String logHead) {
        super(context, logHead);
    }

    @Override
    public void handle(Intent intent) {
        Logger.verboseCaller("[IBN]BlockMessageRunnable.run() - STT");

        pendingMessage = (MessageInfo) intent.getParcelableExtra("message_info");
        long convId = intent.getLongExtra("extra_conversation_id", -1);

        // A missing id (default -1) or an id of 0 or below does nothing.
        if (convId > 0) {
            // 알림 삭제
            NotificationManager nm = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
            // Cancels the notification with id 1 before blocking, so it does not stay in the tray.
            nm.cancel(1);
            ConversationDataHandler.blockConversation(mContext, convId);
            Toast.makeText(mContext, R.string.toast_msg_block_completed, Toast.LENGTH_SHORT).show();
        }

        Logger.verboseCaller("[IBN]BlockMessageRunnable.run() - END");
    }
}
