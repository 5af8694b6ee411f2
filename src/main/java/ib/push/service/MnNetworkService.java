/*
 * Runs a push service as a state machine over Mind values (NONE, INACTIVE, ACTIVE, LONGWAIT,
 * FORCEWAIT), driven by start and stop intents and by alarms it schedules for itself. The static
 * action methods send intents to the service, and onActionStart and onActionStop move between
 * states. onPhaseStart either re-enters a stored force wait or begins a connection through
 * onFirstConnect. Alarms tagged ALM_ALIVE, ALM_FORCE, ALM_LONG, ALM_REROUTE and ALM_COLLECT are
 * armed through ServiceAlarms and come back as the matching onAlarm and on callbacks. Wherever
 * both are read, a positive ProtectedPreferences force value overrides the TimingPreferences
 * value.
 */
package ib.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.log.Logger;
import ib.mn.network.base.ServiceAlarms;
import app.network.constant.NetworkConstants;
import ib.mn.network.storage.ProtectedPreferences;
import ib.mn.network.storage.TimingPreferences;
import ib.ngm.account.AccountSessionClient;
import ib.push.device.DeviceUtils;
import ib.push.logger.PushLogger;
import ib.push.session.TsSessionClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 알람 또는 intent에 따라 상태(Mind)를 전환하는 푸시 네트워크 서비스.
 */
public abstract class MnNetworkService extends PushService {
	/**
	 * Static, so it is shared by every instance. It holds the elapsedRealtime value from the last
	 * scheduleCollect call and is written nowhere else in this class.
	 */
	protected static long lastCollectTime = 0;

	@Override
	public String getThreadName() {
		return "NGM_svc";
	}

	/**
	 * Sends the start intent only when both the stored app id and the stored secret are non-empty,
	 * and passes them on with the package name. Otherwise nothing is sent, and a warning is logged
	 * only when debug logging is on.
	 */
	public static void actionStart(Context context) {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("actionStart() called by " + Logger.getCallerLocation());
		}

		String appId = ProtectedPreferences.getAppId();
		String secretKey = ProtectedPreferences.getAppSecret();

		if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(secretKey)) {
			Intent intent = new Intent();
			intent.putExtra("appid", appId);
			intent.putExtra("appsecretkey", secretKey);
			intent.putExtra("pea_package_name", context.getPackageName());
			startServiceWithAction(context, "ib.push.service.START_SERVICE", intent);

		} else {
			if (NetworkConstants.debugLogging) {
				Logger.warnCaller("actionStart() called but canceled...(Not exist my appId or appSecret)" + Logger.getCallerLocation());
			}
		}
	}

	/**
	 * Unlike actionStart, this does not check stored credentials and forwards the given intent as
	 * is. The intent may be null, which the debug log prints as "null".
	 */
	public static void actionStartWithIntent(Context context, Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.debugCaller("actionStart() "
					+ " called by " + Logger.getCallerLocation() + ", " + (intent != null ? intent.toString() : "null"));
		}

		startServiceWithAction(context, "ib.push.service.START_SERVICE", intent);
	}

	public static void actionStop(Context context) {
		if (NetworkConstants.debugLogging) {
			Logger.errorCaller("actionStop() called by " + Logger.getCallerLocation());
		}

		startServiceWithAction(context, "ib.push.service.STOP_SERVICE", null);
	}

	@Override
	protected void onActionStop(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onActionStop() - STT - " + getMind());
		}

		// Only NONE, LONGWAIT and ACTIVE move to INACTIVE and cancel alarms. INACTIVE and
		// FORCEWAIT are left unchanged, so a stop during force wait keeps the pending ALM_FORCE
		// alarm.
		switch (getMind()) {
			case NONE:
			case LONGWAIT:
			case ACTIVE:
				setMind(Mind.INACTIVE);
				onPhaseStop();
				break;
			case INACTIVE:
				break;
			case FORCEWAIT:
				break;
		// An unhandled Mind value is only logged as a stack trace, and only with debug logging on.
		// The exception is caught here and never propagates.
		default:
			try {
				throw new Exception("unknown state");
			} catch (Exception e) {
				if (NetworkConstants.debugLogging) {
					Logger.logThrowable(e);
				}
			}
		}

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onActionStop() - END");
		}
	}

	@Override
	protected void onActionStart(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onActionStart() - STT");
		}

		// When push is denied, a start does nothing in any state.
		if (!ProtectedPreferences.isPushDeny()) {
			switch (getMind()) {
			case NONE:
                setMind(Mind.ACTIVE);
				onPhaseStart(intent);
                break;
			// LONGWAIT ignores a start. It resumes only when the ALM_LONG alarm reaches
			// onAlarmLongWait.
			case LONGWAIT:
				break;
			case INACTIVE:
				setMind(Mind.ACTIVE);
				onPhaseStart(intent);
				break;
			// An already ACTIVE service goes straight to onFirstConnect and skips onPhaseStart's
			// stored-wait and already-connected checks.
			case ACTIVE:
				onFirstConnect(intent);
				break;
			case FORCEWAIT:
				// FORCEWAIT resumes only when the stored force wait time is zero or less.
				// Otherwise the state stays FORCEWAIT.
				if (TimingPreferences.getForceWaitTime() <= 0)
					{
					setMind(Mind.ACTIVE);
					onPhaseStart(intent);
					}
				break;
			default:
				try {
	            	throw new Exception("unknown state");
	            } catch (Exception e) {
	            	if (NetworkConstants.debugLogging) {
	            		Logger.logThrowable(e);
	            	}
	            }
			}
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("onActionStart() - Push deny. End with no work.");
			}
		}

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onActionStart() - END");
		}
	}

	@Override
	protected void onAlarmLongWait(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmLongWait() - STT");
		}

		// Setting ACTIVE first matters: the following onActionStart then takes the ACTIVE branch
		// and calls onFirstConnect, instead of being ignored by the LONGWAIT case.
		setMind(Mind.ACTIVE);
		onActionStart(intent);

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmLongWait() - END");
		}
	}

	@Override
	protected void onAlarmForceWait(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmForceWait() - STT");
		}

		// Mind is not changed here. While it stays FORCEWAIT, onActionStart restarts the phase
		// only if TimingPreferences reports a force wait time of zero or less.
		onActionStart(intent);

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmForceWait() - END");
		}
	}

	@Override
	protected void onAlarmDead(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmDead() - STT");
		}

		clearSessionData();

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmDead() - END");
		}
	}

	private void clearSessionData() {
		TsSessionClient.getInstance().requestSessionCheck(this,
				new SessionCheckCallback(this, null));
	}

	@Override
	protected void onAlarmCollect(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmCollect() - STT");
		}

		// A positive count reschedules collection, so ALM_COLLECT fires again about every 10,000
		// ms until checkTimeout returns zero or less.
		int count = TsSessionClient.getInstance().checkTimeout(Long.MAX_VALUE);
		if (count <= 0) {
			if (NetworkConstants.debugLogging) {
				Logger.infoCaller("onAlarmCollect(): Not collect again.");
			}
		} else {
			if (NetworkConstants.debugLogging) {
				Logger.infoAll("onAlarmCollect(): Collect again. Current history size=", count);
			}

			scheduleCollect();
		}

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmCollect() - END");
		}
	}

	@Override
	protected void onAlarmReroute(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmReroute() - STT");
		}
		// The callback receives this service, null and the alarm intent.
		AccountSessionClient.getInstance().connectServer(getBaseContext(),
				new ServiceRestartCallback(this, null, intent));

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlarmReroute() - END");
		}
	}

	@Override
	protected void onReroute(Intent intent) {
		// 지정한 시간이후에 reroute를 하기 위해 Alarm을 설정한다.
		long period = TimingPreferences.getPcRoutePeriod();
		// A period of zero or less disables rerouting entirely.
		if (period > 0) {
			if (NetworkConstants.debugLogging) {
				Logger.infoAll("onReroute() - Start scehdule period : ", period);
			}
			ServiceAlarms.scheduleAction(this, "ib.push.service.ALM_REROUTE",
					TimingPreferences.getPcRoutePeriod());
		}
	}

	@Override
	protected void onTraffic(Intent intent) {
		// A missing extra defaults to true, so a traffic intent without it still schedules
		// collection.
		boolean traffic = intent.getBooleanExtra("traffic_by_write", true);
		// Every traffic intent re-arms the alive alarm with the 3-second throttle, even when it
		// came from a read.
		startAliveSchedule(true);

		// 트래픽 발생의 주체가 channel write 일 때만 수집을 예약한다.
		if (traffic) {
			if (NetworkConstants.debugLogging) {
				Logger.debugCaller("onTraffic() - by channel write.");
			}

			scheduleCollect();
		}
	}

	@Override
	protected void onAlive(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlive() - STT");
		}

		// A missing aliveTerm becomes -1, which takes the throttled branch in onAliveImpl. A
		// missing update flag defaults to true.
		long term = intent.getLongExtra("aliveTerm", -1);
		boolean update = intent.getBooleanExtra("aliveTerm_update", true);
		onAliveImpl(term, update);

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAlive() - END");
		}
	}

	private void onAliveImpl(long term, boolean update) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onAliveImpl(" + term + ", " + update + ")");
		}

		// With a positive term, the term is saved as the max alive term when update is true, and
		// the alarm is re-armed without the throttle. For example, term=60000 with no update extra
		// stores 60000 and calls startAliveSchedule(false). A term of zero or less only re-arms
		// with the throttle.
		if (0 < term) {
			if (update) {
				TimingPreferences.setMaxAliveTerm(term);
			}

			startAliveSchedule(false);
		} else {
			startAliveSchedule(true);
		}
	}

	private void startAliveSchedule(boolean delay) {
		// If setMind(ACTIVE) returns false, the call ends without scheduling anything.
		if (!setMind(Mind.ACTIVE)) {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("onAliveImpl() - Current mind is FORCEWAIT. End with no work.");
			}
		} else if (!delay || 3000 < (SystemClock.elapsedRealtime() - getActiveTime())) {

			// This is reached when delay is false or when more than 3000 ms have passed since the
			// active time. For example, if it was marked at 10,000 ms elapsed, a delayed call at
			// 12,500 ms is skipped and one at 13,001 ms re-arms. markActiveTime then restarts that
			// window.
			markActiveTime();

			long countDown = TimingPreferences.getAliveTerm();
			long forceTerm = ProtectedPreferences.getForceAliveTerm();
			// A positive force alive term replaces the alive term as the countdown.
			if (forceTerm > 0) {
				countDown = forceTerm;
			}

			if (NetworkConstants.debugLogging) {
				Logger.infoAll("Push service alive count down for ", countDown, " ms.");
			}

			Logger.verboseCaller("onAliveImpl() -> ServiceUtil.startSchedule() countDown: " + countDown);
			ServiceAlarms.scheduleAction(this, "ib.push.service.ALM_ALIVE", countDown);
		}
	}

	@Override
	protected void onWait(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onWait() - STT");
		}

		// A missing waitTerm becomes -1, which onWaitImpl rejects.
		long waitTime = intent.getLongExtra("waitTerm", -1);
		onWaitImpl(waitTime);
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onWait() - END");
		}
	}

	private boolean onWaitImpl(long waitTime) {
		// Returns true only when it actually entered force wait. onPhaseStart relies on this to
		// decide whether to skip connecting.
		if (getMind() == Mind.FORCEWAIT) {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("onWaitImpl(): Already wait state. End with no work.");
			}
			return false;
		}

		if (waitTime <= 0) {
			if (NetworkConstants.debugLogging) {
				Logger.infoCaller("onWaitImpl(): Negative time. Canceled.");
			}
			return false;
		}

		final long MAXTIME = DateUtils.DAY_IN_MILLIS;
		// Waits are capped at one day. For example, 36 hours becomes 86,400,000 ms.
		if (MAXTIME < waitTime) {
			// 하루 이상 시간을 설정할 수는 없다.
			waitTime = MAXTIME;
		}

		// The steps run in this order: set FORCEWAIT, cancel the alive and force alarms, store the
		// wait that onPhaseStart and the FORCEWAIT start branch read later, arm ALM_FORCE, then
		// call reconnectTs.
		setMind(Mind.FORCEWAIT);
		stopSchedule();

		TimingPreferences.setForceWaitTime(waitTime);
		if (NetworkConstants.debugLogging) {
			Logger.infoAll("Push service will retry after ", waitTime, " ms, by FORCEWAIT");
		}

		ServiceAlarms.scheduleAction(this, "ib.push.service.ALM_FORCE", waitTime);
		TsSessionClient.getInstance().reconnectTs(null);
		return true;
	}

	protected void onPhaseStop() {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onPhaseStop() - STT");
		}

		stopSchedule();

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onPhaseStop() - END");
		}
	}

	/**
	 * Only the force and alive alarms are cancelled. The long-wait, reroute and collect alarms
	 * stay pending.
	 */
	private void stopSchedule() {
		Logger.verboseCaller("onPhaseStopImpl() -> ServiceUtil.stopSchedule()");
		ServiceAlarms.cancelAction(this, "ib.push.service.ALM_FORCE");
		ServiceAlarms.cancelAction(this, "ib.push.service.ALM_ALIVE");
	}

	/**
	 * 남은 FORCEWAIT 시간이 있으면 대기에 들어가고,<br>
	 * 그렇지 않으면 연결되어 있지 않을 때 연결을 시작한다.
	 */
	protected void onPhaseStart(Intent intent) {
		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onPhaseStart() - STT");
		}

		// A positive stored wait re-enters FORCEWAIT with its full stored duration. If onWaitImpl
		// declines, for example because the state is already FORCEWAIT, the method falls through
		// to the connection check.
		long waitTime = TimingPreferences.getForceWaitTime();
		if (0 < waitTime) {
			if (onWaitImpl(waitTime)) {
				return;
			}
		}

		// A connection starts unless the client is both logged in and connected.
		if (TsSessionClient.getInstance().isLoggedInDeprecated()
				&& TsSessionClient.getInstance().isConnected()) {
			if (NetworkConstants.debugLogging) {
				Logger.verboseCaller("onPhaseStart() - TSSessionClient.getInstance().isConnected() : true");
			}
		} else {
			onFirstConnect(intent);
		}

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onPhaseStart() - END");
		}
	}

	/**
	 * Returns false only when enough time has passed since the last login try. When the state is
	 * FORCEWAIT, or a long wait is entered or kept, it returns true.
	 */
	protected synchronized boolean onLongWait(Intent i) {
		boolean isLongWait = true;

		if (NetworkConstants.debugLogging) {
			Logger.verboseCaller("onLongWait() - STT - " + getMind());
		}

		if (getMind() == Mind.FORCEWAIT) {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("onLongWait() - Current mind is FORCEWAIT. End with no work. - 1");
			}
		} else {
			// When the session closed after the last login try, that session length is subtracted
			// from the reconnect interval. For example, with a 300,000 ms interval and a session
			// that closed 120,000 ms after the try, the interval becomes 180,000. If 50,000 ms
			// have passed since the try, ALM_LONG is armed for 130,000 ms.
			long reconnectionLimitMillis = TimingPreferences.getSessionClosedTime()
					- TimingPreferences.getLastTryLoginTime();
			long reconnectInterval = TimingPreferences.getReconnectTime();

			if (ProtectedPreferences.getForceReconnectTime() > 0) {
				reconnectInterval = ProtectedPreferences.getForceReconnectTime();
			}

			if (0 < reconnectionLimitMillis) {
				reconnectInterval -= reconnectionLimitMillis;
			}

			long actualInterval = System.currentTimeMillis() - TimingPreferences.getLastTryLoginTime();

			// Builds the context for the onLongWait event: the last login try time, the caller
			// chain and "res", which records whether a long wait is due.
			JSONObject context = new JSONObject();
			try {
				if (TimingPreferences.getLastTryLoginTime() > 0) {
					context.put("last_try_login",
							DeviceUtils.formatTimestamp(TimingPreferences.getLastTryLoginTime()));
				}

				// The caller extra must be a JSON array string, and this location is appended to
				// it. A non-array string throws JSONException, which leaves "res" unset in the
				// logged context.
				if (i != null && i.hasExtra("caller")) {
					String fromCallerString = i.getStringExtra("caller");
					JSONArray fromCaller = new JSONArray(fromCallerString);
					fromCaller.put(Logger.getCallerLocation());
					context.put("caller", fromCaller);
				} else {
					context.put("caller", Logger.getCallerLocation());
				}

				context.put("res", (actualInterval < reconnectInterval));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PushLogger.logEventWithContext(getBaseContext(), "onLongWait", context.toString());

			if (NetworkConstants.debugLogging) {
				StringBuilder msg = new StringBuilder();

				if (TimingPreferences.getLastTryLoginTime() > 0) {
					msg.append("  last try login:")
							.append(DeviceUtils.formatTimestamp(TimingPreferences.getLastTryLoginTime()))
							.append("\n");
				}

				msg.append("  elpasedMillisFromLastLogin:").append(actualInterval);
				if (TimingPreferences.getLastTryLoginTime() > 0) {
					msg.append(" (").append(DeviceUtils.formatDuration(actualInterval)).append(")");
				}

				msg.append("\n");
				msg.append("  elpasedMillisFromLastLogin:")
						.append(reconnectInterval)
						.append(" (")
						.append(DeviceUtils.formatDuration(reconnectInterval).trim())
						.append(")")
						.append("\n");
				msg.append("  state:").append(getMind().toString());

				Logger.warnCaller(msg.toString());
			}

			if (actualInterval < reconnectInterval) {
				// 동일한 설정값으로 여러번 호출된다면, 타이머를 중복해서 시작하는 것을 막기 위해 여기서 호출한다.
				stopSchedule();

				// A false result from setMind is treated as FORCEWAIT. The long-wait alarm is
				// then not set, but the call still returns true.
				if (!setMind(Mind.ACTIVE)) {
					if (NetworkConstants.debugLogging) {
						Logger.errorCaller("onLongWait() - Current mind is FORCEWAIT. End with no work. - 2");
					}

					return true;
				}

				long scheduledCountDown = (reconnectInterval - actualInterval);

				if (NetworkConstants.debugLogging) {
					Logger.infoCaller("Push service will retry after " + scheduledCountDown + " ms(" +
							DeviceUtils.formatDuration(scheduledCountDown) +
							"), by LONGWAIT");
				}

				// ALM_LONG is armed, and LONGWAIT is set, only when the state is not already
				// LONGWAIT.
				if (getMind() != Mind.LONGWAIT) {
					ServiceAlarms
							.scheduleAction(this, "ib.push.service.ALM_LONG", scheduledCountDown);
					setMind(Mind.LONGWAIT);
				}
			} else {
				// Once the interval has passed, the state returns to ACTIVE and false tells the
				// caller to proceed.
				setMind(Mind.ACTIVE);
				isLongWait = false;
			}

			if (NetworkConstants.debugLogging) {
				if (isLongWait) {
					Logger.verboseCaller("onLongWait() - END with enter the LONGWAIT");
				} else {
					Logger.verboseCaller("onLongWait() - " + actualInterval + " is larger than "
							+ reconnectInterval + " - NO ACTION!");
					Logger.verboseCaller("onLongWait() - END without LONGWAIT");
				}
			}
		}

		return isLongWait;
	}

	protected void scheduleCollect() {
		// Stamps the time, arms ALM_COLLECT 10,000 ms ahead, then releases the channel.
		lastCollectTime = SystemClock.elapsedRealtime();
		ServiceAlarms.scheduleAction(this, "ib.push.service.ALM_COLLECT", 10000L);

		TsSessionClient.getInstance().releaseChannel();
	}
}
