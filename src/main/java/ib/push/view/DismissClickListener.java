/*
 * Handles the dialog's negative button: any button index leads to stopAndFinish, which silences
 * the sound and ends the activity.
 */
package ib.push.view;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final EQPushPopup popup;
	
	DismissClickListener( EQPushPopup popup ) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		popup.stopAndFinish();
	}
}
