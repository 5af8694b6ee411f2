package net.ib.notification.activity.intro;

import android.view.View;

/**
 *  탭 버튼 클릭 시 호출 되는 클릭 리스너
 *  Click listener for Setting & Write button
 *  @see {@link android.view.View.OnClickListener}
 */
class TabButtonClickListener implements View.OnClickListener {
	private final MainActivity activity;

	TabButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Views are matched by identity, so one instance serves both buttons; other views are
		// ignored.
		if(view == activity.newSmsButton) {
			activity.openSendSms();
		}
		else if(view == activity.settingButton) {
			activity.openSettings();
		}
	}
}
