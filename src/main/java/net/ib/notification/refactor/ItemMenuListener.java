/*
 * Routes the long-press menu of PaymentListFragment to its follow-up dialogs, using the
 * conversation id and row position captured when the menu was opened.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;

class ItemMenuListener implements DialogInterface.OnClickListener{
	final PaymentListFragment fragment;
	final long conversationId;
	final int position;

	ItemMenuListener(final PaymentListFragment fragment, long conversationId, final int position){
		this.fragment = fragment;
		this.conversationId = conversationId;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indexes follow the dialogItems order in onItemLongClick (0 rename, 1 delete); any other
		// index does nothing.
		switch(which){
			case 0: //rename conversation
				fragment.showRenameDialog(this.conversationId, this.position);
				break;
			case 1: //delete conversation
				fragment.showDeleteDialog(this.conversationId);
				break;
		}
	}
}
