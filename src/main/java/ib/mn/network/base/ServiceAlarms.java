package ib.mn.network.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import app.log.Logger;
import app.network.constant.NetworkConstants;

/**
 * 시간 값을 설정하고 모듈내의 기능들을 실행하기 위해 설정하는 Alarm 클래스
 *
 */
public final class ServiceAlarms {
	/**
	 * Schedules an action after a delay.
	 * @param action : intent의 action 를 지정한다.
	 * @param delay : 실행까지의 딜레이 값을 지정하며 시간 단위는 ms이다.
	 */
	public static void scheduleAction(Service service, String action, long delay) {
		
		// 기존의 등록을 해제한다.
		cancelAction(service, action);
		
		// 현재시간 설정하고
		final long t = System.currentTimeMillis();

		// Alarm에 동작을 기록한다.
		if(NetworkConstants.debugLogging)
			Logger.debugAll("ServiceUtil: Scheduling Action \"" + action + "\" with delay " + delay/1000 + "sec");
		
		// Any existing alarm for the action is cancelled first, so each action and service class
		// has at most one pending alarm. The alarm fires at wall-clock now plus delay. For
		// example, a delay of 60000 fires one minute after this call.
		final Intent i = new Intent();
		i.setClass(service, service.getClass());
		i.setAction(action);
		i.putExtra("alias", "tester01");
		PendingIntent pi = PendingIntent.getService(service, 0, i, 0);
		AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device when the alarm time arrives.
		am.set(AlarmManager.RTC_WAKEUP, t + delay, pi);
	}
	
	/**
	 * 동작에 대한 Alarm 등록을 해제한다.
	 * @param action : intent의 action 를 지정한다.
	 */
	public static void cancelAction(Service service, String action) {
		// This intent must match the one in scheduleAction in class and action, or the alarm is
		// not found. Extras such as "alias" play no part in PendingIntent matching.
		final Intent i = new Intent();
		i.setClass(service, service.getClass());
		i.setAction(action);
		i.putExtra("alias", "tester01");
		final PendingIntent pi = PendingIntent.getService(service, 0, i, 0);
		
		final AlarmManager am = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
		
		if(pi != null) {
			// Cancelling the PendingIntent itself means the next getService call builds a fresh
			// one.
			pi.cancel();
		}
	}
}
