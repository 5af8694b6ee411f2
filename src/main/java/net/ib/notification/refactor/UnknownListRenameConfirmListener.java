/*
 * Saves the rename field's text as the conversation's display name when the dialog is confirmed.
 * The text is read at click time, not when the dialog was built, so edits typed in between are
 * kept, and an empty field passes an empty name.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.widget.EditText;

import net.ib.notification.conversation.ConversationDataHandler;

class UnknownListRenameConfirmListener implements
	DialogInterface.OnClickListener {
final ConversationListFragment2 fragment;
final long conversationId;
final EditText editText;

UnknownListRenameConfirmListener(ConversationListFragment2 fragment, long id,
		EditText editText) {
	this.fragment = fragment;
	this.conversationId = id;
	this.editText = editText;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	ConversationDataHandler.setDisplayName(fragment.getActivity(), conversationId,
			editText.getText().toString());
}
}
