package net.ib.notification.action;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import net.ib.notification.R;
import net.ib.notification.data.PhoneBookData;

/**
 * 자동완성 Item을 클릭했을 때를 처리하는 이벤트 리스너.
 *
 */
class RecipientItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final ComposerFragment activity;
	
	RecipientItemClickListener(final ComposerFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// At 100 recipients nothing more is added; the query is cleared and a toast is shown.
		if (100 <= activity.selectedRecipients.size()) {
			activity.showMaxRecipientToast();
			activity.searchField.setText("");
		} else {
			Cursor cursor = (Cursor) activity.searchField.getAdapter().getItem(position);

			// Columns 1 and 2 of the adapter cursor are read as name and number.
			String name = cursor.getString(1);
			String number = cursor.getString(2);

			// Duplicate means the same name and number without dashes (PhoneBookData.equals); the
			// same number under another name is a different recipient.
			PhoneBookData data = new PhoneBookData();
			data.setName(name);
			data.setPhoneNumber(number);
			activity.searchField.setText("");

			if (!activity.addedRecipientKeys.contains(data)) {
				activity.addRecipientView(data, -1);
			} else {
				Toast.makeText(activity.getActivity(), R.string.phonebook_already_added, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
