package ib.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;

import ib.mn.network.base.IntentRunningService;
import ib.mn.network.storage.TimingPreferences;
import ib.push.device.DeviceUtils;

/**
 * 푸시 네트워크 서비스의 상태(Mind)와 action 별 처리기를 가진다.
 */
public abstract class NetworkService extends IntentRunningService {

	public enum Mind {NONE, ACTIVE, INACTIVE, LONGWAIT, FORCEWAIT}

	private Mind mind = Mind.NONE;
	private long activeTime = 0;

	public Mind getMind() {
		return mind;
	}

	/**
	 * FORCEWAIT 중이고 강제 대기 시간이 남아 있으면 FORCEWAIT 이외의 상태로 바꾸지 않고 false 를 반환한다.
	 */
	public boolean setMind(Mind newMind) {
		if (mind == Mind.FORCEWAIT && newMind != Mind.FORCEWAIT && TimingPreferences.getForceWaitTime() > 0) {
			return false;
		}
		mind = newMind;
		return true;
	}

	public long getActiveTime() {
		return activeTime;
	}

	public void markActiveTime() {
		activeTime = SystemClock.elapsedRealtime();
	}

	/**
	 * action 을 받는 자신의 서비스로 intent 를 보낸다. extras 가 있으면 함께 담는다.
	 */
	public static void startServiceWithAction(Context context, String action, Intent extras) {
		final Intent intent = new Intent(action);
		if (extras != null && extras.getExtras() != null) {
			intent.putExtras(extras.getExtras());
		}
		final String serviceName = DeviceUtils.findServiceName(context, action);
		if (!TextUtils.isEmpty(serviceName)) {
			intent.setClassName(context, serviceName);
		} else {
			intent.setPackage(context.getPackageName());
		}
		context.startService(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		putTask(new StartServiceHandler(this, "ib.push.service.START_SERVICE"));
		putTask(new StopServiceHandler(this, "ib.push.service.STOP_SERVICE"));
		putTask(new ConnectHandler(this, "ib.push.service.CONNECT"));
		putTask(new DatRerouteHandler(this, "ib.push.service.DAT_REROUTE"));
		putTask(new AlarmLongHandler(this, "ib.push.service.ALM_LONG"));
		putTask(new AlarmForceHandler(this, "ib.push.service.ALM_FORCE"));
		putTask(new AlarmAliveHandler(this, "ib.push.service.ALM_ALIVE"));
		putTask(new AlarmCollectHandler(this, "ib.push.service.ALM_COLLECT"));
		putTask(new AlarmRerouteHandler(this, "ib.push.service.ALM_REROUTE"));
		putTask(new DatTrafficHandler(this, "ib.push.service.DAT_TRAFFIC"));
		putTask(new DatAliveHandler(this, "ib.push.service.DAT_ALIVE"));
		putTask(new DatWaitHandler(this, "ib.push.service.DAT_WAIT"));

		PushDataListener.setInstance(new PushDataListener(getApplicationContext(), new Messenger(getHandler())));
	}

	protected abstract void onActionStart(Intent intent);

	protected abstract void onActionStop(Intent intent);

	protected abstract void onAlarmLongWait(Intent intent);

	protected abstract void onAlarmForceWait(Intent intent);

	protected abstract void onAlarmDead(Intent intent);

	protected abstract void onAlarmCollect(Intent intent);

	protected abstract void onAlarmReroute(Intent intent);

	protected abstract void onReroute(Intent intent);

	protected abstract void onTraffic(Intent intent);

	protected abstract void onAlive(Intent intent);

	protected abstract void onWait(Intent intent);

	abstract void onFirstConnect(Intent intent);

	void handleStartService(Intent intent) {
		onActionStart(intent);
	}

	void handleStopService(Intent intent) {
		onActionStop(intent);
	}

	void handleDatReroute(Intent intent) {
		onReroute(intent);
	}

	void handleAlarmLong(Intent intent) {
		onAlarmLongWait(intent);
	}

	void handleAlarmForce(Intent intent) {
		onAlarmForceWait(intent);
	}

	void handleAlarmAlive(Intent intent) {
		onAlarmDead(intent);
	}

	void handleAlarmCollect(Intent intent) {
		onAlarmCollect(intent);
	}

	void handleAlarmReroute(Intent intent) {
		onAlarmReroute(intent);
	}

	void handleDatTraffic(Intent intent) {
		onTraffic(intent);
	}

	void handleDatAlive(Intent intent) {
		onAlive(intent);
	}

	void handleDatWait(Intent intent) {
		onWait(intent);
	}
}
