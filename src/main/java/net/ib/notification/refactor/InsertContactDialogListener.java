/*
 * Handles a dialog confirmation. It first moves the current conversation to the normal folder,
 * then either opens the system contact editor prefilled with the recipient's number or closes the
 * conversation. The choice depends on the passed view's selected state at click time.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.view.View;

import net.ib.notification.conversation.ConversationDataHandler;
import net.ib.notification.conversation.FolderDataHandler;

class InsertContactDialogListener implements
	DialogInterface.OnClickListener {
final ConversationActivity activity;
final View view;

InsertContactDialogListener(ConversationActivity activity, View view) {
	this.activity = activity;
	this.view = view;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	ConversationDataHandler.moveConversation(activity, activity.conversationId,
			FolderDataHandler.getTypeNormal());
	if (view.isSelected()) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(Intents.Insert.PHONE, activity.recipient.getPhoneNumber());
		// ACTION_INSERT_OR_EDIT lets the user pick an existing contact or create a new one. The
		// result returns to the activity with request code 257.
		activity.startActivityForResult(intent,
				257);
	} else {
		// Otherwise a tab-animation broadcast for tab 0 is sent before the activity finishes.
		final Intent intent = new Intent("net.ib.notification.ACTION_ANIMATE_TAB");
		intent.putExtra("extra_tab_position_to_animate",
				0);
		activity.sendBroadcast(intent);
		activity.finish();
	}
}
}
