/*
 * Delayed task posted by PaymentListFragment.showRenameDialog that asks the input method manager
 * to show the soft keyboard for the rename field. The service is looked up through the fragment's
 * activity at run time, so the fragment must still be attached when this runs.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowFragmentKeyboardRunnable implements Runnable{

	final PaymentListFragment fragment;
	final EditText editText;

	ShowFragmentKeyboardRunnable(final PaymentListFragment fragment, final EditText editText){
		this.fragment = fragment;
		this.editText = editText;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager)
				fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
