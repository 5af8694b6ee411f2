/*
 * Handles a tap on a group row's check icon. It reads the state last drawn into the icon's tag,
 * selects or clears that group's contacts through the adapter, then refreshes the list so every
 * icon is redrawn.
 */
package net.ib.notification.adapter.phonebook;

import android.view.View;

class GroupCheckListener implements View.OnClickListener{
    final int position;
    final GroupViewHolder holder;
    final PhoneBookGroupAdapter adapter;

    GroupCheckListener(PhoneBookGroupAdapter adapter, int position, GroupViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
    	// The position and holder are fixed when the listener is made, so getGroupView attaches a
    	// new listener on every bind.
    	adapter.toggleGroupCheck(
        		adapter.groups.get(position).getGroupId(), ((PhoneBookGroupAdapter.GroupChkState) holder.checkView.getTag()));
    	adapter.notifyDataSetChanged();
    }
}
