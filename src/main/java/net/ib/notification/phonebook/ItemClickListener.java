/*
 * Toggles the selection of a tapped contact in the main phone book list. It then resyncs the
 * recent-header check boxes and redraws the list rows.
 */
package net.ib.notification.phonebook;

import android.view.View;
import android.widget.AdapterView;

import net.ib.notification.data.PhoneBookData;
import net.ib.notification.listener.PhoneBookSelector;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneBookFragment fragment;

    ItemClickListener(PhoneBookFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Exactly one is subtracted whenever any header exists, which matches the single
        // recent-contacts header that buildRecentViews adds. For example, position 1 maps to
        // adapter item 0.
        final int index = fragment.listView.getHeaderViewsCount() > 0 ? position - 1: position;
        final PhoneBookSelector selector = (PhoneBookSelector) fragment.getActivity();
        final PhoneBookData data = fragment.contactAdapter.getItem(index);
        selector.setSelected(data, !selector.isSelected(data));
        fragment.updateCheckStates();
        fragment.contactAdapter.notifyDataSetChanged();
    }
}
