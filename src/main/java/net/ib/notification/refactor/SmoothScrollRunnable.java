/*
 * Posted step that animates conversationList to the position fixed at construction.
 */
package net.ib.notification.refactor;

// Smooth-scrolls the conversation list to a given position
class SmoothScrollRunnable implements Runnable {
    final ConversationActivity activity;
    final int position;
    SmoothScrollRunnable(ConversationActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }
    @Override
    public void run() {
        // conversationList is not null-checked here, so it must exist when this runs.
        activity.conversationList.smoothScrollToPosition(position);
    }
}
