package net.ib.notification.activity.intro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 배지 카운트 확인 요청 브로드캐스트 리시버
 *
 */
class BadgeReceiver extends BroadcastReceiver {

	BadgeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	private final MainActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {

		if(intent != null && "net.ib.notification.ACTION_CHECK_BADGE_COUNT".equals(intent.getAction())) {
			activity.startBackgroundWork();
		}
	}
}
