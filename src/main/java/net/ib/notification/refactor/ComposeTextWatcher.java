/*
 * Forwards each edit of the compose text to the activity's onMessageTextChanged with the full new
 * text. The before-change and after-change callbacks do nothing.
 */
package net.ib.notification.refactor;

import android.text.Editable;
import android.text.TextWatcher;

class ComposeTextWatcher implements TextWatcher {
final ConversationActivity activity;

ComposeTextWatcher(ConversationActivity activity) {
	this.activity = activity;
}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
	activity.onMessageTextChanged(s);
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	
}

@Override
public void afterTextChanged(Editable s) {
}

}
