/*
 * Closes the conversation activity no matter which dialog button triggers it, since which is
 * ignored.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;

class FinishActivityClickListener implements
	DialogInterface.OnClickListener {
final ConversationActivity activity;

FinishActivityClickListener(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(DialogInterface dialog, int which) {
	activity.finish();
}
}
