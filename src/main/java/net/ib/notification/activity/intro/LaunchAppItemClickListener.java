package net.ib.notification.activity.intro;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import app.log.Logger;

/**
 * 바탕화면의 런쳐 아이템 클릭 시 호출 되는 클릭 리스너
 * Listener for 'Launch Application' item's click action
 * @see {@link android.widget.AdapterView.OnItemClickListener}
 *
 */
class LaunchAppItemClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	LaunchAppItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes catchReceivers directly, so the list must keep the adapter's item
		// order.
		ResolveInfo matchedReceiver = activity.catchReceivers.get(position);
		try {
			Intent launchIntent = 
					activity.getPackageManager().getLaunchIntentForPackage(matchedReceiver.activityInfo.applicationInfo.packageName);
			activity.startActivity(launchIntent);
		}
		catch(Exception ex) {
			Logger.logThrowable(ex);
		}
	}	
}
