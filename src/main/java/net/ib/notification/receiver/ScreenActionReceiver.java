/*
 * On screen-off, and only while a callback sync is marked as required, refreshes the badges and
 * schedules ScreenOffTask ten seconds later to fetch callbacks.
 */
package net.ib.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import net.ib.notification.global.AppPreferences;
import net.ib.notification.utils.BadgeUtils;
import net.ib.notification.utils.DeviceUtils;

public class ScreenActionReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        
        // 앱 콜백 싱크가 필요한 상태인 경우
        if (AppPreferences.isCallbackSyncRequired()) {
        	// 화면이 꺼질때
        	if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				if (DeviceUtils.isDefaultSmsApp(context)) {
					BadgeUtils.resetBadges(context);
				}

				BadgeUtils.updateBadgeCount(context);

                {
                	// The flag is cleared before the delayed task is posted, so later screen-off
                	// events schedule nothing until the flag is set again.
                	AppPreferences.setCallbackSyncRequired(false);
                	// 화면 꺼질때 콜백 싱크를 요청
                	new Handler().postDelayed(new ScreenOffTask(this, context), 10000L);
        		}
        	}
        }
    }
}
