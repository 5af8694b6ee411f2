/*
 * Positive-button handler for the delete confirmation built by
 * PaymentListFragment.showDeleteDialog; it deletes the stored conversation id through
 * ConversationDataHandler, then sends the badge check broadcast.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.utils.BadgeUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

	final PaymentListFragment fragment;
	final long conversationId;

	DeleteConfirmListener(final PaymentListFragment fragment, final long conversationId){
		this.fragment = fragment;
		this.conversationId = conversationId;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		ConversationDataHandler.deleteConversationById(fragment.getActivity(), conversationId);

		// Sent only after the delete call has returned, using the same fragment activity as
		// context.
		BadgeUtils.sendCheckBadgeBroadcast(fragment.getActivity());
	}
}
