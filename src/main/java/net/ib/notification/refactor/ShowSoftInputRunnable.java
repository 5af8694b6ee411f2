/*
 * When run, asks the input method to show the keyboard for the rename field; it is posted with a
 * delay after the dialog opens. SHOW_IMPLICIT marks the request as not made directly by the user.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowSoftInputRunnable implements Runnable {
final ConversationListFragment2 fragment;
final EditText editText;

ShowSoftInputRunnable(ConversationListFragment2 fragment, EditText editText) {
	this.fragment = fragment;
	this.editText = editText;
}

@Override
public void run() {
	InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(
			Context.INPUT_METHOD_SERVICE);
	imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
}
}
