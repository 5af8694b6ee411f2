/*
 * Dispatches the long-press dialog choice back to the fragment, along with the conversation id,
 * list position and row view captured when the press happened. The which index must follow the
 * item order built in onItemLongClick; any index outside 0 to 3 does nothing.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.view.View;

class ConversationMenuClickListener implements
	DialogInterface.OnClickListener {
final ConversationListFragment2 fragment;
final long   conversationId; 
final int    position;       
final View   itemView;       

ConversationMenuClickListener(ConversationListFragment2 fragment,
		long conversationId, int position, View view) {
	this.fragment = fragment;
	this.conversationId = conversationId;
	this.position = position;
	this.itemView = view;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	switch(which)
	{
	case 0: // 대화 이름 변경
		fragment.showRenameDialog(conversationId, position);
		break;
	case 1: // 일반함으로 이동
		fragment.animateMoveToBox(itemView, conversationId);
		break;
	case 2: // 차단함으로 이동
		fragment.animateBlockAndReport(itemView, conversationId);
		break;
	case 3: // 삭제
		fragment.confirmDelete(conversationId);
		break;
	}
}
}
