package net.ib.notification.refactor;

import android.content.DialogInterface;

/**
 * Dialog button handler that runs deleteCheckedItems whichever button index arrives.
 */
class CheckableActivityClickListener implements DialogInterface.OnClickListener{

	final CheckableActivity activity;

	CheckableActivityClickListener(final CheckableActivity activity){
		this.activity = activity;
	}

	public void onClick(DialogInterface arg0, int arg1) {
		activity.deleteCheckedItems();
	}
}
