/*
 * Click handler for one tab indicator: it first marks its index selected in the TabIndicatorGroup,
 * then, if the group has a tabSelectListener, passes it the index and the indicator's tag.
 */
package net.ib.notification.refactor;

import android.view.View;

class TabIndicatorClickListener implements View.OnClickListener{

	final TabIndicatorGroup group;
	final int index;
	final TabIndicator indicator;

	TabIndicatorClickListener(final TabIndicatorGroup group, int index, final TabIndicator indicator){
		this.group = group;
		this.index = index;
		this.indicator = indicator;
	}

	public void onClick(View arg0) {
		group.setIndicatorSelected(index);
		if (group.tabSelectListener != null) {
			group.tabSelectListener.onIndicatorSelected(index, indicator.getIndicatorTag());
		}
	}
}
