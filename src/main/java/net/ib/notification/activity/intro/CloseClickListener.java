/*
 * Click listener that finishes the terms activity it was built with, whichever view it is attached
 * to.
 */
package net.ib.notification.activity.intro;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	private final TermsDetailActivity activity;

	CloseClickListener(TermsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
