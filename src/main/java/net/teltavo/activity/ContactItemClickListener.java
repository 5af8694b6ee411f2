/*
 * Turns a tapped contact suggestion into a PhoneBookData, clears the search field and hands the
 * contact to the activity's addContact. The adapter's item at the tapped position is a Cursor read
 * by column name.
 */
package net.teltavo.activity;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import net.ib.notification.data.PhoneBookData;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final DutchPaymentActivity activity;

    ContactItemClickListener(DutchPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) this.activity.contactAdapter.getItem(position);
        PhoneBookData phoneBookData = new PhoneBookData();
        // display_name, data1, contact_id and photo_id are Android contacts provider column names,
        // so the adapter's cursor must project all four.
        phoneBookData.setName(cursor.getString(cursor.getColumnIndex("display_name")));
        phoneBookData.setPhoneNumber(cursor.getString(cursor.getColumnIndex("data1")));
        phoneBookData.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
        phoneBookData.setPhotoId(cursor.getLong(cursor.getColumnIndex("photo_id")));

        this.activity.searchView.setText("");
        this.activity.addContact(phoneBookData);
    }
}
