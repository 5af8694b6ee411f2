/*
 * Deletes the conversation by id once the delete dialog's positive button is pressed, then sends a
 * badge check broadcast so the badge is recomputed. Unlike move and block, deletion runs no row
 * animation.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.utils.BadgeUtils;

class UnknownListDeleteConfirmListener implements
	DialogInterface.OnClickListener {
final ConversationListFragment2 fragment;
final long conversationId;

UnknownListDeleteConfirmListener(ConversationListFragment2 fragment, long id) {
	this.fragment = fragment;
	this.conversationId = id;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	ConversationDataHandler.deleteConversationById(fragment.getActivity(), conversationId);
	BadgeUtils.sendCheckBadgeBroadcast(fragment.getActivity());
}
}
