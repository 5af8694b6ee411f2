/*
 * Keeps BlockedListActivity's unblock button and select-all check in step with the list's checked
 * rows after each item click. Only ListView sources are handled; other adapter views change
 * nothing.
 */
package net.teltavo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class BlockedListItemClickListener implements AdapterView.OnItemClickListener {
    final BlockedListActivity blockedListActivity;

    BlockedListItemClickListener(BlockedListActivity activity) {
        blockedListActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (adapterview != null && (adapterview instanceof ListView)) {
            ListView listView = (ListView) adapterview;
            // The checked rows are counted by item id across the whole list, not taken from the
            // clicked position, so the state reflects every row after the toggle.
            long[] checked = listView.getCheckedItemIds();
            int checkedCount = checked.length;
            if (checkedCount > 0) {
                blockedListActivity.setUnblockEnabled(true);
                // Select-all is set only when every row is checked: 5 of 5 sets it, while 3 of 5
                // clears it and leaves unblock enabled.
                if (checkedCount == listView.getCount())
                    blockedListActivity.setSelectAllChecked(true);
                else
                    blockedListActivity.setSelectAllChecked(false);
            } else {
                blockedListActivity.setUnblockEnabled(false);
                blockedListActivity.setSelectAllChecked(false);
            }
        }
    }
}
