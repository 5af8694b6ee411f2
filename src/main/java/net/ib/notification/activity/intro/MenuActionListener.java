/*
 * Dispatches top menu picks. Search opens MessageSearchActivity, and settings goes through the
 * activity. Delete and block both open CheckableActivity for the folder of the page now shown. Any
 * other resource id matches no case and does nothing.
 */
package net.ib.notification.activity.intro;

import android.content.Intent;

import net.ib.notification.R;
import net.ib.notification.refactor.CheckableActivity;
import net.ib.notification.refactor.OnMenuItemSelectedListener;
import net.ib.notification.refactor.search.MessageSearchActivity;

/**
 * 상단 메뉴 리스너
 */
class MenuActionListener implements OnMenuItemSelectedListener {

	MenuActionListener(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public void onMenuItemSelected(int resId) {

		switch(resId) {
			case R.id.menu_item_search:
				Intent searchIntent = new Intent(activity, MessageSearchActivity.class);
				activity.startActivity(searchIntent);
				break;
			case R.id.menu_item_delete:
				Intent checkableActivity = new Intent(activity, CheckableActivity.class);
				// The folder id comes from passing the pager's current position through
				// tabIdForPosition, so the pager must already be set up.
				checkableActivity.putExtra("extra_folder_id", activity.tabIdForPosition(activity.pager.getCurrentItem()));
				// Delete and block open the same screen, so this extra is what tells
				// CheckableActivity which action was chosen.
				checkableActivity.putExtra("extra_menu_id", resId);
				// Delete and block share request code 1001, so the request code alone does not
				// tell their results apart.
				activity.startActivityForResult(checkableActivity, 1001);
				break;
			case R.id.menu_item_block:
				Intent checkableActivity2 = new Intent(activity, CheckableActivity.class);
				checkableActivity2.putExtra("extra_folder_id", activity.tabIdForPosition(activity.pager.getCurrentItem()));
				checkableActivity2.putExtra("extra_menu_id", resId);
				activity.startActivityForResult(checkableActivity2, 1001);
				break;
			case R.id.menu_item_setting:
				activity.openSettings();
				break;
		}
	}
}
