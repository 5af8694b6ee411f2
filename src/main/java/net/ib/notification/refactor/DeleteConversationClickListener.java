/*
 * Positive-button action of the delete confirmation from ConversationListFragment.confirmDelete.
 * It deletes the conversation by id through the fragment's activity, then sends BadgeUtils' badge
 * check broadcast.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.utils.BadgeUtils;

class DeleteConversationClickListener implements DialogInterface.OnClickListener {
  final ConversationListFragment fragment;
  final long conversationId;
  DeleteConversationClickListener(ConversationListFragment fragment_, long id) {
    fragment = fragment_;
    conversationId = id;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    ConversationDataHandler.deleteConversationById(fragment.getActivity(), conversationId);
    BadgeUtils.sendCheckBadgeBroadcast(fragment.getActivity());
  }
}
