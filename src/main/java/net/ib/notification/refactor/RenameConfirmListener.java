/*
 * Positive-button handler for the rename dialog that stores the EditText's current text as the
 * given conversation's display name through ConversationDataHandler. The text is read at click
 * time, so it includes edits made after the dialog opened.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.widget.EditText;

import net.ib.notification.conversation.ConversationDataHandler;

class RenameConfirmListener implements DialogInterface.OnClickListener{

	final PaymentListFragment fragment;
	final long conversationId;
	final EditText editText;

	RenameConfirmListener(PaymentListFragment fragment, final long conversationId, final EditText editText){
		this.fragment = fragment;
		this.conversationId = conversationId;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		//change display name
		ConversationDataHandler.setDisplayName(
				fragment.getActivity(), this.conversationId, editText.getText().toString());
	}
}
