/*
 * Toggles selection for a tapped row in the recent-contacts header, using the contact stored in
 * the row's tag. It then resyncs the header check boxes and redraws the main list with contact
 * images turned off.
 */
package net.ib.notification.phonebook;

import android.view.View;

import net.ib.notification.R;
import net.ib.notification.data.PhoneBookData;
import net.ib.notification.listener.PhoneBookSelector;

class RowClickListener implements View.OnClickListener {
    final PhoneBookFragment fragment;

    RowClickListener(PhoneBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PhoneBookSelector selector = (PhoneBookSelector) fragment.getActivity();
        PhoneBookData data = (PhoneBookData) v.getTag(R.id.ids_data);
        selector.setSelected(data, !selector.isSelected(data));
        fragment.updateCheckStates();
        if (fragment.contactAdapter != null) {
            // Images stay off until the next scroll state change, when ScrollListener turns them
            // back on.
            fragment.contactAdapter.setShowImages(false);
            fragment.contactAdapter.notifyDataSetChanged();
        }
    }
}
