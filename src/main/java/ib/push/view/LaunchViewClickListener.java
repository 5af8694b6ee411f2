/*
 * Handles a click on the layer's animated GIF view: it reports the push to the app, then closes
 * the popup.
 */
package ib.push.view;

import android.view.View;

class LaunchViewClickListener implements View.OnClickListener {
	
	final EQPushPopup popup;
	
	LaunchViewClickListener( EQPushPopup popup ) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.sendReportAndFinish();
	}
}
