/*
 * Toggles a contact's selection when a child row of the group list is tapped. The contact comes
 * from the fragment's group adapter, and the hosting activity, cast to PhoneBookSelector, flips
 * its selected state. The adapter is then redrawn so the check marks follow.
 */
package net.ib.notification.phonebook;

import android.view.View;
import android.widget.ExpandableListView;

import net.ib.notification.data.PhoneBookData;
import net.ib.notification.listener.PhoneBookSelector;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final PhoneBookGroupFragment fragment;

    ChildClickListener(PhoneBookGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        final PhoneBookData data = (PhoneBookData) fragment.groupAdapter.getChild(groupPosition, childPosition);
        final PhoneBookSelector selector = (PhoneBookSelector) fragment.getActivity();
        selector.setSelected(data, !selector.isSelected(data));
        //이게 데이터를 업데이트하면서 다시 보여줄게구나..
        fragment.groupAdapter.notifyDataSetChanged();
        // Returning true tells the list that the click was consumed.
        return true;
    }
}
