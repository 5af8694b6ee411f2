/*
 * Routes cancellation of the popup dialog to stopAndFinish, which stops any playing sound and
 * finishes the activity.
 */
package ib.push.view;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	
	final EQPushPopup popup;
	
	CancelListener( EQPushPopup popup ) {
		this.popup = popup;
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		popup.stopAndFinish();
	}
}
