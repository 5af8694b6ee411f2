/*
 * Requests the soft keyboard for an EditText owned by PaymentMonthlyActivity, looking up the input
 * method service from the activity at run time; SHOW_IMPLICIT marks the request as not explicitly
 * made by the user.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowMonthlyKeyboardRunnable implements Runnable{

	final PaymentMonthlyActivity activity;
	final EditText editText;

	ShowMonthlyKeyboardRunnable(final PaymentMonthlyActivity activity, final EditText editText){
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
