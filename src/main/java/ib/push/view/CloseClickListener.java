/*
 * Closes the popup when the layer's close icon is clicked: the sound stops and the activity
 * finishes.
 */
package ib.push.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final EQPushPopup popup;
	
	CloseClickListener( EQPushPopup popup ) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.stopAndFinish();
	}
}
