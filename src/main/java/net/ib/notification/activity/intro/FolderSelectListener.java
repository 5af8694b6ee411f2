/*
 * Tab selection listener that smooth-scrolls the activity's pager to the chosen index and ignores
 * the title. It does nothing while the pager or its adapter is still null.
 */
package net.ib.notification.activity.intro;

import net.ib.notification.refactor.OnTabSelectedListener;

/**
 * 폴더 선택 시 호출 되는 리스너
 *
 */
class FolderSelectListener implements OnTabSelectedListener {

	FolderSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public void onIndicatorSelected(int index, String title) {
		if(activity.pager != null && activity.pager.getAdapter() != null) {
			activity.pager.setCurrentItem(index, true);
		}
	}
}
