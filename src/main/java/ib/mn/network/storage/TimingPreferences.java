/*
 * Keeps timing state for keep-alive and reconnection in the shared BasePreferences file: an alive
 * term that onAliveCheck grows or shrinks within a band from 10 minutes to the max alive term, a
 * forced wait deadline, login and session-close timestamps, and a reconnect time built from a
 * stored connect delay, a margin and a random 1-60 s jitter. Getters return fixed fallbacks before
 * BasePreferences.init, and setters do nothing then. onAliveCheck also uses two in-memory fields
 * that gate how often and by how much the term changes.
 */
package ib.mn.network.storage;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.Random;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import ib.push.logger.PushLogger;
import ib.push.device.DeviceUtils;

public class TimingPreferences extends BasePreferences {
	
	public static void setForceWaitTime(long waitTime) {
		// Stores an absolute deadline (now + waitTime), not the duration, so the wait persists
		// across restarts.
		if(getPreferences()!=null) getPreferences().edit().putLong("forcewaittime", System.currentTimeMillis() + waitTime).commit();
	}
	
	public static long getForceWaitTime() {
		if(getPreferences()==null) return 0;
		// Returns the time left until that deadline, negative once it has passed. Example:
		// setForceWaitTime(5000) at t=1000 stores 6000; a call at t=7000 returns -1000. With
		// nothing stored it returns 0 - now, a large negative value.
		return getPreferences().getLong("forcewaittime", 0) - System.currentTimeMillis();
	}
	
	public static void setMaxAliveTerm(long aliveTerm) {
		if(getPreferences()!=null) getPreferences().edit().putLong("max_aliveterm", aliveTerm).commit();
	}
	
	/**
	 * 1800000 ms is 30 minutes; it is both the fallback before init and the value used when
	 * max_aliveterm was never stored.
	 */
	public static long getMaxAliveTerm() {
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging) Logger.errorCaller("getMaxAliveTerm() returns MAX_ALIVE_TERM_DEFAULT (1800000) called by " + Logger.getCallerLocation());
			return 1800000L;
		}

		if(NetworkConstants.debugLogging) Logger.debugCaller("getMaxAliveTerm() returns " + DeviceUtils.formatDuration(getPreferences().getLong("max_aliveterm", 1800000L)) + " called by " + Logger.getCallerLocation());
		return getPreferences().getLong("max_aliveterm", 1800000L);
	}
	
	public static void setAliveTerm(long aliveTerm) {
		if(NetworkConstants.debugLogging) Logger.debugCaller("setAliveTerm(): " + DeviceUtils.formatDuration(aliveTerm) + " called by " + Logger.getCallerLocation());
		if(getPreferences()!=null) getPreferences().edit().putLong("aliveterm", aliveTerm).commit();
	}
	
	public static long getAliveTerm() {
		if (getPreferences() == null) {
			if(NetworkConstants.debugLogging) Logger.errorCaller("getAliveTerm() returns MAX_ALIVE_TERM_DEFAULT (" + DeviceUtils.formatDuration(1800000L) + ") " + Logger.getCallerLocation());
			return 1800000L;
		}
		if(NetworkConstants.debugLogging) Logger.debugCaller("getAliveTerm() returns " + DeviceUtils.formatDuration(getPreferences().getLong("aliveterm", getMaxAliveTerm())) + " " + Logger.getCallerLocation());
		// An unset aliveterm falls back to the current max term, so the term starts at the ceiling
		// and any increase from there is clamped back to the max.
		return getPreferences().getLong("aliveterm", getMaxAliveTerm());
	}
	
	
	/**
	 * These live only in memory and reset when the process restarts. Starting from -1 lets the
	 * first onAliveCheck call pass the 10-minute gate.
	 */
	protected static long lastAliveCheckTime = -1;
	/**
	 * Direction of the last accepted check; it starts false, so the first true result counts as a
	 * change of direction.
	 */
	protected static boolean lastAliveCheckFlag = false;

	/**
	 * 앨라이브 타임 증가(newAliveStat = true), 감소(newAliveStat = false)
	 */
	public static void onAliveCheck(Context context, boolean newAliveStat) {
		long aliveTerm = getAliveTerm();

		// 앨라이브 타임이 체크 후 10분이 지나지 않으면 처리 하지 않는다.
		long duration = System.currentTimeMillis() - lastAliveCheckTime;
		if (duration < 600000L) {
			if(NetworkConstants.debugLogging) Logger.errorCaller("onAliveCheck() returns because of short duration(" + DeviceUtils.formatDuration(duration) + ") " + Logger.getCallerLocation());
			return;
		}

		// The gate time is set before computing, so even a check that leaves the term unchanged
		// restarts the 10-minute wait.
		lastAliveCheckTime = System.currentTimeMillis();

		// The step is 1 minute when the result repeats the previous one and 5 minutes when it
		// flips; a false result makes the step negative. Example: term 20 min, last flag false,
		// true arrives → +5 → 25 min; another true ten minutes later → +1 → 26 min; then false →
		// -5 → 21 min.
		long changedAliveTerm = newAliveStat == lastAliveCheckFlag ? DateUtils.MINUTE_IN_MILLIS : 5 * DateUtils.MINUTE_IN_MILLIS;
		if (!newAliveStat) changedAliveTerm *= -1;
		changedAliveTerm += getAliveTerm();
		// Clamped to 10 minutes at the bottom and to getMaxAliveTerm() at the top; e.g. 11 min
		// minus 5 gives 6, which is raised to 10.
		if (changedAliveTerm < 600000L) {
			changedAliveTerm = 600000L;
		} else if (changedAliveTerm > getMaxAliveTerm()) {
			changedAliveTerm = getMaxAliveTerm();
		}
		// The flag is updated even when the clamped term equals the old one.
		lastAliveCheckFlag = newAliveStat;

		if (NetworkConstants.debugLogging) Logger.debugCaller("onAliveCheck() before: " + DeviceUtils.formatDuration(aliveTerm) + ", after: " + DeviceUtils.formatDuration(changedAliveTerm) + ") " + Logger.getCallerLocation());
		// The term is stored and the event logged only on an actual change, so repeated results at
		// a bound write nothing.
		if (changedAliveTerm != aliveTerm) {
			setAliveTerm(changedAliveTerm);
			PushLogger.logEventWithContext(context, "TS_ALIVE_CHECK", changedAliveTerm + " (" + DeviceUtils.formatDuration(changedAliveTerm) + ")");
		}
	}
	
	public static boolean isUseLocalPolicy() {
		if(getPreferences()==null) return false;
		return getPreferences().getBoolean("use_local_policy", false);
	}
	
	
	public static void setLastTryLoginTime() {
		if(NetworkConstants.debugLogging) Logger.debugCaller("setLastTryLoginTime() : " + new Date(System.currentTimeMillis()).toString());
		if(getPreferences()!=null) getPreferences().edit().putLong("lasttrylogintime", System.currentTimeMillis()).commit();
	}
	
	public static void resetLastTryLoginTime() {
		if(NetworkConstants.debugLogging) Logger.debugCaller("-----------------NvTS.resetLastTryLoginTime()-------------------");
		// -1 equals the getter's absent-key default, so after a reset the value looks as if it was
		// never set.
		if(getPreferences()!=null) getPreferences().edit().putLong("lasttrylogintime", -1l).commit();
	}
	
	public static long getLastTryLoginTime() {
		if(getPreferences()==null) return -1;
		return getPreferences().getLong("lasttrylogintime", -1);
	}
	
	public static void setSessionClosedTime() {
		if(getPreferences()!=null) {
			getPreferences().edit().putLong("sessionclosedtime", System.currentTimeMillis()).commit();
			if (NetworkConstants.debugLogging) Logger.debugCaller("setSessionClosedTime() : " + new Date(System.currentTimeMillis()).toString());
		}
	}
	
	public static long getSessionClosedTime() {
		if(getPreferences()==null) return -1;
		// The log shows the epoch (default 0) when the key is absent, while the method returns -1
		// in that case.
		if (NetworkConstants.debugLogging) Logger.debugCaller("getSessionClosedTime() : " + new Date(getPreferences().getLong("sessionclosedtime", 0)).toString() + " called by " + Logger.getCallerLocation());
		return getPreferences().getLong("sessionclosedtime", -1);
	}
	
	public static void setReconnectTime(long margin) {
		// 1초부터 60초 까지의 난수 생성
		Random random = new Random(System.currentTimeMillis());
		// nextLong() % 60 lies in -59..59 and its absolute value in 0..59, so the delay is 1..60
		// s. Seeding with the clock gives two calls in the same millisecond the same delay.
		long delay = (1 + Math.abs(random.nextLong() % 60L)) * 1000;

		if(getPreferences()!=null) {
			// The stored value is connect delay + margin + jitter. Example: connect delay 0,
			// margin 30000, jitter 18000 → 48000 ms.
			getPreferences().edit().putLong("reconnecttime", getConnectDelay() + margin + delay).commit();
			if(NetworkConstants.debugLogging) Logger.infoCaller("setReconnectTime():\nmargin: "+margin+"\ngetConnectDelay(): "+getConnectDelay()+"\ndelay: "+delay);
		}
	}
	
	public static long getReconnectTime() {
		if(getPreferences()==null) return -1;
		if(NetworkConstants.debugLogging) Logger.infoCaller("getReconnectTime() : " + DeviceUtils.formatDuration(getPreferences().getLong("reconnecttime", 300000L)));
		// Falls back to 300000 ms (5 minutes) when never set, but returns -1 before init.
		return getPreferences().getLong("reconnecttime", 300000L);
	}
	
	public static void setReconnectCount(int count) {
		if(getPreferences()!=null) {
			if(NetworkConstants.debugLogging) Logger.infoCaller("setReconnectCount() : " + count);
			getPreferences().edit().putInt("reconnectcount", count).commit();
		}
	}
	
	public static int getReconnectCount() {
		if(getPreferences()==null) return -1;
		if(NetworkConstants.debugLogging) Logger.infoCaller("getReconnectCount() : " + getPreferences().getInt("reconnectcount", 3));
		// The limit defaults to 3 when unset; -1 before init.
		return getPreferences().getInt("reconnectcount", 3);
	}
	
	public static void incrementReconnectCurrentCount() {
		// Before init the count is -1 and nothing is written; otherwise the stored value plus one
		// is committed, as a separate read and write.
		int count = getReconnectCurrentCount();
		
		if(getPreferences()!=null) {
			if(NetworkConstants.debugLogging) Logger.infoCaller("setReconnectCurrentCount() : " + (count+1));
			getPreferences().edit().putInt("reconnectcurrentcount", count+1).commit();
		}
	}
	
	public static void setConnectDelay(long delay) {
		if(getPreferences()!=null) {
			getPreferences().edit().putLong("connectdelay", delay).commit();
			if(NetworkConstants.debugLogging) Logger.infoCaller("setConnectDelay() : " + delay);
		}
	}
	
	public static long getConnectDelay() {
		if(getPreferences()==null) return -1;
		if(NetworkConstants.debugLogging) Logger.infoCaller("getConnectDelay() : " + getPreferences().getLong("connectdelay", 0));
		return getPreferences().getLong("connectdelay", 0);
	}
	
	public static void resetReconnectCurrentCount() {
		if(getPreferences()!=null) {
			if(NetworkConstants.debugLogging) Logger.infoCaller("resetReconnectCurrentCount()");
			getPreferences().edit().putInt("reconnectcurrentcount", 0).commit();
		}
	}
	
	public static int getReconnectCurrentCount() {
		if(getPreferences()==null) return -1;
		if(NetworkConstants.debugLogging) Logger.infoCaller("getReconnectCurrentCount() : " + getPreferences().getInt("reconnectcurrentcount", 0));
		return getPreferences().getInt("reconnectcurrentcount", 0);
	}
	
	public static void setPcRoutePeriod(long period) {
		if(getPreferences()!=null) getPreferences().edit().putLong("pcrouteperiod", period).commit();
	}
	
	public static long getPcRoutePeriod() {
		if(getPreferences()==null) return -1;
		// -1 before init, but 0 when the key is absent.
		return getPreferences().getLong("pcrouteperiod", 0);
	}
}
