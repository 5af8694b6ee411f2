/*
 * Routes a choice from the conversation long-press menu to ConversationListFragment. It carries
 * the conversation id, list position and row view captured when the menu opened.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.view.View;

class ContextMenuClickListener implements DialogInterface.OnClickListener {
 final ConversationListFragment fragment;
  final long conversationId;
  final int position;
  final View view;
  ContextMenuClickListener(ConversationListFragment fragment_, long id, int which, View view_) {
    fragment = fragment_;
    conversationId = id;
    position = which;
    view = view_;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The indexes follow the menu array built in onItemLongClick: 0 is rename, 1 is move to
    // unknown and 2 is delete. Any other index does nothing.
    switch (which) {
      case 0:
        fragment.showRenameDialog(conversationId, position);
        break;
      case 1:
        fragment.moveConversationToUnknown(view, conversationId);
        break;
      case 2:
        fragment.confirmDelete(conversationId);
        break;
      default:
        break;
    }
  }
}
