/*
 * Reloads the activity's current conversation and then refreshes its views, in that order, so
 * updateViews sees the new messages.
 */
package net.ib.notification.refactor;

class ReloadConversationRunnable implements Runnable {
final ConversationActivity activity;

ReloadConversationRunnable(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void run() {
	activity.loadMessages(activity.conversationId);
	activity.updateViews();
}
}
