/*
 * Positive-button handler that saves the EditText's text as the usage for the stored conversation
 * id through MessageDao.updateUsage, or shows a short toast asking for input when the field is
 * empty.
 */
package net.ib.notification.refactor;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import net.ib.notification.R;
import net.ib.notification.conversation.MessageDao;

class UsageConfirmListener implements DialogInterface.OnClickListener {

	final PaymentMonthlyActivity activity;
	final EditText editText;
	final long conversationId;

	UsageConfirmListener(final PaymentMonthlyActivity activity, final EditText editText, final long conversationId){
		this.activity = activity;
		this.editText = editText;
		this.conversationId = conversationId;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String test = editText.getText().toString();
		// Only a zero-length string is rejected; whitespace such as " " passes and is saved as it
		// is.
		if (test.length() > 0){
			MessageDao.updateUsage(activity, this.conversationId, test);
		}else{
			Toast.makeText(activity, R.string.toast_please_enter_usage, Toast.LENGTH_SHORT).show();
		}
	}
}
