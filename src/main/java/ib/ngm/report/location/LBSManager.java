package ib.ngm.report.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import app.log.Logger;
import app.network.constant.NetworkConstants;
import app.network.constant.OrderKeys;
import app.push.protocol.LocationReport;
import ib.mn.network.storage.TokenMemory;
import ib.mn.network.util.DeviceId;
import ib.mn.network.util.UuidUtil;

/**
 * 위치 보고(IB_OTP 1) 명령을 받는 객체이다.
 * <p>
 * 폰이 마지막으로 알고 있는 위치를 그 명령의 키(IB_MK)로 LBS 서버에 올린다(LBSUpload).
 * 알고 있는 위치가 없으면 아무것도 보내지 않는다.
 * </p>
 */
public class LBSManager {

	private static LBSManager instance = null;

	private final Context context;

	private LBSManager(Context context) {
		this.context = context;
	}

	public static synchronized LBSManager getInstance(Context context) {
		if (instance == null) {
			instance = new LBSManager(context.getApplicationContext());
		}
		return instance;
	}

	public void decodeOrder(Intent message) {
		if (NetworkConstants.debugLogging) {
			Logger.infoAll("[Report] LBSManager.decodeOrder() - ", context.getPackageName(), " / ",
					message.getExtras() == null ? null : message.getExtras().keySet());
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The passive provider holds the newest fix that any provider made.
		Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		if (location == null) {
			if (NetworkConstants.debugLogging) {
				Logger.errorCaller("[Report] LBSManager.decodeOrder() - No location known. End with no work.");
			}
			return;
		}
		LocationReport report = new LocationReport()
				.setAppAccessToken(TokenMemory.getAppAccessToken(DeviceId.getUniqueDeviceId(context)))
				.setOrderKey(UuidUtil.toProtoFromString(message.getStringExtra(OrderKeys.keyMk)))
				.setLatitude(location.getLatitude())
				.setLongitude(location.getLongitude())
				.setTime(location.getTime());
		LbsSessionClient.getInstance().uploadLocation(context, report);
	}
}
