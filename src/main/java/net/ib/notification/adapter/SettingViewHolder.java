/*
 * Caches the child views of one settings row so SettingMainAdapter can rebind recycled rows
 * without repeating findViewById; it is held in the row's tag.
 */
package net.ib.notification.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class SettingViewHolder {
	
	LinearLayout rootLayout;
	
	TextView indicatorView;
	
	TextView rightTextView;
	
	TextView leftMainView;
	
	TextView leftSubView;
	
	View switchView;
	
	View moreView;
	
	TextView versionView;
	
	View checkView;
	
	final SettingMainAdapter adapter;
	
	SettingViewHolder(SettingMainAdapter adapter) {
		this.adapter = adapter;
	}
}
