/*
 * Reports the activity's current conversation using freshly looked-up conversation info, then
 * closes the activity, whichever button triggers it.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;

import net.ib.notification.block.BlockedMessageReporter;
import net.ib.notification.conversation.ConversationDataHandler;

class ReportSpamSendClickListener implements
	DialogInterface.OnClickListener {
final ConversationActivity activity;

ReportSpamSendClickListener(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	BlockedMessageReporter.reportBlockedMessage(
			activity, ConversationDataHandler.getConversationInfo(activity, activity.conversationId));
	activity.finish();
}
}
