/*
 * Dialog handler for PaymentMonthlyActivity that dismisses the dialog first, then calls
 * openDutchPayment with the row position captured when the listener was made.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;

class MonthlyDialogListener implements DialogInterface.OnClickListener {

	final PaymentMonthlyActivity activity;
	final int position;

	MonthlyDialogListener(final PaymentMonthlyActivity activity, final int position){
		this.activity = activity;
		this.position = position;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openDutchPayment(position);
	}
}
