/*
 * Reacts only to page selection. It animates the tab at the new position and sets the menu list
 * type for that same position. Scroll callbacks are left empty.
 */
package net.ib.notification.activity.intro;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		activity.animateTabSelection(position);
		activity.setMenuListType(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
