/*
 * Handles a click on the layer's static image: it reports the push to the app and closes the
 * popup.
 */
package ib.push.view;

import android.view.View;

class LaunchImageClickListener implements View.OnClickListener {
	
	final EQPushPopup popup;
	
	LaunchImageClickListener( EQPushPopup popup ) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.sendReportAndFinish();
	}
}
