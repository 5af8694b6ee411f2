/*
 * Positive-button action of the rename dialog from ConversationListFragment.showRenameDialog. It
 * saves the EditText's text at click time as the conversation's display name, even when that text
 * is empty.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import net.ib.notification.conversation.ConversationDataHandler;

class RenameConversationClickListener implements DialogInterface.OnClickListener {
  final ConversationListFragment fragment;
  final long conversationId; 
  final EditText input;
  RenameConversationClickListener(ConversationListFragment fragment_, long id, EditText et) {
    fragment = fragment_;
    conversationId = id;
    input = et;
  }
  @Override public void onClick(DialogInterface dialog, int which) {
    ConversationDataHandler.setDisplayName(fragment.getActivity(), conversationId, input.getText().toString());
    if (TextUtils.isEmpty(input.getText().toString())) {
    }
  }
}
