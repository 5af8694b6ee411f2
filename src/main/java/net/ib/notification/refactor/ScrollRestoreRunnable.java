/*
 * Deferred view step for ConversationActivity: it moves the list to its end, then reopens any
 * pending conversation and folder.
 */
package net.ib.notification.refactor;

// Scrolls the conversation list to the bottom and selects the pending conversation/folder
class ScrollRestoreRunnable implements Runnable {
    final ConversationActivity activity;
    ScrollRestoreRunnable(ConversationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.conversationList != null && activity.conversationAdapter != null) {
            // Passing the item count as the position targets the end of the list.
            activity.conversationList.setSelection(activity.conversationAdapter.getCount());
        }
        // Ids of zero or less mean nothing is pending; the two checks are independent, so both can
        // run, conversation first.
        if (activity.pendingConversationId > 0)
            activity.selectConversation(activity.pendingConversationId);
        if (activity.pendingFolderId > 0)
            activity.selectFolder(activity.pendingFolderId);
    }
}
