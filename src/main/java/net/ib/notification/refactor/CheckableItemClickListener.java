/*
 * Keeps a CheckableActivity's select-all view in step with its list after each item click, then
 * refreshes the activity's positive button.
 */
package net.ib.notification.refactor;

import android.view.View;
import android.widget.AdapterView;

class CheckableItemClickListener implements AdapterView.OnItemClickListener {
  final CheckableActivity activity;
  CheckableItemClickListener(CheckableActivity activity_) {
    activity = activity_;
  }
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Nothing happens when either view or the adapter is missing, or when the adapter has no
		// rows.
		if (activity.selectAllView!=null && activity.listView!=null 
		    && activity.listView.getAdapter()!=null && activity.listView.getAdapter().getCount()!=0) {
		  
			final int ITEM_COUNT = activity.listView.getCount();
			
			if (ITEM_COUNT > 0) {
				// A null id array counts as zero checked. With 5 rows and 5 checked ids the
				// select-all view is selected; with 4 of 5 it is cleared.
				final int CHECKED_COUNT = (activity.listView.getCheckedItemIds()==null)?0:activity.listView.getCheckedItemIds().length;
				if (ITEM_COUNT==CHECKED_COUNT) {
					activity.selectAllView.setSelected(true);
				} else {
					activity.selectAllView.setSelected(false);
				}
				
				activity.refreshPositiveButton();
			}
		}
  }
}
