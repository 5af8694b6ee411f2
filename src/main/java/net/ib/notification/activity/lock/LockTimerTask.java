/*
 * Runs once from ActivityTracker's timer and stores whether the app has gone to the background. It
 * reads the top running task and sets the lock-screen-enabled preference to true when there is no
 * task or the top activity belongs to another package, and to false otherwise.
 */
package net.ib.notification.activity.lock;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.TimerTask;

import net.ib.notification.global.GlobalApplication;
import net.ib.notification.global.AppPreferences;

/**
 * 잠금 상태를 확인한다
 */
 final class LockTimerTask extends TimerTask {
	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	 public void run() {
		// 백그라운드 상태 확인
		Context context = GlobalApplication.getInstance().getApplicationContext();
		if (context != null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
			// 백그라운드로 전환되었으면
			if (taskList.size() == 0 || taskList.size() > 0 && !context.getPackageName().equals(taskList.get(0).topActivity.getPackageName())) {
				AppPreferences.setLockScreenEnabled(true);
				return;
			}
			AppPreferences.setLockScreenEnabled(false);
		}
	}
}
