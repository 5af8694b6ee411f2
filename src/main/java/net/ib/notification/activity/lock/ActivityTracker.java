/*
 * Decides when to show the lock screen. A screen-off check launches LockActivity directly, while
 * startLockTimer waits 200 ms and runs LockTimerTask, which records whether the app has left the
 * foreground. Both paths do nothing while the static suppressed flag is set or the stored lock
 * mode is not SETTING_LOCK. arrangeLock launches only when the lock-screen-enabled preference is
 * true.
 */
package net.ib.notification.activity.lock;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

import net.ib.notification.activity.setting.LockActivity;
import net.ib.notification.activity.setting.LockActivity.LOCK_MODE;
import net.ib.notification.global.AppPreferences;

public class ActivityTracker {
	// 잠금 실행을 억제하는 상태
	private static boolean suppressed = false;
	/**
	 * 잠금 억제 상태를 설정한다
	 */
	public static void setSuppressed(boolean suppressed) {
		ActivityTracker.suppressed = suppressed;
	}
	/**
	 * 잠금 여부를 확인하는 타이머를 시작한다
	 */
	public static void startLockTimer(Context context) {
		if (!suppressed) {
			if (LOCK_MODE.valueOf(AppPreferences.getLockMode()) == LOCK_MODE.SETTING_LOCK) {
				// A new Timer is created per call. Cancelling it in finally ends its background
				// thread after the single run, even if the task throws.
				final Timer timer = new Timer("lockTimer");
				final TimerTask lockTask = new LockTimerTask();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						try {
							lockTask.run();
						} finally {
							timer.cancel();
						}
					}
				}, 200L);
			}
		}
	}
	/**
	 * 잠금 조건을 확인하고 잠금 화면 실행 여부를 결정한다
	 */
	public static void checkLockOnScreenOff(Context context) {
		if (!suppressed) {
			if (LOCK_MODE.valueOf(AppPreferences.getLockMode()) == LOCK_MODE.SETTING_LOCK) {
				arrangeLock(context);
			}
		}
	}
	/**
	 * 잠금 화면을 실행한다
	 */
	private static void arrangeLock(Context context) {
		if (AppPreferences.isLockScreenEnabled() == true) {
			if(context == null) 
				return;
			Intent intent = new Intent(context, LockActivity.class);
			// Together with CLEAR_TOP, this reuses a LockActivity already in the task and clears
			// the activities above it, instead of adding a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("extra_set_mode", LOCK_MODE.SCREEN_UNLOCK.toString());
			context.startActivity(intent);
		}
	}
}
