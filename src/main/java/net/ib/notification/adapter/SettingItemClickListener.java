/*
 * Forwards clicks on settings-row controls to the hosting SettingMainActivity with the clicked
 * view's String tag, usually the row label; other hosts ignore clicks.
 */
package net.ib.notification.adapter;

import android.view.View;

import net.ib.notification.activity.setting.SettingMainActivity;

class SettingItemClickListener implements View.OnClickListener {

	final SettingMainAdapter adapter;
	
	SettingItemClickListener(SettingMainAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		String tag = (String) view.getTag();

		if (adapter.context instanceof SettingMainActivity) {
			((SettingMainActivity) adapter.context).onSettingItemSelected(tag);
		}
	}
}
