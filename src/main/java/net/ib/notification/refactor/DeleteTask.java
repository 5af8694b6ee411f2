/*
 * Worker-thread body for a delete: it runs deleteConversations on the stored ids, then sends a
 * bare message to the activity's handler.
 */
package net.ib.notification.refactor;

import android.os.Message;

// Deletes the conversations, then notifies the activity's handler
class DeleteTask implements Runnable {
    final ConversationDeleteConfirmListener parent;
    DeleteTask(ConversationDeleteConfirmListener parent) {
        this.parent = parent;
    }
    @Override
    public void run() {
        parent.activity.deleteConversations(parent.ids);
        Message msg = new Message();
        // The handler has to recognise this what code, because the message carries no arguments or
        // object.
        msg.what = 0x9001;
        parent.activity.handler.sendMessage(msg);
    }
}
