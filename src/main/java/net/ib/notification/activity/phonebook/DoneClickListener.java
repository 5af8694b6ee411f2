/*
 * Returns the phone book selection to the caller. The activity's selectedData list is put into the
 * launching intent as an extra, and that intent is set as an OK result before the activity
 * finishes.
 */
package net.ib.notification.activity.phonebook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final PhoneBookActivity activity;

    DoneClickListener(PhoneBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = activity.getIntent().putExtra("extra_phonebook_data", activity.selectedData);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
