/*
 * Posted with a delay by ConversationListFragment.showRenameDialog. It asks the input method
 * manager to show the soft keyboard for the rename field, using SHOW_IMPLICIT.
 */
package net.ib.notification.refactor;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class ShowKeyboardRunnable implements Runnable {
  final ConversationListFragment fragment;
  final EditText input;
  ShowKeyboardRunnable(ConversationListFragment fragment_, EditText et) {
    fragment = fragment_;
    input = et;
  }
  @Override
  public void run() {
    // The activity is read at run time, so the fragment must still be attached when the delay
    // ends.
    InputMethodManager manager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
  }
}
