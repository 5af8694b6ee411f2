/*
 * Queries the blocked conversations for BlockedListActivity and hands the cursor, possibly null,
 * to the activity's loadHandler in message.obj. Nothing here closes the cursor, so the receiving
 * side owns it.
 */
package net.teltavo.activity;

import android.database.Cursor;
import android.os.Message;

import net.ib.notification.conversation.ConversationDataHandler;

class BlockedListCursorLoader implements Runnable {
    final BlockedListActivity blockedListActivity;

    BlockedListCursorLoader(BlockedListActivity a) {
        blockedListActivity = a;
    }

    @Override
    public void run() {
        Cursor cursor = ConversationDataHandler.getBlockedConversations(blockedListActivity);
        Message message = new Message();
        message.obj = cursor;
        blockedListActivity.loadHandler.sendMessage(message);
    }
}
