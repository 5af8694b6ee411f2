/*
 * Positive-button handler of the popup dialog: it broadcasts the push extras to the app through
 * sendReportAndFinish, then closes.
 */
package ib.push.view;

import android.content.DialogInterface;

class LaunchClickListener implements DialogInterface.OnClickListener {
	
	final EQPushPopup popup;
	
	LaunchClickListener( EQPushPopup popup ) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		popup.sendReportAndFinish();
	}
}
