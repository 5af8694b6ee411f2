package net.ib.notification.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 목적 : 디바이스가 주머니에 들어있는 상태인지 체크하는 유틸.
 * - 근접 센서를 활용한다.
 * </pre>
 */
public class DeviceInPocketChecker {

	/**
	 * Never null once constructed, because the constructor throws on a null context.
	 */
	private Context mContext = null;
	private SensorManager sensorManager = null;
	private Sensor proximitySensor = null;
	// 결과를 모아두는 리스트
	ArrayList<Float> proximityValues = new ArrayList<Float>();
	// 결과 리스너
	PocketListener listener = null;
	// 결과를 처리할 핸들러
	private Handler resultHandler = new Handler(new ResultHandler(this));
	// 실제 센서 이벤트 리스너
	private SensorEventListener sensorListener = new ProximityListener(this);

	public DeviceInPocketChecker(Context context) {
		if (context == null) {
			throw new NullPointerException(
					"DeviceInPocketChecker needs context");
		} else {
			mContext = context;
		}
	}

	/**
	 * <pre>
	 * 결과 처리를 위해 
	 * handler 에게 해당 내용을 보냄.
	 * </pre>
	 */
	private void notifyResult(boolean isInPocket) {
		// what 1 carries the Boolean result in obj; ResultHandler maps 1 to onResult and -1 to
		// onFailure.
		Message mg = new Message();
		mg.what = 1;
		mg.obj = isInPocket;
		resultHandler.sendMessage(mg);
	}

	/**
	 * <pre> 
	 * 에러를 핸들러에 전송.
	 * </pre>
	 */
	private void notifyFailure() {
		Message mg = new Message();
		mg.what = -1;
		resultHandler.sendMessage(mg);
	}

	/**
	 * <pre>
	 * 결과 리스너 설정.
	 * </pre>
	 */
	private void setListener(PocketListener listener) {
		this.listener = listener;
	}

	/**
	 * <pre>
	 * 시간이 오래 걸릴 수 있기에 백그라운드로 체크하고
	 * 체크 결과는 리스너로 받아볼 수 있도록 하기 위한 체크 메소드
	 * </pre>
	 */
	public void checkInPocket(PocketListener listener) {
		// Each call replaces the listener, so a check still running delivers to the most recent
		// listener.
		if (listener == null) {
			throw new NullPointerException("listener should be not-null");
		} else {
			setListener(listener);
			(new Thread(new CheckRunnable(this))).start();
		}
	}

	/**
	 * 50ms 간격으로 최대 10회 대기하며, 값이 2개를 넘게 모이면 대기를 멈춘다.
	 * 값이 하나라도 모였으면 결과를, 아니면 실패를 전달한다.
	 */
	final synchronized void runCheck() {
		if(proximityValues == null){
			proximityValues = new ArrayList<Float>();
		}
		// Clears readings from an earlier run so only this run's values count.
		proximityValues.clear();
		// Check and Register Proximity Sensor 
		boolean isSensorReady = registerSensor();
		if (!isSensorReady) {
			notifyFailure();
		} else {
			// check proximity
			int count = 0;
			do {
				// More than 2 means at least three readings; otherwise the wait ends after 10 × 50
				// ms, about 500 ms.
				if(proximityValues.size() > 2){
					break;
				}
				count++;
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt is only logged; polling continues.
					Logger.logThrowable(e);
				}
			} while (count < 10);

			// Unregistering here stops new readings from being added while the list is evaluated.
			unregisterSensor();

			// 주머니에 있었는가?
			if (proximityValues == null || proximityValues.isEmpty()) {
				notifyFailure();
			} else {
				// One zero among the readings is enough to report in-pocket.
				boolean isInPocket = containsZero(proximityValues);
				notifyResult(isInPocket);
			}
		}
	}

	/**
	 * <pre>
	 * 근접 센서값이 0 이 한번이라도 있는지를 체크하는 메소드. 
	 * </pre>
	 */
	private boolean containsZero(ArrayList<Float> proximityValues) {
		boolean isZeroContains = false;
		for (Float val : proximityValues) {
			// Exact comparison with 0, so a reading such as 0.5 does not count as in-pocket.
			if (val == 0) {
				isZeroContains = true;
				break;
			}
		}
		return isZeroContains;
	}

	/**
	 * <pre>
	 * 센서 매니저 활용 준비. 근접센서를 가지고 있는지 체크.
	 * </pre>
	 */
	private boolean registerSensor() {
		boolean isReceivedSensor = false;
		try {
			sensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> sensors = sensorManager
					.getSensorList(Sensor.TYPE_ALL);
			boolean isProximitySensorSupported = false;
			// The scan confirms a proximity sensor exists before asking for the default one.
			for (Sensor s : sensors) {
				switch (s.getType()) {
				case Sensor.TYPE_PROXIMITY:
					isProximitySensorSupported = true;
					break;
				}
			}

			if (isProximitySensorSupported) {
				proximitySensor = sensorManager
						.getDefaultSensor(Sensor.TYPE_PROXIMITY);
				// A false return from registerListener is reported the same way as having no
				// sensor.
				isReceivedSensor = sensorManager.registerListener(
						sensorListener, proximitySensor,
						SensorManager.SENSOR_DELAY_FASTEST);
			}
		} catch (Exception e) {
			// Any exception, including from getSystemService, makes the check report failure.
			Logger.logThrowable(e);
			isReceivedSensor = false;
		}

		return isReceivedSensor;
	}

	/**
	 * <pre>
	 * 검사가 완료된 센서는 언리스터 처리.
	 * </pre>
	 */
	private void unregisterSensor() {
		if (sensorManager != null && proximitySensor != null) {
			try {
				sensorManager.unregisterListener(sensorListener,
						proximitySensor);
			} catch (Exception exp) {
				Logger.logThrowable(exp);
			}
		} else {
			Logger.errorTagged("DeviceInPocketChecker",
					"unRegisterProximitySensor() : nullpointerException");
		}
	}
}
